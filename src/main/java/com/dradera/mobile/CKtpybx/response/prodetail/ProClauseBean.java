package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;

/**
 * A clause of a product: its title and its text (a page).
 */
public class ProClauseBean implements Serializable {
    public int Id;
    public String Title;
    public String Text;
}
