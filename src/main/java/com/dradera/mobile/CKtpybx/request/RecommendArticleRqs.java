package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A page of the articles recommended to read; adviserNo names the counselor.
 */
public class RecommendArticleRqs extends RequestBean {
    public int PageIndex = 1;
    public int PageSize = 10;
    public String adviserNo;

    public RecommendArticleRqs(Context context) {
        super(context);
    }
}
