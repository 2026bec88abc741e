/*
 * Wheel picker for one string item that reports the chosen index. setItems loads the wheel and
 * looks up the index of the default value, using 0 when there is no match. show scrolls the wheel
 * to the committed selectedIndex and resets pendingIndex, the in-progress position. onConfirm
 * copies pendingIndex into selectedIndex and passes it to the listener, so scrolling without
 * confirming changes nothing. The wheel's item listener is a SingleChoicePickerListener bound to
 * this dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.widget.pickerview.lib.WheelView;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceNewDialog extends GeneBaseDialog<Integer> {

    private WheelView wheelView;
    private OnItemSelectedListener itemListener;
    /**
     * The committed choice, which changes only through setItems, setSelectedIndex or a confirm
     * with a listener set.
     */
    private int selectedIndex = 0;

    List<String> items;
    /**
     * The position shown on the wheel before it is committed; show and setItems reset it to
     * selectedIndex.
     */
    int pendingIndex = 0;
    String selectedItem;

    public SingleChoiceNewDialog(Context context) {
        super(context);
        init(context);
    }

    private void initViews() {
        wheelView = (WheelView) findViewById(R.id.options1);
        // Non-cyclic, so scrolling stops at the first and last items.
        wheelView.setCyclic(false);
        itemListener = new SingleChoicePickerListener(this);
        wheelView.setOnItemSelectedListener(itemListener);
    }

    private void init(Context context) {
        initViews();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gene_list_view;
    }

    /**
     * Not range-checked here; show later passes it to items.get.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onConfirm(View v) {
        // Without a listener, pendingIndex is not committed, but the dialog still closes.
        if (listener != null) {
            selectedIndex = pendingIndex;
            listener.onOkClickListener(selectedIndex);
        }
        dismiss();
    }

    public void setItems(List<String> items, String defaultValue) {
        this.items = items;
        // The list is cast to a raw ArrayList, so it must really be an ArrayList or the cast
        // throws.
        wheelView.setAdapter(new com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter<>((ArrayList) items));
        selectedIndex = 0;
        int defIndex = 0;
        // For items A, B, C and default B, the loop stops with index 1; a default not in the list
        // leaves 0.
        for (String item : items) {
            if (TextUtils.equals(item, defaultValue)) {
                selectedIndex = defIndex;
                break;
            }
            defIndex++;
        }
        pendingIndex = selectedIndex;
    }

    @Override
    public void show() {
        if (wheelView != null) {
            // Resetting pendingIndex drops any wheel scroll from an earlier showing that was never
            // confirmed.
            pendingIndex = selectedIndex;
            wheelView.setCurrentItem(selectedIndex);
            // Needs setItems to have been called, since items is read here.
            selectedItem = items.get(selectedIndex);
        }
        super.show();
    }
}
