/*
 * Dialog where the user types a red envelope code to activate it for a set of product ids. Its
 * confirm button either defers to an external confirm listener or calls activate. activate sends
 * the code with the current user id and productIds, and the response callback passes a successful
 * envelope to selectListener and dismisses. Touching outside the dialog or pressing the cancel
 * button closes it.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import java.util.List;

public class RedEnvelopeActivateDialog extends Dialog {

    /**
     * Kept for the callbacks, which cast it to BaseActivity, so it must be an activity of that
     * type.
     */
    Context context;
    List<Integer> productIds;
    View.OnClickListener confirmListener;

    public RedEnvelopeActivateDialog(Context context, List<Integer> productIds) {
        super(context, R.style.simpleDialog);
        this.productIds = productIds;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View content = View.inflate(context, R.layout.dialog_red_envelope, null);
        setContentView(content);

        EditText editText = (EditText) findViewById(R.id.et_red_envelope_code);
        TextView view = (TextView) findViewById(R.id.btn_red_envelope);
        findViewById(R.id.btn_cancel).setOnClickListener(new RedEnvelopeActivateCancelListener(this));
        view.setOnClickListener(new RedEnvelopeActivateClickListener(this, context, editText, view));
        setCanceledOnTouchOutside(true);
    }

    /**
     * When set, activation is no longer sent from this dialog; setting null restores the built-in
     * activate path.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    RedEnvelopeSelectListener selectListener;

    public void activate(RedEnvelope redEnvelope) {
        RequestManager.getInstance(context).activateRedEnvelope(new RedEnvelopeActivateCallback(this), redEnvelope, UserManager.getInstance(context).getUserId(), productIds);
    }

    public void setSelectListener(RedEnvelopeSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
