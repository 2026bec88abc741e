package com.dradera.mobile.CKtpybx.utils;

import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;

/**
 * Shows one protected item of the plan, with the gene that sets it (null when it is fixed);
 * isAppendProtect marks an additional cover.
 */
public interface ItemShowCallback {
    void showItem(RTrialItem item, RestrictGene gene, boolean isAppendProtect);
}
