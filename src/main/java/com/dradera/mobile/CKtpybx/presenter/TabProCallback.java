/*
 * Receives the main page request's lifecycle for a TabProPresenter and drives its view. Loading is
 * shown before the request and hidden after it, failure shows an error message, and success pushes
 * the parsed page sections. Every view call is skipped once the presenter is cancelled.
 */
package com.dradera.mobile.CKtpybx.presenter;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.MainPageBean;
import com.dradera.mobile.CKtpybx.response.MultiArticleTypeBean;
import com.dradera.mobile.core.utils.JsonUtils;

class TabProCallback implements ResponseCallback {
    final TabProPresenter presenter;

    TabProCallback(TabProPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPreExecute(String s) {
        if (presenter.isCancelled())
            return;
        presenter.getView().showLoading();
    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {

    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        if (presenter.isCancelled())
            return;
        // When fromJson returns null, nothing on the view is updated.
        MainPageBean bean = JsonUtils.fromJson(responseBean.getData(), MainPageBean.class);
        if (bean != null) {
            presenter.getView().updateHeaderProNav(bean.InsureCategoryList);
            presenter.getView().updateBanner(bean.BannerList);
            presenter.getView().updateHeadLine(bean.HeadlineList);
            presenter.getView().updateFootMessage(bean.HzStat);

            // Only non-empty sections become groups, each tagged with its own type code from 17 to
            // 20, in this fixed order. Groups are appended to articleGroups, which is not cleared
            // here, so a repeated success adds them again.
            if (presenter.hasItems(bean.HotSalesList))
                presenter.articleGroups.add(new MultiArticleTypeBean(17, bean.HotSalesList));
            if (presenter.hasItems(bean.InsureSchemeList))
                presenter.articleGroups.add(new MultiArticleTypeBean(18, bean.InsureSchemeList));
            if (presenter.hasItems(bean.SpecialSubjectList))
                presenter.articleGroups.add(new MultiArticleTypeBean(19, bean.SpecialSubjectList));
            if (presenter.hasItems(bean.InsureCompanyList))
                presenter.articleGroups
                    .add(new MultiArticleTypeBean(20, bean.InsureCompanyList));

            // The whole accumulated list is passed, not only the groups added in this call.
            presenter.getView().updateListItem(presenter.articleGroups);
        }
    }

    @Override
    public void onFailed(ResponseBean responseBean) {
        // Passes type 0 with a load-error text taken from string resources.
        if (!presenter.isCancelled())
            presenter.getView().showMessage(0, presenter.context.getResources().getString(R.string.load_error_and_refresh));
    }

    @Override
    public void onFinished(ResponseBean responseBean) {
        if (presenter.isCancelled())
            return;
        presenter.getView().hideLoading();
    }
}
