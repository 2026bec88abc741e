/*
 * Holds a product, its plans and its sale status; the three check methods compare the status with
 * the status constants.
 */
package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;
import java.util.List;

/**
 * A product with its plans.
 */
public class ProductDetail implements Serializable {
    public static final int STATUS_ON_SALE = 1;
    public static final int STATUS_SOLD_OUT = 2;
    public static final int STATUS_ORDER_ONLY = 3;

    public Integer productId;
    public Integer baseProductId;
    public String productName;
    public String companyLogo;
    public double saleCount;
    /**
     * 1 在售, 2 已停售, 3 仅可预约
     */
    public int status;
    public List<PlanDto> planList;
    /**
     * The plan offered instead of a sold-out one.
     */
    public PlanDto replacePlan;

    /**
     * A status other than 1, 2 or 3, such as the int default 0, makes all three checks return
     * false.
     */
    public boolean canBuy() {
        return status == STATUS_ON_SALE;
    }

    public boolean soldOut() {
        return status == STATUS_SOLD_OUT;
    }

    public boolean canOnlyOrder() {
        return status == STATUS_ORDER_ONLY;
    }
}
