/*
 * Shows a titled message dialog with two buttons whose listener objects hold this dialog; the
 * callback set through setCallback is kept in a package-visible field so those listeners can reach
 * it.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class InstructionDialog extends Dialog {
    private TextView titleView, messageView;
    private Button leftButton, rightButton;
    InstructionConfirmListener callback;

    public InstructionDialog(Context context) {
        super(context, R.style.simpleDialog);
        this.init(context);
        // Called after init, so the back key can dismiss the dialog.
        setCancelable(true);
    }

    /**
     * Public, but calling it again inflates a new layout and rebinds every field to the new views.
     */
    public void init(Context context) {
        View root = View.inflate(context, R.layout.dialog_dial_counselor, null);
        setContentView(root);

        titleView = (TextView) root.findViewById(R.id.tv_title);
        messageView = (TextView) root.findViewById(R.id.message);
        leftButton = (Button) root.findViewById(R.id.bt_left);
        rightButton = (Button) root.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new InstructionLeftClickListener(this));
        rightButton.setOnClickListener(new InstructionCloseClickListener(this));
    }

    public void setCallback(InstructionConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * This is a String overload that writes to the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }
}
