/*
 * Applies a region chosen in the area picker to a ModelItemWidget, then closes the picker.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;
import com.dradera.mobile.CKtpybx.utils.OptionsSelectListener;

class RegionSelectListener implements OptionsSelectListener {

    final ModelItemWidget widget;

    RegionSelectListener(ModelItemWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onOptionsSelect(RegionBaseBean results) {
        if (results != null) {
            // Property-address fields keep only the region text as their value; other fields keep
            // the whole RegionBaseBean.
            if (FieldUtil.isInsurantPropertyAddress(widget.fieldCode)) {
                widget.value = results.text;
            } else {
                widget.value = results;
            }
            widget.contentView.setText(widget.replaceDashWithSpace(results.text));
        }
        // The picker is closed even for a null result, which leaves the value and the text
        // unchanged.
        widget.areaPicker.dismiss();
    }

}
