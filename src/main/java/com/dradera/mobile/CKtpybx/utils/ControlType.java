package com.dradera.mobile.CKtpybx.utils;

/**
 * How a restrict gene is chosen on the product detail: the control type byte the server sends.
 */
public enum ControlType {
    C_T_SELECT((byte) 1),
    C_T_INPUT((byte) 2),
    C_T_DATE((byte) 3),
    C_T_SELECT_DATE((byte) 4),
    C_T_AREA((byte) 5),
    C_T_TEXT((byte) 6),
    C_T_JOB((byte) 7);

    private final byte value;

    ControlType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * An unknown or missing byte reads as plain text.
     */
    public static ControlType valueOf(Byte value) {
        if (value != null) {
            for (ControlType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
        }
        return C_T_TEXT;
    }
}
