package com.dradera.mobile.CKtpybx.bean;

/**
 * <p>
 * title:ImpressionBean
 * </p>
 * <p>
 * Description: 印象实体
 * </p>
 */
public class ImpressionBean {
    public String title;
    /**
     * A primitive int, so an unset count reads as 0.
     */
    public int num;
}
