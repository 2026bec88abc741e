package com.dradera.mobile.CKtpybx.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plan's genes with the price they give. A notice message says why the plan cannot be insured
 * as chosen.
 */
public class RestrictRule implements Serializable {
    public List<RestrictGene> restrictGenes;
    public TrialPriceResp trialPrice;
    public String noticeMsg;
    public List<RTrialItem> protectTrialItemList;
    /** The period insured and the ages insurable, as text ("1年", "18-60周岁"). */
    public String insurantDateLimit;
    public String insurantAgeLimit;

    /**
     * Takes in a later answer, which may carry only the genes that changed: those replace the genes
     * of the same key, new ones are added, and its price, notice, items and limits become this
     * rule's.
     */
    public void merge(RestrictRule rule) {
        if (rule == null) {
            return;
        }
        if (rule.trialPrice != null) {
            trialPrice = rule.trialPrice;
        }
        noticeMsg = rule.noticeMsg;
        if (rule.protectTrialItemList != null) {
            protectTrialItemList = rule.protectTrialItemList;
        }
        if (rule.insurantDateLimit != null) {
            insurantDateLimit = rule.insurantDateLimit;
        }
        if (rule.insurantAgeLimit != null) {
            insurantAgeLimit = rule.insurantAgeLimit;
        }
        if (rule.restrictGenes == null) {
            return;
        }
        if (restrictGenes == null) {
            restrictGenes = new ArrayList<>();
        }
        for (RestrictGene gene : rule.restrictGenes) {
            boolean replaced = false;
            for (int i = 0; i < restrictGenes.size(); i++) {
                if (TextUtils.equals(restrictGenes.get(i).key, gene.key)) {
                    restrictGenes.set(i, gene);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                restrictGenes.add(gene);
            }
        }
    }
}
