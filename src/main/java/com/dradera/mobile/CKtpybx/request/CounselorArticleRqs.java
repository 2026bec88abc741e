package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A page of a counselor's own articles; adviserNo names the counselor.
 */
public class CounselorArticleRqs extends RequestBean {
    public int PageIndex = 1;
    public int PageSize = 10;
    public String adviserNo;

    public CounselorArticleRqs(Context context) {
        super(context);
    }
}
