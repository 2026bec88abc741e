/*
 * Holds one policy comment in private fields that are filled through setters before the bean is
 * sent; of its values, only the three marks can be read back.
 */
package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A user's comment on a policy, with 1-5 marks for description, attitude and speed.
 */
public class EvaluateDtoRqs extends RequestBean {
    private int type;
    /**
     * insureNum is a long here, while the request methods that take an insure number take a
     * String.
     */
    private long insureNum;
    private int userId;
    private String userName;
    /**
     * Nothing here bounds the marks to 1-5: each setter stores any int and an unset mark stays 0,
     * so callers keep the range.
     */
    private int descLevel;
    private int attitudeLevel;
    private int speedLevel;
    private String comment;

    public EvaluateDtoRqs(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInsureNum(long insureNum) {
        this.insureNum = insureNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDescLevel() {
        return descLevel;
    }

    public void setDescLevel(int descLevel) {
        this.descLevel = descLevel;
    }

    public int getAttitudeLevel() {
        return attitudeLevel;
    }

    public void setAttitudeLevel(int attitudeLevel) {
        this.attitudeLevel = attitudeLevel;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
