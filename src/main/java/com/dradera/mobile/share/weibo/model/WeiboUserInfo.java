package com.dradera.mobile.share.weibo.model;

/**
 * The Weibo profile a Weibo sign-in hands back.
 */
public class WeiboUserInfo {
    public String id;
    public String nickname;
    public String avatarUrl;
}
