package com.dradera.mobile.CKtpybx.request;

import java.io.Serializable;

/**
 * The page of a list to load, counted from 1.
 */
public class PageInfo implements Serializable {
    public int pageIndex = 1;
    public int pageSize = 10;

    /**
     * A page that failed to load is not counted as loaded: the index steps back, never below 1.
     */
    public int getCurPageFailure() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        return pageIndex;
    }
}
