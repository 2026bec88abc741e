/*
 * Shows auto-renewal rule details in a dialog whose layout is inflated during construction. Its
 * text is set afterwards through setRenewalInstruction, and the know button or a touch outside
 * closes it.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * 自动续保规则详情提示框
 */
public class AutoRenewalDialog extends Dialog {

    Button knowButton;
    TextView instructionView;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public AutoRenewalDialog(Activity context) {
        super(context, R.style.simpleDialog);
        initView(context);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化控件
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        View root = View.inflate(context, R.layout.auto_renewal_dialog, null);
        setContentView(root);
        knowButton = (Button) root.findViewById(R.id.bt_know);
        instructionView = (TextView) root.findViewById(R.id.renewal_instruction);
        // KnowClickListener only dismisses this dialog, so the button acts purely as an
        // acknowledgement.
        knowButton.setOnClickListener(new KnowClickListener(this));
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置续保说明
     */
    public void setRenewalInstruction(String instruction) {
        // Replaces the whole instruction text on each call; the views exist from construction on.
        instructionView.setText(instruction);
    }

}
