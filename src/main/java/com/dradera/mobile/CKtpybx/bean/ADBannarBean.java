package com.dradera.mobile.CKtpybx.bean;

/**
 * <p>
 * title:ADBannarBean
 * </p>
 * <p>
 * Description:广告页面实体
 * </p>
 *
 */
public class ADBannarBean {
    /**
     * 广告图片网络路径
     */
    public String Path;
    /**
     * 本地地址
     */
    public String localImageUri;
}
