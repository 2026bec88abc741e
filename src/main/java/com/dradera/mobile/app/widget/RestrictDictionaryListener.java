/*
 * Applies a dictionary choice from a RestrictGeneWidget by storing it and showing it. When a rule
 * callback exists, it also copies the choice into the gene's defaultValue and sends the widget's
 * gene parameters.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.request.GeneParam;

class RestrictDictionaryListener implements ValueCallback2<RestrictDictionary> {

    final RestrictGeneWidget widget;

    RestrictDictionaryListener(RestrictGeneWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onValue(RestrictDictionary restrictDictionary) {
        widget.selectedDictionary = restrictDictionary;
        this.widget.updateDictionaryView(this.widget.selectedDictionary);
        // Without a rule callback, only the view changes and the gene default is left as it was.
        if (this.widget.ruleCallback != null) {
            GeneParam param = this.widget.getGeneParam();
            // The gene's flag chooses between the unit-suffixed value and the bare value.
            if (this.widget.gene.isDefauleValueNeedUnit()) {
                this.widget.gene.defaultValue = this.widget.selectedDictionary.getValueWithUnit();
            } else {
                this.widget.gene.defaultValue = this.widget.selectedDictionary.getValue();
            }
            this.widget.ruleCallback.applyGeneParam(param);
        }
    }

}
