/*
 * Routes a click on a NoNetworkView's reload button to its reload listener and logs whether that
 * listener was set.
 */
package com.dradera.mobile.app.widget;

import android.util.Log;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class NoNetworkClickListener implements View.OnClickListener {

    final NoNetworkView view;

    NoNetworkClickListener(NoNetworkView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // A click from a view with any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.bt_reload_again:
                if(this.view.buttonListener != null){
                    Log.i("NoNetworkView", "mButtonListener.onClickButtonCallBack()");
                    this.view.buttonListener.onReloadRequested();
                }else{
                    Log.i("NoNetworkView", "mButtonListener == null");
                }
                break;
        }
    }
}
