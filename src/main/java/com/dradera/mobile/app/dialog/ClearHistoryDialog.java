/*
 * Cancelable confirmation dialog built from a two-button layout. The left button runs the callback
 * given through setCallback, and the right one closes the dialog.
 */
package com.dradera.mobile.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;

/**
 * 清除历史记录的确认对话框
 */

public class ClearHistoryDialog extends Dialog
{

	private Button leftButton;
	private Button rightButton;
	/**
	 * Package-private so LeftButtonListener can read it; stays null until setCallback is called.
	 */
	ClearHistoryCallback callback;

	public ClearHistoryDialog(Activity context)
	{
		super(context, R.style.simpleDialog);
		// Content and listeners are set in the constructor, so the dialog is ready before it is
		// shown.
		initView(context);
		setCancelable(true);
	}

	public void initView(Context context)
	{
		View inflateView = View.inflate(context, R.layout.dialog_clear_history, null);
		setContentView(inflateView);
		leftButton = (Button) inflateView.findViewById(R.id.bt_left);
		rightButton = (Button) inflateView.findViewById(R.id.bt_right);

		leftButton.setOnClickListener(new LeftButtonListener(this));
		rightButton.setOnClickListener(new RightButtonListener(this));


	}

	public void setCallback(ClearHistoryCallback callback)
	{
		this.callback = callback;
	}
}
