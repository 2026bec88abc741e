/*
 * Turns an index picked in the number dialog into the widget's value. The index is written as a
 * decimal string into the first dictionary entry, so 3 becomes "3", and that entry is then passed
 * to the value listener.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.app.dialog.IndexSelectCallback;

class InputSelectCallback implements IndexSelectCallback {

    final ItemGene4InputWidget widget;

    InputSelectCallback(ItemGene4InputWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onIndexSelected(int index) {
        if(widget.valueListener != null){
            RestrictDictionary entry = widget.getItem(0);
            entry.value = String.valueOf(index);
            widget.valueListener.onValueChanged(entry);
        }
    }
}
