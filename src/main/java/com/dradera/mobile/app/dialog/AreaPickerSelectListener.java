/*
 * Switches the area picker to the level whose tab index was chosen and refills its list with that
 * level's dictionary entries.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.app.widget.IndexSelectListener;

class AreaPickerSelectListener implements IndexSelectListener {

    final GeneAreaPickerDialog areaPickerDialog;

    AreaPickerSelectListener(GeneAreaPickerDialog dialog) {
        this.areaPickerDialog = dialog;
    }

    @Override
    public void onIndexSelected(int index) {
        try {
            // Set first, because row binding reads the current level's default through this index.
            areaPickerDialog.index = index;
            areaPickerDialog.adapter.set(areaPickerDialog.currentGenes.get(index).dictionaryList);
        } catch (Exception ignored) {
        }
    }

}
