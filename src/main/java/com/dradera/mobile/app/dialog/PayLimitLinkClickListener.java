/*
 * Opens the payment-limit page for the currently selected gateway in the in-app web view.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.insurance.R;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.FileUtils;

/**
 * 查看限额说明
 */
class PayLimitLinkClickListener implements View.OnClickListener {

    final DraderaPayDialog dialog;

    PayLimitLinkClickListener(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int gatewayId = dialog.getSelectedGatewayId();
        // The page address carries the selected gateway id. The address and the user's session are
        // each encoded, then inserted into the h5_url_with_session string resource.
        String url = ((BaseActivity) dialog.context).getString(R.string.h5_url_with_session,
                FileUtils.encode("https://m.shop.example/orders/about-limit?gateway=" + gatewayId),
                FileUtils.encode(UserManager.getInstance(dialog.context).getSession()));
        ACT_WebView.startHere((BaseActivity) dialog.context, null, url, true);
    }
}
