/*
 * Confirmation screen shown once a mobile number has been bound. The title's back image and the
 * hardware back key both lead to exit(). exit() broadcasts the number read from the launching
 * intent in init() and closes every bind-mobile screen still open, including this one.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;

import java.util.List;

/**
 * 描述:绑定成功
 */

public class ACT_MyBindMobileSuccess extends BaseActivity {
    String mobile;

    @Override
    public void init() {
        addLeftImageView(R.drawable.ic_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        addLeftTextView(R.string.bind_mobile_success, null);
        // May be null if the launching intent lacks the extra; exit() broadcasts it unchanged
        // either way.
        mobile = getIntent().getStringExtra("intent_data");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            // Returning true consumes the back key, so the default finish does not run and exit()
            // does the closing instead.
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    final void exit() {
        Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        // The broadcast goes through LocalBroadcastManager, so only receivers registered with it
        // inside this app process get the number.
        intent.putExtra("intent_data2", mobile);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        // Only the four bind-flow activity types are finished, so the user goes back to whichever
        // screen opened the flow.
        List<Activity> activities = DraderaApplication.getActivities();
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i);
            if (activity instanceof ACT_MyBindMobile
                    || activity instanceof ACT_MyBindMobile2
                    || activity instanceof ACT_MyBindMobile3
                    || activity instanceof ACT_MyBindMobileSuccess) {
                activity.finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile_success;
    }
}
