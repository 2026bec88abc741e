/*
 * A loading dialog whose message line hides itself when empty and whose close button can be shown
 * or hidden; a listener can be told when the user backs out.
 */
package com.dradera.mobile.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.core.R;
import com.dradera.mobile.core.activity.BackPressListener;

/**
 * The loading dialog: a spinner, a message and, when shown, a close button that acts as back.
 */
public class DradeRaProgressDialog extends Dialog {
    private final TextView messageView;
    private final ImageView closeView;
    private BackPressListener backPressListener;

    public DradeRaProgressDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView or the platform throws; the
        // layout then supplies the views looked up below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dradera_progress_dialog);
        messageView = (TextView) findViewById(R.id.tv_progress_message);
        closeView = (ImageView) findViewById(R.id.iv_progress_close);
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message sets GONE, so no blank row takes space.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Told when the dialog is backed out of, before it closes.
     */
    public void setOnBackPressedListener(BackPressListener listener) {
        backPressListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            // The listener runs first, while the dialog is still showing; super then cancels the
            // dialog if it is cancelable.
            backPressListener.onBackPressedListener();
        }
        super.onBackPressed();
    }
}
