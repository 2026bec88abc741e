package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictBaseGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.app.widget.RestrictGeneWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rule of the plan that the product detail shows: its genes with their current values, its
 * protected items and limits. The screen saves the default rule and merges each later answer in;
 * the dialogs read the genes from here. A choice sent to the server and not yet answered is held
 * apart until the rule that answers it comes.
 */
public class GeneSelectionManager {

    /** Protected items shown before "see all". */
    static final int FOLDED_ITEM_COUNT = 5;

    private static GeneSelectionManager instance;

    private RestrictRule rule;
    private Context context;
    private final Map<String, GeneParam> pending = new LinkedHashMap<>();

    public static synchronized GeneSelectionManager getInstance() {
        if (instance == null) {
            instance = new GeneSelectionManager();
        }
        return instance;
    }

    public void saveRule(RestrictRule rule, Context context) {
        this.rule = rule;
        this.context = context;
        pending.clear();
    }

    public void updateRule(RestrictRule rule, Context context) {
        this.context = context;
        if (this.rule == null) {
            this.rule = rule;
        } else if (this.rule != rule) {
            this.rule.merge(rule);
        }
    }

    /** The answer has come: the rule holds the choices that were pending. */
    public void clearRule() {
        pending.clear();
    }

    public void clear() {
        clearRule();
        rule = null;
        context = null;
    }

    private List<RestrictGene> genes() {
        return rule == null || rule.restrictGenes == null ? new ArrayList<RestrictGene>() : rule.restrictGenes;
    }

    /**
     * The base cover: the first gene of no protected item whose choices come in groups.
     */
    public RestrictGene getGene() {
        for (RestrictGene gene : genes()) {
            if (gene.protectItemId == null && gene.dictionaryList != null) {
                for (RestrictDictionary group : gene.dictionaryList) {
                    if (group.dictionary != null && !group.dictionary.isEmpty()) {
                        return gene;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every gene and area level with its current value, a pending choice in place of its gene's.
     */
    public List<GeneParam> getGeneParams() {
        List<GeneParam> params = new ArrayList<>();
        for (RestrictGene gene : genes()) {
            params.add(param(gene, gene.protectItemId));
            if (gene.subRestrictGeneList != null) {
                for (RestrictBaseGene sub : gene.subRestrictGeneList) {
                    params.add(param(sub, gene.protectItemId));
                }
            }
        }
        return params;
    }

    private GeneParam param(RestrictBaseGene gene, Integer protectItemId) {
        GeneParam choice = pending.get(gene.key);
        if (choice != null) {
            return choice;
        }
        GeneParam param = new GeneParam();
        param.key = gene.key;
        param.value = gene.defaultValue;
        param.protectItemId = protectItemId;
        return param;
    }

    public List<GeneParam> getSelectedGenes() {
        return getGeneParams();
    }

    public List<GeneParam> getRuleGenes() {
        return getGeneParams();
    }

    public List<GeneParam> getGenes() {
        return getGeneParams();
    }

    /** The genes to send for a new choice, which stays pending until its rule comes. */
    public List<GeneParam> buildGeneParams(GeneParam choice) {
        pending.put(choice.key, choice);
        return getGeneParams();
    }

    public String getDateLimit(Context context) {
        return rule == null || TextUtils.isEmpty(rule.insurantDateLimit) ? null
                : context.getString(R.string.pro_detail_date_limit, rule.insurantDateLimit);
    }

    public String getAgeLimit(Context context) {
        return rule == null || TextUtils.isEmpty(rule.insurantAgeLimit) ? null
                : context.getString(R.string.pro_detail_age_limit, rule.insurantAgeLimit);
    }

    private RestrictGene geneOf(RTrialItem item) {
        for (RestrictGene gene : genes()) {
            if (gene.protectItemId != null && gene.protectItemId == item.trialItemId) {
                return gene;
            }
        }
        return null;
    }

    /**
     * Shows the protected items, all of them or the first few; true when some are left out or
     * all are shown and more than the few exist, so that the screen offers the toggle.
     */
    public boolean showProtectedItems(ItemShowCallback callback, boolean showAll) {
        List<RTrialItem> items = rule == null || rule.protectTrialItemList == null
                ? new ArrayList<RTrialItem>() : rule.protectTrialItemList;
        for (int i = 0; i < items.size() && (showAll || i < FOLDED_ITEM_COUNT); i++) {
            RTrialItem item = items.get(i);
            callback.showItem(item, geneOf(item), item.additional);
        }
        return items.size() > FOLDED_ITEM_COUNT;
    }

    /** Shows the one protected item with the gene that sets it. */
    public void loadTrialItem(int trialItemId, ItemShowCallback callback) {
        if (rule == null || rule.protectTrialItemList == null) {
            return;
        }
        for (RTrialItem item : rule.protectTrialItemList) {
            if (item.trialItemId == trialItemId) {
                callback.showItem(item, geneOf(item), item.additional);
            }
        }
    }

    /** A chooser for each gene of no protected item, in the rule's order. */
    public void requestGenes(RestrictWidgetCallback callback) {
        List<RestrictGene> planGenes = new ArrayList<>();
        for (RestrictGene gene : genes()) {
            if (gene.protectItemId == null) {
                planGenes.add(gene);
            }
        }
        for (int i = 0; i < planGenes.size(); i++) {
            RestrictGeneWidget widget = new RestrictGeneWidget(context);
            widget.setData(planGenes.get(i));
            callback.add(widget, i < planGenes.size() - 1);
        }
    }
}
