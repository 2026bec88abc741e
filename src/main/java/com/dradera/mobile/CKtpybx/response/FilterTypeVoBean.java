package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * A filter of the product list and its options.
 */
public class FilterTypeVoBean implements Serializable {
    public String filterTypeName;
    public List<FilterItemVoBean> filterItemList;
}
