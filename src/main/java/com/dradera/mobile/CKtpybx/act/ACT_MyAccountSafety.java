/*
 * Shows the account-security screen: a password-strength label and bound or unbound labels for
 * mobile and email, all filled from a user-info request. onResume sends that request once, when
 * both inherited flags isPass and isInitData are set, and onNewIntent sends it again after a
 * bind-success flag arrives. A parsed UserInfoRps is kept in userInfoRps and drawn by updateView.
 * Tapping the mobile row forwards the stored bind state and number as extras to ACT_MyBindMobile,
 * so that screen shows its unbound layout until a load has succeeded.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

/**
 * 帐户安全
 */
public class ACT_MyAccountSafety extends BaseActivity implements View.OnClickListener, BackPressListener {

    @ViewInject(R.id.ll_update_pwd)
    LinearLayout ll_update_pwd;
    @ViewInject(R.id.tv_update_pwd_safety_level)
    TextView tv_update_pwd_safety_level;
    @ViewInject(R.id.tv_bind_mobile_state)
    TextView tv_bind_mobile_state;
    @ViewInject(R.id.tv_bind_email_state)
    TextView tv_bind_email_state;

    @ViewInject(R.id.ll_bind_mobile)
    LinearLayout ll_bind_mobile;


    /**
     * Last successfully parsed user info; it stays null until getUserInfo succeeds, and while it
     * is null onClick sends no extras.
     */
    UserInfoRps userInfoRps;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_account_safety;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.zhaq, null);

        initListener();
    }

    private void initListener() {
        ll_update_pwd.setOnClickListener(this);
        ll_bind_mobile.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData is cleared before the request, so later resumes do not reload; after that
        // only the bind-success intent in onNewIntent fetches again.
        if (isPass && isInitData) {
            isInitData = false;
            getUserInfo();
        }
    }

    private void getUserInfo() {
        // A failed call only toasts the server message and leaves the labels as they were; the
        // progress dialog opened in onPreExecute is closed in onFinished.
        ApiClient.getInstance(getActivity()).getUserInfo(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                UserInfoRps rps = JsonUtils.parseObject(responseBean.getData(), UserInfoRps.class);
                // A response whose data does not parse is ignored and the screen is left
                // unchanged.
                if (rps != null) {
                    updateView(rps);
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        });
    }

    final void updateView(UserInfoRps data) {
        userInfoRps = data;

        setPwdSafetyLevel(data.PasswordSafeLevel);
        setState(data.AuthMobile, tv_bind_mobile_state, data.Mobile);
        setState(data.AuthEmail, tv_bind_email_state, data.Email);

        // The three labels are made visible only here, after their text and backgrounds have been
        // set.
        tv_update_pwd_safety_level.setVisibility(View.VISIBLE);
        tv_bind_mobile_state.setVisibility(View.VISIBLE);
        tv_bind_email_state.setVisibility(View.VISIBLE);
    }

    private void setState(boolean auth, TextView tv, String content) {
        // Bound shows the given value in gray on a transparent background; unbound shows the
        // unbound text in white on the note drawable.
        if (auth) {
            tv.setText(content);
            tv.setTextColor(getResources().getColor(R.color.font_gray_middle));
            tv.setBackgroundColor(getResources().getColor(R.color.total_translucence));
        } else {
            tv.setText(getString(R.string.unbind_mobile));
            tv.setTextColor(getResources().getColor(R.color.app_white));
            tv.setBackgroundResource(R.drawable.set_label_note_3_normal2x);
        }
    }

    private void setPwdSafetyLevel(int PasswordSafeLevel) {

        // Levels 3, 2 and 1 pick note drawables 1, 2 and 3; any other value keeps the current
        // background, while the text still comes from UrlUtils.
        switch (PasswordSafeLevel) {
            case 3:
                tv_update_pwd_safety_level.setBackgroundResource(R.drawable.set_label_note_1_normal2x);
                break;
            case 2:
                tv_update_pwd_safety_level.setBackgroundResource(R.drawable.set_label_note_2_normal2x);
                break;
            case 1:
                tv_update_pwd_safety_level.setBackgroundResource(R.drawable.set_label_note_3_normal2x);
                break;
        }
        tv_update_pwd_safety_level.setText(UrlUtils.getPwdSafetyLevelText(PasswordSafeLevel));

        // Padding is set after the background because assigning a background drawable can replace
        // a view's padding; 6 dp is converted to pixels for the screen density.
        int padding = FileUtils.dip2px(ACT_MyAccountSafety.this, 6.0F);
        tv_update_pwd_safety_level.setPadding(padding,padding,padding,padding);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update_pwd:
                startActivity(ACT_MyUpdatePwd.class, AnimType.RIGHT_IN);
                break;
            case R.id.ll_bind_mobile:
                // ACT_MyBindMobile reads these as a boolean and a string; without them it falls
                // back to false and shows the unbound layout.
                if (userInfoRps != null) {
                    putExtra("intent_data", userInfoRps.AuthMobile);
                    putExtra("intent_data2", userInfoRps.Mobile);
                }
                startActivity(ACT_MyBindMobile.class, AnimType.RIGHT_IN);
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String intentFlag = intent.getStringExtra("intent_flag");
        LogUtils.debug(this, "onNewIntent-->" + intentFlag);

        // equals is called on the constant, so a missing flag (null) simply fails the test. The
        // local broadcast goes out before the refetch, so receivers are notified even if the
        // request fails.
        if ("flag_bind_mobile_success".equals(intentFlag)) {
            LogUtils.debug(this, "flag_bind_mobile_success-->");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_login_is_success"));
            getUserInfo();
        }
    }
}
