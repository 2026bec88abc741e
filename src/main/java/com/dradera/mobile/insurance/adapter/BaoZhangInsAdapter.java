/*
 * Lists the user's policies in rows built by PolicyListHolder and offers actions for each policy.
 * showActionDialog picks the action labels that a policy's state allows, shows them in an
 * InsDialogList and records the policy. PolicyItemClickListener then maps the tapped label back to
 * a PolicyActionListener callback for that policy. dispatchAction instead runs one action straight
 * from the state, without the dialog.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.PolicyList;
import com.dradera.mobile.app.dialog.InsDialogList;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.adapter.YunViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaoZhangInsAdapter extends YunBaseAdapter<PolicyList> {

    PolicyActionListener actionListener;

    private CommonAdapter<String> dialog;
    /**
     * Policy of the most recent showActionDialog call; the click listener reads it when a row is
     * tapped.
     */
    PolicyList policy;

    /**
     * The labels double as action keys: PolicyItemClickListener matches a tapped row by equals
     * against these fields, so they must stay distinct.
     */
    String downloadLabel = "下载保单";
    String deleteLabel = "删除";
    String rebuyLabel = "再买一单";
    String shareLabel = "分享";
    String payLabel = "立即支付";

    List<String> actionLabels;
    InsDialogList insDialog;

    public BaoZhangInsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.adatper_item_baozhang;
    }

    @Override
    public YunViewHolder<PolicyList> createViewHolder(int position) {
        return new PolicyListHolder(this);
    }

    void showActionDialog(PolicyList policy) {
        this.policy = policy;
        // The dialog, its adapter and the label list are built once on first use and reused for
        // every later policy.
        if (dialog == null) {
            dialog = new BaoZhangDialogAdapter(this, context, R.layout.adapter_item_ins_dialog);
            actionLabels = new ArrayList<String>();
            insDialog = new InsDialogList(context);
            insDialog.setOnItemClickListener(new PolicyItemClickListener(this));
        }
        // Needed because the same list is reused on every call; without it, actions from earlier
        // policies would pile up.
        actionLabels.clear();
        insDialog.setTitle(policy.ProductName + " " + policy.PlanName);

        // the available actions depend on the policy state
        switch (policy.PolicyState) {
            case 1:
                actionLabels.add(payLabel);
                actionLabels.add(shareLabel);
                break;
            case 2:
            case 3:
                if (policy.IsCanDownLoadPolicy) {
                    actionLabels.add(downloadLabel);
                }
                actionLabels.add(rebuyLabel);
                actionLabels.add(shareLabel);
                break;
            case 4:
                actionLabels.add(rebuyLabel);
                actionLabels.add(deleteLabel);
                if (policy.IsCanDownLoadPolicy) {
                    actionLabels.add(downloadLabel);
                }
                break;
        }
        // The label order built above is the row order. For example, state 4 with download allowed
        // yields rebuy, delete, download, and a state outside 1 to 4 yields no rows.
        dialog.set(actionLabels);
        insDialog.setAdapter(dialog);
        insDialog.show();
    }

    /**
     * Runs the single default action for a policy's state without the dialog: pay for state 1; for
     * states 2 and 3, download when allowed and otherwise rebuy; rebuy for state 4. Other states,
     * or a null listener, do nothing.
     */
    void dispatchAction(PolicyList policy) {
        if (actionListener != null) {
            switch (policy.PolicyState) {
                case 1:
                    actionListener.onPay(policy);
                    break;
                case 2:
                case 3:
                    if (policy.IsCanDownLoadPolicy) {
                        actionListener.onDownload(policy);
                    } else {
                        actionListener.onRebuy(policy);
                    }
                    break;
                case 4:
                    actionListener.onRebuy(policy);
                    break;
            }
        }
    }


}
