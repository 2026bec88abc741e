/*
 * Records the picker's scroll position in the single choice dialog. pendingIndex and selectedItem
 * are updated together, and index must be valid for dialog.items.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

class SingleChoicePickerListener implements OnItemSelectedListener {

    final SingleChoiceNewDialog dialog;

    SingleChoicePickerListener(SingleChoiceNewDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        dialog.pendingIndex = index;
        dialog.selectedItem = dialog.items.get(index);
    }
}
