/*
 * Shows a simple-styled dialog for typing a number, whose cancel and confirm buttons get listener
 * objects holding this dialog; showing it also forces the soft keyboard open.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class InputNumDialog extends Dialog {
    EditText inputEdit;
    TextView minUnitView;
    InputNumConfirmListener callback;
    Context context;

    public InputNumDialog(Context context) {
        // The simpleDialog style gives it the same look as the other plain dialogs in this
        // package.
        super(context, R.style.simpleDialog);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.dialog_input_days, null);
        this.inputEdit = (EditText) root.findViewById(R.id.Input_days);
        this.minUnitView = (TextView) root.findViewById(R.id.input_min_unit);
        Button leftButton = (Button) root.findViewById(R.id.bt_cancel);
        Button rightButton = (Button) root.findViewById(R.id.bt_confirm);

        // The views are looked up on the inflated root before it becomes the content view, since
        // they are reached through root rather than through the dialog.
        this.setContentView(root);
        leftButton.setOnClickListener(new InputNumCancelClickListener(this));
        rightButton.setOnClickListener(new InputNumConfirmClickListener(this));

        setCanceledOnTouchOutside(true);//默认点击空白框可取消对话框
    }


    @Override
    public void show() {
        super.show();
        // Set after super.show(), so the keyboard comes up together with the visible dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//显示软键盘
    }
}
