/*
 * Shows the same number-entry layout as NumWidgetDialog, but bound to a RestrictDictionary and
 * reporting through an IndexSelectCallback. The close, cancel and confirm controls and the text
 * watcher each get listener objects holding this dialog, and the remark shows the maximum and the
 * step with their unit. highlightRemark and resetRemarkColor switch the remark between red and
 * dark gray.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;

public class NumWidgetDialogV2 extends Dialog {

    IndexSelectCallback listener;
    RestrictDictionary restrictDictionary;

    public NumWidgetDialogV2(Context context) {
        super(context, R.style.simpleDialog);
        init(context);
    }

    private void init(Context context) {
        setContentView(View.inflate(context, R.layout.dialog_num_widget, null));
        ImageView closeDialogBtn = (ImageView) findViewById(R.id.iv_close_dialog);
        EditText editText = (EditText) findViewById(R.id.et_num);
        Button btnatSure = (Button) findViewById(R.id.btn_sure);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        //关闭dialog 不更新
        closeDialogBtn.setOnClickListener(new NumWidgetV2CancelListener(this));
        btnCancel.setOnClickListener(new NumWidgetV2DismissListener(this));
        // The confirm listener gets the EditText and the context directly, because neither is kept
        // as a field.
        btnatSure.setOnClickListener(new NumWidgetV2ConfirmListener(this, editText, context));
        editText.addTextChangedListener(new NumWidgetV2TextWatcher(this));
        // Taps outside do not close the dialog, so a value leaves only through the buttons.
        setCanceledOnTouchOutside(false);
    }


    public void highlightRemark() {
        ((TextView) findViewById(R.id.tv_remark)).setTextColor(getContext().getResources().getColor(R.color.app_red_new));
    }

    /**
     * restrictDictionary must not be null, since its unit text and limits are read at once.
     */
    public void setRestrictDictionary(RestrictDictionary restrictDictionary) {
        this.restrictDictionary = restrictDictionary;
        TextView remarkView = (TextView) findViewById(R.id.tv_remark);
        TextView unitView = (TextView) findViewById(R.id.tv_unit);
        remarkView.setVisibility(View.VISIBLE);
        unitView.setVisibility(View.VISIBLE);
        unitView.setText(restrictDictionary.getUnitText());
        // The maximum and the step are each joined to the unit text before formatting; for
        // example, a maximum of 100 with unit text X gives "100X".
        remarkView.setText(getContext().getString(R.string.num_widget_dialog_remark_v2,
                restrictDictionary.max + restrictDictionary.getUnitText(),
                restrictDictionary.step + restrictDictionary.getUnitText()));
    }

    public void setListener(IndexSelectCallback listener) {
        this.listener = listener;
    }

    public void resetRemarkColor() {
        ((TextView) findViewById(R.id.tv_remark)).setTextColor(getContext().getResources().getColor(R.color.font_gray_dark));
    }
}
