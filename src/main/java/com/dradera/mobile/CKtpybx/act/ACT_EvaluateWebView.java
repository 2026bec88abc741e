/*
 * Displays web content in an HWebView under a caller-chosen title, started through either
 * startHere overload. Each overload stores three extras on the calling screen: the title, an
 * is-URL flag and the data string. init reads them back and passes the data and flag to loadData.
 * Back navigation walks the page history first, and only when there is none does the activity
 * close. Activity results are forwarded to the web view, and onDestroy tears it down.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.HWebView;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseFragment;
import com.dradera.mobile.core.utils.LogUtils;

public class ACT_EvaluateWebView extends BaseActivity {
    @ViewInject(value = R.id.dradera_web_view)
    HWebView dradera_web_view;
    @ViewInject(value = R.id.tv_alert)
    TextView tv_alert;
    @ViewInject(value = R.id.llayout_no_data)
    LinearLayout llayout_no_data;
    /**
     * Intent extra keys shared by startHere, which writes them, and init, which reads them; the
     * data itself uses the literal key "intent_data".
     */
    public static final String INTENT_TITLE = "wb_title";
    public static final String INTENT_IS_URL = "is_url";
    ShareDialog mShareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_webview;
    }

    @Override
    public void init() {
        String intentTitle = getIntent().getStringExtra(INTENT_TITLE);
        String intentData = getIntent().getStringExtra("intent_data");
        LogUtils.logData(this, intentData);
        boolean isURL = getIntent().getBooleanExtra(INTENT_IS_URL, false);
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(intentTitle, null);
        getTitleView().setTitleBackgroundColor(getResources().getColor(R.color.app_white));
        // A back key-down with page history goes back and consumes the event. Every other key or
        // action returns false so normal handling continues.
        dradera_web_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && dradera_web_view.canGoBack()) {
                        dradera_web_view.goBack();
                        result = true;
                    }
                }
                return result;
            }
        });
        // Gives the web view a reference to this activity; onActivityResult below forwards results
        // back into it.
        dradera_web_view.setDraderaActicity(this);
        dradera_web_view.loadData(intentData, isURL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dradera_web_view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (dradera_web_view.canGoBack()) {
            dradera_web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make teardown run once; removing children and hiding the view
        // precede destroy.
        if (dradera_web_view != null) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroy();
            dradera_web_view = null;
        }
        super.onDestroy();
    }

    /**
     * The data string may be a URL or content, depending on isURL, which is passed straight
     * through to loadData.
     */
    public static void startHere(BaseActivity mContext, String newsTitle, String newsTranslate, boolean isURL) {
        mContext.putExtra(INTENT_TITLE, newsTitle);
        mContext.putExtra(INTENT_IS_URL, isURL);
        mContext.putExtra("intent_data", newsTranslate);
        mContext.startActivity(ACT_EvaluateWebView.class, AnimType.RIGHT_IN);
    }

    public static void startHere(BaseFragment mContext, String newsTitle, String newsTranslate, boolean isURL) {
        mContext.putExtra(INTENT_TITLE, newsTitle);
        mContext.putExtra(INTENT_IS_URL, isURL);
        mContext.putExtra("intent_data", newsTranslate);
        mContext.startActivity(ACT_EvaluateWebView.class, AnimType.RIGHT_IN);
    }
}
