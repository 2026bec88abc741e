package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search results, with the insurance types and companies found.
 */
public class SearchResponds implements Serializable {
    public List<SimpleProductBean> simpleProducts;
    public int totalCount;
    public List<CategoryInsuranceType> insuranceTypes;
    public List<CategoryInsuranceCompany> insuranceCompanys;
}
