/*
 * Makes a tap on any of the dialog's three gateway rows select that row and clear the other two; a
 * view that is none of the three clears all of them.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * Picks the gateway row tapped: it alone is selected.
 */
class PayTypeClickListener implements View.OnClickListener {

    final DraderaPayDialog dialog;

    PayTypeClickListener(DraderaPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.alipayLayout.setSelected(v == dialog.alipayLayout);
        dialog.weixinLayout.setSelected(v == dialog.weixinLayout);
        dialog.unionPayLayout.setSelected(v == dialog.unionPayLayout);
    }
}
