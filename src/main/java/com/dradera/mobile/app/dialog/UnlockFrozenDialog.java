/*
 * Builds the unlock prompt through init during construction, inflating the layout and wiring its
 * buttons. The left button runs the UnlockCallback from setCallback, while the right button only
 * closes the dialog. Message text comes from setMessage2, and a tip string can be stored and read
 * back through setTipText and getTipText.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * 解锁冻结确认对话框
 */
public class UnlockFrozenDialog extends DialDialog {

    /**
     * Read by UnlockLeftClickListener at click time; while it is null, the left button only logs.
     */
    UnlockCallback callback;
    private Button leftButton;
    private Button rightButton;
    private TextView messageView2;
    private String tipText;

    public UnlockFrozenDialog(Activity context) {
        super(context);
        init(context);
        setCancelable(true);
    }

    public String getTipText() {
        return tipText;
    }

    @Override
    public void init(Context context) {
        View root = View.inflate(context, R.layout.dialog_unlock_frozen, null);
        setContentView(root);
        // Found through the dialog rather than the root, which works because setContentView has
        // already run.
        messageView2 = (TextView) findViewById(R.id.message);
        leftButton = (Button) root.findViewById(R.id.bt_left);
        rightButton = (Button) root.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new UnlockLeftClickListener(this));
        rightButton.setOnClickListener(new UnlockDismissListener(this));
    }

    /**
     * 设置回调
     */
    public void setCallback(UnlockCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置提示信息
     */
    public void setMessage2(String message) {
        messageView2.setText(message);
    }

    /**
     * 设置提示文本
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

}
