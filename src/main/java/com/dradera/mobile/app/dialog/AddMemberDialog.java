/*
 * Shows a dialog that asks for a member name, with hint and instruction texts built from the
 * member type given to the constructor. The constructor inflates the layout, binds the input and
 * instruction views, fills their texts and wires the cancel and confirm buttons to click listeners
 * that each get this dialog. The confirm result listener is set separately and may still be null
 * when the dialog is shown. Each time the dialog appears, show asks for the soft keyboard.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.widget.EditTextWithDel;

public class AddMemberDialog extends Dialog {

    /**
     * Kept because setInstruction reads its format strings through it, so it must be assigned
     * before init runs (see the constructor order).
     */
    Context context;

    EditTextWithDel memberInput;
    TextView instructionView;

    /**
     * Stays null until setListener is called.
     */
    StringConfirmListener listener;
    final String memberType;

    public AddMemberDialog(Context context, String memberType) {
        super(context, R.style.simpleDialog);
        this.context = context;
        this.memberType = memberType;
        init(context, memberType);
    }


    private void init(Context context, String memberType) {
        View view = View.inflate(context, R.layout.dialog_add_member, null);
        setContentView(view);
        memberInput = (EditTextWithDel) findViewById(R.id.Input_member_name);
        instructionView = (TextView) findViewById(R.id.input_instruction);
        // Needs memberInput and instructionView bound on the two lines above, or it would
        // dereference null views.
        setInstruction(memberType);
        Button cancelButton = (Button) findViewById(R.id.bt_cancel);
        Button confirmButton = (Button) findViewById(R.id.bt_confirm);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        confirmButton.setOnClickListener(new AddMemberConfirmClickListener(this));
        setCanceledOnTouchOutside(true);
    }

    public void setListener(StringConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Both string resources are format strings that take typeText as their argument, and the typed
     * text is cleared, so calling this again also wipes what the user entered.
     */
    public void setInstruction(String typeText) {
        String instruction = String.format(context.getResources().getString(R.string.InstructionString), typeText);
        memberInput.setHint(instruction);
        memberInput.setContentText(null);
        String instruction2 = String.format(context.getResources().getString(R.string.InstructionString_2), typeText);
        instructionView.setText(instruction2);
    }

    @Override
    public void show() {
        super.show();
        // Asking for the keyboard on every show lets the user type into the name field at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
