/*
 * Writes the date string confirmed in a dialog into periodStartView and leaves widget.value
 * unchanged.
 */
package com.dradera.mobile.app.widget;

/** 选择生效日期 */
class ModelItemOkListener implements OkClickCallback {

    final ModelItemWidget widget;

    ModelItemOkListener(ModelItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onOkClickListener(String date) {
        widget.periodStartView.setText(date);
    }

}
