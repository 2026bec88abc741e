package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A kind of insurance scheme: shown on the product tab, and the tabs of the scheme list.
 */
public class ProjectTypeListBean implements Serializable {
    public int Type;
    public String Value;
    public String Title;
    public String Subtitle;
    public String ImageLink;
}
