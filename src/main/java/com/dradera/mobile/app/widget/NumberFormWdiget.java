/*
 * Holds a count in selectedNumber, a double kept within min..max and shown through
 * MoneyUtils.formatAmount. The minus and plus views call step, which goes through updateNumber to
 * clamp, show and report. Taps on the number go to NumberFormClickListener, and the dialog's
 * result comes back through NumberPickAdapter; both see the package fields. setRange, setNumText
 * and setEnabled only redraw and never report.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.dialog.NumWidgetDialog;
import com.dradera.mobile.core.utils.MoneyUtils;

/**
 * A count between min and max: the minus and plus buttons step it by one, and tapping the number
 * opens a dialog to type it. Each change goes to the NumChangeListener.
 */
public class NumberFormWdiget extends LinearLayout {

    final NumWidgetDialog numberDialog;
    boolean hasSelectedNumber;
    double selectedNumber;
    private final TextView numberView;
    private final View minusView;
    private final View plusView;
    private int min = 1;
    /**
     * With no setRange call the count has no practical top.
     */
    private int max = Integer.MAX_VALUE;
    private NumChangeListener numChangeListener;

    public NumberFormWdiget(Context context) {
        this(context, null);
    }

    public NumberFormWdiget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_number_form, this, true);
        numberView = (TextView) findViewById(R.id.tv_num);
        minusView = findViewById(R.id.iv_num_minus);
        plusView = findViewById(R.id.iv_num_plus);
        numberDialog = new NumWidgetDialog(context);
        numberDialog.setListener(new NumberPickAdapter(this));
        numberView.setOnClickListener(new NumberFormClickListener(this));
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        selectedNumber = min;
        showNumber();
    }

    public void setOnNumChangeListener(NumChangeListener listener) {
        this.numChangeListener = listener;
    }

    /**
     * The count is moved into the new range, without telling the listener.
     */
    public void setRange(int min, int max) {
        this.min = min;
        // A max below min is raised to min, so setRange(5, 2) gives 5..5 with both buttons off.
        this.max = Math.max(min, max);
        selectedNumber = Math.max(this.min, Math.min(this.max, selectedNumber));
        showNumber();
    }

    public void setNumText(int count) {
        // Not clamped here, so a count outside min..max shows as given until the next change
        // through updateNumber.
        selectedNumber = count;
        hasSelectedNumber = true;
        showNumber();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        numberView.setEnabled(enabled);
        showNumber();
    }

    private void step(int delta) {
        // Steps first and clamps afterwards in updateNumber; for example, count 3 with max 3 would
        // clamp 4 back to 3.
        selectedNumber += delta;
        hasSelectedNumber = true;
        updateNumber();
    }

    /**
     * Keeps the count in range, shows it and reports it.
     */
    void updateNumber() {
        selectedNumber = Math.max(min, Math.min(max, selectedNumber));
        showNumber();
        if (numChangeListener != null) {
            numChangeListener.onNumChange(this, selectedNumber);
        }
    }

    private void showNumber() {
        numberView.setText(MoneyUtils.formatAmount(selectedNumber));
        // Both buttons turn off whenever the widget is disabled, and each turns off at its own
        // end; with min 1 and count 1, minus is off.
        minusView.setEnabled(isEnabled() && selectedNumber > min);
        plusView.setEnabled(isEnabled() && selectedNumber < max);
    }
}
