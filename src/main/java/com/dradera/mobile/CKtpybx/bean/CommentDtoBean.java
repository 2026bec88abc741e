/*
 * One page of comments, with paging numbers, total and recommend counts, and impression tags.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.util.List;

public class CommentDtoBean {
    public int count;//总个数
    public int recommendCount;
    public String praise;
    public List<CommentBean> commentList;
    public int pageNum;
    public int pageSize;
    public List<ImpressionBean> impressionList;
}
