/*
 * Serializable article list entry with a static helper that builds its H5 detail link.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class ArticleItemBean implements Serializable {

    public int id;
    public String title;
    public String coverSmall;
    public String summary;
    public String h5Link;
    public int isRecommend;

    //H5详情
    public static String getH5Link(String url, final String adviserNo, boolean isRecommend) {
        // Always appends a "?" query, so url is expected to have no query string of its own.
        // adviserNo is inserted without URL encoding.
        if(isRecommend){
            return url + "?adviserNo=" + adviserNo + "&isRecommend=true";
        } else {
            return url + "?adviserNo=" + adviserNo + "&isRecommend=false";
        }
    }

    public boolean isRecommend() {
        // Only the value 1 counts as recommended; 0, 2 or any other value gives false.
        return isRecommend == 1;
    }

}
