/*
 * Holds the fields of the access-token response and fills them from JSON with opt getters. Missing
 * keys therefore yield 0 or an empty string instead of throwing. Only invalid JSON is logged,
 * leaving every field as it was.
 */
package com.dradera.mobile.share.platform.wechat.model;

import com.dradera.mobile.core.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 获取access_token Response
 */
public class WeChatAccessToken extends WeChatResponse implements Serializable {

    public String accessToken; //  接口调用凭证
    public long expiresIn; //  access_token接口调用凭证超时时间
    public String refreshToken; //  用户刷新access_token
    public String openId; //  授权用户唯一标识
    public String scope; //  用户授权的作用域

    public void parseJson(String json) {
        try {
            // Throws on text that is not a JSON object; the catch logs the message and no field is
            // assigned.
            JSONObject object = new JSONObject(json);
            this.errCode = object.optInt("errcode");
            this.accessToken = object.optString("access_token");
            // Read as a long; a missing or non-numeric value gives 0.
            this.expiresIn = object.optLong("expires_in");
            this.openId = object.optString("openid");
            this.scope = object.optString("scope");
            this.refreshToken = object.optString("refresh_token");
        } catch (Exception e) {
            LogUtils.log(this, e.getMessage());
        }
    }

}
