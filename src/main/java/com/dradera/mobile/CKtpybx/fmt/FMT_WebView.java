/*
 * Hosts an HWebView that shows either a URL or raw HTML passed in the fragment arguments, using
 * the parent's title bar. onActivityCreated reads the content and its kind, gives the web view the
 * hosting activity, then loads it; onDetach tears the web view down.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.app.widget.HWebView;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 加载H5页面的 Fragment
 */
public class FMT_WebView extends BaseTitleFragment {

    @ViewInject(value = R.id.dradera_web_view)
    HWebView dradera_web_view;
    @ViewInject(value = R.id.llayout_no_data)
    LinearLayout llayout_no_data;
    @ViewInject(value = R.id.tv_alert)
    TextView tv_alert;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_webview;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        // true here, with an empty initTitle, means this fragment adds no title of its own.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be set when the fragment is created, or this line throws; a missing
        // "is_url" defaults to false, so the content is treated as HTML.
        String urlOrHtml = getArguments().getString("intent_data");
        boolean isUrl = getArguments().getBoolean("is_url", false);
        dradera_web_view.setDraderaActicity(getJumiActivity());
        dradera_web_view.loadData(urlOrHtml, isUrl);

    }

    @Override
    public void onDetach() {
        // The null check lets onDetach run again after the view was destroyed and the field
        // cleared.
        if (null != dradera_web_view) {
            dradera_web_view.removeAllViews();
            dradera_web_view.setVisibility(View.GONE);
            dradera_web_view.destroy();
            dradera_web_view = null;
        }
        super.onDetach();
    }
}
