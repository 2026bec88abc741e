/*
 * Names the delivery forms of a policy. Combined forms use codes whose digits join the single
 * codes, for example 12 for email plus paper.
 */
package com.dradera.mobile.CKtpybx.bean;

public enum InsuranceStatus {

    BAODAN_IN_EMAIL(1, "电子保单"),
    BAODAN_IN_PAPER(2, "纸质保单"),
    BAODAN_IN_CARD(3, "保险卡"),
    BAODAN_IN_EMAIL_PAPER(12, "电子保单和纸质保单"),
    BAODAN_IN_CARD_PAPER(23, "纸质保单和保险卡"),
    BAODAN_IN_CARD_EMAIL(13, "电子保单和保险卡"),
    BANDAN_IN_ALL(123, "为全部");

    private int value;
    private String name;

    InsuranceStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns null for a code with no constant, for example 21 or 0.
     */
    public static String getNameByValue(int value) {
        String name = null;
        for (InsuranceStatus insuranceStatus : InsuranceStatus.values()) {
            if (insuranceStatus.value == value) {
                name = insuranceStatus.name;
                break;
            }
        }
        return name;
    }
}
