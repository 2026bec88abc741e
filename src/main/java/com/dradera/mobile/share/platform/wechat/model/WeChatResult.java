package com.dradera.mobile.share.platform.wechat.model;

import java.io.Serializable;

/**
 * What the WeChat client answered to a share or a sign-in; a sign-in carries its one-time code.
 */
public class WeChatResult implements Serializable {
    public int errCode;
    public String code;
}
