/*
 * Sold-out notice dialog with a close icon and a link to view a replacement product; touching
 * outside also closes it. Both views get wrapper listeners holding this dialog, which can reach
 * the ViewReplacementCallback stored by setListener().
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * 售罄对话框
 */
public class DialogSoldOut extends Dialog {

    Context context;
    ViewReplacementCallback listener;

    public DialogSoldOut(Context context) {
        // Uses the simpleDialog theme style instead of the default.
        super(context, R.style.simpleDialog);
        this.context= context;
        initViews(context);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_sold_out, null);
        setContentView(view);

        ImageView imgClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvReplace = (TextView) findViewById(R.id.tv_view_replace_product);
        imgClose.setOnClickListener(new SoldOutDismissListener(this));
        tvReplace.setOnClickListener(new SoldOutReplaceListener(this));
        setCanceledOnTouchOutside(true);
    }


    public void setListener(ViewReplacementCallback listener) {
        this.listener = listener;
    }
}
