/*
 * The confirm handler for the integer number dialog. It truncates the parsed text to an int,
 * checks its range and step against the restrict dictionary, reports the value and then closes the
 * dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.R;

class NumWidgetV2ConfirmListener implements View.OnClickListener { // 数字选择框确定按钮监听V2
    final NumWidgetDialogV2 dialog;

    final EditText input;

    final Context context;

    NumWidgetV2ConfirmListener(NumWidgetDialogV2 dialog, EditText etNumWidgetInput, Context context) {
        this.dialog = dialog;
        this.input = etNumWidgetInput;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            // The cast truncates toward zero, so "12.7" becomes 12 and "-3.9" becomes -3 before
            // validation.
            int value = (int) Double.parseDouble(input.getText().toString());
            // Values out of range, or not a multiple of the step, highlight the remark and keep
            // the dialog open. Without a dictionary, any integer passes.
            if (dialog.restrictDictionary != null) {
                if (value > dialog.restrictDictionary.getMaxValue()
                        || value < dialog.restrictDictionary.getMinValue()
                        || value % dialog.restrictDictionary.getStepValue() != 0) {
                    dialog.highlightRemark();
                    return;
                }
            }
            if (dialog.listener != null) {
                dialog.listener.onIndexSelected(value);
            }

            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(context, R.string.input_num, Toast.LENGTH_SHORT).show();
        }
    }
}
