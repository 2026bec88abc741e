package com.dradera.mobile.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.dialog.ClearSessionDialog;
import com.dradera.mobile.app.dialog.LogoutDialog;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.inject.ActivityCollector;

/**
 * The app's screens: a DraderaTitleView as the title bar, the @ViewInject fields bound as soon as
 * the layout is set, and the title helpers the screens and their fragments use. A screen marked
 * with CKtpybx.listener.BackPressListener needs a signed-in user: it sends to the login screen
 * first and closes when the user comes back without signing in. While a screen is in front, a
 * session the server ended (1004) or took over (1005) brings up the dialog that signs in again.
 */
public abstract class BaseActivity extends com.dradera.mobile.core.activity.BaseActivity {
    /**
     * The title bar the title helpers work on: the action bar's, or one a screen or fragment
     * names in its own layout.
     */
    public DraderaTitleView mTitleView;

    /**
     * The tag of the requests this screen sends, cancelled when it is left.
     */
    public String methodName;

    /** Told of the login that this screen started, through LoginNetListener. */
    ResponseCallback mChildNetListener;
    LogoutDialog mLogoutDialog;
    ClearSessionDialog mClearSessionDialog;
    /** Whether the user may see this screen: signed in, or the screen needs no login. */
    protected boolean isPass = true;
    /** Set until a screen has loaded its data the first time. */
    protected boolean isInitData = true;
    private boolean loginAsked;

    private final BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dradera.InsertingReceive".equals(intent.getAction())) {
                if (mLogoutDialog == null || !mLogoutDialog.isShowing()) {
                    mLogoutDialog = LogoutDialog.create(BaseActivity.this, intent.getStringExtra("ErrMsg"),
                            new ConfirmDialogListener(BaseActivity.this));
                    mLogoutDialog.show();
                }
            } else if (mClearSessionDialog == null || !mClearSessionDialog.isShowing()) {
                mClearSessionDialog = ClearSessionDialog.create(BaseActivity.this, new SessionDialogListener(BaseActivity.this));
                mClearSessionDialog.show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof com.dradera.mobile.CKtpybx.listener.BackPressListener) {
            isPass = UserManager.getInstance(this).isLogin();
            if (!isPass) {
                if (loginAsked) {
                    finish();
                    return;
                }
                loginAsked = true;
                startActivity(ACT_Login.class, AnimType.RIGHT_IN);
            }
        }
        if (isShowLogoutDialog()) {
            IntentFilter filter = new IntentFilter("com.dradera.InsertingReceive");
            filter.addAction("com.dradera.SessionCleared");
            LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
    }

    /** Whether this screen offers to sign in again when the session ends. */
    protected boolean isShowLogoutDialog() {
        return true;
    }

    /** Called after a login from this screen succeeded. */
    protected void refresh() {
    }

    public void login(String account, String password, ResponseCallback listener) {
        UserManager user = UserManager.getInstance(this);
        user.setLogin(0, account, password);
        mChildNetListener = listener;
        ApiClient.getInstance(this).login(new LoginNetListener(this), account, password);
    }

    public void smsLogin(String mobile, String smsCode, ResponseCallback listener) {
        UserManager.getInstance(this).setLogin(0, mobile, "");
        mChildNetListener = listener;
        ApiClient.getInstance(this).smsLogin(new LoginNetListener(this), mobile, smsCode);
    }

    /** Signs in with the ticket a page handed over. */
    public void h5Login(String ticket, ResponseCallback listener) {
        UserManager.getInstance(this).setLogin(100, ticket, "");
        mChildNetListener = listener;
        ApiClient.getInstance(this).login(new LoginNetListener(this), ticket);
    }

    /** Signs in with a Weibo (1), QQ (2) or WeChat (4) account. */
    public void otherLogin(int type, String unionKey, String nickName, String headUrl, ResponseCallback listener) {
        UserManager.getInstance(this).setLogin(type, unionKey, nickName);
        mChildNetListener = listener;
        ApiClient.getInstance(this).unionLogin(new LoginNetListener(this), type, unionKey, nickName, headUrl);
    }

    @Override
    public void initTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            mTitleView = new DraderaTitleView(this);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(mTitleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ActivityCollector.injectView(this, view);
    }

    /** Takes a title bar from the screen's own layout in place of the action bar's. */
    public void setTitleView(DraderaTitleView titleView) {
        mTitleView = titleView;
    }

    public DraderaTitleView getTitleView() {
        return mTitleView;
    }

    public ImageView showBackBtn(AnimType animType) {
        return addLeftImageView(R.drawable.ic_title_back, new BackClickListener(this, animType));
    }

    public ImageView addLeftImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.addLeftImage(resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public TextView addLeftTextView(Object text) {
        return addLeftTextView(text, null);
    }

    public TextView addLeftTextView(Object text, View.OnClickListener listener) {
        TextView textView = mTitleView.addLeftText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public TextView addMiddleTextView(Object text, View.OnClickListener listener) {
        TextView textView = mTitleView.addMiddleText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void addMiddleView(View view) {
        mTitleView.addMiddleView(view);
    }

    public ImageView addRightImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.addRightImage(resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public TextView addRightTextView(Object text, View.OnClickListener listener) {
        TextView textView = mTitleView.addRightText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public ImageView replaceLeftImageView(int index, int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.replaceLeftImage(index, resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public ImageView replaceRightImageView(int index, int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.replaceRightImage(index, resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public void cleanTitleAllView() {
        mTitleView.clearAll();
    }

    public void toShowProgressMsg() {
        toShowProgressMsg(getString(R.string.loading));
    }

    /** The progress while a request is on its way; a null text says loading. */
    public void toShowNetProgressMsg(String msg) {
        toShowProgressMsg(msg == null ? getString(R.string.loading) : msg);
    }

    /** Takes away the app's notifications, as on signing out. */
    protected void clearNotification() {
        ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }
}
