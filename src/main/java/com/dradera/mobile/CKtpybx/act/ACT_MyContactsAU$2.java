/*
 * Handles the server reply to saving a contact. Progress shows before the request and closes when
 * it finishes, and a failure toasts the server message. On success, other screens are told over a
 * local broadcast and the activity closes with a right-out animation.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 新增、更新联系人回调
 */
class ACT_MyContactsAU$2 implements ResponseCallback {
    final ACT_MyContactsAU this$0;

    ACT_MyContactsAU$2(ACT_MyContactsAU act_MyContactsAU) {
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
        boolean isNewContact = false;
        this.this$0.showToast(responseBean.getMsg());
        // A loaded contact whose id is zero or less counts as new; with no loaded contact, only
        // the add_person extra can select the add path.
        if (this.this$0.contactDetail != null && this.this$0.contactDetail.id <= 0) {
            isNewContact = true;
        }
        if ("add_person".equals(this.this$0.getIntent().getStringExtra("add_person")) || isNewContact) {
            Intent intent = new Intent("action_contact_add");
            if (responseBean.getData() != null) {
                // The reply data is read as a string-keyed map only to take its Id, which becomes
                // intent_data; with no data or no Id the add broadcast carries no extra.
                HashMap hashMap = JsonUtils.fromJson(responseBean.getData(), new TypeToken<HashMap<String, Object>>() {
                });
                if (hashMap != null && hashMap.containsKey("Id")) {
                    intent.putExtra("intent_data", (Serializable) hashMap.get("Id"));
                }
            }
            LocalBroadcastManager.getInstance(this.this$0.mContext).sendBroadcast(intent);
            if (isNewContact) {
                // Only a new contact returns RESULT_OK (-1) with the intent; an add marked just by
                // the extra broadcasts without setting a result.
                this.this$0.setResult(-1, intent);
            }
        } else {
            LocalBroadcastManager.getInstance(this.this$0.mContext).sendBroadcast(new Intent("action_contact_refresh"));
        }
        this.this$0.finish(AnimType.RIGHT_OUT);
    }
}
