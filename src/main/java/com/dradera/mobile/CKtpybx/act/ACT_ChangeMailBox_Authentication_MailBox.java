/*
 * Shows the currently bound email, passed in the "Bind_Email" intent extra, and opens the password
 * check that starts an email change. A local receiver for "modify_mailbox_success" is registered
 * in init and removed in onDestroy; it closes this screen once the change succeeds elsewhere.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 修改邮箱 显示已绑定邮箱
 */
public class ACT_ChangeMailBox_Authentication_MailBox extends BaseActivity {

    @ViewInject(id = R.id.tv_account_info_email)
    TextView tv_account_info_email;
    @ViewInject(id = R.id.btn_change_mailbox)
    Button btn_change_mailbox;
    String Email = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_bind_mailbox_authentication_mailbox;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.modify_mailbox, null);

        // The text comes only from the launching intent; no request is made here.
        Email = getIntent().getStringExtra("Bind_Email");
        tv_account_info_email.setText(Email);

        btn_change_mailbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens the password step; the actual change happens in later screens.
                startActivity(ACT_ChangeBindMailBox_Authentication_PSW.class, AnimType.RIGHT_IN);
            }
        });

        // Registered once in init rather than in onResume, so it also closes this screen while it
        // sits in the back stack.
        LocalBroadcastManager.getInstance(this).registerReceiver(ChangeMailBoxReceiver, new IntentFilter("modify_mailbox_success"));
    }

    BroadcastReceiver ChangeMailBoxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ChangeMailBoxReceiver);
    }

    /**
     * Only calls super and adds nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
