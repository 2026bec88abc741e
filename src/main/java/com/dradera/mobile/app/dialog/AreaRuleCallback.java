/*
 * Receives the result of an area rule request for the area picker, showing the activity's progress
 * message before the request and closing it when the request finishes. On success the JSON data is
 * parsed to a RestrictRule and merged into the dialog; the remaining steps run only if the parse
 * gave a rule and the dialog has an area callback. The root gene in the response, if present,
 * refreshes the picker at the current level's key, returned defaults are copied into matching gene
 * params, and the merged root gene's default is applied. The dialog reports the merged rule and
 * closes when the response has no genes or index has reached the level count.
 */
package com.dradera.mobile.app.dialog;

import android.text.TextUtils;

import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictBaseGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.core.utils.JsonUtils;

class AreaRuleCallback implements ResponseCallback {

    final GeneAreaPickerDialog areaPickerDialog;

    AreaRuleCallback(GeneAreaPickerDialog dialog) {
        this.areaPickerDialog = dialog;
    }

    @Override
    public void onAsyncParse(ResponseBean response) {
    }

    @Override
    public void onFailed(ResponseBean error) {
    }

    @Override
    public void onFinished(ResponseBean response) {
        ((BaseActivity) areaPickerDialog.context).toCloseProgressMsg();
    }

    @Override
    public void onPreExecute(String url) {
        ((BaseActivity) areaPickerDialog.context).toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean o) {
        String json = o.getData();
        RestrictRule rule = JsonUtils.fromJson(json, RestrictRule.class);
        areaPickerDialog.mergeRule(rule);
        boolean finalDismiss = false;
        if (rule != null) {
            if (areaPickerDialog.callback != null) {
                if (rule.restrictGenes == null || rule.restrictGenes.size() <= 0) {
                    finalDismiss = true;
                } else {
                    for (RestrictGene gene : rule.restrictGenes) {
                        if (TextUtils.equals(gene.key, areaPickerDialog.rootGene.key)) {
                            RestrictBaseGene restrictBaseGene = areaPickerDialog.currentGenes.get(areaPickerDialog.index);
                            final String currentKey = restrictBaseGene.key;
                            areaPickerDialog.setGeneData(gene, currentKey);
                            break;
                        }
                    }
                    // Only the first gene param with a matching key takes the returned default;
                    // params with no matching gene keep their value.
                    for (RestrictGene restrictGene : rule.restrictGenes) {
                        for (GeneParam param : areaPickerDialog.geneParams) {
                            if (TextUtils.equals(restrictGene.key, param.key)) {
                                param.value = restrictGene.defaultValue;
                                break;
                            }
                        }
                    }
                }
                // Reads the dialog's merged restrictRule rather than the response, so it also runs
                // when the response had no genes; restrictRule and its gene list must be non-null
                // here.
                for (RestrictGene gene : areaPickerDialog.restrictRule.restrictGenes) {
                    if (TextUtils.equals(gene.key, areaPickerDialog.rootGene.key)) {
                        areaPickerDialog.applyDefaultValue(gene);
                        break;
                    }
                }
                // With three levels, for example, this closes the dialog only once index reads 3,
                // one past the last level.
                if (areaPickerDialog.index == areaPickerDialog.currentGenes.size()) {
                    finalDismiss = true;
                }
            }
        }
        if (finalDismiss) {
            if (areaPickerDialog.callback != null) {
                areaPickerDialog.callback.onAreaChanger(areaPickerDialog.restrictRule);
            }
            areaPickerDialog.dismiss();
        }
    }

}
