/*
 * Serializable page of adviser articles: the total count and the rows.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

public class CounselorArticleList implements Serializable {

    public int Total;
    public List<CounselorArticleBean> Rows;
}
