package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A page of products found by words, narrowed by category and company; pages count from 0.
 */
public class SearchRequestV2 extends RequestBean {
    public String productQuery;
    public Integer categoryId;
    public Integer companyId;
    public int sort;
    public int sortflag;
    public int pageNo;
    public int pageSize = 10;

    public SearchRequestV2(Context context) {
        super(context);
    }
}
