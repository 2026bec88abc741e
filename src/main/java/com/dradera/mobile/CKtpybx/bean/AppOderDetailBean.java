/*
 * Carries the detail of one order: its policies as InsuranceInfoRps entries, the amount
 * breakdowns, payment-gift records and creation time. Only paymentType has a getter, and it maps
 * null to 0.
 */
package com.dradera.mobile.CKtpybx.bean;

import com.dradera.mobile.CKtpybx.response.InsuranceInfoRps;

import java.util.ArrayList;
import java.util.List;

public class AppOderDetailBean {
    public String orderNum;
    public ArrayList<InsuranceInfoRps> insuranceInfos;
    public Integer totalPayableAmount; // 应付金额,订单总金额
    public Integer totalBuyPrice;
    public Integer expressFeeAmount;
    public int totalDiscount;
    private int totalMemeberPrice;
    private int paymentAmount;  // 已付金额（退保返回的总金额）
    private Integer paymentType;
    public Integer balancePayAmount;
    public Integer goldenBeanPayAmount;
    public Integer redEnvelopePayAmount;
    public String lastPaymentDay;
    public List<PaymentGiveInfo> paymentGiveInfos;
    public String createTime;
    private Boolean needPaper;
    public int status;
    private Integer categoryId;

    /**
     * Returns 0 for a null value so callers can switch on a primitive without a null check.
     */
    public int getPaymentType() {
        return paymentType == null ? 0 : paymentType;
    }
}
