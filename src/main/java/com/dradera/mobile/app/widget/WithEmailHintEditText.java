/*
 * Email input field that offers the rest of a known mail domain as a hint and has a tap-to-clear
 * icon. Construction fills the domain list and sets up the clear icon. findEmailSuffix, the
 * overridden superclass hook, returns the part of the first matching domain that is still to be
 * typed. The clear icon shows only while the field is focused and not empty, and a touch released
 * over it empties the text. Losing focus appends the current hint to the text.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱地址EditText,带提示功能:当输入含有邮箱字符串的字符串时，自动提示邮箱域名
 *
 */
public class WithEmailHintEditText extends AlwaysHintEditText implements View.OnFocusChangeListener {

	/**
	 * Candidate domains, each starting with "@"; their order decides which match wins and which
	 * domain is suggested when no "@" is typed.
	 */
	private final List<String> emailSuffixes = new ArrayList<>();
	/**
	 * Drawn in the right compound-drawable slot while clearing is possible.
	 */
	private Drawable clearIcon;

	public WithEmailHintEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public WithEmailHintEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WithEmailHintEditText(Context context) {
		super(context);
		initView(context);
	}

	private void setupEmailSuffixes() {
		// The raw input type marks the field as an email address.
		setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		emailSuffixes.add("@qq.com");
		emailSuffixes.add("@company.example");
		emailSuffixes.add("@zhihu.com");
		emailSuffixes.add("@gmail.com");
		emailSuffixes.add("@live.com");
		emailSuffixes.add("@live.cn");
		emailSuffixes.add("@hotmail.com");
		emailSuffixes.add("@outlook.com");
		emailSuffixes.add("@msn.com");
		emailSuffixes.add("@me.com");
		emailSuffixes.add("@21cn.com");
		emailSuffixes.add("@263.net");
		emailSuffixes.add("@163.com");
		emailSuffixes.add("@126.com");
		emailSuffixes.add("@139.com");
		emailSuffixes.add("@188.com");
		emailSuffixes.add("@tom.com");
		emailSuffixes.add("@icloud.com");
		emailSuffixes.add("@vip.qq.com");
		emailSuffixes.add("@vip.163.com");
		emailSuffixes.add("@vip.sohu.com");
		emailSuffixes.add("@vip.sina.com");
		emailSuffixes.add("@foxmail.com");
		emailSuffixes.add("@sohu.com");
		emailSuffixes.add("@sogou.com");
		emailSuffixes.add("@sina.cn");
		emailSuffixes.add("@sina.com");
		emailSuffixes.add("@yeah.net");
	}

	private void initView(Context context) {
		setupEmailSuffixes();
		//获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.ic_edit_text_del);
		}
		//设置清除按钮的图片大小
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// The icon starts hidden until the field gets focus while holding text.
		setClearIconVisible(false);
		// The field registers itself as its own focus listener, so a listener set later replaces
		// this clear-icon handling.
		setOnFocusChangeListener(this);
	}

	/**
	 * 根据输入的文字查找待匹配的邮箱域名
	 */
	@Override
	protected final String findEmailSuffix(String value) {
		try {
			if (emailSuffixes != null && value != null) {
				// Example: for "abc@16" the tail is "@16"; the first listed domain that starts
				// with it is "@163.com", so the method returns "3.com".
				int posAt = value.indexOf("@");
				if (posAt >= 0) {
					// 截取 @ 及其右边的字符串
					String tail = value.substring(posAt, value.length());
					for (String emailSuffix : emailSuffixes) {
						if (emailSuffix.startsWith(tail)) {
							int posFail = emailSuffix.indexOf(tail);
							int posTail = posFail + tail.length();
							// Because the domain starts with the tail, posFail is 0, and the
							// result is the domain with the typed tail removed.
							return emailSuffix.substring(posTail, emailSuffix.length());
						}
					}
				// 未输入@时提示第一个邮箱域名
				} else if (showEmailHint && emailSuffixes.size() > 0) {
					return emailSuffixes.get(0);
				}
			}
		} catch (Exception ex) {
			// Any exception is printed, and the method then returns null.
			ex.printStackTrace();
		}
		// Null means no hint: there is no value, the "@" tail matches no domain, or there is no
		// "@" while showEmailHint is off.
		return null;
	}

	public String getHintText() {
		return hintText;
	}

	public void sethintText(String hintText) {
		this.hintText = hintText;
	}

	public String getTextWithHint() {
		String text = super.getText().toString();
		return showEmailHint && !TextUtils.isEmpty(text) ? text + getHint() : text;
	}

	public void setShowEmailHint(boolean isShow) {
		this.showEmailHint = isShow;
	}

	/**
	 * 设置删除图标的显示与隐藏
	 */
	@Override
	public void setClearIconVisible(boolean visible) {
		// Null in the right slot removes the icon, and the other three drawables are kept as they
		// are.
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("An", "onFocusChange-->" + hasFocus);
		if (hasFocus) {
			// On focus, the icon appears only when there is text to clear.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
	 * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
	 * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向无所谓，
	 * 所以就不考虑了
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are checked only while the clear icon is displayed.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A release counts as a tap on the icon when x lies strictly between the icon's
				// left edge and the right padding edge; width 500, padding 20 and icon 40 give 440
				// < x < 480.
				boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() -
						clearIcon.getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));
				if (isInnerWidth) {
					setText("");
				}
			}
		}
		// The event still reaches the superclass, so normal text-field touch handling also runs.
		return super.onTouchEvent(event);
	}

	/**
	 * 离开焦点时，若有提示文字，将提示文字追加到editText的内容中
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Runs in addition to the onFocusChange listener above, which only handles the clear icon.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused && !TextUtils.isEmpty(getText().toString()) &&
				getHint() != null && !TextUtils.isEmpty(getHint().toString())) {
			// Both the text and the hint must be non-empty, and the text is replaced by the two
			// joined together.
			setText(getText().toString() + getHint());
		}
	}
}
