/*
 * Renders each XItem as a list row by writing its Name into tv_dialog_list in the layout whose id
 * the constructor receives; Value and TYPE are not shown.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.XItem;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/**
 * ListView 适配器
 */
class ACT_MyContactsAU$7 extends CommonAdapter<XItem> {
    final ACT_MyContactsAU this$0;

    ACT_MyContactsAU$7(ACT_MyContactsAU act_MyContactsAU, Context context, int i) {
        super(context, i);
        this.this$0 = act_MyContactsAU;
    }

    @Override
    protected void convert(ViewHolder viewHolder, XItem xItem) {
        viewHolder.setText(R.id.tv_dialog_list, (CharSequence) xItem.Name);
    }
}
