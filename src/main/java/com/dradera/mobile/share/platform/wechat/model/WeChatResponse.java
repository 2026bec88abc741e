package com.dradera.mobile.share.platform.wechat.model;

/**
 * What every WeChat web answer carries: an error code, 0 when it went through.
 */
public class WeChatResponse {
    public int errCode;
}
