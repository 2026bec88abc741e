/*
 * Per-channel purchase flags for a product, plus its plan, status and a message.
 */
package com.dradera.mobile.CKtpybx.bean;

public class InsuranceProduct {
    public Integer isPc; //是否支持在Web端购买
    public Integer isH5; //是否支持在H5购买
    public Integer isAndroidApp; //是否支持在AndroidApp购买
    public Integer isIosApp;//是否支持在IosApp购买
    public Integer planId;
    public int status;
    public String toastMsg;


    /**
     * 是否支持Android端购买
     */
    public boolean isSupportAndroid() {
        // Null or any value other than 1 means unsupported; checking for null first keeps the
        // unboxing comparison from throwing.
        return (isAndroidApp != null) && (isAndroidApp == 1);
    }
}
