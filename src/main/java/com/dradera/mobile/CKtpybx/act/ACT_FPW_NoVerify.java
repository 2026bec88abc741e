/*
 * Password-recovery screen for accounts with no email or phone verification, offering only a
 * tappable row that opens the customer-service dialog.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 没有邮箱/手机号验证
 */
public class ACT_FPW_NoVerify extends BaseActivity {
    @ViewInject(value = R.id.llayout_fpw_call_service)
    LinearLayout llayout_fpw_call_service;

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.find_password, null);
        llayout_fpw_call_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewMeasureUtils.createServiceDialog(mContext).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_fpw_no_verify;
    }
}
