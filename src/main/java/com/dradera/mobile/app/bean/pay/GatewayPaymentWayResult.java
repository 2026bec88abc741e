/*
 * Holds the gateways an order can be paid through, as a list.
 */
package com.dradera.mobile.app.bean.pay;

import java.util.List;

public class GatewayPaymentWayResult {
    public List<GatewayPaymentWay> paymentWays;
}
