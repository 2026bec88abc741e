package com.dradera.mobile.CKtpybx.utils;

import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;

/**
 * Told the region an options picker stands on: the deepest level chosen, its text the names of
 * all levels joined by "-".
 */
public interface OptionsSelectListener {
    void onOptionsSelect(RegionBaseBean region);
}
