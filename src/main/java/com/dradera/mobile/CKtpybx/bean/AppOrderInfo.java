/*
 * Describes one order in the order list, with its policies and the button codes to show. The three
 * 20x codes here are turned into labels by AppInsuranceInfo.getBtnText.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.util.List;

public class AppOrderInfo {
    public final static String BUTTON_PAY_IMMEDIATELY = "201";//1.1.立即付款
    public final static String BUTTON_ORDER_LOOK = "202";//2.2.订单详情按钮
    public final static String BUTTON_ORDER_DEL = "203";//2.3.订单删除按钮
    public String orderNum;
    public String createTime;
    public List<String> orderButtons;
    public int insureCount;
    public long totalPremium;
    public int orderStatus;
    public String fullProjectPlanName;
    public List<AppInsuranceInfo> appInsuranceInfoList;
}
