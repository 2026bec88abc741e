/*
 * Handles a tap in the list dialog: it closes the dialog and takes the tapped XItem from
 * mDialogAdapter. Its TYPE picks the field to fill, showing the Name as text and keeping the Value
 * as the view's tag.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.CKtpybx.bean.XItem;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;

import java.util.List;

class ACT_MyContactsAU$8 implements AdapterView.OnItemClickListener {
    final ACT_MyContactsAU this$0;

    ACT_MyContactsAU$8(ACT_MyContactsAU act_MyContactsAU) {
        this.this$0 = act_MyContactsAU;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        this.this$0.mDialogList.dismiss();
        XItem xItem = (XItem) this.this$0.mDialogAdapter.getItem(i);
        String name = xItem.Name;
        String value = xItem.Value;
        switch (xItem.TYPE) {
            case GUANXI:
                this.this$0.tv_guanxi.setText(name);
                this.this$0.tv_guanxi.setTag(value);
                return;
            case GENDER:
                this.this$0.tv_gender.setText(name);
                // The gender tag is "1" only when Name equals the literal compared here and "0"
                // for any other name.
                this.this$0.tv_gender.setTag("男".equals(name) ? "1" : "0");
                return;
            case CARD_TYPE:
                // A null or non-numeric Value throws NumberFormatException here, before any card
                // field changes.
                this.this$0.mCardType = Integer.valueOf(value);
                this.this$0.tv_card_type.setText(name);
                this.this$0.tv_card_type.setTag(value);
                String cardNumber = this.this$0.et_card_number.getText().toString();
                // The number goes to linkageIdCard only for an ID-card type with non-blank text; "
                // " trims to empty and is skipped.
                if (FieldUtil.isIDCard(this.this$0.mCardType) && !TextUtils.isEmpty(cardNumber.trim())) {
                    this.this$0.linkageIdCard(cardNumber);
                    return;
                }
                return;
            case PROVINCE:
                this.this$0.tv_province.setText(name);
                this.this$0.tv_province.setTag(value);
                // The nested city list is stored under tag key -1, and the first city is
                // preselected: with [A, B], the city field shows A's Name and Value.
                this.this$0.tv_province.setTag(-1, xItem.XItems);
                List list = xItem.XItems;
                if (list != null && list.size() > 0) {
                    XItem firstCity = (XItem) xItem.XItems.get(0);
                    this.this$0.tv_city.setText(firstCity.Name);
                    this.this$0.tv_city.setTag(firstCity.Value);
                    return;
                }
                return;
            case CITY:
                this.this$0.tv_city.setText(name);
                this.this$0.tv_city.setTag(value);
                return;
            default:
                return;
        }
    }
}
