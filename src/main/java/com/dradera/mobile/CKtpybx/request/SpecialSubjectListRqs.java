/*
 * A paging request whose field names are capitalized. By default it fetches the first page of ten.
 */
package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A page of special subjects.
 */
public class SpecialSubjectListRqs extends RequestBean {
    /**
     * Pages are counted from 1, as in PageInfo.
     */
    public int PageIndex = 1;
    public int PageSize = 10;

    public SpecialSubjectListRqs(Context context) {
        super(context);
    }
}
