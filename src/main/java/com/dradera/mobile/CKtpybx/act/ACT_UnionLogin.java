/*
 * Lets a user register a new account by typing a member name, a phone number and an SMS code,
 * after first passing an image captcha. init sets the field rules and fetches the first captcha.
 * The captcha fetch stores VerifyCodeKey, and the SMS request sends that key back with the typed
 * captcha. When the SMS request succeeds, a one-minute countdown locks the resend button. When
 * registration succeeds, the name, the returned CustomerCode and any BindingUserGuId are passed to
 * ACT_ConfirmPasswrod. The screen finishes itself when a local "action_login_is_success" broadcast
 * arrives.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.AlreadyBindMobileClickListener;
import com.dradera.mobile.app.dialog.AlreadyBindMobileDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.Base64Utils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联合登陆
 */
public class ACT_UnionLogin extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.etwd_login_member_name)
    EditTextWithDel etwd_login_member_name;

    @ViewInject(id = R.id.etwd_phone)
    EditTextWithDel etwd_phone;

    @ViewInject(id = R.id.etwd_code)
    EditTextWithDel etwd_code;

    @ViewInject(id = R.id.btn_get_auth_code) //获取验证码
            Button btn_get_auth_code;

    @ViewInject(id = R.id.btn_regist)
            Button btn_regist;

    @ViewInject(id = R.id.tv_regist_info)
            TextView tv_regist_info;

    @ViewInject(id = R.id.tv_bind_rightnow)//立即绑定
            TextView tv_bind_rightnow;

    /**
     * Read from the launching intent in init and may be null; it is passed on to ACT_BindHZ and
     * ACT_ConfirmPasswrod.
     */
    String BindingUserGuId;

    @ViewInject(id = R.id.iv_image_code)
    ImageView iv_image_code;

    @ViewInject(id= R.id.etwd_image_code)
    EditTextWithDel etwd_image_code;

    @ViewInject(id = R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;

    /**
     * Replaced on every successful captcha fetch and sent with the typed captcha in sendSmsCode,
     * so it always belongs to the most recently loaded image.
     */
    String VerifyCodeKey;

    /**
     * Kept so that showBindMobileDialog can tell whether a dialog is already on screen before it
     * builds another.
     */
    AlreadyBindMobileDialog mAlreadyBindDialog;

    /**
     * Asks the server whether a captcha is needed and, if so, shows the image it returns. It runs
     * from init, when the image is tapped, and after SMS failures with state 6000 or 2101. A
     * progress indicator covers the request from start to finish.
     */
    final void getImageCode() {
        ApiClient.getInstance(mContext).getImageCode(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseBean.getData());
                    boolean IsNeedVerifyCode = jsonObject.optBoolean("IsNeedVerifyCode");
                    VerifyCodeKey = jsonObject.optString("VerifyCodeKey");
                    String VerifyCodeData = jsonObject.optString("VerifyCodeData");
                    // When no captcha is needed the whole captcha row is hidden, but the key is
                    // still stored and sent later.
                    if(IsNeedVerifyCode){
                        rlayout_image_code.setVisibility(View.VISIBLE);
                        // VerifyCodeData is Base64-decoded and then decoded as an image;
                        // BitmapFactory returns null for bytes it cannot read, so in that case the
                        // previous image stays.
                        byte[] bitmapArray = Base64Utils.decode(VerifyCodeData);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                                bitmapArray.length);
                        if(bitmap!=null){
                            iv_image_code.setImageBitmap(bitmap);
                        }
                    } else {
                        rlayout_image_code.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_union_login;
    }

    @Override
    public void init() {

        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.union_title,null);

        BindingUserGuId = getIntent().getStringExtra("BindingUserGuId");

        // The name field gets three rules, each with its own error message; the first is the
        // length pattern formatted with the bounds 4 and 20.
        etwd_login_member_name.setPendingRule(getString(R.string.reg_exp_length,4,20), getString(R.string.error_member_name_1));
        etwd_login_member_name.addRuleWithFlag(getString(R.string.reg_exp_member_name_2), getString(R.string.error_member_name_2));
        etwd_login_member_name.addRule(getString(R.string.reg_exp_member_name_3), getString(R.string.error_member_name_3));

        etwd_phone.addRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));
        // The SMS code field only checks length, using the same pattern formatted with the bounds
        // 1 and 10.
        etwd_code.addRule(getString(R.string.reg_exp_length,1,10), getString(R.string.sms_error));

        btn_get_auth_code.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
        tv_regist_info.setOnClickListener(this);
        tv_bind_rightnow.setOnClickListener(this);
        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });

        // The captcha is fetched once on open, so the captcha row's visibility matches the
        // server's answer before the first SMS request.
        getImageCode();
    }

    /**
     * 60,000 ms in total, counted in steps of 100 ms.
     */
    private long millisInFuture = 1000 * 60; // 一分钟
    long countDownInterval = 100;
    private TimeCount timeCount;
    /**
     * The timer is created only once and then reused; only stopTimeCount clears it.
     */
    final void startTimeCount() {
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_auth_code.setEnabled(false);
            btn_get_auth_code.setText("重新获取验证码(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }

    /**
     * Cancels the timer so that no more ticks reach the button, then clears it so the next start
     * builds a new one; it is called from onDestroy.
     */
    private void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code: {
                // The request is sent only when both the phone field and the captcha field return
                // non-null text.
                String member = etwd_phone.getText();
                String code = etwd_image_code.getText();
                if (member != null&&code!=null) {
                    UserManager.getInstance(mContext).setLastCode("12345");
                    ApiClient.getInstance(mContext).sendSmsCode(codeNetListener, member,VerifyCodeKey,code);
                }
                break;
            }
            case R.id.tv_regist_info:
                putExtra(ACT_WebView.INTENT_TITLE, getString(R.string.dradera_agreement));
                putExtra(ACT_WebView.INTENT_IS_URL, true);
                putExtra("intent_data", "file:///android_asset/regist_info.html");
                startActivity(ACT_WebView.class);
                break;
            case R.id.btn_regist:
                // The name is stored in a field rather than a local variable because
                // registerNetListener reads it later when registration succeeds.
                name = etwd_login_member_name.getText();
                if (name != null) {
                    String member = etwd_phone.getText();
                    if (member != null) {
                        String memberCode = etwd_code.getText();
                        // Registration needs non-null text from the name, phone and SMS code
                        // fields, checked in that order; the first null stops the check silently.
                        if (memberCode != null) {
                            ApiClient.getInstance(mContext).register(registerNetListener, name, member, memberCode);
                        }
                    }
                }

                break;
            case R.id.tv_bind_rightnow:
                putExtra("BindingUserGuId",BindingUserGuId);
                startActivity(ACT_BindHZ.class, AnimType.RIGHT_IN);
                break;
        }
    }

    String name;

    ResponseCallback registerNetListener = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean responseBean) {
        }

        @Override
        public void onPreExecute(String tag) {
            toShowProgressMsg();
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(responseBean.getData());
                // The CustomerCode from the response is passed on under the key "code", next to
                // the name typed earlier.
                String code = jsonObject.optString("CustomerCode");
                // BindingUserGuId is forwarded only when it is non-empty, so the next screen
                // receives no extra at all when it is missing.
                if (!TextUtils.isEmpty(BindingUserGuId)) {
                    putExtra("BindingUserGuId",BindingUserGuId);
                }
                putExtra("name", name);
                putExtra("code", code);
                startActivity(ACT_ConfirmPasswrod.class, AnimType.RIGHT_IN);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            toCloseProgressMsg();
        }
    };

    ResponseCallback codeNetListener = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean responseBean) {
        }

        @Override
        public void onPreExecute(String tag) {
            toShowProgressMsg();
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            // State 6000 reloads the captcha. State 2101 reloads the captcha and also offers the
            // dialog about a phone that is already bound. Any other state closes the progress
            // indicator. In every case the server message is shown. onFinished is empty, so
            // progress handling depends on these branches and on onSuccess.
            if(responseBean.getState()==6000){
                getImageCode();
            } else if(responseBean.getState()==2101){
                getImageCode();
                showBindMobileDialog();
            } else {
                toCloseProgressMsg();
            }
            showToast(responseBean.getMsg());
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            // The countdown starts only after the server has accepted the SMS request.
            startTimeCount();
            toCloseProgressMsg();
        }

        @Override
        public void onFinished(ResponseBean responseBean) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimeCount();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and removed in onDestroy; a broadcast with
        // this action finishes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }



    /**
     * 已被绑定弹出提示框提示
     */
    public void showBindMobileDialog(){
        // A new dialog is built only when none exists or the last one has closed, so repeated 2101
        // failures do not stack dialogs.
        if (mAlreadyBindDialog == null || !mAlreadyBindDialog.isShowing()) {
            mAlreadyBindDialog = AlreadyBindMobileDialog.show(this, new AlreadyBindMobileClickListener() {
                @Override
                public void onClick(AlreadyBindMobileDialog bindMobileDialog, int position) {
                    switch (position){
                        // Position 0 opens ACT_BindHZ with BindingUserGuId; every other position
                        // only closes the dialog.
                        case 0 :
                            putExtra("BindingUserGuId",BindingUserGuId);
                            startActivity(ACT_BindHZ.class, AnimType.RIGHT_IN);
                            mAlreadyBindDialog.dismiss();
                            break;
                        case 1 :
                        default:
                            mAlreadyBindDialog.dismiss();
                            break;
                    }
                }
            });
            mAlreadyBindDialog.show();
        }
    }


}
