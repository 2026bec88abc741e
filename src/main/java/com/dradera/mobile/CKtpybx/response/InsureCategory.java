package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * An insurance category on the product tab: its icon, and the filter or page it opens.
 */
public class InsureCategory implements Serializable {
    public String Title;
    public String Subtitle;
    public String IconPath;
    public String OtherLink;
    public List<Integer> FilterIds;
    public QueryTerms QueryTerms;

    /**
     * The product list filter the category stands for.
     */
    public static class QueryTerms implements Serializable {
        public int filterId;
    }
}
