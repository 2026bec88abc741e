/*
 * Shows the upgrade prompt from anywhere in the app by starting an otherwise empty activity to
 * hold it. start puts a VersionDetail into the intent and launches from the application context,
 * which needs FLAG_ACTIVITY_NEW_TASK. onCreate reads the detail back and hands it to
 * UpgradeHelper, whose dismiss listener closes the activity.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.app.dialog.UpgradeDialog;
import com.dradera.mobile.CKtpybx.response.VersionDetail;
import com.dradera.mobile.CKtpybx.utils.UpgradeHelper;
import com.dradera.mobile.core.utils.LogUtils;

/**
 * 一个空的页面负责弹跳一个更新新版本的窗口
 */
public class ACT_UpgradeEmpty extends Activity {
    /**
     * 启动ACT_UpgradeEmpty方法
     * @param detail 更新页面数据实体类
     */
    public static void start(VersionDetail detail){
        try {
            Intent intent = new Intent();
            intent.setClassName(DraderaApplication.context, ACT_UpgradeEmpty.class.getName());
            intent.putExtra("intent_data", detail);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DraderaApplication.context.startActivity(intent);
        } catch (Exception e){
            LogUtils.log(ACT_UpgradeEmpty.class, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetail = (VersionDetail) getIntent().getSerializableExtra("intent_data");
        if (mDetail == null) {
            finish();
        }

        // Finishing on dismiss makes the dialog the only thing this activity shows.
        UpgradeHelper helper = new UpgradeHelper(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        helper.checkUpgrade(mDetail);
    }

    private VersionDetail mDetail;

    UpgradeDialog mUpgradeDialog;

}
