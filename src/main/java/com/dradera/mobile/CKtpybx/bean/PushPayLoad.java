/*
 * Payload of one push notification: title, content, a Data block with the target, and numeric
 * type, message type and id. The int fields default to 0 when they are absent, while Data stays
 * null unless it is set.
 */
package com.dradera.mobile.CKtpybx.bean;

public class PushPayLoad {
    private String Title;
    private String Content;
    private PushPayLoad$RealData Data;
    private int Type;
    private int MsgType;
    private int MsgID;

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int MsgType) {
        this.MsgType = MsgType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    /**
     * May return null when the push carried no data block, so check it before calling getPage or
     * getUrl.
     */
    public PushPayLoad$RealData getData() {
        return Data;
    }

    public void setData(PushPayLoad$RealData Data) {
        this.Data = Data;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int MsgID) {
        this.MsgID = MsgID;
    }
}
