/*
 * Passes the date string confirmed in the picker straight to the activity's updateBirthday.
 */
package com.dradera.mobile.CKtpybx.act;

import com.dradera.mobile.app.widget.OkClickCallback;

/**
 * 出生日期选择
 */
class ACT_MyContactsAU$5 implements OkClickCallback {
    final ACT_MyContactsAU this$0;

    ACT_MyContactsAU$5(ACT_MyContactsAU act_MyContactsAU) {
        this.this$0 = act_MyContactsAU;
    }

    @Override
    public void onOkClickListener(String str) {
        this.this$0.updateBirthday(str);
    }
}
