/*
 * Numeric entry item: a tap opens NumWidgetDialogV2, and entered values come back through
 * InputSelectCallback. Every setValue re-runs validateInput, which checks the number against each
 * item's inclusive min and max. A match shows the value with the item's unit. No match shows
 * defaultText and marks the item invalid.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.app.dialog.NumWidgetDialogV2;

import java.util.List;

/**
 * 针对所有项目通用的InputText样式
 */
public class ItemGene4InputWidget extends TextItemGeneWidget {
    public ItemGene4InputWidget(Context context) {
        super(context);
        setIconRes(R.drawable.ic_pro_detail_gene_selected_arrow);

        // Must exist before setItems is called, since setItems hands it the first item.
        numDialog = new NumWidgetDialogV2(context);
        numDialog.setListener(new InputSelectCallback(this));

        setClickListener(new InputClickListener(this));
    }

    String defaultText = null;

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        validateInput();
    }

    NumWidgetDialogV2 numDialog;

    @Override
    public void setItems(List<RestrictDictionary> items) {
        super.setItems(items);
        if (items != null && items.size() > 0) {
            // Only the first item's restrictions go to the dialog, while validateInput checks
            // every item.
            numDialog.setRestrictDictionary(items.get(0));
        }
    }

    @Override
    public void setValidState(boolean isValid) {
        super.setValidState(isValid);
        // An invalid state always puts defaultText back, so invalid input is never left on screen.
        if (!isValid) {
            setText(defaultText);
        }
    }

    public void setDefaultText(String def) {
        defaultText = def;
        // Fills in the default only when nothing is shown yet.
        if (textView.getText() == null || textView.getText().length() == 0) {
            setText(defaultText);
        }
    }

    public boolean validateInput() {
        if (value != null && items != null) {
            int money = -1;
            try {
                money = Integer.parseInt(value);
            } catch (Exception ex) {
                // 非数字时保持-1，不会落入任何区间
            }
            for (RestrictDictionary dictionary : items) {
                // Bounds are inclusive and the first matching item wins. For example, value "50"
                // with a 10..100 range shows "50" followed by that item's unit text.
                if (money <= dictionary.getMaxValue() && money >= dictionary.getMinValue()) {
                    setText(value + dictionary.getUnitText());
                    setValidState(true);
                    return true;
                }
            }
        }
        // Reached when value or items is null, or when no range matches.
        setText(defaultText);
        setValidState(false);
        return false;
    }

}
