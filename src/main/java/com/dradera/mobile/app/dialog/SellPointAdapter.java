/*
 * Binds each selling point string of the renewal dialog as formatted text in its row.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.Html;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class SellPointAdapter extends CommonAdapter {

    final RenewalRefereeDialog renewalDialog;

    SellPointAdapter(RenewalRefereeDialog dialog, Context context, int layoutId) {
        super(context, layoutId);
        this.renewalDialog = dialog;
    }

    protected void bindSellPoint(ViewHolder holder, String sellPoint) {
        // Each string is parsed as HTML, so markup in it is styled rather than shown as text.
        holder.setText(R.id.tv_sell_point, Html.fromHtml(sellPoint));
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        // The cast assumes the adapter holds only strings.
        bindSellPoint(holder, (String) o);
    }
}
