package com.dradera.mobile.CKtpybx.bean.insure;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A person already entered elsewhere in the order, whose name or identity number another person
 * may not repeat.
 */
public class VerifySameBean implements Serializable {
    public String cName;
    public int cardType;
    public String cardNumber;
    public String cNameMsg;
    public String cardErrMsg;

    public boolean isSameCard(int sourceType, String number) {
        return sourceType == cardType && !TextUtils.isEmpty(number) && number.equalsIgnoreCase(cardNumber);
    }

    public boolean isSameCName(String name) {
        return !TextUtils.isEmpty(name) && name.equals(cName);
    }

    public String getCardErrMsg() {
        return cardErrMsg;
    }

    public String getCNameMsg() {
        return cNameMsg;
    }
}
