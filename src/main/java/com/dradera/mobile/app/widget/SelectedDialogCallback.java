/*
 * Passes the RestrictDictionary chosen in a list dialog straight to the value listener of an
 * ItemGene4SelecedWidget. The dialog's result must be a RestrictDictionary, and the choice is
 * dropped when no listener is set.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.app.dialog.OkClickListener;

class SelectedDialogCallback implements OkClickListener {

    final ItemGene4SelecedWidget widget;

    SelectedDialogCallback(ItemGene4SelecedWidget widget)
    {
        this.widget = widget;
    }

    @Override
    public void onOkClickListener(Object obj) {

        applyDictionary((RestrictDictionary) obj);
    }

    public void applyDictionary(RestrictDictionary obj){
        if(widget.valueListener != null){
            widget.valueListener.onValueChanged(obj);
        }
    }
}
