/*
 * Callbacks for the actions a user picks on a policy; BaoZhangInsAdapter and
 * PolicyItemClickListener call them with the chosen policy.
 */
package com.dradera.mobile.insurance.adapter;

import com.dradera.mobile.CKtpybx.bean.PolicyList;

public interface PolicyActionListener {
	
	void onPay(PolicyList policy);
	
	void onShare(PolicyList policy);
	
	void onDownload(PolicyList policy);
	
	void onRebuy(PolicyList policy);

	void onDelete(PolicyList policy);
}
