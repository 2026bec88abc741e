package com.dradera.mobile.CKtpybx.bean;

/**
 * <p>
 * title:AlipayBean
 * </p>
 * <p>
 * Description:支付宝
 * </p>
 *
 */
public class AlipayBean {
    /**
     * 支付宝流水号
     */
    public String PayNum;
    /**
     * 签名后的支付宝APP支付url（交给支付宝APP进行处理的url）
     */
    public String GatewayData;
}
