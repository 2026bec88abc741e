/*
 * Inflates the delete prompt in the constructor and wires its two buttons. The left button runs
 * the DeleteCallback given to setCallback, while the right button only closes the dialog. The
 * message text is set afterwards through setMessage, and back press can cancel the dialog.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/*
 * 删除收藏与足迹提示框
 */
public class DialogDeleteCollectZuji extends Dialog {

    /**
     * Package-private so DeleteLeftClickListener can read it at click time; while it is null, a
     * left click only logs.
     */
    DeleteCallback callback;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public DialogDeleteCollectZuji(Activity context) {
        //对话框样式
        super(context, R.style.simpleDialog);
        //初始化控件
        initView(context);
        //设置可取消
        setCancelable(true);
    }

    /**
     * Calling this again replaces the content view with a freshly inflated layout and new button
     * listeners.
     */
    public void initView(Context context) {
        View root = View.inflate(context, R.layout.dialog_delete_collect_or_zuji, null);
        setContentView(root);
        messageView = (TextView) root.findViewById(R.id.message);
        leftButton = (Button) root.findViewById(R.id.bt_left);
        rightButton = (Button) root.findViewById(R.id.bt_right);
        leftButton.setOnClickListener(new DeleteLeftClickListener(this));
        rightButton.setOnClickListener(new DeleteRightClickListener(this));
    }

    /**
     * 设置回调
     */
    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置提示信息
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

}
