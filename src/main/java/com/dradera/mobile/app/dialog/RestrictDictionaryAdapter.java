/*
 * Binds each RestrictDictionary entry of the area picker's current level as a row showing its
 * byname. The row is marked selected, with the check icon visible, when its value equals that
 * level's defaultValue.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/**
 * 区域选择适配器
 */
class RestrictDictionaryAdapter extends CommonAdapter {

    final GeneAreaPickerDialog areaPickerDialog;

    RestrictDictionaryAdapter(GeneAreaPickerDialog dialog, Context context, int layoutId) {
        super(context, layoutId);
        this.areaPickerDialog = dialog;
    }

    protected void bindDictionary(ViewHolder holder, RestrictDictionary dictionary) {
        holder.setText(R.id.tv_name, dictionary.byname);
        // Read at bind time from the dialog's current index, so index has to be set before the
        // list is refilled; an index past the last level throws here.
        boolean ischeckd = TextUtils.equals(areaPickerDialog.currentGenes.get(areaPickerDialog.index).defaultValue, dictionary.value);
        holder.getView(R.id.tv_name).setSelected(ischeckd);
        holder.setVisible(R.id.iv_selected, ischeckd);
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindDictionary(holder, (RestrictDictionary) o);
    }
}
