/*
 * Holds one insurance policy as shown in the order and policy lists, plus static helpers that turn
 * the codes in showButtons into label text and pick which codes the order list shows. Codes are
 * strings: the 10x and 11x codes are declared here and the 20x order codes in AppOrderInfo, and
 * getBtnText accepts both sets. Boxed fields that may be null are read through getters that
 * substitute zero.
 */
package com.dradera.mobile.CKtpybx.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;

import java.util.List;

public class AppInsuranceInfo {
    public final static String BUTTON_COMMENT_INSURANCE = "103";//评论保单
    public final static String BUTTON_WAITING_RENEWAL = "105";//待续保
    public final static String BUTTON_DEL_INSURANCE = "106";//3.1.删除保单
    public final static String BUTTON_BUY_AGAIN = "107";//3.2.再次购买
    public final static String BUTTON_BUY_IMMEDIATELY = "108";//3.3.立即购买
    public final static String BUTTON_APPLY_SETTLE = "109";//3.4.申请赔付
    public final static String BUTTON_CONFIRM_RECEIPT = "111";//3.6.确认收货
    public final static String BUTTON_INSURANCE_DOWN = "110";//3.5.下载保单
    public final static String BUTTON_ALREADY_COMMENT = "112";//3.7.已评论
    public final static String BUTTON_LOOKUP_CLAIM = "114";//3.8.查看理赔结果
    public Long insureNum; //id
    public String orderNum;
    public String productName; //保产品名称
    public String planName; //服务方案名
    public String endDate;  //保单结束时间
    public Integer orderStatus;  //订单状态
    public String orderCreateTime;
    public List<String> insuredPersonNameList;
    public String startDate;
    public InsuranceProduct insuranceProduct;
    public Integer planId;
    public Integer productId;
    public String applyClaimUrl;
    public String viewClaimUrl;
    public String receiptUrl; //快递追踪链接
    public String companyLogoUrl;
    public Long userId;
    public String deallineText;
    public List<String> showButtons; //展示按钮
    public int state;
    private Integer payAmount;
    private Boolean isOldInsure;

    /**
     * 根据按钮类型得到显示的文字
     */
    public static String getBtnText(Context context, String btnId) {
        // Starts as null, so any code without a branch, such as "110", "112" or "114", returns
        // null and callers must handle that. A null btnId matches no constant, so it also yields
        // null.
        String text = null;
        if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_COMMENT_INSURANCE)) {
            text = context.getString(R.string.evalueate);
        } else if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_WAITING_RENEWAL))//续保
        {
            text = context.getString(R.string.renewal_insurance_now);
        } else if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_DEL_INSURANCE)
                || TextUtils.equals(btnId, AppOrderInfo.BUTTON_ORDER_DEL)) //删除保单
        {
            // Both "106" and "203" reach this branch, so a policy and an order share the delete
            // label.
            text = context.getString(R.string.delete);
        } else if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_BUY_AGAIN))//再次购买
        {
            text = context.getString(R.string.buy_again);
        } else if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_BUY_IMMEDIATELY)
                || TextUtils.equals(btnId, AppOrderInfo.BUTTON_PAY_IMMEDIATELY)) //立即购买
        {
            // Likewise "108" and "201" both give the quick-pay label.
            text = context.getString(R.string.quick_pay);
        } else if (TextUtils.equals(btnId, AppOrderInfo.BUTTON_ORDER_LOOK)) //查看订单
        {
            text = context.getString(R.string.see_detail);
        } else if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_CONFIRM_RECEIPT)) //确认收货
        {
            text = context.getString(R.string.conform_receipt);
        } else if (TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_APPLY_SETTLE)) //申请赔付
        {
            text = context.getString(R.string.insure_detail_claim);
        }
        return text;
    }

    /**
     * 订单列表是否显示该按钮
     */
    public static boolean isNeedShowInOrderList(String btnId) {
        // Only five codes pass: "103", "105", "107", "111" and "109". Delete, buy-now, download
        // and the order codes return false, and so does null.
        return TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_COMMENT_INSURANCE)
                || TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_WAITING_RENEWAL)
                || TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_BUY_AGAIN)
                || TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_CONFIRM_RECEIPT)
                || TextUtils.equals(btnId, AppInsuranceInfo.BUTTON_APPLY_SETTLE);
    }

    public long getInsureNum() {
        // Falls back to 0 so a missing id never throws when it is unboxed.
        return insureNum == null ? 0 : insureNum;
    }

    /**
     * payAmount has no setter in this class, and this getter returns 0 when it was never filled.
     */
    public int getPayAmount() {
        return payAmount == null ? 0 : payAmount;
    }
}
