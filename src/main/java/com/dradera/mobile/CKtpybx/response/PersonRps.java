package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A person the user may insure, with the relationship to the user in words.
 */
public class PersonRps implements Serializable {
    public int Id;
    public String CName;
    public String RelationShipStr;
}
