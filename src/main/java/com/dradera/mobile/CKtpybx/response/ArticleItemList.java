/*
 * Serializable page of articles: a total count plus the rows in this page.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

public class ArticleItemList implements Serializable {

    public int Total;
    public List<ArticleItemBean> Rows;
}
