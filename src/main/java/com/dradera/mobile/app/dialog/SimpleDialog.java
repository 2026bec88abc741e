/*
 * Dialog with text content on top of HzBaseDialog, plus static factories for one or two buttons
 * with an optional title and button colors. createWithColor and createWithButton delegate to their
 * subtitle variants with a null title. onContentCreated stores the TextView with the framework
 * content id from the view it is given. setContent and setContentGravity do nothing until that
 * happens. Both setters return the dialog so calls can be chained.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class SimpleDialog extends HzBaseDialog {

    /**
     * Null until onContentCreated runs; both setters check for this.
     */
    TextView contentView;

    public SimpleDialog(Context context) {
        super(context);
    }

    public static SimpleDialog createWithColor(Context context, CharSequence info, CharSequence btnText, int btnColor, final DialogClickListener listener) {
        // Delegates with a null title.
        return createWithColorAndSubtitle(context, null, info, btnText, btnColor, listener);
    }

    public static SimpleDialog createWithColorAndSubtitle(Context context, CharSequence title, CharSequence info, CharSequence btnText, int btnColor, final DialogClickListener listener) {
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        // The content is set before the button, using the view bound when the dialog was built.
        dialog.setContent(info);
        // btnColor is a color resource id and is resolved here. createWithTwoButtons passes its
        // colors to setTwoButtons as given.
        dialog.setOnlyButton(btnText, context.getResources().getColor(btnColor), listener);
        return dialog;
    }

    public static SimpleDialog createWithTwoButtons(Context context, CharSequence title, CharSequence info, CharSequence btnOneText, int btnOneColor, CharSequence btnTwoText, int btnTwoColor, final DialogButtonClickListener listener) {
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        dialog.setContent(info);
        dialog.setTwoButtons(btnOneText, btnOneColor, btnTwoText, btnTwoColor, listener);
        return dialog;
    }

    public static SimpleDialog createWithOneButton(Context context, CharSequence title, CharSequence info, CharSequence btnText, final DialogClickListener listener) {
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        dialog.setContent(info);
        // A null or empty button text means no button is set by this factory.
        if (!TextUtils.isEmpty(btnText)) {
            dialog.setOnlyButton(btnText, listener);
        }
        return dialog;
    }

    public static SimpleDialog createWithButton(Context context, CharSequence info, CharSequence btnOneText, CharSequence btnTwoText, final DialogButtonClickListener listener) {
        // Delegates with a null title.
        return createWithSubtitleButton(context, null, info, btnOneText, btnTwoText, listener);
    }

    /**
     * Variant with a title and two buttons that use setTwoButtons' own colors.
     */
    public static SimpleDialog createWithSubtitleButton(Context context, CharSequence title, CharSequence info, CharSequence btnOneText, CharSequence btnTwoText, final DialogButtonClickListener listener) {
        // Creates the dialog, then sets title, content and buttons in that order.
        SimpleDialog dialog = new SimpleDialog(context);
        dialog.setTitleText(title);
        dialog.setContent(info);
        dialog.setTwoButtons(btnOneText, btnTwoText, listener);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_simple_dialog_content;
    }

    /**
     * Has no effect before the content view is bound, but still returns this for chaining.
     */
    public SimpleDialog setContentGravity(int gravity) {
        if (contentView != null) contentView.setGravity(gravity);
        return this;
    }

    @Override
    protected void onContentCreated(View contentView) {
        // Looks up android.R.id.content inside the given content view and casts it to a TextView.
        this.contentView = (TextView) contentView.findViewById(android.R.id.content);
    }

    /**
     * Has no effect before the content view is bound, but still returns this for chaining.
     */
    public SimpleDialog setContent(CharSequence info) {
        if (contentView != null) contentView.setText(info);
        return this;
    }
}
