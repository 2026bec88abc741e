/*
 * Activity that gives layout id zero to its base class and runs no initialisation.
 */
package com.dradera.mobile.CKtpybx.act;

import com.dradera.mobile.app.base.BaseActivity;

public class ACT_ServiceHelp extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {

    }
}
