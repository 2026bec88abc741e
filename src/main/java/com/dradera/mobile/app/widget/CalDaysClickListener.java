/*
 * Opens the date picker of an ItemGene4CalDaysWidget after recording whether the start or the end
 * date is being chosen, based on which view was clicked.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class CalDaysClickListener implements View.OnClickListener {

    final ItemGene4CalDaysWidget widget;

    CalDaysClickListener(ItemGene4CalDaysWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {

        // Clicks are ignored while the dialog is already showing.
        if(!widget.datePickerDialog.isShowing()){
            // Any view other than the end-day view selects the start date.
            widget.selectingStart = true;

            // 当点击结束日期时，才选择结束日期
            if(view.getId() == R.id.tv_gene_end_day)
                widget.selectingStart = false;

            widget.showDatePicker();
            widget.datePickerDialog.show();
        }
    }
}
