/*
 * Base for dialogs built on the simpleDialog style. The constructor inflates dialog_base, plugs
 * the subclass layout from getLayoutId into its ViewStub and passes the inflated view to
 * onContentCreated. The button area runs in one of two modes, a single button or a left and right
 * pair. The last call to setOnlyButton or setTwoButtons picks the mode and stores that call's
 * callback, clearing the other. All three buttons share one click listener, and the public setters
 * return this for chaining.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * 提示对话框
 */
public abstract class HzBaseDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private Button onlyButton;
    private LinearLayout twoButtonLayout;
    private LinearLayout titleLayout;

    /**
     * Callback for the single-button mode; rightClickListener serves the two-button mode, and
     * after either setter at most one of them is non-null.
     */
    DialogClickListener leftClickListener;
    DialogButtonClickListener rightClickListener;

    public HzBaseDialog(Context context) {
        super(context, R.style.simpleDialog);

        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View root = View.inflate(context, R.layout.dialog_base, null);

        setContentView(root);

        titleView = (TextView) root.findViewById(R.id.tv_title);

        leftButton = (Button) root.findViewById(R.id.bt_left);
        rightButton = (Button) root.findViewById(R.id.bt_right);
        onlyButton = (Button) root.findViewById(R.id.bt_only_one);
        twoButtonLayout = (LinearLayout) root.findViewById(R.id.btn_two_layout);
        titleLayout = (LinearLayout)root.findViewById(R.id.title_layout);

        // clickListener is already assigned here, because field initialisers run before the
        // constructor body that calls init.
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        onlyButton.setOnClickListener(clickListener);

        ViewStub stub = (ViewStub) root.findViewById(R.id.view_stub);

        // Any exception from setting the layout is ignored, and the stub then inflates with
        // whatever resource it already had.
        try {
            stub.setLayoutResource(getLayoutId());
        } catch (Exception ignored) {
        }

        View inflaterView = stub.inflate();

        // Called from the base constructor, so subclass fields and subclass constructor code have
        // not run yet when onContentCreated receives the view.
        onContentCreated(inflaterView);

        // Unlike the gene dialogs, this dialog is not dismissed by a touch outside it.
        setCanceledOnTouchOutside(false);
    }

    private void setButtonMode(boolean twoButtonMode) {
        // Exactly one of the two-button row and the single button is visible.
        twoButtonLayout.setVisibility(twoButtonMode ? View.VISIBLE : View.GONE);
        onlyButton.setVisibility(twoButtonMode ? View.GONE : View.VISIBLE);
    }

    protected abstract int getLayoutId();

    public HzBaseDialog setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        // The title row is hidden for null, empty or whitespace-only text; for example "  " trims
        // to empty and hides it.
        setTitleVisible(title != null && !TextUtils.isEmpty(title.toString().trim()));
        return this;
    }

    protected abstract void onContentCreated(View inflaterView);

    /**
     * 设置底部按钮的字体和回调
     *
     * @param text     按钮文本
     * @param color    文字颜色
     * @param listener 点击回调
     */
    public HzBaseDialog setOnlyButton(CharSequence text, int color, DialogClickListener listener) {
        this.leftClickListener = listener;
        rightClickListener = null;
        onlyButton.setText(text);
        onlyButton.setTextColor(color);
        setButtonMode(false);
        return this;
    }

    /**
     * 两个按钮
     *
     * @param leftText   左按钮
     * @param leftColor  左按钮文字颜色
     * @param rightText  右按钮
     * @param rightColor 右按钮文字颜色
     * @param listener   回调
     */
    public HzBaseDialog setTwoButtons(CharSequence leftText, int leftColor, CharSequence rightText, int rightColor, DialogButtonClickListener listener) {
        this.rightClickListener = listener;
        leftClickListener = null;

        leftButton.setText(leftText);
        leftButton.setTextColor(leftColor);
        rightButton.setText(rightText);
        rightButton.setTextColor(rightColor);
        setButtonMode(true);
        return this;
    }

    public HzBaseDialog setOnlyButton(CharSequence text, DialogClickListener listener) {
        // Uses font_black as the default text colour.
        return setOnlyButton(text, context.getResources().getColor(R.color.font_black), listener);
    }

    public HzBaseDialog setTwoButtons(CharSequence leftText, CharSequence rightText, DialogButtonClickListener listener) {
        Resources resources = context.getResources();
        // Default colours: font_black for the left text and app_blue_new for the right.
        return setTwoButtons(leftText, resources.getColor(R.color.font_black), rightText, resources.getColor(R.color.app_blue_new), listener);
    }

    public HzBaseDialog setTitleVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A single listener built with this dialog serves all three buttons.
     */
    private View.OnClickListener clickListener = new HzBaseButtonClickListener(HzBaseDialog.this);
}
