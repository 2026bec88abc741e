/*
 * A bottom-anchored dialog that offers two picture actions and a cancel button. The caller's
 * single click listener is given to both action buttons, so it must tell them apart by the view it
 * receives. The constructor only stores the context and the listener. The layout is inflated, the
 * buttons are wired and the window is widened in onCreate, which runs when the dialog is first
 * created for showing.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;

public class AddPicDialog extends Dialog { // 添加图片对话框
	private Button selectPicButton;

	private Button cameraPicButton;

	private Button cancelPicButton;

	private View.OnClickListener clickListener;

	private Context context;

	/**
	 * 初始化
	 */
	private void initDialog(Context ct) {
		View contentView = getLayoutInflater().inflate(
				R.layout.dialog_add_pic, null);
		setContentView(contentView);

		getWindow().setGravity(Gravity.BOTTOM);
		this.setCanceledOnTouchOutside(true);

		// initButtons finds the buttons in the content view, so it must run after setContentView;
		// before that findViewById returns null and setOnClickListener throws.
		initButtons();
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        // The width is set to the display's full pixel width, so a 1080-pixel-wide screen gives a
        // 1080-pixel-wide sheet.
        layoutParams.width = displayMetrics.widthPixels;
        window.setAttributes(layoutParams);
	}

	/**
	 * 初始化按钮
	 */
	protected void initButtons() {
		cancelPicButton = (Button) findViewById(R.id.btn_cancel_pic);
		cameraPicButton = (Button) findViewById(R.id.btn_camera_pic);
		selectPicButton = (Button) findViewById(R.id.btn_select_pic);

		cancelPicButton.setOnClickListener(new DialogCancelListener(this));

		cameraPicButton.setOnClickListener(clickListener);

		selectPicButton.setOnClickListener(clickListener);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog(context);
	}

	protected AddPicDialog(Context context, View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
	}
}
