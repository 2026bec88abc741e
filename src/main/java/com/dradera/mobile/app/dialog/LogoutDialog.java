/*
 * A two-button confirmation dialog that can only be built through create, which constructs it,
 * installs the callback and sets the message. The views are inflated in the constructor, so the
 * setters work before show. Button clicks reach the callback as index 0 or 1, and the dialog
 * closes only if the callback closes it. The first back press is swallowed. setLoading swaps the
 * message for a spinning progress wheel and disables both buttons while work runs.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.widget.ProgressWheel;

public class LogoutDialog extends Dialog {

    private Button leftButton;

    private Button rightButton;

    private TextView titleView;

    private TextView messageView;

    /**
     * The default stays in place when create gets a null callback, because setCallback ignores
     * null.
     */
    LogoutCallback callback = new DefaultLogoutCallback(this);

    private ProgressWheel progressWheel;

    private LogoutDialog(Activity activity) {
        super(activity, R.style.simpleDialog);
        initView(activity);
        this.setCancelable(true);
        // Back presses are consumed by BackKeyListener, so the buttons and their callback decide
        // when the dialog closes.
        this.setOnKeyListener(new BackKeyListener(this));
    }

    public static LogoutDialog create(Activity activity, String msg, LogoutCallback callback) {
        LogoutDialog dialog = new LogoutDialog(activity);
        dialog.setCallback(callback);
        dialog.setMessage(msg);
        return dialog;
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_logout, null);
        setContentView(contentView);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(android.R.id.message);

        leftButton = (Button) contentView.findViewById(R.id.bt_left);
        rightButton = (Button) contentView.findViewById(R.id.bt_right);

        leftButton.setOnClickListener(new LogoutLeftClickListener(this));
        rightButton.setOnClickListener(new LogoutRightClickListener(this));

        progressWheel = (ProgressWheel) contentView.findViewById(R.id.progressBar);
    }

    public void setCallback(LogoutCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void setLoading(boolean loading) {
        leftButton.setEnabled(!loading);
        rightButton.setEnabled(!loading);
        // Loading true shows the wheel and hides the message; false reverses both and stops the
        // spinning.
        progressWheel.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (loading) {
            progressWheel.startSpinning();
        } else {
            progressWheel.stopSpinning();
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence titleCharSequence) {
        if (titleView != null) {
            titleView.setText(titleCharSequence);
        }
    }
}
