package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the filtered product list, with the categories, filters and companies to narrow it.
 */
public class ProductFilterResultBean implements Serializable {
    public List<SimpleProductBean> productList;
    public int productCount;
    public List<CategoryBean> cateList;
    public List<FilterTypeVoBean> filterItemList;
    public List<SimpleCompanyBean> companyList;
}
