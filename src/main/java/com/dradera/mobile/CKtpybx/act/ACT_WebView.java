/*
 * Shows either a local page or a remote URL inside an HWebView, with an optional title. Callers
 * fill the extras through the startHere helpers or getIntentFromNotify; "intent_data" holds the
 * content, and INTENT_IS_URL tells loadData how to treat it. init reads these extras, sets up the
 * title bar and makes the back key move through the page history. Activity results are forwarded
 * to the web view, which may ask for a reload with the current token.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.utils.UrlUtils2;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.HWebView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseFragment;
import com.dradera.mobile.core.utils.LogUtils;

public class ACT_WebView extends BaseActivity {

    public static final String INTENT_TITLE = "wb_title";
    public static final String INTENT_IS_URL = "is_url";
    public static final String INTENT_NOTIFY = "from_notify";
    public static final String INTENT_MSGTYPE = "MsgType";
    public static final String INTENT_MSGID = "MsgID";
    public static final String INTENT_IS_NEED_LOGIN = "is_need_login";

    /**
     * Builds an intent for notifications instead of starting the page directly, and adds the
     * message type, the message id and an INTENT_NOTIFY flag set to true.
     */
    public static Intent getIntentFromNotify(Context context, String title, String url, int msgType, int msgId, boolean isUrl) {
        Intent intent = new Intent(context, ACT_WebView.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_IS_URL, isUrl);
        intent.putExtra("intent_data", url);
        intent.putExtra(INTENT_MSGTYPE, msgType);
        intent.putExtra(INTENT_MSGID, msgId);
        intent.putExtra(INTENT_NOTIFY, true);
        return intent;
    }

    public static void startHere(com.dradera.mobile.core.activity.BaseActivity activity, String title, String data, boolean isUrl) {
        // A null or empty title is stored as "", so init treats both the same and shows no title
        // text.
        if (!TextUtils.isEmpty(title)) {
            activity.putExtra(INTENT_TITLE, title);
        } else {
            activity.putExtra(INTENT_TITLE, "");
        }
        activity.putExtra(INTENT_IS_URL, isUrl);
        // When logged in, data is passed unchanged; otherwise it is rewritten through
        // UrlUtils2.buildUrl together with the stored token.
        if (UserManager.getInstance(activity).isLogin()) {
            activity.putExtra("intent_data", data);
        } else {
            activity.putExtra("intent_data",
                    UrlUtils2.buildUrl(activity, UserManager
                            .getInstance(activity)
                            .getToken(), data));
        }
        activity.startActivity(ACT_WebView.class, AnimType.RIGHT_IN);
    }

    public static void startHere(BaseFragment fragment, String title, String data, boolean isUrl) {
        if (!TextUtils.isEmpty(title)) {
            fragment.putExtra(INTENT_TITLE, title);
        } else {
            fragment.putExtra(INTENT_TITLE, "");
        }
        fragment.putExtra(INTENT_IS_URL, isUrl);
        if (UserManager.getInstance(fragment.getActivity()).isLogin()) {
            fragment.putExtra("intent_data", data);
        } else {
            // This fragment version skips the rewrite for a page whose title equals the localized
            // my_report string, so that page keeps its raw data even when the user is logged out.
            if (TextUtils.equals(title, fragment.getString(R.string.my_report))) {
                fragment.putExtra("intent_data", data);
            } else {
                fragment.putExtra("intent_data", UrlUtils2.buildUrl(fragment.getActivity(), UserManager.getInstance(fragment.getActivity()).getToken(), data));
            }
        }
        fragment.startActivity(ACT_WebView.class, AnimType.RIGHT_IN);
    }

    @ViewInject(id = R.id.dradera_web_view)
    HWebView dradera_web_view;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_webview;
    }

    /**
     * 页面初始化
     */
    @Override
    public void init() {
        String title = getIntent().getStringExtra(INTENT_TITLE);
        String local_data = getIntent().getStringExtra("intent_data");
        LogUtils.log(this,local_data);
        boolean is_url = getIntent().getBooleanExtra(INTENT_IS_URL, false);
        showBackBtn(AnimType.RIGHT_OUT);
        if (!TextUtils.isEmpty(title)){
            ((BaseActivity)mContext).addLeftTextView(title,null);
        } else {
            // With no title, the second child of the left title layout is removed, but only when
            // that layout has exactly two children.
            if (((BaseActivity)mContext).getTitleView().getLeftLayout().getChildCount()==2)
                ((BaseActivity)mContext).getTitleView().getLeftLayout().removeViewAt(1);
        }

        dradera_web_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled. When there is page history the back key is
                // used up here; otherwise false lets the activity handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (dradera_web_view.canGoBack()) {
                            dradera_web_view.goBack();
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        dradera_web_view.setDraderaActicity(this);
        dradera_web_view.loadData(local_data, is_url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dradera_web_view.onActivityResult(requestCode, resultCode, data);

        // After the result has been forwarded, a reload URL reported by the web view is rebuilt
        // with the current token and loaded as a URL.
        if (dradera_web_view.getReloadUrl() != null) {
            dradera_web_view.loadData(UrlUtils2.buildUrl(getActivity(), UserManager.getInstance(mContext)
                    .getToken(), dradera_web_view.getReloadUrl()), true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web history first and leaves the screen only when there is no
        // history.
        if (dradera_web_view.canGoBack()) {
            dradera_web_view.goBack();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is emptied, hidden and destroyed before super.onDestroy, then the field is
        // cleared, so a second pass skips this teardown.
        if (dradera_web_view != null) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroy();
            dradera_web_view = null;
        }
        super.onDestroy();
    }
}
