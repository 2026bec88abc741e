/*
 * Holds every section of the product tab, one list per section, plus the HzStat string.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * Everything the product tab shows.
 */
public class MainPageBean implements Serializable {
    public List<InsureCategory> InsureCategoryList;
    /**
     * Banners and special subjects both use ChoiceSubjectBean as their item type.
     */
    public List<ChoiceSubjectBean> BannerList;
    public List<Headline> HeadlineList;
    public String HzStat;
    public List<HotSale> HotSalesList;
    public List<ProjectTypeListBean> InsureSchemeList;
    public List<ChoiceSubjectBean> SpecialSubjectList;
    public List<FilterCompanyBean> InsureCompanyList;
}
