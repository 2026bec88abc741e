/*
 * Bottom sheet with a title and text content that spans the full screen width and 70% of its
 * height. A close icon is wired to TextDialogCloseListener. The views are bound during
 * construction, so setTitleText and setContent can be called as soon as the dialog exists.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class TextBaseDialog extends Down2UpDialog {

    Context context;

    TextView titleView;
    TextView contentView;
    TextView leftTitleView;

    public TextBaseDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Must run after setContentView, since the views are looked up in that layout.
     */
    void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftTitleView = (TextView) findViewById(R.id.tv_left_title);
        findViewById(R.id.iv_close_dialog).setOnClickListener(new TextDialogCloseListener(this));
    }

    void init(Context context) {
        // The context is stored before the layout is set.
        this.context = context;
        setContentView(R.layout.text_base_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindViews();

        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = displayMetrics.widthPixels;
        // For example, a 2000-pixel-tall display gives a height of 1400.
        lp.height = (int) (displayMetrics.heightPixels * 0.7);
        window.setAttributes(lp);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Sets the body text view despite the parameter name.
     */
    public void setContent(CharSequence title) {
        contentView.setText(title);
    }
}
