package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;

/**
 * One benefit of a plan, as HTML.
 */
public class Benefit implements Serializable {
    public String title;
    public String describe;
}
