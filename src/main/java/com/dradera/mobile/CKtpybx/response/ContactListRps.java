/*
 * Page of contact rows with the total count.
 */
package com.dradera.mobile.CKtpybx.response;

import java.util.List;

public class ContactListRps {

    public int Total;
    public List<ContactListItemRps> DataList;
}
