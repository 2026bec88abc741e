package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The e-mail address bound to the account.
 */
public class GetEmailBean implements Serializable {
    public String Email;
}
