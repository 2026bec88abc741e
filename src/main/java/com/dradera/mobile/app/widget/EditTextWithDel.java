/*
 * A text input that wraps an EditText with a clear icon, an error line and regular-expression
 * validation. init inflates edit_text_with_del, copies the EditTextWithDel styled attributes onto
 * the EditText and wires the internal listeners. Typing toggles the clear icon, hides the error
 * and is forwarded to one optional outside watcher. Rules added with addRule, addRuleWithFlag or
 * setPendingRule are checked by validate, and getText returns the text only when every check
 * passes, otherwise showing the failing rule's message.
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
import android.widget.EditText;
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
public class EditTextWithDel extends LinearLayout {
    protected Context context;
    EditText editText;
    /**
     * Checked in insertion order after pendingRule, and the first failing rule decides the
     * message.
     */
    private List<TextItem> rules = new ArrayList<>();
    private TextView errorView;
    private ImageView clearButton;
    /**
     * When false, showError still sets the message but keeps the error line hidden.
     */
    private boolean errorShown = true;
    /**
     * When false, the clear icon stays hidden even while the field holds text.
     */
    private boolean clearVisible = true;
    /**
     * Holds at most one rule, and a new setPendingRule call replaces it. It is checked against the
     * widened text described in validate.
     */
    private TextItem pendingRule = null;
    /**
     * Only one outside watcher is held, and setTextChangedListener replaces any earlier one.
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
            // Any edit, including clearing the field, hides the current error, so an error lasts
            // only until the user types.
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

    public View.OnClickListener clearClickListener = new OnClickListener() {
        @Override

        public void onClick(View v) {
            // This goes through textWatcher, so the icon hides and the error clears just as when
            // the user types.
            editText.setText("");
        }
    };

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The icon shows only while the field is focused and not empty, and losing focus
            // always hides it.
            if (hasFocus && editText.length() > 0) {
                showClear();
            } else {
                hideClear();
            }
        }
    };

    public EditTextWithDel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        // The layout is inflated without a parent, so its root layout parameters are dropped.
        // Full-width, wrap-height parameters are therefore given explicitly when adding it.
        View view = LayoutInflater.from(context).inflate(R.layout.edit_text_with_del, null);
        this.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = (EditText) view.findViewById(R.id.edit_text);
        clearButton = (ImageView) view.findViewById(R.id.iv_del);
        errorView = (TextView) view.findViewById(R.id.tv_error);

        editText.addTextChangedListener(textWatcher);

        clearButton.setOnClickListener(clearClickListener);

        editText.setOnFocusChangeListener(focusListener);

        // The TypedArray must be recycled, which happens right after the loop.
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
        // The loop visits only attributes set in XML, and each case applies what its own body
        // reads. Text size, line counts and selectability go to the EditText at once; the other
        // values are collected and applied after the loop.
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
                    // The size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not
                    // scaled a second time.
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

        // The default -1, or any value outside 1 to 4, leaves the EditText's ellipsize as
        // inflated.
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

        // The default -1 adds no filter. Any other value replaces the EditText's filters with a
        // single length limit; for example, 11 caps input at 11 characters.
        if (maxLength >= 0) {
            editText.setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // An empty or absent text attribute leaves the field as inflated.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }

        if (null != hint) {
            editText.setHint(hint);
        }

        // Applied only when true, so the layout's line and transformation settings are kept otherwise.
        if (singleLine) {
            editText.setSingleLine(true);
        }

        // 0 means the attribute was absent, so the layout's input type is kept.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
    }

    public void setTextChangedListener(TextWatcher watcher) {
        externalTextWatcher = watcher;
    }

    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty message changes nothing, so any error already shown stays.
     */
    public void showError(String str) {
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
     * 添加正则表达式规则
     *
     * @param rule    正则表达式
     * @param message 验证不通过给出提示
     */
    public void addRule(final String rule, final String message) {
        rules.add(new TextItem(this, rule, message));
    }

    /**
     * 添加正则表达式规则
     *
     * @param rule    正则表达式
     * @param message 验证不通过给出提示
     */
    public void addRuleWithFlag(final String rule, final String message) {
        // Builds the TextItem with an extra false argument. validateRule compares each item's
        // match result with its enabled flag.
        rules.add(new TextItem(this, rule, message, false));
    }

    /**
     * Compiles the pattern on every call and requires the whole input to match, not just a
     * substring. A malformed pattern throws PatternSyntaxException.
     */
    public boolean matchesPattern(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public void setPendingRule(final String rule, final String message) {
        pendingRule = new TextItem(this, rule, message);
    }

    /**
     * A rule fails when the whole-input match result differs from its enabled flag, and an empty
     * label always passes. The rule's value is shown as the message, but only when mandatory is
     * true.
     */
    private boolean validateRule(TextItem rule, String input, boolean mandatory) {
        boolean ok = true;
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
        LogUtils.log(this, editText.getText());
        if (pendingRule != null) {
            // Each character outside 0x00 to 0xFF becomes two asterisks, so a length pattern
            // counts it twice. For example, two ASCII letters plus one CJK character become four
            // characters.
            input = editText.getText().toString().replaceAll("[^\\x00-\\xff]", "**");
            valid = validateRule(pendingRule, input, mandatory);
            if (!valid) {
                return valid;
            }
        }
        // The listed rules see the raw text, not the widened copy. The first failure returns at
        // once, and later rules are not run.
        for (int i = 0; i < rules.size(); i++) {
            TextItem rule = rules.get(i);
            LogUtils.log(this, rule);
            input = editText.getText().toString();
            valid = validateRule(rule, input, mandatory);
            if (!valid) {
                return valid;
            }
        }

        // Reached only when every check passes, so any stale error is cleared here.
        hideError();
        return true;
    }

    public String getValidText(boolean mandatory) {
        // Returns null, not an empty string, when validation fails.
        return editText != null && validate(mandatory) ? editText.getText().toString() : null;
    }

    /**
     * Because mandatory is true, a failure also shows the rule's message.
     */
    public String getText() {
        return getValidText(true);
    }

    public void setContentText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public String getHint() {
        return editText == null ? "" : editText.getHint().toString().trim();
    }

    public void setHint(String hint) {
        if (hint != null) {
            editText.setHint(hint);
        }
    }

    public EditText getTextView() {
        return editText;
    }

    /**
     * Respects clearVisible, so callers cannot force the icon on when the attribute turned it off.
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


}
