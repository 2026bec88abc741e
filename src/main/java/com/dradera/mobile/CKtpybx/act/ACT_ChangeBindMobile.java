/*
 * Shows the currently bound mobile number and starts the rebinding flow by picking an identity
 * check: the password screen when the incoming password level is nonzero, otherwise the SMS
 * screen. The number is passed on to the chosen screen as an extra. A local broadcast receiver,
 * registered in onResume, sets RESULT_OK and closes this screen once the change is reported as
 * successful.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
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
 * 更改绑定手机号.
 */
public class ACT_ChangeBindMobile extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.btn_change)
    Button btn_change;
    @ViewInject(value = R.id.tv_bind_mobile)
    TextView tv_bind_mobile;
    /**
     * Set once in init from the account_psw_safelevel extra, and read in onClick to pick the
     * authentication screen.
     */
    public boolean hasPSW = false;


    /**
     * Mobile number taken from intent_data2; it is null when that extra is absent and is forwarded
     * as-is.
     */
    public String MobileStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_bind_mobile;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.already_bind_mobile, null);
        MobileStr=getIntent().getStringExtra("intent_data2");
        // The number is always stored but only shown when the intent_data flag is true; otherwise
        // the label keeps its layout text.
        if( getIntent().getBooleanExtra("intent_data",false)){
            tv_bind_mobile.setText(getIntent().getStringExtra("intent_data2"));
        }
        // A missing extra defaults to 0, which routes the user to SMS authentication; any nonzero
        // level, for example 2, selects password authentication.
        if (getIntent().getIntExtra("account_psw_safelevel", 0) == 0) {
            hasPSW =false;
        }else{
            hasPSW = true;
        }

        btn_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // Staged under Mobile_Str, the key both authentication screens read in init.
                putExtra("Mobile_Str",MobileStr);
                if(hasPSW){
                    startActivity(ACT_ChangeBindMobile_Authentication_PSW.class,
                            AnimType.RIGHT_IN);
                }else{
                    startActivity(ACT_ChangeBindMobile_Authentication_SMS.class,
                            AnimType.RIGHT_IN);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Listens for the action_change_bind_mobile_is_success local broadcast; both authentication
     * screens use the same receiver, so every open step of the flow finishes together with
     * RESULT_OK.
     */
    BroadcastReceiver ChangeBindMobileSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            ACT_ChangeBindMobile.this.setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onResume, so a destroyed screen no longer receives the
        // success broadcast.
        LocalBroadcastManager.getInstance(ACT_ChangeBindMobile.this).
                unregisterReceiver(ChangeBindMobileSuccessReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(ACT_ChangeBindMobile.this).
                registerReceiver(
                        ChangeBindMobileSuccessReceiver,
                        new IntentFilter("action_change_bind_mobile_is_success"));
    }
}
