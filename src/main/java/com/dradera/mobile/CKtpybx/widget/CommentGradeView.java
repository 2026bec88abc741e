/*
 * Shows three rows, each a label, a stretching bar and a percent text, for the good, middle and
 * bad comment shares. The constructor builds the rows once and keeps the bars and texts in two
 * arrays indexed alike, 0 good, 1 middle, 2 bad. setGrades writes into those arrays, and setData
 * feeds it from a CommentStatInfo.
 */
package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.response.prodetail.CommentStatInfo;

/**
 * The share of good, middle and bad comments, each as a label, a bar and its percentage.
 */
public class CommentGradeView extends LinearLayout {

    private final HorizontalProgressBar[] bars = new HorizontalProgressBar[3];
    private final TextView[] percents = new TextView[3];

    public CommentGradeView(Context context) {
        this(context, null);
    }

    public CommentGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Twelve density-independent pixels, so 12 px on a baseline screen and 36 px at density 3;
        // it also sets the bar margins and, halved, the bar height.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        String[] labels = {"好评", "中评", "差评"};
        for (int i = 0; i < 3; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            row.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            bars[i] = new HorizontalProgressBar(context, null);
            // Width 0 with weight 1 lets the bar take whatever space the label and the percent
            // text leave in the row.
            LayoutParams barParams = new LayoutParams(0, pad / 2, 1);
            barParams.leftMargin = pad;
            barParams.rightMargin = pad;
            row.addView(bars[i], barParams);
            percents[i] = new TextView(context);
            row.addView(percents[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Percentages from 0 to 100. */
    public void setGrades(int good, int middle, int bad) {
        int[] grades = {good, middle, bad};
        for (int i = 0; i < 3; i++) {
            // The bar clamps values outside 0..100, but the text prints them as given, so 120
            // shows a full bar beside "120%".
            bars[i].setProgress(grades[i]);
            percents[i].setText(grades[i] + "%");
        }
    }

    public void setData(CommentStatInfo info) {
        // The casts drop any fraction, so 66.7 shows as 66, and three shares of 33.3 show a total
        // of 99.
        setGrades((int) info.GoodCommentPercent, (int) info.MiddleCommentPercent, (int) info.BadCommentPercent);
    }
}
