/*
 * Edit-contact screen that reuses the shared contact form, sending existing records to the modify
 * action under the edit title.
 */
package com.dradera.mobile.CKtpybx.act;

import com.dradera.mobile.CKtpybx.R;

public class ACT_MyContactsU extends ACT_MyContactsAU_New {

    @Override
    protected String getActionMethod() {
        return "api/my/contact/modify";
    }

    @Override
    protected String getTitleName() {
        return getString(R.string.edit_contact);
    }

}
