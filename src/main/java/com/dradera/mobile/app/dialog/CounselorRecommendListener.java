/*
 * Opens the counselor's profile page in the web view screen, started from the host fragment. It
 * passes an empty string and a URL built from the dialog's viewUrl.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;

/**
 * 查看顾问简介监听.
 */
class CounselorRecommendListener implements View.OnClickListener {
    final BindCounselorDialog dialog;

    CounselorRecommendListener(BindCounselorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ACT_WebView.startHere(dialog.host, "", UrlUtils.buildUrl(dialog.context, dialog.viewUrl), true);
    }
}
