/*
 * Adds one rule widget to the restrict detail dialog's container. Each widget is first wired to
 * the dialog's shared submit and area listeners, so every added widget reports the same way. A
 * divider line follows when one is asked for, but only if the widget is visible at that moment, so
 * hidden widgets leave no extra lines.
 */
package com.dradera.mobile.app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.widget.RestrictGeneWidget;
import com.dradera.mobile.CKtpybx.utils.RestrictWidgetCallback;

class RestrictWidgetAddCallback implements RestrictWidgetCallback {

    final RestrictDetailDialog dialog;
    final LayoutInflater inflater;
    final LinearLayout.LayoutParams dividerParams;

    RestrictWidgetAddCallback(RestrictDetailDialog dialog, LayoutInflater inflater, LinearLayout.LayoutParams dividerParams){
        this.dialog = dialog;
        this.inflater = inflater;
        this.dividerParams = dividerParams;
    }

    @Override
    public void add(RestrictGeneWidget geneWidget, boolean hasDivider) {
        geneWidget.setSubmitRestrictRuleListener(dialog.widgetListener);
        geneWidget.setOnAreaChangeListener(dialog.defaultPlanListener);
        dialog.detailContainer.addView(geneWidget);
        if (hasDivider && geneWidget.getVisibility() == View.VISIBLE) {
            View view = inflater.inflate(R.layout.line_main_v, null);
            dialog.detailContainer.addView(view, dividerParams);
        }
    }
}
