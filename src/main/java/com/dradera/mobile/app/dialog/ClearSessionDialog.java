/*
 * Two-button confirmation dialog that callers build through create, which registers their result
 * listener. The left button reports code 0 and the right button code 1 through that listener; if
 * create gets null, the default listener stays and simply dismisses. Back-key events with repeat
 * count zero are consumed by the key listener before the dialog's own back handling. setLoading
 * locks both buttons and spins the progress wheel while the caller's work runs, and unlocks them
 * again.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.widget.ProgressWheel;

public class ClearSessionDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;
    private ProgressWheel progressWheel;

    /**
     * Starts with a dismissing default so button clicks never reach a null listener, even before
     * create sets one.
     */
    ClearSessionListener listener = new ClearSessionDefaultListener(this);

    private ClearSessionDialog(Activity context) {
        super(context, R.style.simpleDialog);
        init(context);
        setCancelable(true);

        // Installed after setCancelable(true); the key listener decides which back events reach
        // the dialog's own cancel handling.
        setOnKeyListener(new ClearSessionKeyListener(this));
    }

    public static ClearSessionDialog create(Activity context, ClearSessionListener listener) {
        ClearSessionDialog instance = new ClearSessionDialog(context);
        instance.setListener(listener);
        return instance;
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_clear_session, null);
        setContentView(view);

        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new ClearSessionCancelListener(this));
        rightButton.setOnClickListener(new ClearSessionConfirmListener(this));
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressBar);
    }

    public void setListener(ClearSessionListener listener) {
        // A null listener is ignored, so the current one is kept.
        if (listener != null) this.listener = listener;
    }

    /**
     * While loading, both buttons are disabled so no second result can be sent; passing false
     * re-enables them, hides the wheel with GONE and stops it.
     */
    public void setLoading(boolean showLoading) {
        leftButton.setEnabled(!showLoading);
        rightButton.setEnabled(!showLoading);
        progressWheel.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        if (showLoading) {
            progressWheel.startSpinning();
        } else {
            progressWheel.stopSpinning();
        }
    }
}
