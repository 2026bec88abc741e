/*
 * Supplies rule parameters to a RestrictGeneWidget and receives the gene parameters it builds.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.request.RuleParam;

public interface RestrictRuleCallback {

    RuleParam getRuleParam();

    void applyGeneParam(GeneParam param);

}
