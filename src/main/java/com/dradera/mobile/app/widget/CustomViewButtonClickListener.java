/*
 * Routes clicks from a Custom_View to that view's button callback. A click on the view with id
 * MyButton calls currentListener when one is set and otherwise only logs; clicks on other ids are
 * ignored.
 */
package com.dradera.mobile.app.widget;

import android.util.Log;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class CustomViewButtonClickListener implements View.OnClickListener {

    final Custom_View customView;

    CustomViewButtonClickListener(Custom_View customView) {
        this.customView = customView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MyButton:
                if (this.customView.currentListener == null) {
                    Log.i("Custom_View", "mButtonListener == null");
                } else {
                    // 调用者的单击事件回调
                    Log.i("Custom_View", "mButtonListener.onClickButtonCallBack()");
                    this.customView.currentListener.onClickButtonCallBack();
                }
                break;
        }
    }
}
