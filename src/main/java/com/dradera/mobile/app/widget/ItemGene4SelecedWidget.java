/*
 * Dropdown-style item: a tap goes to SelectedClickListener, and choices come back through
 * SelectedDialogCallback. Both setValue and setItems re-run validateSelection. It marks the item
 * valid only when value equals some item's value-with-unit, and then shows that item's display
 * text.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.app.dialog.GeneCommonListDialog;

import java.util.List;

/**
 * 针对所有项目通用的下拉选择样式
 */
public class ItemGene4SelecedWidget extends TextItemGeneWidget {
    public ItemGene4SelecedWidget(Context context) {
        super(context);
        setIconRes(R.drawable.ic_pro_detail_gene_selected_arrow);
        setClickListener(new SelectedClickListener(this));
    }

    String defaultText = null;

    GeneCommonListDialog listDialog;

    /**
     * The dialog is built, and given items and the current value, only on the first call.
     */
    final void showListDialog() {
        if (listDialog == null) {
            listDialog = new GeneCommonListDialog(context);
            listDialog.setData(items, value);
            listDialog.setListener(new SelectedDialogCallback(this));
        }
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        validateSelection();
    }

    @Override
    public void setItems(List<RestrictDictionary> items) {
        super.setItems(items);
        validateSelection();
    }

    public void setDefaultText(String def) {
        defaultText = def;
        // Puts the default in place only when the text is empty.
        if (TextUtils.isEmpty(textView.getText())) {
            setText(defaultText);
        }
    }

    public boolean validateSelection() {
        if (items != null) {
            for (RestrictDictionary dictionary : items) {
                // TextUtils.equals treats two nulls as equal, so a null value matches an item
                // whose value-with-unit is null.
                if (TextUtils.equals(value, dictionary.getValueWithUnit())) {
                    setText(dictionary.getShowText(true));
                    setValidState(true);
                    return true;
                }
            }
        }
        // No match, or a null list, falls back to defaultText and the invalid state.
        setText(defaultText);
        setValidState(false);
        return false;
    }

}
