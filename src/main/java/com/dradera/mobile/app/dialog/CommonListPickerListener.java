/*
 * Records the chosen picker position in the common list dialog as both its selected index and its
 * selected RestrictDictionary, keeping the two fields in step.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.core.widget.pickerview.listener.OnPickerSelectedListener;

class CommonListPickerListener implements OnPickerSelectedListener {

    final GeneCommonListDialog commonListDialog;

    CommonListPickerListener(GeneCommonListDialog dialog) {
        commonListDialog = dialog;
    }

    @Override
    public void onPickerSelected(int index) {
        commonListDialog.selectedIndex = index;
        // Assumes the dialog's items are RestrictDictionary values; any other type throws
        // ClassCastException.
        commonListDialog.selected = (RestrictDictionary) commonListDialog.items.get(index);
    }

}
