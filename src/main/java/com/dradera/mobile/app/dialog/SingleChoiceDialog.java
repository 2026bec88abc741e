/*
 * Choice dialog from ChoiceBaseDialog that, once built, sets a single tab labelled with the
 * please-select string, read through the inherited context.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog<T> extends ChoiceBaseDialog<T> {

    public SingleChoiceDialog(Context context) {
        super(context);
        initItems();
    }

    void initItems() {
        List<String> tabs = new ArrayList<>();
        tabs.add(context.getString(R.string.please_select));
        setTabs(tabs);
    }
}
