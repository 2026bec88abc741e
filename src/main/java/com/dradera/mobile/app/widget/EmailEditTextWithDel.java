/*
 * The same composite input as EditTextWithDel, built on WithEmailHintEditText with email hints
 * switched on. init inflates email_edit_text_with_del, reads the EditTextWithDel styled attributes
 * and wires the internal watcher. The watcher toggles the clear icon, hides the error and forwards
 * edits to an optional outside watcher. validate checks pendingRule and then the listed rules
 * against getTextWithHint, and getText returns that same string only when every check passes. Hint
 * text is set and read through sethintText and getHintText rather than the EditText hint.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.Styleable;
import com.dradera.mobile.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字输入框
 */
@SuppressWarnings("unused")
public class EmailEditTextWithDel extends LinearLayout {
    protected Context context;
    WithEmailHintEditText editText;
    /**
     * Checked in list order after pendingRule, and the first failing rule decides the message.
     */
    private List<FilterOption> rules = new ArrayList<>();
    private TextView errorView;
    private ImageView clearButton;
    /**
     * When false, showError stores the message but the error line stays hidden.
     */
    private boolean errorShown = true;
    private boolean clearVisible = true;
    /**
     * Checked before the listed rules, against a widened copy of the text.
     */
    private FilterOption pendingRule = null;
    /**
     * Every text event is forwarded to this watcher whenever it is not null.
     */
    TextWatcher externalTextWatcher;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (null != externalTextWatcher) {
                externalTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the error, and the clear icon shows only while text remains.
            if (s.length() > 0) {
                showClear();
            } else {
                hideClear();
            }
            hideError();

            if (null != externalTextWatcher) {
                externalTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != externalTextWatcher) {
                externalTextWatcher.afterTextChanged(s);
            }
        }
    };

    public OnClickListener clearClickListener = new OnClickListener() {
        @Override

        public void onClick(View v) {
            // This runs through textWatcher, so the icon hides and any error clears.
            editText.setText("");
        }
    };

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hidden whenever focus leaves the field, even if text remains.
            if (hasFocus && editText.length() > 0) {
                showClear();
            } else {
                hideClear();
            }
        }
    };

    public EmailEditTextWithDel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EmailEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EmailEditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认样式
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.email_edit_text_with_del, null);
        // Explicit parameters are needed because the layout was inflated without a parent and lost
        // its own.
        this.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = (WithEmailHintEditText) view.findViewById(R.id.edit_text);
        // Turned on before the attributes are applied and again as the last step of init, so it is
        // on when init returns whatever the attributes changed.
        editText.setShowEmailHint(true);
        clearButton = (ImageView) view.findViewById(R.id.iv_del);
        errorView = (TextView) view.findViewById(R.id.tv_error);

        editText.addTextChangedListener(textWatcher);

        clearButton.setOnClickListener(clearClickListener);

        editText.setOnFocusChangeListener(focusListener);

        // Reads the same styleable as EditTextWithDel, so the same XML attributes work on both
        // widgets. The array is recycled after the loop.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Styleable.EditTextWithDel, defStyle, 0);

        int n = array.getIndexCount();

        ColorStateList textColor = null;
        int textSize = 15;
        ColorStateList hintColor = null;
        int maxLength = -1;
        boolean singleLine = false;
        int minLines = -1;
        int maxLines = -1;
        int lines = -1;
        CharSequence text = "";
        CharSequence hint = null;
        boolean selectable = false;
        int ellipsize = -1;
        int inputType = 0;
        // Only attributes set in XML are visited, and each case applies what its own body reads.
        // Size, line counts and selectability are applied immediately; the rest are applied after
        // the loop.
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    errorShown = array.getBoolean(attr, true);
                    break;
                case 1:
                    clearVisible = array.getBoolean(attr, true);
                    break;
                case 10:
                    text = array.getText(attr);
                    break;
                case 12:
                    textColor = array.getColorStateList(attr);
                    break;
                case 4:
                    textSize = array.getDimensionPixelSize(attr, 15);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;
                case 11:
                    hint = array.getText(attr);
                    break;
                case 13:
                    hintColor = array.getColorStateList(attr);
                    break;
                case 5:
                    maxLength = array.getInt(attr, maxLength);
                    break;
                case 6:
                    singleLine = array.getBoolean(attr, false);
                    break;
                case 9:
                    lines = array.getInt(attr, -1);
                    editText.setLines(lines);
                    break;
                case 8:
                    maxLines = array.getInt(attr, -1);
                    editText.setMaxLines(maxLines);
                    break;
                case 7:
                    minLines = array.getInt(attr, -1);
                    editText.setMinLines(minLines);
                    break;
                case 14:
                    selectable = array.getBoolean(attr, false);
                    editText.setTextIsSelectable(selectable);
                    break;
                case 15:
                    ellipsize = array.getInt(attr, ellipsize);
                    break;
                case 16:
                    inputType = array.getInt(attr, 0);
                    break;
            }
        }

        array.recycle();

        // The default -1, or any value outside 1 to 4, leaves ellipsize unchanged.
        switch (ellipsize) {
            case 1:
                editText.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                editText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                editText.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                editText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }

        if (textColor != null) {
            editText.setTextColor(textColor);
        }

        if (hintColor != null) {
            editText.setHintTextColor(hintColor);
        }

        // The default -1 adds no filter. Any other value replaces existing filters with one length
        // limit.
        if (maxLength >= 0) {
            editText.setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }

        if (null != hint) {
            // The hint goes to the widget's own hint text, which getHint reads back, rather than
            // to EditText.setHint.
            editText.sethintText(hint.toString());
        }

        // Applied unless singleLine is false and lines or maxLines was set, which it would reset.
        if (singleLine || (lines < 0 && maxLines < 0)) {
            editText.setSingleLine(singleLine);
        }

        // 0 keeps the layout's input type.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        editText.setShowEmailHint(true);
    }

    /**
     * 显示错误信息
     *
     * @param str
     */
    public void showError(String str) {
        // A null or empty message leaves the error line as it was.
        if (errorView != null && !TextUtils.isEmpty(str)) {
            errorView.setText(str);

            if (errorShown) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires a whole-input match and compiles the pattern on each call. A malformed pattern
     * throws PatternSyntaxException.
     */
    public boolean matchesPattern(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    private boolean validateRule(FilterOption rule, String input, boolean mandatory) {
        boolean ok = true;
        // A rule fails when the match result differs from its enabled flag, and an empty label
        // always passes. The message is shown only when mandatory is true.
        if (!TextUtils.isEmpty(rule.label) && matchesPattern(rule.label, input) != rule.enabled) {
            ok = false;
            if (mandatory) {
                showError(rule.value);
            }
        }
        return ok;
    }

    /**
     * 校验是否通过
     *
     * @param mandatory true:提示错误信息
     * @return 是否通过
     */
    public boolean validate(boolean mandatory) {
        String input;
        boolean valid = true;
        if (pendingRule != null) {
            // Each character outside 0x00 to 0xFF becomes two asterisks. For example, one ASCII
            // letter plus two CJK characters become five characters, so a length pattern counts
            // the wide ones twice.
            input = editText.getTextWithHint().replaceAll("[^\\x00-\\xff]", "**");
            valid = validateRule(pendingRule, input, mandatory);
            if (!valid) {
                return valid;
            }
        }
        for (int i = 0; i < rules.size(); i++) {
            FilterOption rule = rules.get(i);
            LogUtils.log(this, rule);
            // The listed rules read the unwidened getTextWithHint value, and the first failure
            // returns at once.
            input = editText.getTextWithHint();
            valid = validateRule(rule, input, mandatory);
            if (!valid) {
                return valid;
            }
        }

        // Reached only after every check passes, so any old error is cleared.
        hideError();
        return true;
    }

    public String getValidText(boolean mandatory) {
        // Returns the same getTextWithHint string that validation checked, or null on failure.
        return editText != null && validate(mandatory) ? editText.getTextWithHint() : null;
    }

    /**
     * Respects clearVisible, so the icon stays hidden when the attribute turned it off.
     */
    public void showClear() {
        if (clearButton != null) {
            if (clearVisible) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    public void hideClear() {
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }
    }

    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public String getText() {
        // Because mandatory is true, a failing rule's message is shown.
        return getValidText(true);
    }

    public void setContentText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public String getHint() {
        // Reads the hint through getHintText, the counterpart of the sethintText call in init, and
        // trims it. Returns an empty string when editText is null.
        return editText == null ? "" : editText.getHintText().toString().trim();
    }
}
