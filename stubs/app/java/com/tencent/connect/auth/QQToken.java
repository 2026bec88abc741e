/*
 * Stand-in for the Tencent QQ SDK (not served): the signed-in QQ session.
 */
package com.tencent.connect.auth;

public class QQToken {
    public String accessToken;
    public String expiresIn;
    public String openId;

    public String getOpenId() {
        return openId;
    }
}
