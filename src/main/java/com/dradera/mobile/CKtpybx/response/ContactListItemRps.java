/*
 * One row in a contact list: id, Chinese name and relationship label.
 */
package com.dradera.mobile.CKtpybx.response;

public class ContactListItemRps {
    public int Id;
    public String CName;
    public String RelationShipText;
}
