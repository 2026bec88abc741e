package com.dradera.mobile.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.app.dialog.AreaChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One gene of a plan as a row: its name, then the chooser its control type asks for (a list, a
 * job search, a date, a span of days, a number, an area, or plain text). A choice is written into
 * the gene and handed to the rule callback with the value it replaces.
 */
public class RestrictGeneWidget extends LinearLayout {

    final Context context;
    final TextView labelView;
    RestrictGene gene;
    RestrictDictionary selectedDictionary;
    DraderaItemGeneWidget itemWidget;
    RestrictRuleCallback ruleCallback;
    AreaChangeListener areaChangeListener;

    public RestrictGeneWidget(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.min_item_height_s));
        labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.font_gray_dark));
        labelView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.space_100_px));
        labelView.setPadding(0, 0, padding, 0);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabelTextViewShow(boolean show) {
        labelView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setData(RestrictGene gene) {
        this.gene = gene;
        labelView.setText(gene.getName());
        if (itemWidget != null) {
            removeView(itemWidget.getView());
        }
        final RestrictDictionaryListener listener = new RestrictDictionaryListener(this);
        TextItemGeneWidget.OnValueChangedListener valueListener = new TextItemGeneWidget.OnValueChangedListener() {
            @Override
            public void onValueChanged(RestrictDictionary dictionary) {
                listener.onValue(dictionary);
            }
        };
        String selectMore = context.getString(R.string.gene_select_more);
        switch (TypeSwitchMap.controlTypeMap[gene.getControlType().ordinal()]) {
            case 1: {
                ItemGene4SelecedWidget widget = new ItemGene4SelecedWidget(context);
                // a grouped dictionary offers the choices of its groups, as the product page does
                List<RestrictDictionary> choices = new ArrayList<>();
                for (int i = 0; gene.dictionaryList != null && i < gene.dictionaryList.size(); i++) {
                    choices.addAll(gene.dictionaryList.get(i).getDictionary());
                }
                widget.setItems(choices);
                widget.setDefaultText(selectMore);
                widget.setValue(gene.getDefaultValueWithUnit());
                widget.valueListener = valueListener;
                itemWidget = widget;
                break;
            }
            case 2: {
                TextItemGeneWidget widget = new TextItemGeneWidget(context);
                widget.setIconRes(R.drawable.ic_pro_detail_gene_selected_arrow);
                widget.setText(gene.defaultValue == null ? selectMore : gene.defaultValue);
                widget.setClickListener(new RestrictSearchClickListener(this));
                itemWidget = widget;
                break;
            }
            case 3: {
                ItemGene4CalendarWidget widget = new ItemGene4CalendarWidget(context);
                widget.setItems(gene.dictionaryList);
                widget.setTimeType(gene.timeType);
                widget.setValue(gene.defaultValue);
                widget.valueListener = valueListener;
                itemWidget = widget;
                break;
            }
            case 4: {
                ItemGene4CalDaysWidget widget = new ItemGene4CalDaysWidget(context);
                widget.setItems(gene.dictionaryList);
                widget.setCallback(listener);
                itemWidget = widget;
                break;
            }
            case 5: {
                ItemGene4InputWidget widget = new ItemGene4InputWidget(context);
                widget.setItems(gene.dictionaryList);
                widget.setDefaultText(selectMore);
                widget.setValue(gene.defaultValue);
                widget.valueListener = valueListener;
                itemWidget = widget;
                break;
            }
            case 6: {
                ItemGene4AreaWidget widget = new ItemGene4AreaWidget(context);
                widget.setDialogListener(new AreaChangeForwarder(this));
                widget.setGene(gene, true);
                itemWidget = widget;
                break;
            }
            default: {
                if (gene.dictionaryList != null && !gene.dictionaryList.isEmpty()) {
                    ItemGeneWidget widget = new ItemGeneWidget(context);
                    widget.setDictionary(gene.dictionaryList.get(0));
                    widget.setValue(gene.defaultValue);
                    widget.valueListener = valueListener;
                    itemWidget = widget;
                } else {
                    ItemGeneWithoutBgWidget widget = new ItemGeneWithoutBgWidget(context);
                    widget.setText(gene.defaultValue);
                    itemWidget = widget;
                }
            }
        }
        View view = itemWidget.getView();
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSubmitRestrictRuleListener(RestrictRuleCallback callback) {
        this.ruleCallback = callback;
        if (itemWidget instanceof ItemGene4AreaWidget && callback != null) {
            ((ItemGene4AreaWidget) itemWidget).setRuleParam(callback.getRuleParam());
        }
    }

    public void setOnAreaChangeListener(AreaChangeListener listener) {
        this.areaChangeListener = listener;
    }

    /** Shows the chosen dictionary as the chooser's text. */
    void updateDictionaryView(RestrictDictionary dictionary) {
        if (itemWidget instanceof ItemGene4SelecedWidget) {
            ((ItemGene4SelecedWidget) itemWidget).setValue(dictionary.getValueWithUnit());
        } else if (itemWidget instanceof TextItemGeneWidget) {
            ((TextItemGeneWidget) itemWidget).setText(dictionary.getShowText(true));
        }
    }

    /** The gene as it stands, before a new choice is written into it. */
    GeneParam getGeneParam() {
        GeneParam param = new GeneParam();
        param.key = gene.key;
        param.value = gene.defaultValue;
        param.protectItemId = gene.protectItemId;
        return param;
    }
}
