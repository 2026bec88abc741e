/*
 * Clears the end date of an ItemGene4CalDaysWidget: it hides the total-days view, empties the
 * stored end date and restores the end-day placeholder text from resources.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class CalDaysResetTask implements Runnable{

    final ItemGene4CalDaysWidget widget;

    CalDaysResetTask(ItemGene4CalDaysWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void run() {
        widget.allDaysView.setVisibility(View.GONE);
        widget.endDate = "";
        widget.endDayView.setText(widget.context2.getString(R.string.gene_cal_days_end));
    }
}
