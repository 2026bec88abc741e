/*
 * One user comment on a product or plan, with separate average, attitude, description and speed
 * ratings, a reply text and its replier, and timestamps kept as strings.
 */
package com.dradera.mobile.CKtpybx.bean;

public class CommentBean {
    public int id;
    public String answer;
    public int averageLevel;
    public int attitudeLevel;
    public int descLevel;
    public int speedLevel;
    public String recommendate;
    public String updatetime;
    public boolean recommend;
    public String replier;
    public int replierId;
    public int planId;
    public String content;
    public int userId;
    public String name;
    public String userImg;
    public int type;
    public String insuranceNum;
    public int productId;
    public int deleted;
    public String productName;
    public int state;
    public String createtime;
}
