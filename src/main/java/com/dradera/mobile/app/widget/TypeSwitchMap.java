/*
 * Maps ControlType ordinals to the case numbers 1 to 7 for switching on control types; constants
 * not listed here map to 0.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.utils.ControlType;

class TypeSwitchMap {

    /**
     * The array is sized from values(), so every ordinal is a valid index.
     */
    static final int[] controlTypeMap = new int[ControlType.values().length];

    static {
        // Each entry has its own guard, so a NoSuchFieldError skips only that one entry and the
        // rest are still filled.
        try {
            controlTypeMap[ControlType.C_T_SELECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            controlTypeMap[ControlType.C_T_JOB.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            controlTypeMap[ControlType.C_T_DATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            controlTypeMap[ControlType.C_T_SELECT_DATE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            controlTypeMap[ControlType.C_T_INPUT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            controlTypeMap[ControlType.C_T_AREA.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            controlTypeMap[ControlType.C_T_TEXT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {

        }
    }

}
