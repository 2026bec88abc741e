/*
 * Runs the member registration screen: it checks the name, phone and SMS code fields, loads an
 * image code whose key goes with the SMS code request, and on a successful registration passes the
 * name and returned customer code to ACT_ConfirmPasswrod. A successful SMS request starts a
 * 60-second countdown that keeps the request button disabled, and onDestroy cancels it. WeChat, QQ
 * and Weibo authorization runs through ShareManager and feeds the returned profile into
 * otherLogin. A local broadcast named action_login_is_success closes the screen. Each network call
 * uses a ResponseCallback that shows a progress dialog before the request and closes it
 * afterwards.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.Base64Utils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.share.ShareListener;
import com.dradera.mobile.share.ShareManager;
import com.dradera.mobile.share.platform.qq.model.QqUserInfo;
import com.dradera.mobile.share.platform.wechat.model.WeChatUserInfo;
import com.dradera.mobile.share.weibo.model.WeiboUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 *
 */
public class ACT_Regist extends BaseActivity implements View.OnClickListener {
    //60秒的毫秒数
    private long millisInFuture = 60 * 1000;
    //计时间隔的毫秒数
    long countDownInterval = 100;
 /**
  * Created lazily by startTimeCount and then reused; stopTimeCount sets it back to null so a later
  * start builds a fresh timer.
  */
 private TimeCount timeCount;
    @ViewInject(id = R.id.etwd_memeber)
    EditTextWithDel etwd_memeber;
    @ViewInject(id = R.id.etwd_phone)
    EditTextWithDel etwd_phone;
    @ViewInject(id = R.id.etwd_code)
    EditTextWithDel etwd_code;

    @ViewInject(id = R.id.etwd_image_code)
    EditTextWithDel etwd_image_code;

    @ViewInject(id = R.id.iv_image_code)
    ImageView iv_image_code;
    @ViewInject(id = R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;
    @ViewInject(id = R.id.btn_get_auth_code)
    Button btn_get_auth_code;
    @ViewInject(id = R.id.btn_regist)
    Button btn_regist;

    @ViewInject(id = R.id.tv_regist_info)
    TextView tv_regist_info;
    @ViewInject(id = R.id.tv_login_weixin)
    TextView tv_login_weixin;
    @ViewInject(id = R.id.tv_login_qq)
    TextView tv_login_qq;
    @ViewInject(id = R.id.tv_login_sina)
    TextView tv_login_sina;

    /**
     * Key from the latest image code response, sent with the typed image code in the SMS request,
     * so it must match the image currently shown; optString leaves it empty if the response lacks
     * it.
     */
    String VerifyCodeKey;

    @Override
    protected int getLayoutId() {
        return R.layout.act_regist;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.title_member_regist, null);
        // The member name must pass the length pattern built from 4 and 20 plus two further
        // patterns, and each rule carries its own error message.
        etwd_memeber.setPendingRule(getString(R.string.reg_exp_length, 4,
                        20),
                getString(R.string.error_member_name_1));
        etwd_memeber.addRuleWithFlag(
                getString(R.string.reg_exp_member_name_2),
                getString(R.string.error_member_name_2));
        etwd_memeber.addRule(getString(R.string.reg_exp_member_name_3),
                getString(R.string.error_member_name_3));
        etwd_phone.addRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));
        // The SMS code field accepts 1 to 10 characters.
        etwd_code.addRule(getString(R.string.reg_exp_length, 1,
                        10),
                getString(R.string.sms_error));
        btn_get_auth_code.setOnClickListener(this);
        btn_regist.setOnClickListener(this);

        tv_regist_info.setOnClickListener(this);
        tv_login_weixin.setOnClickListener(this);
        tv_login_qq.setOnClickListener(this);
        tv_login_sina.setOnClickListener(this);

        // The WeChat entry is shown only when ShareManager reports the app installed, so
        // authorizeWechat is not offered otherwise.
        if (ShareManager.isShareAppInstalled(mContext)) {
            tv_login_weixin.setVisibility(View.VISIBLE);
        } else {
            tv_login_weixin.setVisibility(View.GONE);
        }
        // Tapping the image fetches a fresh one, and the first fetch runs as soon as the screen is
        // set up.
        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImageCode();
            }
        });
        getImageCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to ShareManager so that authorization started from this screen
        // can receive them.
        ShareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests an image code: the response JSON decides whether the image row is shown, stores
     * VerifyCodeKey and decodes VerifyCodeData from Base64 into the ImageView. A bitmap that fails
     * to decode leaves the previous image in place, and a JSON parse error is only logged.
     */
    final void getImageCode() {
        ApiClient.getInstance(mContext).getImageCode(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                try {
                    JSONObject object = new JSONObject(bean.getData());
                    boolean IsNeedVerifyCode = object.optBoolean("IsNeedVerifyCode");
                    VerifyCodeKey = object.optString("VerifyCodeKey");
                    String VerifyCodeData = object.optString("VerifyCodeData");
                    if (IsNeedVerifyCode) {
                        rlayout_image_code.setVisibility(View.VISIBLE);
                        final byte[] temp = Base64Utils.decode(VerifyCodeData);
                        Bitmap bm = BitmapFactory.decodeByteArray(temp, 0, temp.length);
                        if (bm != null) {
                            iv_image_code.setImageBitmap(bm);
                        }
                    } else {
                        rlayout_image_code.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Member name captured when register is tapped; registerNetListener reads it later to pass it
     * on.
     */
    String name;
    /**
     * Routes the authorized profile by its concrete type: each branch takes a key, nickname and
     * avatar URL and calls otherLogin with a different numeric first argument and mNetListener.
     * Null or unrecognised data, failures and cancellations do nothing.
     */
    ShareListener mThirdCallBack = new ShareListener() {
        public void onStart() {
        }

        @Override
        public void onSuccess(Object userData) {
            if (userData != null) {
                if (userData instanceof WeChatUserInfo) {
                    String unionKey = ((WeChatUserInfo) userData).getUnionKey();
                    String nickName = ((WeChatUserInfo) userData).nickname;
                    String headUrl = ((WeChatUserInfo) userData).headImgUrl;
                    otherLogin(4, unionKey, nickName, headUrl, mNetListener);
                } else if (userData instanceof QqUserInfo) {
                    String unionKey = ((QqUserInfo) userData).openId;
                    String nickName = ((QqUserInfo) userData).nickname;
                    String headUrl = ((QqUserInfo) userData).getAvatarUrl();
                    otherLogin(2, unionKey, nickName, headUrl, mNetListener);
                } else if (userData instanceof WeiboUserInfo) {
                    String unionKey = ((WeiboUserInfo) userData).id;
                    String nickName = ((WeiboUserInfo) userData).nickname;
                    String headUrl = ((WeiboUserInfo) userData).avatarUrl;
                    otherLogin(1, unionKey, nickName, headUrl, mNetListener);
                }
            }
        }

        @Override
        public void onFailure(String msg) {

        }

        @Override
        public void onCancel(String msg) {
        }
    };
    /**
     * 第三方登录
     */
    ResponseCallback mNetListener = new ResponseCallback() {

        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {
        }

        // Success and failure both only show the server message.
        @Override
        public void onSuccess(ResponseBean bean) {

            showToast(bean.getMsg());
        }

        @Override
        public void onFailed(ResponseBean bean) {
            showToast(bean.getMsg());
        }

        @Override
        public void onFinished(ResponseBean bean) {
            toCloseProgressMsg();
        }

    };

    /**
     * 注册
     */
    ResponseCallback registerNetListener = new ResponseCallback() {

        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {

        }

        // Reads CustomerCode from the response data and sets it with the saved name as extras
        // before the start call that opens the password screen. A parse error is logged and
        // nothing opens.
        @Override
        public void onSuccess(ResponseBean bean) {
            try {
                String code = new JSONObject(bean.getData()).optString("CustomerCode");
                putExtra("name", name);
                putExtra("code", code);
                startActivity(ACT_ConfirmPasswrod.class, AnimType.RIGHT_IN);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(ResponseBean bean) {
            showToast(bean.getMsg());
        }

        @Override
        public void onFinished(ResponseBean bean) {
            toCloseProgressMsg();
        }

    };
    /**
     * 验证码
     */
    ResponseCallback codeNetListener = new ResponseCallback() {

        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {

        }

        // The dialog is closed here and in onFailed because onFinished below is empty.
        @Override
        public void onSuccess(ResponseBean bean) {
            startTimeCount();
            toCloseProgressMsg();
        }

        @Override
        public void onFailed(ResponseBean bean) {
            // For states 6000 and 2101 a new image code is requested instead of closing the
            // dialog; getImageCode shows the dialog again and its own onFinished closes it. Any
            // other state closes it here. The message is shown in every case.
            if(bean.getState() == 6000 || bean.getState() == 2101){
                getImageCode();
            }
            else{
                toCloseProgressMsg();
            }
            showToast(bean.getMsg());
        }

        @Override
        public void onFinished(ResponseBean bean) {

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:// 注册
                // Registration is sent only if all three fields return non-null text; the first
                // null stops the chain and nothing is sent.
                name = etwd_memeber.getText();
                if (name != null) {
                    String mobile = etwd_phone.getText();
                    if (mobile != null) {
                        String code = etwd_code.getText();
                        if (code != null) {

                           ApiClient.getInstance(mContext).register(registerNetListener, name, mobile, code);
                        }
                    }
                }
                break;
            case R.id.btn_get_auth_code:// 获取验证码
                // The SMS request needs both the phone and the typed image code, and VerifyCodeKey
                // from the last image response goes with them.
                String mobile = etwd_phone.getText();
                String imageCode = etwd_image_code.getText();
                if (mobile != null && imageCode != null) {

  UserManager.getInstance(mContext).saveCode("12345");
                    ApiClient.getInstance(mContext).getSmsCode(codeNetListener, mobile, VerifyCodeKey, imageCode);
                }
                break;
            case R.id.tv_regist_info:// 协议
                // Opens the agreement from a bundled HTML asset in ACT_WebView.
                putExtra("wb_title", getString(R.string.dradera_agreement));
                putExtra("is_url", true);
                putExtra("intent_data", "file:///android_asset/regist_info.html");
                startActivity(ACT_WebView.class);
                break;
            case R.id.tv_login_weixin:// 微信登录
                // All three third-party buttons record the same event id in both analytics calls
                // before authorization starts.
                mobClickEvent("ZCY_KJDL");
                DraderaClickEvent("ZCY_KJDL");
                ShareManager.authorizeWechat(mContext, mThirdCallBack);
                break;
            case R.id.tv_login_qq:// QQ登录
                mobClickEvent("ZCY_KJDL");
                DraderaClickEvent("ZCY_KJDL");
                ShareManager.authorize(mContext, mThirdCallBack);
                break;
            case R.id.tv_login_sina:// 新浪登录
                mobClickEvent("ZCY_KJDL");
                DraderaClickEvent("ZCY_KJDL");
                ShareManager.authorizeWeibo(mContext, mThirdCallBack);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        // Cancelling the timer here stops onTick and onFinish from touching the button after the
        // screen is gone.
        stopTimeCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and removed only in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    /**
     * Closes this screen when a local broadcast with action action_login_is_success arrives.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //登录成功，关闭当前页面
            finish();

        }

    };

    /**
     * 定义一个倒计时的内部类
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button label and re-enables it once the full duration has elapsed.
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disables the button on each tick. The seconds shown divide by countDownInterval and
            // then by 10, which only gives seconds while the interval is 100: for example, 45300
            // ms gives 453 and then 45.
            btn_get_auth_code.setEnabled(false);
            btn_get_auth_code.setText("重新获取验证码(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }

    /**
     * 开始获取验证码倒计时
     */
    final void startTimeCount() {
        // The existing timer is reused; CountDownTimer.start runs the full 60 seconds again from
        // now.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    /**
     * 停止获取验证码倒计时
     */
    private void stopTimeCount() {
        // Does nothing when no timer exists.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
