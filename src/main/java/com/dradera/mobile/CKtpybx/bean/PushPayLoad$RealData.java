/*
 * Target of a push message: a URL, a page number and string parameters.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.util.Map;

public class PushPayLoad$RealData {
    private String Url;
    private Integer Page;
    private Map<String, String> Params;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getPage() {
        // A null Page becomes -1, which callers can use to tell "no page given" from a real page
        // value.
        return Page == null ? -1 : Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public Map<String, String> getParams() {
        return Params;
    }

}
