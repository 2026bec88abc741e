package com.dradera.mobile.CKtpybx.utils;

import com.dradera.mobile.app.widget.RestrictGeneWidget;

/**
 * Takes the chooser of one gene of the plan, in order; hasDivider is false for the last.
 */
public interface RestrictWidgetCallback {
    void add(RestrictGeneWidget geneWidget, boolean hasDivider);
}
