/*
 * Declares what a product tab's presenter calls to fill it: category navigation, banners,
 * headlines, footer text and list rows, along with the loading and message calls it inherits.
 */
package com.dradera.mobile.CKtpybx.view;

import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.CKtpybx.response.Headline;
import com.dradera.mobile.CKtpybx.response.InsureCategory;
import com.dradera.mobile.CKtpybx.response.MultiArticleTypeBean;

import java.util.List;

/**
 * The product tab, as its presenter fills it.
 */
public interface TabProView extends BaseView {
    void updateHeaderProNav(List<InsureCategory> categories);

    void updateBanner(List<ChoiceSubjectBean> banners);

    void updateHeadLine(List<Headline> headlines);

    void updateFootMessage(String message);

    void updateListItem(List<MultiArticleTypeBean> data);
}
