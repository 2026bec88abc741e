/*
 * Loads the product tab. It starts the main page request through ProductApi with a TabProCallback
 * bound to this presenter, and it reads a cached company filter list. articleGroups is
 * package-visible so the callback can fill it.
 */
package com.dradera.mobile.CKtpybx.presenter;

import android.content.Context;

import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.CKtpybx.view.TabProView;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.response.FilterCompanyBean;
import com.dradera.mobile.CKtpybx.response.MultiArticleTypeBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class TabProPresenter extends BasePresenter<TabProView> {
    List<MultiArticleTypeBean> articleGroups = new ArrayList<>();
    private List<FilterCompanyBean> filterCompanies;

    public TabProPresenter(Context context) {
        super(context);
    }

    /**
     * Null-safe emptiness test the callback uses to skip empty sections.
     */
    boolean hasItems(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Cache type passed to UserManager.readCache for the company list.
     */
    private int cacheType = 2;

    private void requestMainPage() {
        ProductApi.getInstance(context).loadMainPage(new TabProCallback(this));
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void loadData() {
        // Only starts the request; its results arrive later through TabProCallback. The cache read
        // below returns its value directly.
        requestMainPage();

        String productsJson = UserManager.getInstance(context).readCache(cacheType);
        // With no cached text, filterCompanies keeps its previous value.
        if (productsJson != null)
            filterCompanies = JsonUtils.fromJson(productsJson, new FilterCompanyListToken());
    }
}
