package com.dradera.mobile.CKtpybx.response;

/**
 * A row of a list that mixes kinds of rows: its view type and the data it shows (a title, an
 * article, a link, or a list of items).
 */
public class MultiArticleTypeBean {
    public final int viewType;
    public final Object data;

    public MultiArticleTypeBean(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
