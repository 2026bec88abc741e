/*
 * Loads the card type options and shows them in the activity's list dialog. The progress shown in
 * onPreExecute closes in onFinished, and a failure only toasts the server message.
 */
package com.dradera.mobile.CKtpybx.act;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.enums.XItemType;
import com.dradera.mobile.CKtpybx.bean.XItem;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 查询证件类型回调
 */
class ACT_MyContactsAU$3 implements ResponseCallback {
    final ACT_MyContactsAU this$0;

    ACT_MyContactsAU$3(ACT_MyContactsAU act_MyContactsAU) {
        this.this$0 = act_MyContactsAU;
    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        this.this$0.showToast(responseBean.getMsg());
    }

    @Override
    public void onFinished(ResponseBean responseBean) {
        this.this$0.toCloseProgressMsg();
    }

    @Override
    public void onPreExecute(String str) {
        this.this$0.toShowProgressMsg();
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        List list = JsonUtils.fromJson(responseBean.getData(), new TypeToken<List<XItem>>() {
        });
        // A null or empty reply opens no dialog and leaves cardTypes as it was.
        if (list != null && list.size() > 0) {
            Iterator it = list.iterator();
            // Each item is stamped CARD_TYPE, the value the item-click listener switches on, so a
            // pick from this list fills the card type field.
            while (it.hasNext()) {
                ((XItem) it.next()).TYPE = XItemType.CARD_TYPE;
            }
            this.this$0.cardTypes = list;
            this.this$0.showDialogList(list);
        }
    }
}
