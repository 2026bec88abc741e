package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * Who the user chats with: the bound counselor, or customer service when none is bound.
 */
public class MyAdviserSimple implements Serializable {
    public boolean IsBind;
    public String ChartUrl;
}
