package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A relationship a contact can have to the user.
 */
public class RelationshipTypeListBean implements Serializable {
    public int Value;
    public String Name;
}
