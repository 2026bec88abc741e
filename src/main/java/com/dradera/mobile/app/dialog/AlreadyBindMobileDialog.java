/*
 * Shows a cancelable dialog with two buttons and forwards each press to one replaceable click
 * listener. The constructor inflates the layout, hooks the left and right buttons to listeners
 * that call clickListener with position 0 or 1, and installs a key listener. show builds an
 * instance, swaps in the caller's listener and returns the dialog to the caller.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;

public class AlreadyBindMobileDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;

    /**
     * Starts as the dismissing default, so a click before setClickListener, or after it was given
     * null, still has a handler.
     */
    AlreadyBindMobileClickListener clickListener = new AlreadyBindMobileDefaultListener(this);

    private AlreadyBindMobileDialog(Activity context) {
        super(context, R.style.simpleDialog);
        initView(context);
        setCancelable(true);
        setOnKeyListener(new AlreadyBindMobileKeyListener(this));
    }

    public static AlreadyBindMobileDialog show(Activity context, AlreadyBindMobileClickListener listener) {
        AlreadyBindMobileDialog dialog = new AlreadyBindMobileDialog(context);
        dialog.setClickListener(listener);
        return dialog;
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_already_bind_mobile, null);
        setContentView(view);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new AlreadyBindMobileLeftListener(this));
        rightButton.setOnClickListener(new AlreadyBindMobileRightListener(this));
    }

    public void setClickListener(AlreadyBindMobileClickListener clickListener) {
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }
}
