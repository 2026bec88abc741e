/*
 * Back-key hook for one activity. When told of a back press, it cancels the pending requests in
 * the shared application request queue that are tagged with that activity's methodName.
 */
package com.dradera.mobile.app.base;

import com.dradera.mobile.core.activity.BackPressListener;
import com.dradera.mobile.core.app.CoreApplication;

/**
 * 监听返回键
 */
class BackPressedListener implements BackPressListener {
    final BaseActivity activity;
    BackPressedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressedListener() {
        CoreApplication.getRequestQueue().cancelAll(activity.methodName);
    }
}
