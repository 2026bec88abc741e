/*
 * Lets the user enter a quantity within a PriceItemOptions range. The close icon, the cancel
 * button and the confirm button each get their own listener, and a text watcher follows edits. The
 * remark line shows the increment, the minimum and the maximum, and highlightRemark and
 * resetRemarkColor switch it between red and dark gray for those listeners to use. Views are
 * looked up by id on each call rather than kept in fields.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItemOptions;
import com.dradera.mobile.core.utils.MoneyUtils;

public class NumWidgetDialog extends Dialog {

    NumWidgetValueCallback listener;
    PriceItemOptions priceOptions;

    public NumWidgetDialog(Context context) {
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
        closeDialogBtn.setOnClickListener(new NumWidgetCancelListener(this));
        btnCancel.setOnClickListener(new NumWidgetDismissListener(this));
        // The confirm listener gets the EditText and the context directly, because the dialog
        // keeps no field for them.
        btnatSure.setOnClickListener(new NumWidgetConfirmListener(this, editText, context));
        editText.addTextChangedListener(new NumWidgetTextWatcher(this));
        // Taps outside do not close the dialog, so it can only be left through its buttons.
        setCanceledOnTouchOutside(false);
    }


    public void highlightRemark() {
        ((TextView) findViewById(R.id.tv_remark)).setTextColor(getContext().getResources().getColor(R.color.app_red_new));
    }

    public void setListener(NumWidgetValueCallback listener) {
        this.listener = listener;
    }

    /**
     * options must not be null. The remark takes the increment, the minimum and the maximum in
     * that order, each passed through MoneyUtils.format.
     */
    public void setPriceOptions(PriceItemOptions options) {
        this.priceOptions = options;
        TextView remarkView = (TextView) findViewById(R.id.tv_remark);
        TextView unitView = (TextView) findViewById(R.id.tv_unit);
        remarkView.setVisibility(View.VISIBLE);
        unitView.setVisibility(View.VISIBLE);
        unitView.setText(options.IncU);
        remarkView.setText(getContext().getString(R.string.num_widget_dialog_remark, MoneyUtils.format(priceOptions.Inc), MoneyUtils.format(priceOptions.MinV), MoneyUtils.format(priceOptions.MaxV)));
    }

    /**
     * After setting the text, the cursor is moved to its end; for example, "12" puts it at
     * position 2. This step is skipped for null or empty text, where length() would fail or be
     * pointless.
     */
    public void setNumText(CharSequence text) {
        ((EditText) findViewById(R.id.et_num)).setText(text);
        if (!TextUtils.isEmpty(text))
            ((EditText) findViewById(R.id.et_num)).setSelection(text.length());
    }

    public void resetRemarkColor() {
        ((TextView) findViewById(R.id.tv_remark)).setTextColor(getContext().getResources().getColor(R.color.font_gray_dark));
    }

    public void setDialogTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
