package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;

/**
 * How many comments there are and what share of them is good, middle and bad (percent).
 */
public class CommentStatInfo implements Serializable {
    public int SumCount;
    public double GoodCommentPercent;
    public double MiddleCommentPercent;
    public double BadCommentPercent;
}
