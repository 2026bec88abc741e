package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * A travel destination: Chinese and English name, the initial it is listed under, and whether the
 * user picked it. isTitle marks the section rows the list adds.
 */
public class Destination implements Serializable {
    public String CName;
    public String EName;
    public String Initial;
    public boolean IsSelected;
    public transient boolean isTitle;
}
