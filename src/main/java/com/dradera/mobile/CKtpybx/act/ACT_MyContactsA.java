/*
 * Configures its parent screen for adding a contact by supplying the save endpoint path and the
 * add-contact title.
 */
package com.dradera.mobile.CKtpybx.act;

import com.dradera.mobile.CKtpybx.R;

/**
 * Description:添加联系人
 */
public class ACT_MyContactsA extends ACT_MyContactsAU_New {

    @Override
    protected String getActionMethod() {
        return "api/my/contact/save";
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.add_contact);
    }
}
