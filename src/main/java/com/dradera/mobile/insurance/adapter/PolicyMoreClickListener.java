/*
 * Handles taps on a policy row's more button. It reads the PolicyList tag set in bind and passes
 * it to the adapter's dispatchAction.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

import com.dradera.mobile.CKtpybx.bean.PolicyList;

class PolicyMoreClickListener implements View.OnClickListener {
    final PolicyListHolder holder;

    PolicyMoreClickListener(PolicyListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PolicyList bean = (PolicyList) view.getTag();
        holder.adapter.dispatchAction(bean);
    }
}
