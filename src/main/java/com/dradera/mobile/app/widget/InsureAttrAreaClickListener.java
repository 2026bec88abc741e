/*
 * On click, clears any error shown by the InsureAttrAreaWidget and then opens its area selection
 * dialog.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class InsureAttrAreaClickListener implements View.OnClickListener {

    final InsureAttrAreaWidget attrAreaWidget;

    InsureAttrAreaClickListener(InsureAttrAreaWidget attrAreaWidget)
    {
        this.attrAreaWidget = attrAreaWidget;
    }

    @Override
    public void onClick(View v) {
        attrAreaWidget.hideError();

        //显示地区对话框
        attrAreaWidget.showAreaDialog();
    }
}
