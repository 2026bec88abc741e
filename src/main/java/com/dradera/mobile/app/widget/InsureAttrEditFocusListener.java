/*
 * Drives validation of an InsureAttrEditWidget through focus: gaining focus hides the error, and
 * losing focus validates the current input with validate(true).
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class InsureAttrEditFocusListener implements View.OnFocusChangeListener {

    final InsureAttrEditWidget editWidget;

    InsureAttrEditFocusListener(InsureAttrEditWidget editWidget)
    {
        this.editWidget = editWidget;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) // hide the error layout
            editWidget.hideError();
        else
        {
            editWidget.validate(true);
        }
    }
}
