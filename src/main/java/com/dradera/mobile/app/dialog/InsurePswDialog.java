/*
 * Simple two-button dialog built on the simpleDialog style and the dialog_insure_psw layout. The
 * left button dismisses it and the right one calls the confirm listener, which callers set with
 * setConfirmListener before the user taps.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.insurance.R;

public class InsurePswDialog extends Dialog {
    private Button leftButton, rightButton;

    /**
     * Package-private so InsurePswRightClickListener can read it; while null, the right button
     * only logs.
     */
    InsurePswConfirmListener confirmListener;

    public InsurePswDialog(Activity activity) {
        super(activity, R.style.simpleDialog);
        initView(activity);
        // Tapping outside the dialog cancels it; initView makes the same call.
        setCanceledOnTouchOutside(true);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_insure_psw, null);
        setContentView(view);
        leftButton = (Button) view.findViewById(R.id.bt_left);
        rightButton = (Button) view.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new InsurePswLeftClickListener(this));
        rightButton.setOnClickListener(new InsurePswRightClickListener(this));

        setCanceledOnTouchOutside(true);
    }

    public void setConfirmListener(InsurePswConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Adds nothing beyond Dialog.show().
     */
    @Override
    public void show() {
        super.show();
    }
}
