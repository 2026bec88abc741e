/*
 * Text-input form field that checks its EditText against regex entries. An optional format rule
 * runs first on a width-adjusted copy of the text, then each added rule runs in insertion order on
 * the raw text. Checking stops at the first failure, which can show that entry's value as the
 * error. getResult returns the text only when every entry passes, otherwise null; a full pass
 * hides the error row.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dradera.mobile.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框类型保单属性输入控件
 */
public class InsureAttrEditWidget extends InsureAttrWidget<String> {
    private List<AttrEntry> rules;
    private AttrEntry formatRule;
    private View.OnFocusChangeListener focusListener;
    public InsureAttrEditWidget(Context context) {
        super(context);
        this.rules = new ArrayList<>();
        this.formatRule = null;
        // Needed here because initEvents ran inside the super constructor while focusListener was
        // still null, so it installed no listener.
        this.focusListener = new InsureAttrEditFocusListener(this);
        this.editText.setOnFocusChangeListener(this.focusListener);
    }

    public InsureAttrEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rules = new ArrayList<>();
        this.formatRule = null;
        this.focusListener = new InsureAttrEditFocusListener(this);
        this.editText.setOnFocusChangeListener(this.focusListener);
    }

    public InsureAttrEditWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rules = new ArrayList<>();
        this.formatRule = null;
        this.focusListener = new InsureAttrEditFocusListener(this);
        this.editText.setOnFocusChangeListener(this.focusListener);
    }

    /**
     * An entry with an empty label always passes. Otherwise the label is used as the regex, and
     * the entry passes when the match result equals enabled; with enabled false the pattern must
     * not match. For example, label "\\d+" with enabled true fails on "12a" and shows value.
     */
    private boolean validateRule(AttrEntry entry, String text, boolean showError) {
        boolean valid = true;
        if (!TextUtils.isEmpty(entry.label)) {
            boolean pass = this.matchesPattern(entry.label, text);
            if (pass != entry.enabled) {
                valid = false;
                if (showError) {
                    this.showError(entry.value);
                }
            }
        }

        return valid;
    }

    @Override
    void initEvents() {
        // When this runs from the base constructor, focusListener is still null; the constructors
        // set the listener again afterwards.
        this.editText.setOnFocusChangeListener(this.focusListener);
    }

    /**
     * 添加输入验证规则
     *
     * @param ruleValue 正则表达式
     * @param errorMsg 错误文本
     */
    public void addRule(String ruleValue, String errorMsg) {
        this.rules.add(new AttrEntry(this, ruleValue, errorMsg));
    }

    /**
     * 检查输入值正确性
     *
     * @param showError true, 若检查失败则显示错误提示
     * @return boolean
     */
    public boolean validate(boolean showError) {
        boolean valid;
        LogUtils.log(this, this.editText.getText());
        if (this.formatRule != null) {
            // Each character outside \x00-\xff becomes two asterisks, so a length rule counts it
            // as two units. Text of two ASCII letters plus two such characters becomes six
            // characters long.
            String value = this.editText.getText().toString().replaceAll("[^\\x00-\\xff]", "**");
            valid = this.validateRule(this.formatRule, value, showError);
            if (!valid) {
                return valid;
            }
        }

        for(int index = 0; index < this.rules.size(); ++index) {
            AttrEntry entry = this.rules.get(index);
            LogUtils.log(this, entry);
            // The later rules match the raw text, not the width-adjusted copy.
            valid = this.validateRule(entry, this.editText.getText().toString(), showError);
            if (!valid) {
                return valid;
            }
        }

        // Reached only when every entry has passed, so a stale error from an earlier failure is
        // cleared here.
        this.hideError();
        valid = true;
        return valid;
    }

    /**
     * 获取验证后的输入内容
     *
     * @param showError true, 若检查失败则显示错误提示
     * @return 验证通过则返回字符串，否则返回null
     */
    public String getValidText(boolean showError) {
        // A failed check returns null, and with showError true it leaves the error row visible.
        return this.editText != null && this.validate(showError) ? this.editText.getText().toString() : null;
    }

    public void setFormatRule(String ruleValue, String errorMsg) {
        this.formatRule = new AttrEntry(this, ruleValue, errorMsg);
    }


    /**
     * The pattern is compiled on every call and must match the whole value. An invalid pattern
     * throws PatternSyntaxException.
     */
    public boolean matchesPattern(String pattern, String value) {
        Matcher matcher = Pattern.compile(pattern).matcher(value);
        return matcher.matches();
    }

    @Override
    public String getResult() {
        return this.getValidText(true);
    }

    /**
     * 设置输入框可输入内容最大长度
     */
    public void setContextMaxLength(int length){
        // Replaces any existing input filters with this one length limit.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
