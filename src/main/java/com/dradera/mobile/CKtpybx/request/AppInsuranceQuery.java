package com.dradera.mobile.CKtpybx.request;

import java.io.Serializable;

/**
 * The user's policies of one kind (paid, in force, waiting for renewal), optionally of one
 * insured person. tabIndex is the order screen's tab the query was made for.
 */
public class AppInsuranceQuery implements Serializable {
    public static final byte KEY_TYPE_INSUREDPERSONNAME = 1;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_GUARANTING = 2;
    public static final int STATUS_UN_RENEWAL = 3;

    public long userId;
    public Byte keyType;
    public String keyWord;
    public Byte invokeFunctionType;
    public int status;
    private transient int tabIndex;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public AppInsuranceQuery getPaidData(String keyWord) {
        return forTab(STATUS_PAID, 2, keyWord);
    }

    public AppInsuranceQuery getGuarantingData(String keyWord) {
        return forTab(STATUS_GUARANTING, 3, keyWord);
    }

    public AppInsuranceQuery getUnRenewalData(String keyWord) {
        return forTab(STATUS_UN_RENEWAL, 4, keyWord);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * The guarantee screen's tab the query was made for: 0 the policies in force, 1 all paid ones.
     */
    public int getGuaranteeTabIndex() {
        return status == STATUS_GUARANTING ? 0 : status == STATUS_PAID ? 1 : -1;
    }

    AppInsuranceQuery forTab(int status, int tabIndex, String keyWord) {
        this.status = status;
        this.tabIndex = tabIndex;
        if (keyWord != null) {
            this.keyWord = keyWord;
        }
        return this;
    }
}
