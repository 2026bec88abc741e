package com.dradera.mobile.CKtpybx.utils;

import android.text.TextUtils;

/**
 * Joins insure attribute fields with the saved contacts: the contact value a field takes, and
 * whether two fields ask the same thing.
 */
public class Field2Json {

    /**
     * The key of a saved contact (ContactDetailRps.getCurrentContact) that fills the field: the
     * field name itself.
     */
    public static String getFieldValue(String fieldName) {
        return fieldName;
    }

    /**
     * Whether two fields ask the same thing, by name or by kind (a home and a contact address
     * both ask for an address).
     */
    public static boolean isSameFieldAttr(String fieldName, String other) {
        if (TextUtils.equals(fieldName, other)) {
            return fieldName != null;
        }
        int code = FieldUtil.getFieldValue(fieldName);
        return code != 0 && code == FieldUtil.getFieldValue(other);
    }
}
