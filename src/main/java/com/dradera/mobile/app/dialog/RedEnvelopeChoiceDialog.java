/*
 * Lists the red envelopes in a choice dialog titled "使用红包" and marks which of them fit a spending
 * threshold. Activating new envelopes goes through a lazily created RedEnvelopeActivateDialog.
 * Using an envelope first shows a confirmation dialog and then sends an unlock request for its
 * order number. Adapter, item-click and confirm listener objects each hold this dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import java.util.List;

public class RedEnvelopeChoiceDialog extends ChoiceBaseDialog<RedEnvelope> {

    RedEnvelopeSelectListener listener;
    List<Integer> envelopeIds;
    RedEnvelopeActivateDialog choiceDialog;
    SimpleDialog confirmDialog;
    RedEnvelope selectedEnvelope;
    AccountBalanceListener callback;
    /**
     * The default of 0 leaves only envelopes with a threshold amount of 0 or less available until
     * setThreshold is called.
     */
    long threshold = 0;

    public RedEnvelopeChoiceDialog(Context context) {
        super(context);
        initOptions();
    }

    private void initOptions() {
        this.setTitleText("使用红包");
        this.setLeftTitle("激活红包", new RedEnvelopeCloseListener(this));
        this.setTabs(null);
        this.setAdapter(new RedEnvelopeAdapter(this, context, R.layout.redenvelope_choice_dialog));
        this.setOnItemClickListener(new RedEnvelopeItemClickListener(this));
        this.setSureClickListener(new RedEnvelopeConfirmListener(this));
        this.setNoDataHint(R.drawable.ic_no_red_envelope, context.getString(R.string.red_envelope_no_data));
    }

    void showChoiceDialog() {
        // Created once; the envelopeIds in place at that moment are the ones passed, and later
        // changes to the field do not reach the existing dialog.
        if (choiceDialog == null) {
            choiceDialog = new RedEnvelopeActivateDialog(context, envelopeIds);
            choiceDialog.setSelectListener(new RedEnvelopeSelectHandler(this));
        }
        if (!choiceDialog.isShowing()) choiceDialog.show();
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public void selectEnvelope(RedEnvelope envelope) {
        this.selectedEnvelope = envelope;
        refresh();
    }

    public void setCallback(AccountBalanceListener callback) {
        this.callback = callback;
    }

    public void setListener(RedEnvelopeSelectListener listener) {
        this.listener = listener;
    }

    public void setEnvelopes(List<RedEnvelope> envelopes, RedEnvelope selectedEnvelope) {
        // Unlike selectEnvelope, this does not call refresh() after storing the selection.
        super.setData(envelopes, null);
        this.selectedEnvelope = selectedEnvelope;
    }

    /**
     * Created for the given envelope whenever none is visible, and not shown again while it is still visible.
     */
    void showUnlockConfirm(RedEnvelope envelope) {
        // Each new dialog's callback captures the envelope passed in this call.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = SimpleDialog.createWithSubtitleButton(context,
                    context.getString(R.string.instrution), context.getString(R.string.unlock_gold_or_balance_hint, "红包"),
                    context.getString(R.string.cancel), context.getString(R.string.sure), new RedEnvelopeUseCallback(this, envelope));
        }
        if (!confirmDialog.isShowing()) confirmDialog.show();
    }

    void useEnvelope(RedEnvelope envelope) {
        // The unlock request uses the envelope's order number and the current user's id.
        RequestManager.getInstance(context).unlockRedEnvelope(new RedEnvelopeUnlockCallback(this, envelope),
                envelope.orderNum, UserManager.getInstance(context).getUserId());
    }

    boolean isAvailable(RedEnvelope envelope) {
        // A null envelope counts as available. With a threshold of 5000, an envelope needing 3000
        // passes and one needing 6000 does not.
        if (envelope == null) return true;
        return envelope.getThresholdAmount() <= threshold;
    }
}
