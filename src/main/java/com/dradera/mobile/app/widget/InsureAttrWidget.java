/*
 * Abstract base for a labelled form row. init inflates insure_attr_widget, looks up its name, mark
 * icon, edit box, read-only text, error row and divider, applies the styled attributes, then calls
 * the subclass's initEvents. The row shows either the EditText or the read-only contentView,
 * switched by setEditViewEnabled. setContext writes to whichever one is visible, and
 * setOnClickListener turns the row into a button. Subclasses produce their value through getResult
 * and report problems with showError and hideError.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.Styleable;

/**
 * 保单属性输入控件
 */
public abstract class InsureAttrWidget<T> extends LinearLayout {
    /**
     * Hint text from the styled attributes; it stays empty when none is given, and subclasses read
     * it through getHint.
     */
    CharSequence hint;
    ImageView markIcon;
    TextView nameView;
    TextView contentView;
    TextView errorText;
    LinearLayout errorLayout;
    LinearLayout contentLayout;
    EditText editText;
    View divider;
    Context context;

    public InsureAttrWidget(Context context) {
        super(context);
        // Assigned before init, so a styled hint read in init replaces this default instead of
        // being overwritten by it.
        this.hint = "";
        this.init(context, null, 0);
    }

    public InsureAttrWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hint = "";
        this.init(context, attrs, 0);
    }

    public InsureAttrWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hint = "";
        this.init(context, attrs, defStyleAttr);
    }

    void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Inflated without a parent, so this addView call supplies the width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.insure_attr_widget, null);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.nameView = (TextView)this.findViewById(R.id.tv_name);
        this.contentView = (TextView)this.findViewById(R.id.tv_content);
        this.editText = (EditText)this.findViewById(R.id.et_content);
        this.markIcon = (ImageView)this.findViewById(R.id.iv_mark);
        this.contentLayout = (LinearLayout)this.findViewById(R.id.llayout_content);
        this.errorLayout = (LinearLayout)this.findViewById(R.id.llayout_error);
        this.errorText = (TextView)this.findViewById(R.id.tv_error);
        this.divider = this.findViewById(R.id.line);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.InsureAttrWidget, defStyleAttr, 0);
        CharSequence name = "";
        boolean lineIsShow = true;
        int inputType = 0;
        int n = a.getIndexCount();

        for(int i = 0; i < n; ++i) {
            int attr = a.getIndex(i);
            // The cases are positions in the Styleable.InsureAttrWidget array: 0 name, 1 hint, 3
            // divider flag, 4 input type. Any other position is not read.
            switch (attr) {
                case 0:
                    name = a.getText(attr);
                    break;
                case 1:
                    this.hint = a.getText(attr);
                    break;
                case 3:
                    lineIsShow = a.getBoolean(attr, lineIsShow);
                    break;
                case 4:
                    inputType = a.getInt(attr, 0);
                    break;
            }
        }

        // An empty name keeps the label text from the layout.
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        }

        if (!TextUtils.isEmpty(this.hint)) {
            this.editText.setHint(this.hint);
            this.contentView.setHint(this.hint);
        }

        // The divider is shown unless the attribute explicitly sets it to false.
        this.divider.setVisibility(lineIsShow ? View.VISIBLE : View.GONE);
        // Zero means no input type was given, so the layout's own input type stays.
        if (inputType != 0) {
            this.editText.setInputType(inputType);
        }

        // Recycled before initEvents runs, so the TypedArray is not used after this point.
        a.recycle();
        // This runs inside the superclass constructor chain, before any subclass field is
        // assigned, so overrides must not rely on their own fields.
        this.initEvents();
    }

    /**
     * 初始化事件监听
     */
    abstract void initEvents();

    /**
     * 显示输入错误提示
     *
     * @param error 错误文本
     */
    public void showError(CharSequence error) {
        // Null or empty text hides the error row instead of showing it blank.
        if (!TextUtils.isEmpty(error)) {
            this.errorLayout.setVisibility(View.VISIBLE);
            this.errorText.setText(error);
        } else {
            this.errorLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏输入错误提示
     */
    public void hideError() {
        this.errorLayout.setVisibility(View.GONE);
    }

    /**
     * 获取输入框输入的内容
     *
     * @return String
     */
    public String getEditText() {
        return this.editText.getText().toString();
    }

    /**
     * 获取输入框的Hint文本
     *
     * @return CharSequence
     */
    public CharSequence getHint() {
        return this.hint;
    }

    /**
     * 获取输入验证后的结果
     * @return T
     */
    public abstract T getResult();

    /**
     * 设置输入框内容
     * @param context 文本内容
     */
    public void setContext(CharSequence context) {
        // The target is chosen by current visibility, so switch modes with setEditViewEnabled or
        // setOnClickListener before setting text.
        if (this.editText.getVisibility() == View.VISIBLE) {
            this.editText.setText(context);
        } else {
            this.contentView.setText(context);
        }

    }

    public void setEditViewEnabled(boolean enable) {
        if (enable) {
            this.editText.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.GONE);
        } else {
            this.editText.setVisibility(View.GONE);
            this.contentView.setVisibility(View.VISIBLE);
        }

    }

    public void setMarkIconShow(boolean isShow) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
        this.markIcon.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setName(CharSequence name) {
        this.nameView.setText(name);
    }

    /**
     * 以按钮形式显示
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes on contentLayout, not on this view. The call also shows the arrow icon
        // and disables editing, even when listener is null.
        this.contentLayout.setOnClickListener(listener);
        this.markIcon.setImageResource(R.drawable.ic_to_next_arrow);
        this.markIcon.setVisibility(View.VISIBLE);
        this.setEditViewEnabled(false);
    }
}
