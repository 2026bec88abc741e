/*
 * The confirm handler for the number dialog. It parses the entered text as a double, checks it
 * against the dialog's price options, reports it to the listener and then closes the dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.R;

class NumWidgetConfirmListener implements View.OnClickListener { // 数字选择框确定按钮监听
    final NumWidgetDialog dialog;

    final EditText input;

    final Context context;

    NumWidgetConfirmListener(NumWidgetDialog dialog, EditText etNumWidgetInput, Context context) {
        this.dialog = dialog;
        this.input = etNumWidgetInput;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            double value = Double.parseDouble(input.getText().toString());
            // Without options, any number passes. With a max of 100, a min of 10 and a step of 5,
            // 35 passes, but 37 leaves a remainder of 2. The remark is then highlighted and the
            // dialog stays open.
            if (dialog.priceOptions != null) {
                if (value > dialog.priceOptions.getDMaxValue()
                        || value < dialog.priceOptions.getDMinValue()
                        || value % dialog.priceOptions.getDValue(dialog.priceOptions.Inc) != 0) {
                    dialog.highlightRemark();
                    return;
                }
            }

            if (dialog.listener != null) {
                dialog.listener.onValueSelected(value);
            }
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(context, R.string.input_num, Toast.LENGTH_SHORT).show();
        }
    }
}
