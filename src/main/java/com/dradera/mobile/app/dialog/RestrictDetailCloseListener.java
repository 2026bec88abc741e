/*
 * Close control of the restrict detail dialog; a click dismisses it with no call to the plan or
 * restrict listeners.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class RestrictDetailCloseListener implements View.OnClickListener {

    final RestrictDetailDialog dialog;

    RestrictDetailCloseListener(RestrictDetailDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
