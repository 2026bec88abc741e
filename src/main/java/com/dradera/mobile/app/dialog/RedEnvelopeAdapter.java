/*
 * Binds each red envelope in RedEnvelopeChoiceDialog's list to a row, showing amounts, condition,
 * scope and expiry, a frozen look with an unlock action, and a selected mark. The mark is worked
 * out from the dialog's shared selectedEnvelope each time a row is bound, so changing that field
 * and refreshing the list moves the mark.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class RedEnvelopeAdapter extends CommonAdapter {

    final RedEnvelopeChoiceDialog dialog;

    RedEnvelopeAdapter(RedEnvelopeChoiceDialog dialog, Context context, int layoutId) {
        super(context, layoutId);
        this.dialog = dialog;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // Items must be RedEnvelope; anything else fails this cast.
        RedEnvelope bean = (RedEnvelope) item;
        bindEnvelope(viewHolder, bean);
    }

    protected void bindEnvelope(ViewHolder viewHolder, RedEnvelope item) {
        // Amount and threshold are divided by 100 before display, e.g. a stored 2500 is shown as a
        // value of 25.
        viewHolder.setText(R.id.tv_rmb_amount, item.getAmount() / 100 + "");
        viewHolder.setText(R.id.tv_use_condition, dialog.context.getString(R.string.red_envelope_use_condition, item.getThresholdAmount() / 100));
        viewHolder.setText(R.id.tv_use_desc, item.applyScopeDesc);
        viewHolder.setText(R.id.tv_use_date_limit, dialog.context.getString(R.string.red_envelope_use_date_limit, item.expiredDate));
        // Every text and both halves of the row are disabled together for a frozen envelope.
        viewHolder.setEnabled(R.id.tv_rmb_symbol, !item.isFrozen);
        viewHolder.setEnabled(R.id.tv_rmb_amount, !item.isFrozen);
        viewHolder.setEnabled(R.id.tv_use_condition, !item.isFrozen);
        viewHolder.setEnabled(R.id.tv_use_desc, !item.isFrozen);
        viewHolder.setEnabled(R.id.tv_use_date_limit, !item.isFrozen);
        viewHolder.setEnabled(R.id.llayout_red_envelope_right, !item.isFrozen);
        viewHolder.setEnabled(R.id.llayout_red_envelope_left, !item.isFrozen);
        if (item.isFrozen) {
            viewHolder.setVisibility(R.id.tv_unlock, View.VISIBLE);
            viewHolder.setOnClickListener(R.id.tv_unlock, new RedEnvelopeUnlockListener(this, item));
        } else {
            // INVISIBLE, not GONE, keeps the row's layout the same for frozen and unfrozen items.
            viewHolder.setVisibility(R.id.tv_unlock, View.INVISIBLE);
        }
        // Selection is matched by voucherSerialNo rather than object identity, so a copy of the
        // selected envelope is still marked.
        if (dialog.selectedEnvelope != null && TextUtils.equals(dialog.selectedEnvelope.voucherSerialNo, item.voucherSerialNo)) {
            viewHolder.setSelected(R.id.iv_red_envelope, true);
        } else {
            viewHolder.setSelected(R.id.iv_red_envelope, false);
        }
    }
}
