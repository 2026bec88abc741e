package com.dradera.mobile.CKtpybx.request;

import java.io.Serializable;

/**
 * The user's orders: all of them, or those not paid yet. tabIndex is the order screen's tab the
 * query was made for.
 */
public class AppOrderQuery implements Serializable {
    public static final int STATUS_ALL = 0;
    public static final int STATUS_NO_PAY = 1;

    public long userId;
    public String keyWord;
    public int status;
    private transient int tabIndex;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public AppOrderQuery getAllData(String keyWord) {
        return forTab(STATUS_ALL, 0, keyWord);
    }

    public AppOrderQuery getNoPayData(String keyWord) {
        return forTab(STATUS_NO_PAY, 1, keyWord);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    AppOrderQuery forTab(int status, int tabIndex, String keyWord) {
        this.status = status;
        this.tabIndex = tabIndex;
        if (keyWord != null) {
            this.keyWord = keyWord;
        }
        return this;
    }
}
