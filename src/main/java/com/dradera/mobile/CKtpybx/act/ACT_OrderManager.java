/*
 * Shows orders under tabs, one FMT_OrderManager fragment per tab, with tab titles that include
 * counts fetched from the server. init reads the user id and the starting tab, and onResume starts
 * the count request when isPass and isInitData are both set; the tabs are built and the starting
 * tab's fragment is shown only when that request finishes. Fragments are tagged with their tab
 * index as text and are hidden and shown rather than replaced, so each tab's fragment is created
 * once and kept. curTabIndex is shared: the tab strip reads it as the current position, and
 * onClickFragment uses it to find the fragment to hide.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.AppOrderInsureNumDetail;
import com.dradera.mobile.CKtpybx.fmt.FMT_OrderManager;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AppInsureNumQuery;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.PagerChangeListener;
import com.dradera.mobile.app.widget.PagerSlidingTabStrip;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.Arrays;

public class ACT_OrderManager extends BaseActivity implements BackPressListener {
    @ViewInject(R.id.tab_strip_1)
    PagerSlidingTabStrip tab_strip_1;
    private FragmentManager fragmentManager;
    /**
     * Index of the tab whose fragment is shown; it is updated only at the end of onClickFragment.
     */
    int curTabIndex = 0;
    long userId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_manager;
    }

    /**
     * Rebuilds the strip from the given titles; a tab change first swaps fragments and then moves
     * the strip's highlight.
     */
    final void updataTab(CharSequence[] titles) {
        tab_strip_1.setListData(Arrays.asList(titles));
        tab_strip_1.setOnPagerChange(new PagerChangeListener() {
            @Override
            public void onPagerChange(int position) {
                performClickTab(position);
                tab_strip_1.setCurrentTab(position);
            }

            @Override
            public int getCurrentPosition() {
                return curTabIndex;
            }
        });
    }

    AppOrderInsureNumDetail mAppOrderInsureNumDetail;

    /**
     * The parameter shadows the userId field; onResume passes that field in.
     */
    void getOrderAndInsuranceCount(long userId) {
        AppInsureNumQuery insureNumQuery = new AppInsureNumQuery(mContext);
        insureNumQuery.userId = userId;
        RequestManager.getInstance(mContext).queryInsureNum(new ResponseCallback() {
            // Read when the callback object is created; onSuccess overwrites its entries in place,
            // so a failed or unparsable response leaves the plain names.
            String[] titleTab = mContext.getResources().getStringArray(R.array.order_manager_tab_name_array);

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean result) {
                mAppOrderInsureNumDetail = JsonUtils.fromJson(result.getData(), AppOrderInsureNumDetail.class);
                if (mAppOrderInsureNumDetail != null) {
                    int index = 0;
                    for (String titleName : titleTab) {
                        // Each title is formatted with the count at the same index, so the order
                        // of the string array must match the order getValueByIndex uses.
                        titleTab[index] = mContext.getString(R.string.order_manager_tab_format, titleName, mAppOrderInsureNumDetail.getValueByIndex(index));
                        index++;
                    }
                }
            }

            @Override
            public void onAsyncParse(ResponseBean result) {

            }

            @Override
            public void onFinished(ResponseBean result) {
                // Tabs and the first fragment appear only here, after the count request has
                // finished, using whatever titles titleTab holds at that point.
                toCloseProgressMsg();
                updataTab(titleTab);
                performClickTab(curTabIndex);
                tab_strip_1.setCurrentTab(curTabIndex);
            }

        }, insureNumQuery);
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.order_manager));
        userId = UserManager.getInstance(mContext).getUserId();
        // The first tab is used when the extra is missing.
        curTabIndex = getIntent().getIntExtra("insure_index", 0);
    }

    /**
     * Tab切换事件处理
     */
    public void onClickFragment(int index) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment newFragment = getFragmentByTag(index);
        // The previous fragment is looked up before curTabIndex changes, since that index still
        // points at the one on screen.
        Fragment preFragment = getFragmentByTag(curTabIndex);
        if (newFragment != null) {
            // Clicking the tab already shown commits nothing, so the begun transaction is simply
            // dropped.
            if (curTabIndex != index) {
                if (preFragment != null) {
                    ft.hide(preFragment);
                    preFragment.setUserVisibleHint(false);
                }
                ft.show(newFragment);
                newFragment.setUserVisibleHint(true);
                // commitAllowingStateLoss allows the switch even after the activity has saved its
                // state, at the cost of the change possibly not being restored.
                ft.commitAllowingStateLoss();
            }
        } else {
            if (preFragment != null) {
                ft.hide(preFragment);
            }
            // A fragment that does not exist yet is added with its index as tag, so index 2 is
            // later found by "2"; unlike the show branch, no visible hint is set on it.
            ft.add(R.id.llayout_order_manage, FragmentFactory.getInstanceByIndex(index), index + "");
            ft.commitAllowingStateLoss();
        }
        curTabIndex = index;
    }

    public Fragment getFragmentByTag(int index) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager.findFragmentByTag(index + "");
    }

    void performClickTab(int index) {
        onClickFragment(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing isInitData makes the counts load once per resume cycle until the flag is set
        // again.
        if (isPass && isInitData) {
            isInitData = false;
            getOrderAndInsuranceCount(userId);
        }
    }

    /**
     * <P>fragment工厂类</P>
     */
    public static class FragmentFactory {

        /**
         * 通过角标获取实例
         */
        public static Fragment getInstanceByIndex(int pIndex) {
            // Each call builds a new fragment whose "intent_data" argument is the tab index;
            // onClickFragment calls it only when no fragment with that tag exists.
            Fragment fragment = new FMT_OrderManager();
            Bundle bundle = new Bundle();
            bundle.putInt("intent_data", pIndex);
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
