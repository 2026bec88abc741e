package com.dradera.mobile.CKtpybx.enums;

/**
 * The member levels, one to five.
 */
public enum UserLevel {
    LEVEL_ONE, LEVEL_TWO, LEVEL_THREE, LEVEL_FOUE, LEVEL_FIVE
}
