/*
 * Minimal screen that shows the test_activity layout with a back button that slides out to the
 * right and a fixed left title.
 */
package com.dradera.mobile.CKtpybx.act;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;

public class testActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView("测试", null);

    }
}
