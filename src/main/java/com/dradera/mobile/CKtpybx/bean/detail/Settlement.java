package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;

/**
 * One step of a plan's claim settlement, as HTML.
 */
public class Settlement implements Serializable {
    public String title;
    public String describe;
    public String icon;
}
