/*
 * Carries one contact's fields as public values sent as a request bean; a new instance has id 0,
 * so unless id is set above 0 the contact is saved as a new one.
 */
package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * A contact to save; an id above 0 names the contact to change.
 */
public class AddContactRqsV2 extends RequestBean {
    public int id;
    public String cName;
    public String eName;
    public boolean sex;
    public String birthdate;
    public int cardTypeId;
    public String cardNumber;
    public int relationship;
    public String mobile;
    public String email;
    public String provCityId;
    public String provCityNum;
    public String provCityText;
    public String contactAddress;
    public String contactPost;

    public AddContactRqsV2(Context context) {
        super(context);
    }
}
