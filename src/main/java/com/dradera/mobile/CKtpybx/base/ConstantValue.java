package com.dradera.mobile.CKtpybx.base;

/**
 * Request keys and server codes shared by several screens.
 */
public class ConstantValue {
    public static final String INSURENUM = "insureNum";

    /**
     * Red package states.
     */
    public static final int RED_PACKAGE_STATE_UNUSED = 1;
    public static final int RED_PACKAGE_STATE_YESUSED = 2;
    public static final int RED_PACKAGE_STATE_PASTDUE = 3;
    public static final int RED_PACKAGE_STATE_DEPRECATED = 4;
    public static final int RED_PACKAGE_STATE_LOCK = 5;
}
