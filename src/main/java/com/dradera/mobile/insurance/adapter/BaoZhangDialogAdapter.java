/*
 * Renders each action label string of the policy action dialog into the row's tv_dialog_list text
 * view; BaoZhangInsAdapter creates it and fills it with its actionLabels list.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class BaoZhangDialogAdapter extends CommonAdapter {

    final BaoZhangInsAdapter owner;

    BaoZhangDialogAdapter(BaoZhangInsAdapter owner, Context context, int layoutResource) {
        super(context, layoutResource);
        this.owner = owner;
    }

    protected void bindText(ViewHolder holder, String content){
        holder.setText(R.id.tv_dialog_list, (CharSequence) content);
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        // Rows are expected to be label strings; any other type fails the cast.
        bindText(holder, (String) data);
    }
}
