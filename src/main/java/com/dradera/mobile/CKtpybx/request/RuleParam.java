package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

import java.util.List;

/**
 * Asks for a plan's rule (genes and trial price) for the chosen genes; optGeneOldValue is the
 * changed gene as it was before.
 */
public class RuleParam extends RequestBean {
    public int productId;
    public int planId;
    public int baseProductId;
    public int basePlanId;
    public List<GeneParam> genes;
    public GeneParam optGeneOldValue;

    public RuleParam(Context context) {
        super(context);
    }

    public RuleParam(Context context, int productId, int planId, int baseProductId, int basePlanId, List<GeneParam> genes) {
        super(context);
        this.productId = productId;
        this.planId = planId;
        this.baseProductId = baseProductId;
        this.basePlanId = basePlanId;
        this.genes = genes;
    }
}
