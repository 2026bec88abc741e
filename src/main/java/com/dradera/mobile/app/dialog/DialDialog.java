/*
 * Cancelable dialog with a message and two buttons. The left button runs the DialCallback set
 * through setListener, or only logs when none is set, and the right button dismisses the dialog.
 * Views are bound once in init, called from the constructor, so setMessage can be used any time
 * after construction.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class DialDialog extends Dialog {

    private TextView titleView;
    /**
     * Package-private so the left-button listener can read it at click time; it stays null until
     * setListener.
     */
    DialCallback listener;

    private Button leftButton;
    private Button rightButton;
    private TextView messageView;

    public DialDialog(Activity activity) {
        super(activity, R.style.simpleDialog);
        // init is public; calling it again inflates a new content view and rebinds every view
        // field to it.
        init(activity);
        setCancelable(true);
    }

    public void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_dial_counselor, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.message);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new DialLeftListener(this));
        rightButton.setOnClickListener(new DialRightListener(this));
    }

    public void setListener(DialCallback listener) {
        this.listener = listener;
    }

    /**
     * Relies on messageView, which init binds in the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

}
