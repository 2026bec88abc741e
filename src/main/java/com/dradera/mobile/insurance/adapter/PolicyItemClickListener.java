/*
 * Turns a tap in the policy action dialog into the matching PolicyActionListener callback for the
 * policy last passed to showActionDialog.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;
import android.widget.AdapterView;

class PolicyItemClickListener implements AdapterView.OnItemClickListener {

    final BaoZhangInsAdapter owner;

    PolicyItemClickListener(BaoZhangInsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed even when no listener is set.
        owner.insDialog.dismiss();
        // The row position indexes actionLabels, the list the dialog was filled from. The label is
        // then matched by equals against the owner's label fields.
        String label = owner.actionLabels.get(position);
        if (owner.actionListener != null) {
            if (owner.payLabel.equals(label)) {
                owner.actionListener.onPay(owner.policy);
            } else if (owner.shareLabel.equals(label)) {
                owner.actionListener.onShare(owner.policy);
            } else if (owner.downloadLabel.equals(label)) {
                owner.actionListener.onDownload(owner.policy);
            } else if (owner.rebuyLabel.equals(label)) {
                owner.actionListener.onRebuy(owner.policy);
            } else if (owner.deleteLabel.equals(label)) {
                owner.actionListener.onDelete(owner.policy);
            }
        }
    }
}
