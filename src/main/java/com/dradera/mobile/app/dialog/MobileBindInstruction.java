/*
 * Shows the mobile-binding instruction dialog, with a skip button and a key listener that each
 * receive this dialog; a default callback keeps the skip path working when no callback is
 * supplied.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;

public class MobileBindInstruction extends Dialog {
    Button skipButton;
    /**
     * The default callback means the dialog always holds a callback, since setCallback ignores
     * null.
     */
    InstructionClickCallback callback = new DismissInstructionCallback(this);

    public MobileBindInstruction(Context context) {
        super(context, R.style.simpleDialog);
        this.init(context);
        setCancelable(true);
        this.setOnKeyListener(new MobileBindInstructionKeyListener(this));
    }

    /**
     * Builds the dialog and sets its callback; showing it is left to the caller through the
     * returned instance.
     */
    public static MobileBindInstruction show(Activity activity, InstructionClickCallback callback) {
        MobileBindInstruction instruction = new MobileBindInstruction(activity);
        instruction.setCallback(callback);
        return instruction;
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.mobile_bind_instruction, null);
        setContentView(root);
        skipButton = (Button) root.findViewById(R.id.bt_skip);
        skipButton.setOnClickListener(new InstructionClickListener(this));
    }

    public void setCallback(InstructionClickCallback callback) {
        if (callback != null) this.callback = callback;
    }
}
