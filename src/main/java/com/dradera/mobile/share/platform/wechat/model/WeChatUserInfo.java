/*
 * Holds the user-profile response fields, parsed leniently from JSON, and builds a combined key
 * from open id and union id.
 */
package com.dradera.mobile.share.platform.wechat.model;

import com.dradera.mobile.core.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 获取用户信息 Response
 */
public class WeChatUserInfo extends WeChatResponse implements Serializable {

    public String openId; // 用户的唯一标识
    public String nickname; // 用户昵称
    public int sex; // 用户的性别
    public String province; // 用户个人资料填写的省份
    public String country; // 国家
    public String headImgUrl; // 用户头像
    public String unionId; // 用户统一标识

    public String getUnionKey() {
        // Joins with a pipe: openId "a1" and unionId "u9" give "a1|u9"; a null field appears as
        // the text "null".
        return this.openId + "|" + this.unionId;
    }


    /**
     * Missing keys become empty strings or 0; invalid JSON is logged and leaves every field as it
     * was.
     */
    public void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.errCode = object.optInt("errcode");
            this.openId = object.optString("openid");
            this.nickname = object.optString("nickname");
            // optInt also accepts a numeric string, so "1" gives 1, while a missing or non-numeric
            // value gives 0.
            this.sex = object.optInt("sex");
            this.province = object.optString("province");
            this.country = object.optString("country");
            this.headImgUrl = object.optString("headimgurl");
            this.unionId = object.optString("unionid");
        } catch (Exception e) {
            LogUtils.log(this, e.getMessage());
        }
    }

}
