/*
 * Handles taps on a policy row's action button. It reads the PolicyList that PolicyListHolder set
 * as the view's tag and asks the adapter to show the action dialog for it.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

import com.dradera.mobile.CKtpybx.bean.PolicyList;

class PolicyActionClickListener implements View.OnClickListener {
    final PolicyListHolder holder;

    PolicyActionClickListener(PolicyListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PolicyList bean = (PolicyList) view.getTag();
        holder.adapter.showActionDialog(bean);
    }
}
