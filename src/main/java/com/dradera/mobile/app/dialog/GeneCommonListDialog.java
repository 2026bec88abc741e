/*
 * Shows a non-cyclic wheel of RestrictDictionary items. setData fills the wheel and finds the
 * committed position from a text value. show rewinds the wheel to that committed position, and
 * onConfirm hands the current selection to the listener, making its index the new committed one.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.core.widget.pickerview.adapter.ArrayWheelAdapter;
import com.dradera.mobile.core.widget.pickerview.lib.WheelView;
import com.dradera.mobile.core.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class GeneCommonListDialog extends GeneBaseDialog<RestrictDictionary> {

    private WheelView wheelView;
    List<RestrictDictionary> items;
    RestrictDictionary selected;

    private OnItemSelectedListener wheelListener;
    private int committedIndex = 0;
    int selectedIndex = 0;

    public GeneCommonListDialog(Context context) {
        super(context);
        initDialog(context);
    }

    /**
     * Runs after the base constructor has inflated dialog_gene_list_view, which holds the wheel.
     */
    private void initViews() {
        wheelView = (WheelView) findViewById(R.id.options1);
        wheelView.setCyclic(false);

        wheelListener = new CommonListPickerListener(this);
        wheelView.setOnItemSelectedListener(wheelListener);
    }

    private void initDialog(Context context) {
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gene_list_view;
    }

    @Override
    protected void onConfirm(View v) {

        if (listener != null) {
            // The index is committed only when a listener receives the value; the dialog is
            // dismissed either way.
            committedIndex = selectedIndex;
            listener.onOkClickListener(selected);
        }
        this.dismiss();

    }

    public void setData(List<RestrictDictionary> items, String value) {
        this.items = items;
        // items must be an ArrayList, since the cast throws for any other List type.
        ArrayWheelAdapter<RestrictDictionary> adapter = new ArrayWheelAdapter<>((ArrayList<RestrictDictionary>) items);
        wheelView.setAdapter(adapter);
        int index = 0;
        committedIndex = 0;

        // Matches by picker text: with items [A, B, C] and value "B" the committed index becomes
        // 1, and with no match it stays 0.
        for (RestrictDictionary item : items) {
            if (TextUtils.equals(item.getPickerViewText(), value)) {
                committedIndex = index;
                break;
            }
            index++;
        }

        selectedIndex = committedIndex;
    }

    @Override
    public void show() {
        // setData must have supplied a non-empty list before show, because items.get runs on the
        // committed index.
        if (wheelView != null) {
            //恢复上次确认的位置
            selectedIndex = committedIndex;
            wheelView.setCurrentItem(committedIndex);
            selected = items.get(committedIndex);
        }
        super.show();
    }

}
