/*
 * Lets the user set an insurance password in two EditTexts and returns it to the caller.
 * PasswordFocusListener and ConfirmFocusListener check each field when it loses focus.
 * ConfirmSave, reached through SaveClickListener, runs the full set of checks again. Only a save
 * that passes every check calls savePasswordData, which sets RESULT_OK with the password before
 * finishing. Leaving with any text typed goes through InsurePswDialog, whose confirm callback
 * finishes without setting a result.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.InsurePswConfirmListener;
import com.dradera.mobile.app.dialog.InsurePswDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置投保密码
 */
public class ACT_Insure_PSW extends BaseActivity implements InsurePswConfirmListener  {
	
	
	
	@ViewInject(id = R.id.insure_password)
	EditText insure_password;
	@ViewInject(id = R.id.insure_password_confirm)
	EditText insure_password_confirm;
	public View.OnClickListener saveButtonListener = new SaveClickListener(this);
	InsurePswDialog insure_confirm_dialog;

	@ViewInject(id = R.id.tv_error_password)
	TextView tv_error_password;
	@ViewInject(id = R.id.tv_error_cofirm)
	TextView tv_error_cofirm;

	private void initView() {
		showBackBtn(AnimType.RIGHT_OUT);
		addLeftTextView(R.string.insure_ps,null);
		addRightTextView("保存", saveButtonListener);
		// Fills both fields with an existing password, so an unchanged one passes the match check
		// on save.
		String saved_psw = getIntent().getStringExtra("Saved_insure_psw");	
		if (saved_psw!=null) {
			insure_password.setText(saved_psw);
			insure_password_confirm.setText(saved_psw);
		}
		
		insure_password.setOnFocusChangeListener(new PasswordFocusListener(this));
		insure_password_confirm.setOnFocusChangeListener(new ConfirmFocusListener(this));
		
	}
	
	/**
	 * The error labels are shown with a message by the focus listeners and ConfirmSave, and hidden
	 * when a field gains focus.
	 */
	final void hideErrorViewPassword(){
		tv_error_password.setVisibility(View.GONE);
	}

	final void showErrorViewPassword(String error){
		tv_error_password.setVisibility(View.VISIBLE);
		tv_error_password.setText(error);
	}
	
	final void showErrorviewConfirm(String error){
		tv_error_cofirm.setVisibility(View.VISIBLE);
		tv_error_cofirm.setText(error);
	}
	final void hideErrorViewConfirm(){
		tv_error_cofirm.setVisibility(View.GONE);
	}
	
	

	public void ConfirmSave() {
		// Checks run in order and stop at the first failure: empty password, empty confirmation,
		// pattern rules on each field, then equality. Only the first problem found is reported.
		if (insure_password.getText()==null||TextUtils.equals(insure_password.getText(), "")) {
			showErrorViewPassword(getString(R.string.error_psw_null));
		}else if (insure_password_confirm.getText()==null||TextUtils.equals(insure_password_confirm.getText(), "")) {
			showErrorviewConfirm(getString(R.string.error_psw_confirm_null));
		}else {
			if (insure_password.getText()!=null&&insure_password_confirm.getText()!=null) {
				String password1 = insure_password.getText().toString();
				String password2 = insure_password_confirm.getText().toString();
				if (checkLinkSequence(password1)||checkRepeatNumber(password1)) {
					showErrorViewPassword(getString(R.string.instruction));
				}else if (checkLinkSequence(password2)||checkRepeatNumber(password2)) {
					showErrorviewConfirm(getString(R.string.instruction));
				}else if (!TextUtils.equals(password1, password2)) {
					showToast("两次输入的密码不一致，请重新输入");
				}else {
					savePasswordData();//保存密码操作
					finish();
				}
			}
		}
	}
	public boolean checkLinkSequence(String numberString){
		boolean result = false;
		//存在数字递增or递减的连续性，视为不可用密码
		if ("0123456789".contains(numberString) || "9876543210".contains(numberString)) {
			result = true;
		}
		return result;
	}
	/**
	 * True when the input contains any digit three times in a row, for example "12333" or "0007";
	 * pairs such as "1122" pass.
	 */
	public boolean checkRepeatNumber(String numberString){
		List<String> mRepearNumberList = new ArrayList<String>();
		mRepearNumberList.add("000");
		mRepearNumberList.add("111");
		mRepearNumberList.add("222");
		mRepearNumberList.add("333");
		mRepearNumberList.add("444");
		mRepearNumberList.add("555");
		mRepearNumberList.add("666");
		mRepearNumberList.add("777");
		mRepearNumberList.add("888");
		mRepearNumberList.add("999");
		boolean result = false;
		for (int i=0;i<mRepearNumberList.size();i++) {
			if (numberString.contains(mRepearNumberList.get(i).toString())) {
				result = true;
			}
		}
		
		return result;
		
	}
	@Override
	protected int getLayoutId() {
		return R.layout.act_insure_psw;
	}

	@Override
	public void init() {
		initView();
	}
	@Override
	public void onBackPressed(AnimType animType) {
		// Intercepts back only while either field holds text; the dialog is created once, reused,
		// and not shown a second time while it is already up.
		if (((insure_password.getText()!=null&&!TextUtils.equals(insure_password.getText(), ""))||(insure_password_confirm.getText()!=null&&!TextUtils.equals(insure_password_confirm.getText(), "")))) {
			if (insure_confirm_dialog==null) {
				insure_confirm_dialog = new InsurePswDialog(this);
				insure_confirm_dialog.setConfirmListener(this);
			}
			if (!insure_confirm_dialog.isShowing()) {
				insure_confirm_dialog.show();
			}
		}else {
			super.onBackPressed(animType);
		}
			

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClickConfirmCallBack() {
		// Finishes only while the dialog is showing; setResult is not called on this path, so the
		// caller gets the default cancelled result.
		if (insure_confirm_dialog!=null&&insure_confirm_dialog.isShowing()) {
			insure_confirm_dialog.dismiss();
			finish();
		}
	}
	/**
	 * 提交密码数据，返回结果码 RESULT_OK（-1）并带回密码
	 */
	public void savePasswordData() {
		Intent data = new Intent();
		// The result carries the first field's text under "insure_psw"; ConfirmSave has already
		// ensured that both fields match.
		if (insure_password.getText()!=null&&insure_password_confirm.getText()!=null) {
			data.putExtra("insure_psw", insure_password.getText().toString());
			setResult(RESULT_OK, data);
		}
	}
}
