/*
 * One policy row in an order detail: its platform product and plan, the insured names, deadline
 * text, total price, state and product.
 */
package com.dradera.mobile.CKtpybx.response;

import com.dradera.mobile.CKtpybx.bean.InsuranceProduct;

import java.util.List;

/**
 * One policy of an order's detail.
 */
public class InsuranceInfoRps {
    public Long insureNum;
    public Integer productPlatformId;
    public String productPlatformName;
    public Integer planPlatformId;
    public String planPlatformName;
    public String companyLogo;
    public List<String> names; // 被保人
    public String deallineText;
    /**
     * In fen, so 12345 is 123.45 yuan.
     */
    public long totalBuyPrice; // 分
    public int state; // InsuranceInfoState
    public boolean isOld;
    public InsuranceProduct insuranceProduct;
}
