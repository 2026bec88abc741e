/*
 * Provides the full-width, bottom-anchored frame for single-value gene pickers. The constructor
 * sets the shared gene_base_dialog layout, inflates the subclass layout named by getLayoutId into
 * its container and wires the ok and cancel views. Subclasses implement onConfirm and report
 * results through the OkClickListener given to setListener.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public abstract class GeneBaseDialog<T> extends Down2UpDialog {

    private Context context;

    private TextView okView, cancelView, titleView;

    protected OkClickListener<T> listener;

    public GeneBaseDialog(Context context) {
        super(context);
        initWindow(context);
    }

    private void initViews() {
        LinearLayout container = (LinearLayout) findViewById(R.id.llayout_gene_base);
        // getLayoutId is called from the base constructor, before any subclass field is
        // initialised, so an override must not rely on its own fields.
        View contentLayout = LayoutInflater.from(context).inflate(getLayoutId(), null);
        container.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        okView = (TextView) findViewById(R.id.tv_ok);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title_name);

        okView.setOnClickListener(new GeneBaseClickListener(GeneBaseDialog.this));
        cancelView.setOnClickListener(new GeneBaseDismissListener(GeneBaseDialog.this));
    }

    protected abstract int getLayoutId();

    void initWindow(Context context) {
        this.context = context;
        setContentView(R.layout.gene_base_dialog);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        setCanceledOnTouchOutside(true);

        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();

        window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取对话框当前的参值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is forced to the screen width; the height stays as the layout gives it.
        p.width = displayMetrics.widthPixels;
        window.setAttributes(p);
    }

    protected abstract void onConfirm(View v);

    public void setListener(OkClickListener<T> listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

}
