/*
 * Settings screen that routes taps to account safety, cache clearing, a web page that receives the
 * session, an about page and a login or logout action. Login state from UserManager decides in
 * onResume whether the bottom action reads as login or exit, and whether the safety level is
 * fetched and shown. A tap that needs a login is remembered in mLastClickView while the login
 * screen opens, and the next logged-in onResume replays that click. The isGetUserInfo flag keeps
 * the user info request from repeating on every resume; a local login broadcast, registered in
 * init and removed in onDestroy, sets it again.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.DateParser;
import com.dradera.mobile.CKtpybx.utils.CacheUtils;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.HWebView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

public class ACT_MySetting extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.rl_zhaq)
    RelativeLayout rl_zhaq;

    @ViewInject(id = R.id.rl_clear_cache)
    RelativeLayout rl_clear_cache;

    @ViewInject(id = R.id.ll_recommend_hz)
    LinearLayout ll_recommend_hz;

    /** 退出登录 */

    @ViewInject(id = R.id.tv_exit)
    TextView tv_exit;

    @ViewInject(id = R.id.tv_zhaq)
    TextView tv_zhaq;

    @ViewInject(id = R.id.tv_cache_size)
    TextView tv_cache_size;

    @ViewInject(id = R.id.tv_about_hz)
    TextView tv_about_hz;

    @ViewInject(id = R.id.tv_recommend_hz)
    TextView tv_recommend_hz;
    String imageUrl = null;

    /**
     * Built lazily on the first exit request and reused afterwards, so its listener is attached
     * only once.
     */
    SimpleDialog simpleDialog;

    @Override
    protected int getLayoutId() {

        return R.layout.act_my_setting;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.setting, null);
        initListener();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginSuccessReceiver, new IntentFilter("action_login_is_success"));
    }

    /**
     * Asks for confirmation before signing out; the left button only dismisses. On the right
     * button the steps run in order: session replaced, action_logout broadcast to other screens,
     * notifications and WebView cookies cleared, and only then the login screen opened.
     */
    private void exit() {
        if (simpleDialog == null) {
            simpleDialog = SimpleDialog.createWithButton(this, getString(R.string.exit_text), getString(R.string.cancel2), getString(R.string.confirm), new DialogButtonClickListener() {
                @Override
                public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                    dialog.dismiss();
                    if (position == ButtonPosition.RIGHT) // 确定退出
                    {
                        // signed out as a page's initLogout signs out: the session is void
                        UserManager.getInstance(mContext).setSession("12345");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_logout"));
                        clearNotification();
                        removeCookie(mContext);
                        startActivity(ACT_Login.class, AnimType.RIGHT_IN);
                    }
                }
            });
        }

        simpleDialog.show();
    }

    /** 清除WebView的Cookie */
    final void removeCookie(Context context) {
        // Nothing is removed while no shared web view exists; the sync manager is created from
        // that view's context, and sync() pushes the removals out.
        if (HWebView.getWebView() != null) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(HWebView.getWebView().getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
        }
    }

    private void initListener() {
        rl_zhaq.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        ll_recommend_hz.setOnClickListener(this);
        tv_about_hz.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zhaq:
                startActivity(ACT_MyAccountSafety.class, AnimType.RIGHT_IN);
                break;
            case R.id.rl_clear_cache:
                CacheUtils.clearCache(mContext);
                // The label is recomputed after clearing rather than set to zero, so it shows
                // whatever size the cache utility still reports.
                tv_cache_size.setText(DateParser.formatSize(CacheUtils.getCacheSize(getActivity())));
                showToast("清除成功!");
                break;
            case R.id.ll_recommend_hz:
                // Logged-out users are sent to log in, and the view is kept so onResume repeats
                // this tap afterwards.
                if (!isLoginForClick(v)) {
                    return;
                }

                // The page address and the current session are each Base64-encoded and filled into
                // a format string resource as its two arguments.
                String url = getString(R.string.h5_url_with_session, FileUtils.base64("http://m.insure.example/referral"), FileUtils.base64(UserManager.getInstance(mContext).getSession()));
                ACT_WebView.startHere(this, getString(R.string.invitation_friends), url, true);

                break;
            case R.id.tv_about_hz:
                startActivity(ACT_MyAboutHZ.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_exit:
                // Only a logged-in user reaches the confirmation dialog; otherwise the same button
                // leads straight to login.
                if (UserManager.getInstance(mContext).isLoggedOut()) {
                    startActivity(ACT_Login.class, AnimType.RIGHT_IN);
                } else {
                    exit();
                }
                break;
        }
    }

    /**
     * Any local login broadcast re-arms the user info request, so the next onResume fetches the
     * new account's safety level.
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isGetUserInfo = true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginSuccessReceiver);
        }
    }

    /**
     * The view whose tap was interrupted by a login requirement; null when nothing is pending.
     */
    View mLastClickView = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the labels follow logins and logouts done
        // elsewhere.
        if (UserManager.getInstance(mContext).isLoggedOut()) {
            tv_exit.setText(R.string.login);
            tv_zhaq.setVisibility(View.INVISIBLE);
        } else {
            tv_exit.setText(R.string.exit);
            getUserInfo();

            // Cleared right after replaying, so the pending tap fires once rather than on every
            // later resume.
            if (mLastClickView != null) {
                mLastClickView.performClick();
                mLastClickView = null;
            }
        }
        tv_cache_size.setText(DateParser.formatSize(CacheUtils.getCacheSize(getActivity())));
    }

    final void updateView(UserInfoRps userInfoRps) {
        // The formatted safety level is inserted into a string resource and parsed as HTML, then
        // the label is shown, undoing the INVISIBLE set while logged out.
        tv_zhaq.setText(Html.fromHtml(getString(R.string.aqcd, UrlUtils.formatSafeLevel(userInfoRps.AccountSafeLevel))));
        tv_zhaq.setVisibility(View.VISIBLE);
    }

    /**
     * Starts true so the first logged-in resume fetches; stays false after a successful fetch
     * until a login broadcast or a failed request sets it back.
     */
    boolean isGetUserInfo = true;

    private void getUserInfo() {
        if (isGetUserInfo) {
            // Cleared before the request is sent, so resumes during the call don't start a second
            // one.
            isGetUserInfo = false;

            ApiClient.getInstance(getActivity()).requestUserInfo(new ResponseCallback() {
                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onPreExecute(String tag) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    UserInfoRps userInfoRps = JsonUtils.fromJson(responseBean.getData(), UserInfoRps.class);

                    // A body that fails to parse leaves the label unchanged and the flag false, so
                    // no retry happens until the next login broadcast.
                    if (userInfoRps != null) {
                        updateView(userInfoRps);
                    }

                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                    isGetUserInfo = true;
                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }


            });
        }
    }

    /**
     * Returns true when logged in; otherwise records the view, opens the login screen and returns
     * false so the caller stops.
     */
    private boolean isLoginForClick(View view) {
        if (UserManager.getInstance(getActivity()).isLoggedOut()) {
            mLastClickView = view;
            startActivity(ACT_Login.class, AnimType.RIGHT_IN);
            return false;
        } else {
            return true;
        }
    }
}
