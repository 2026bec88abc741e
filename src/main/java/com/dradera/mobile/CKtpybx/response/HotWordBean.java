package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A hot search word.
 */
public class HotWordBean implements Serializable {
    public int Id;
    public String SceneName;
}
