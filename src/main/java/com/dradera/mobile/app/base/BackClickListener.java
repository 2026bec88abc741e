/*
 * Click listener that forwards a view click to the stored activity's onBackPressed, passing the
 * animation chosen at construction so each back button sets its own exit transition.
 */
package com.dradera.mobile.app.base;

import android.view.View;

import com.dradera.mobile.core.activity.AnimType;

/**
 * 返回按钮监听点击
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final AnimType animation;

    BackClickListener(BaseActivity activity, AnimType animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed(animation);
    }
}
