package com.dradera.mobile.CKtpybx.bean.pay;

import java.util.List;

/**
 * What the server settles for a cart before the order is made: the items, what they may be paid
 * with, the user's balances and address, and the express fee of a paper policy.
 */
public class Settlement {
    public List<CartItem> cartItems;
    /**
     * Currency values that may pay this order.
     */
    public List<Integer> currencyIds;
    public AccountBalanceInfo accountBalanceInfo;
    public ShipAddress shipAddress;
    public PaymentCombinationVerificationResult paymentCombinationVerificationResult;
    private Integer paymentType;
    private Long expressFeeAmount;

    public CartItem getFirstCartItem() {
        return cartItems == null || cartItems.isEmpty() ? null : cartItems.get(0);
    }

    public int getPaymentType() {
        return paymentType == null ? 0 : paymentType;
    }

    public long getExpressFeeAmount() {
        return expressFeeAmount == null ? 0 : expressFeeAmount;
    }

    public boolean canPayByBalance() {
        return canPayBy(Currency.BALANCE);
    }

    public boolean canPayByGoldBean() {
        return canPayBy(Currency.GOLDEN_BEAN);
    }

    public boolean canPayByRedEnvelope() {
        return canPayBy(Currency.RED_ENVELOPE);
    }

    boolean canPayBy(Currency currency) {
        return currencyIds != null && currencyIds.contains(currency.getVaule());
    }

    public static class PaymentCombinationVerificationResult {
        /**
         * The envelope worth the most on this order.
         */
        public RedEnvelope bestRedEnvelope;
    }
}
