/*
 * Shows a product's FAQ, case and claim texts as three swipeable tabs. init reads the product id
 * and the starting tab from the intent and calls getCondition, which refresh also calls. The
 * request shows a progress message before it runs and closes it when it finishes. On success the
 * JSON data is split into three strings, and each string is handed to its own FMT_WebView under
 * the "intent_data" argument. tabTitle and mFragmentList are then rebuilt before a new
 * CategoryAdapter is attached and the tab strip is bound to the pager.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.fmt.FMT_WebView;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.PagerSlidingTabStrip;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情-->常见问题、案例、理赔
 */
public class ACT_ProCondition extends BaseActivity {

    @ViewInject(id = R.id.tabs)
    PagerSlidingTabStrip tabs;
    @ViewInject(id = R.id.pager)
    ViewPager pager;

    private int proId;

    /**
     * Tab to open once the pages exist: 0 is FAQ, 1 is case and 2 is claim, following the order in
     * which onSuccess adds them.
     */
    int pageIndex;
    /**
     * Parallel to mFragmentList, so entry i titles fragment i; both stay null until the first
     * successful response.
     */
    List<String> tabTitle;
    List<FMT_WebView> mFragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_condition;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.insurance_information, null);

        // Missing extras fall back to 0, so without "index" the FAQ tab opens first.
        proId = getIntent().getIntExtra("intent_data", 0);
        pageIndex = getIntent().getIntExtra("index", 0);

        getCondition();
    }

    @Override
    protected void refresh() {
        super.refresh();
        getCondition();
    }

    public void getCondition() {
        ProductApi.getInstance(mContext).requestCondition(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            // A failed request leaves the pager as it is; onFinished still closes the progress
            // message.
            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                try {
                    // optString returns an empty string for a missing key, so a tab is still built
                    // for it; only data that is not a JSON object throws and skips the whole
                    // setup.
                    JSONObject object = new JSONObject(responseBean.getData());
                    String FAQ = object.optString("FAQ");
                    String InsuranceCase = object.optString("InsuranceCase");
                    String ClaimText = object.optString("ClaimText");

                    // New lists are made each time, so a refresh replaces the three tabs instead
                    // of appending three more.
                    tabTitle = new ArrayList<String>();
                    mFragmentList = new ArrayList<FMT_WebView>();

                    tabTitle.add(getString(R.string.pro_detail_faq));
                    FMT_WebView mFMT_faq = new FMT_WebView();
                    Bundle bundleFAQ = new Bundle();
                    bundleFAQ.putString("intent_data", FAQ);
                    mFMT_faq.setArguments(bundleFAQ);
                    mFragmentList.add(mFMT_faq);

                    tabTitle.add(getString(R.string.pro_detail_case));
                    FMT_WebView mFMT_case = new FMT_WebView();
                    Bundle bundleCase = new Bundle();
                    bundleCase.putString("intent_data", InsuranceCase);
                    mFMT_case.setArguments(bundleCase);
                    mFragmentList.add(mFMT_case);

                    tabTitle.add(getString(R.string.pro_detail_claim));
                    FMT_WebView mFMT_claim = new FMT_WebView();
                    Bundle bundleClaim = new Bundle();
                    bundleClaim.putString("intent_data", ClaimText);
                    mFMT_claim.setArguments(bundleClaim);
                    mFragmentList.add(mFMT_claim);

                    // With three pages, a limit of 3 keeps every page in memory once created, so
                    // switching tabs does not rebuild the fragments.
                    pager.setOffscreenPageLimit(mFragmentList.size());
                    CategoryAdapter adapter = new CategoryAdapter(getSupportFragmentManager());
                    // The adapter is attached before the tab strip is bound and pageIndex is
                    // selected, since both work from the pager's pages; for example, pageIndex 2
                    // opens the claim tab.
                    pager.setAdapter(adapter);
                    tabs.setViewPager(pager);
                    pager.setCurrentItem(pageIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, proId);

    }


    /**
     * Serves the prebuilt fragments and titles; each getter catches the exception from a null list
     * or a bad position and returns 0 or null instead.
     */
    public class CategoryAdapter extends FragmentStatePagerAdapter {

        public CategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            int size = 0;
            try {
                size = tabTitle.size();
            } catch (Exception e) {
                size = 0;
            }
            return size;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance created in onSuccess rather than a new fragment per call.
            Fragment f = null;
            try {
                f = mFragmentList.get(position);
            } catch (Exception e) {
                f = null;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence cs = null;
            try {
                cs = tabTitle.get(position);
            } catch (Exception e) {
                cs = null;
            }
            return cs;
        }
    }

}
