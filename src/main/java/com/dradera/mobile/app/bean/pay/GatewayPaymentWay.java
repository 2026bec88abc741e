package com.dradera.mobile.app.bean.pay;

/**
 * A gateway that can pay an order; gatewayCode is a Currency value.
 */
public class GatewayPaymentWay {
    public int gatewayCode;
}
