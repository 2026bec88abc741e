/*
 * Click handler for one article row. It looks up the article by the holder's position at click
 * time, not by the bean bound earlier, then opens its H5Link, passed through UrlUtils.buildUrl, in
 * ACT_WebView.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.view.View;

import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.response.CounselorArticleBean;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.core.adapter.ViewHolder;

class FMT_NewTabCounselor$5$1 implements
        View.OnClickListener {
    final FMT_NewTabCounselor$5 this$1;

    final ViewHolder helper;

    FMT_NewTabCounselor$5$1(FMT_NewTabCounselor$5 this$1, ViewHolder helper) {
        this.this$1 = this$1;
        this.helper = helper;
    }

    public void onClick(View view) {
        CounselorArticleBean articleBean = this$1.getItem(helper.getPosition());
        ACT_WebView.startHere(this$1.this$0, null, UrlUtils.buildUrl(this$1.this$0.mContext, articleBean.H5Link), true);
    }
}
