/*
 * Title click handler for a SummaryTextView with a remark. Each click flips the title's selected
 * state, then shows the remark view when selected and hides it (GONE) otherwise.
 */
package com.dradera.mobile.core.widget;

import android.view.View;

class RemarkClickListener implements View.OnClickListener
{
    final SummaryTextView summary;


    RemarkClickListener(SummaryTextView summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        this.summary.titleView.setSelected(!this.summary.titleView.isSelected());
        if (this.summary.titleView.isSelected()) {
            this.summary.remarkView.setVisibility(View.VISIBLE);
        } else {
            this.summary.remarkView.setVisibility(View.GONE);
        }
    }
}
