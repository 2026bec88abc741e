package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;

/**
 * A buyer's comment on a product or project, with its rating and the shop's reply.
 */
public class CommentInfo implements Serializable {
    public String CreateBy;
    public boolean CreateSex;
    public long CreateTime;
    public String CommentContent;
    public String ReplyContent;
    public double UsefulCount;
}
