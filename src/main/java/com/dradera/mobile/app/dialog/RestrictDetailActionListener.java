/*
 * Main action button of the restrict detail dialog, where the button's current text picks the
 * path. The reservation label opens a fixed appointment page in the web view, titled with the
 * counselor string. Any other text needs a login: it opens the login screen, or creates the order
 * when the user is logged in.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;

class RestrictDetailActionListener implements View.OnClickListener {

    final RestrictDetailDialog dialog;

    RestrictDetailActionListener(RestrictDetailDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The branch depends on the label currently shown, so whatever sets the text also chooses
        // the action.
        if (dialog.context.getString(R.string.pro_detail_reservation).equals(dialog.confirmButton.getText())) {
            ACT_WebView.startHere((BaseActivity) dialog.context, dialog.context.getString(R.string.order_counselor),
                    "https://m.insure-shop.example/AppointmentByMobile", true);
        } else {
            if (UserManager.getInstance(dialog.context).isNotLogin()) {
                ((BaseActivity) dialog.context).startActivity(ACT_Login.class, AnimType.RIGHT_IN);
            } else {
                dialog.createOrder();
            }
        }
    }
}
