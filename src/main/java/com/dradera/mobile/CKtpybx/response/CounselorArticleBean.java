/*
 * Serializable adviser article entry: title, cover, image, H5 link, author name and recommendation
 * tag.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class CounselorArticleBean implements Serializable {

    public int Id;
    public String Title;
    public String Cover;
    public String ImageUrl;
    public String H5Link;
    public String Name;
    public String RecommendTagName;
}
