/*
 * Area gene picker built on TextItemGeneWidget. It shows an arrow icon, is enabled from
 * construction, and hands clicks to ItemGene4AreaClickListener. setGene builds a new
 * GeneAreaPickerDialog from the gene, the stored rule parameter and the listener. getGeneParams
 * reads the picked values back from that dialog. The listener and rule parameter can be set before
 * or after the dialog exists, since each setter stores the value and forwards it to any current
 * dialog.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.app.dialog.AreaChangeListener;
import com.dradera.mobile.app.dialog.GeneAreaPickerDialog;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.request.RuleParam;

import java.util.List;

/**
 * 处理Bean为RestrictGene使用的通用基因选择器
 */
public class ItemGene4AreaWidget extends TextItemGeneWidget {
    AreaChangeListener dialogListener;
    RestrictGene gene;
    RuleParam ruleParam;
    GeneAreaPickerDialog pickerDialog;
    public ItemGene4AreaWidget(Context context) {
        super(context);
        this.setIconRes(R.drawable.ic_pro_detail_gene_selected_arrow);
        this.setClickListener(new ItemGene4AreaClickListener(this));
        // Overrides the base default of false, so this picker starts enabled.
        this.setEnabled(true);
    }

    private void initDialog(RestrictGene gene) {
        this.pickerDialog = new GeneAreaPickerDialog(this.context);
        // The second argument is passed as null.
        this.pickerDialog.setGeneData(gene, null);
        this.pickerDialog.setRuleParam(this.ruleParam);
        this.pickerDialog.setAreaChangeListener(this.dialogListener);
    }

    public void setDialogListener(AreaChangeListener listener) {
        this.dialogListener = listener;
        if (this.pickerDialog != null) {
            this.pickerDialog.setAreaChangeListener(listener);
        }

    }

    public void setRuleParam(RuleParam param) {
        this.ruleParam = param;
        if (this.pickerDialog != null) {
            this.pickerDialog.setRuleParam(param);
        }
    }

    @Override
    public void setDisplayText(CharSequence t) {
        super.setDisplayText(t);
    }

    @Override
    public void setValue(String id) {
        super.setValue(id);
    }

    /**
     * Each call replaces the dialog, so earlier picks are lost. When flush is true, the new
     * dialog's selected text is copied to the display.
     */
    public void setGene(RestrictGene gene, boolean flush) {
        this.gene = gene;
        this.initDialog(gene);
        if (flush) {
            this.setDisplayText((CharSequence)this.pickerDialog.getSelectedText());
        }

    }


    public List<GeneParam> getGeneParams() {
        // Null until setGene has created a dialog.
        return this.pickerDialog != null ? this.pickerDialog.getGeneParams() : null;
    }
}
