/*
 * A QQ profile filled from a JSON answer. Only nickname and avatar URL are read from it.
 */
package com.dradera.mobile.share.platform.qq.model;

import org.json.JSONObject;

/**
 * The QQ profile a QQ sign-in hands back.
 */
public class QqUserInfo {
    public String openId;
    public String nickname;
    private String avatarUrl;

    public void parseJson(JSONObject json) {
        nickname = json.optString("nickname");
        // optString gives an empty string, not null, when the key is absent.
        avatarUrl = json.optString("figureurl_qq_2");
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
