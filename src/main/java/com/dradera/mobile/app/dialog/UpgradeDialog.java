/*
 * Upgrade prompt dialog with two modes: a text mode with two buttons, and a download mode with a
 * progress bar, a percent label and one button. showProgress switches to download mode and resets
 * the progress to 0. setProgress updates the bar and label, and showText hides the progress and
 * shows text again. The left, right and single buttons get confirm, cancel and retry listeners
 * that each receive this dialog. Touches outside do not close it.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.listener.UpgradeListener;

public class UpgradeDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;

    private Button leftButton;
    private Button rightButton;
    private View divider;
    private View divider2;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView percentView;
    private LinearLayout twoButtonLayout;
    private Button onlyButton;

    /**
     * Set through setListener and null until then.
     */
    UpgradeListener listener;
    private boolean downloading = false;

    public UpgradeDialog(Context context) {
        super(context, R.style.simpleDialog);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.dialog_upgrade, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        divider = view.findViewById(R.id.div);
        divider2 = view.findViewById(R.id.div2);
        leftButton = (Button) findViewById(R.id.bt_left);
        rightButton = (Button) findViewById(R.id.bt_right);
        // The left button is wired to the confirm listener and the right one to cancel.
        leftButton.setOnClickListener(new UpgradeDialogConfirmListener(this));
        rightButton.setOnClickListener(new UpgradeDialogCancelListener(this));

        //downloading view
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        // With a maximum of 100, setProgress takes a percentage; for example, 45 fills the bar to
        // 45 of 100 and shows "45%".
        progressBar.setMax(100);
        percentView = (TextView) view.findViewById(R.id.percent);
        twoButtonLayout = (LinearLayout) view.findViewById(R.id.btn_two_layout);
        onlyButton = (Button) view.findViewById(R.id.bt_only_one);
        onlyButton.setOnClickListener(new UpgradeDialogRetryListener(this));

        setCanceledOnTouchOutside(false);
    }

    public void showProgress() {
        downloading = true;
        // Hides the two buttons and the text and shows the progress area with the single button.
        twoButtonLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        onlyButton.setVisibility(View.VISIBLE);

        setProgress(0);

    }

    public void setProgress(int progress) {

        progressBar.setProgress(progress);
        // The label is the raw value plus a percent sign, with no clamping.
        percentView.setText(progress + "%");
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Both overrides write the title to the layout's own title view.
     */
    @Override
    public void setTitle(int id) {
        titleView.setText(id);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentHtml(String text) {
        // Null or empty text keeps the current content; anything else is parsed as HTML.
        if (!TextUtils.isEmpty(text)) contentView.setText(Html.fromHtml(text));
    }

    /**
     * Toggles only the progress area and the text; button visibility stays as it was.
     */
    public void showText(String title) {
        progressLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(title);
    }
}
