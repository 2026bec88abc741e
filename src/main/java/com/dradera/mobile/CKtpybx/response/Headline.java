package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A headline of the product tab ticker and the page it opens.
 */
public class Headline implements Serializable {
    public int Id;
    public String Title;
    public String Link;
}
