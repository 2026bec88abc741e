/*
 * Serializable featured-topic entry: the banner fields plus home-screen title, subtitle and image.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class ChoiceSubjectBean implements Serializable {
    public int Id;
    public String AdName;
    public int AdType;
    public String Description;
    public String ImgUrl;
    public String LinkUrl;
    public boolean IsNew;
    public String SpTitle;

    public String AppHomeTitle;
    public String AppHomeSubtitle;
    public String AppHomeImg;

    /**
     * Defaults to false, so an entry that omits the flag opens without requiring login.
     */
    public boolean NeedLogin = false;
}
