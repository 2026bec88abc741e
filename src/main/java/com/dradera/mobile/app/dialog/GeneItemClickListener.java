/*
 * Handles a tap on an entry in the area picker's current level. Tapping the entry that is already
 * the level's default, on any level but the last, only updates the title list through
 * updateTitleList. Any other tap records the new choice in selectedParam and requests a rule built
 * from the new and previous key-value pairs.
 */
package com.dradera.mobile.app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictBaseGene;
import com.dradera.mobile.CKtpybx.request.GeneParam;

class GeneItemClickListener implements AdapterView.OnItemClickListener {

    final GeneAreaPickerDialog areaPickerDialog;

    GeneItemClickListener(GeneAreaPickerDialog dialog) {
        this.areaPickerDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RestrictBaseGene restrictBaseGene = areaPickerDialog.currentGenes.get(areaPickerDialog.index);
        if (TextUtils.equals(restrictBaseGene.defaultValue, restrictBaseGene.dictionaryList.get(position).value)) {
            // With three levels, for example, reselecting the default at index 0 or 1 skips the
            // request, but at index 2 it still requests a rule.
            if (areaPickerDialog.index < areaPickerDialog.currentGenes.size() - 1) {
                areaPickerDialog.updateTitleList(restrictBaseGene.key);
                return;
            }
        }
        // The previous default is captured before selectedParam changes, so the request carries
        // both the old and new values.
        GeneParam oldParam = new GeneParam();
        oldParam.key = restrictBaseGene.key;
        oldParam.value = restrictBaseGene.defaultValue;
        areaPickerDialog.selectedParam = new GeneParam();
        areaPickerDialog.selectedParam.key = restrictBaseGene.key;
        areaPickerDialog.selectedParam.value = restrictBaseGene.dictionaryList.get(position).value;
        areaPickerDialog.requestRule(areaPickerDialog.buildRuleParam(areaPickerDialog.selectedParam, oldParam));
    }

}
