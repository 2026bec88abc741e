/*
 * Shows one family member's header and two order tabs for that member. The header shows the
 * member's name and either their evaluation score or a button to start or continue the evaluation.
 * init reads the member from the intent, builds the header and requests order counts by the
 * member's name. When that request finishes, the tabs get titles with the counts and the current
 * tab's fragment is shown. Switching tabs hides the other fragment and either shows the chosen one
 * or adds it, tagged with its index. The static searchKeyword carries the member name to
 * FragmentFactory, so it must be set before any fragment is created.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.AppOrderInsureNumDetail;
import com.dradera.mobile.CKtpybx.fmt.FMT_WhoseGuaranteeNew;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AppInsureNumQuery;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.PagerChangeListener;
import com.dradera.mobile.app.widget.PagerSlidingTabStrip;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.Arrays;

public class ACT_WhoseGuaranteeNew extends BaseActivity {
    @ViewInject(value = R.id.ll_head_view)
    LinearLayout ll_head_view;
    @ViewInject(value = R.id.tab_strip_1)
    PagerSlidingTabStrip tab_strip_1;

    FamilyMemberBean familyBean;
    LinearLayout llayout_head_whose_guarantee_grade, llayout_head_whose_guarantee_name;
    TextView tv_head_whose_guarantee_name, tv_head_whose_guarantee_count, tv_head_whose_guarantee_grade, tv_head_whose_guarantee_to_test;

    long userId;
    /**
     * Static so the static FragmentFactory can read it. It is shared by every instance of this
     * activity, so the name set most recently wins.
     */
    static String searchKeyword;

    @Override
    protected int getLayoutId() {
        return R.layout.act_whose_guarantee_new;
    }

    @Override
    public void init() {
        getTitleView().setTitleBackgroundColor(getResources().getColor(R.color.app_blue_new));
        showBackBtn(AnimType.RIGHT_OUT).setImageResource(R.drawable.ic_title_back2);
        // If the extra is missing, nothing below runs: no header, no count request and no tabs,
        // and familyBean stays null.
        familyBean = (FamilyMemberBean) getIntent().getSerializableExtra("intent_data");
        userId = UserManager.getInstance(mContext).getUserId();

        if (familyBean != null) {
            //页面标题
            addLeftTextView(getString(R.string.whose_guarantee, familyBean.CName), null).setTextColor(getResources().getColor(R.color.app_white));
            //设置搜索key
            searchKeyword = familyBean.CName;
            View viewHead = mInflater.inflate(R.layout.head_whose_guarantee, null);
            tv_head_whose_guarantee_name = (TextView) viewHead.findViewById(R.id.tv_head_whose_guarantee_name);//成员名称
            tv_head_whose_guarantee_count = (TextView) viewHead.findViewById(R.id.tv_head_whose_guarantee_count);
            tv_head_whose_guarantee_grade = (TextView) viewHead.findViewById(R.id.tv_head_whose_guarantee_grade);//风险评级
            llayout_head_whose_guarantee_name = (LinearLayout) viewHead.findViewById(R.id.llayout_head_whose_guarantee_name);//点击跳转到联系人详情
            llayout_head_whose_guarantee_grade = (LinearLayout) viewHead.findViewById(R.id.llayout_head_whose_guarantee_grade);//风险评级页面
            tv_head_whose_guarantee_to_test = (TextView) viewHead.findViewById(R.id.tv_head_whose_guarantee_to_test);//去测评的按钮

            //初始化信息
            initHeadView();

            // Clears whatever the container already holds so that only this header is shown.
            ll_head_view.removeAllViews();
            ll_head_view.addView(viewHead);

            // Tab titles and the first fragment appear only once this request reaches onFinished.
            getOrderAndInsuranceCount(searchKeyword, userId);
        }
    }

    /**
     * 初始化风险评级信息
     */
    public void initHeadView() {
        //是否进行过风险评估：
        // 1. 已经进行了风险评估并生成了评分和评级，应该显示评级，隐藏风险测评按钮
        // 2. 没有风险评估 或者 进行了但是没有完成 ，应该隐藏的评级，设置风险测评
        if (familyBean.IsEvaluate && familyBean.IsEvaluateCompleted) {
            llayout_head_whose_guarantee_grade.setVisibility(View.VISIBLE);
            tv_head_whose_guarantee_to_test.setVisibility(View.GONE);
            // Only the score text is clickable here, while the whole name row gets its own
            // listener further down.
            tv_head_whose_guarantee_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    putExtra("intent_data", familyBean);
                    startActivity(ACT_GuaranteeGrade.class, AnimType.RIGHT_IN);
                }
            });
        } else {
            llayout_head_whose_guarantee_grade.setVisibility(View.GONE);
            tv_head_whose_guarantee_to_test.setVisibility(View.VISIBLE);
            // Only the started-but-unfinished case changes the button text; a member who never
            // started keeps the layout's default text.
            if (familyBean.IsEvaluate && !familyBean.IsEvaluateCompleted) {
                //继续评估
                tv_head_whose_guarantee_to_test.setText(R.string.continue_evaluation);
            }
            tv_head_whose_guarantee_to_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toEvaluatePage(getString(R.string.guarantee_test), familyBean.EvaluateUrl, familyBean.Id);
                }
            });
        }
        //填写为成员名称
        tv_head_whose_guarantee_name.setText(familyBean.CName);
        //点击填写跳转到联系人详情
        tv_head_whose_guarantee_count.setText(getString(R.string.complete_info));
        //评级填写成绩
        tv_head_whose_guarantee_grade.setText("" + familyBean.EvaluateScore);
        llayout_head_whose_guarantee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putExtra("intent_data", familyBean);
                startActivity(ACT_MyContactsDetail.class, AnimType.RIGHT_IN);
            }
        });
    }

    final void toEvaluatePage(String title, String url, int mFamilyMemberId) {
        //通知刷新联系人列表
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        // The page URL comes from a format resource filled with the member's evaluation URL, the
        // encoded login token and the member Id.
        ACT_EvaluateWebView.startHere(this, title, getString(R.string.guarantee_test_url, url, FileUtils.encode(UserManager.getInstance(mContext).getToken()), mFamilyMemberId), true);
    }

    private FragmentManager fragmentManager;

    /**
     * The tag is the tab index as a string, matching the tag used in ft.add. The result is null
     * while that tab's fragment has not been added yet.
     */
    public Fragment getFragmentByTag(int tabIndex) {
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag("" + tabIndex);
    }

    /**
     * Index of the tab shown last; starting at 0 makes the first finished request show tab 0.
     */
    int curTabIndex = 0;

    /**
     * 切换订单按钮
     */
    void performClickTab(int tabIndex) {
        onClickFragment(tabIndex);
    }

    public void onClickFragment(int tabIndex) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment currentFmt = getFragmentByTag(tabIndex);//当前按下所需要显示的fragment
        // When tabIndex equals curTabIndex, lastFmt and currentFmt are the same fragment.
        Fragment lastFmt = getFragmentByTag(curTabIndex);
        if (currentFmt != null) {
            // Nothing is committed when the requested tab is already current and visible. For
            // example, tapping tab 1 while tab 1 is showing leaves the fragments as they are.
            if (curTabIndex != tabIndex || currentFmt.isHidden()) {

                // The bound 2 matches the two tab titles built in updataTab. Every other existing
                // fragment is hidden, not only the last one.
                for (int i = 0; i < 2; i++) {
                    Fragment otherFmt = getFragmentByTag(i);
                    if (i != tabIndex && otherFmt != null) {
                        ft.hide(otherFmt);
                        otherFmt.setUserVisibleHint(false);
                    }
                }

                ft.show(currentFmt);
                currentFmt.setUserVisibleHint(true);

                // Lets the commit go through even after the activity has saved its state, for
                // example when triggered from a network callback. The change may then be lost when
                // the activity is restored.
                ft.commitAllowingStateLoss();
            }
        } else {
            if (lastFmt != null) {
                ft.hide(lastFmt);
            }

            // Resets the shared keyword just before FragmentFactory reads it, since another
            // instance may have overwritten it.
            searchKeyword = familyBean.CName;
            Fragment fragment = FragmentFactory.getInstanceByIndex(tabIndex);
            // Tagging with the index lets getFragmentByTag find this fragment on later switches,
            // so each tab's fragment is created only once.
            ft.add(R.id.llayout_guarantee_order, fragment, "" + tabIndex);
            ft.commitAllowingStateLoss();
        }
        // Updated in both branches, so getCurrentPosition and later switches see the new tab.
        curTabIndex = tabIndex;
    }


    AppOrderInsureNumDetail mAppOrderInsureNumDetail;

    /**
     * 获取保单吗数量
     */
    void getOrderAndInsuranceCount(String name, long userId) {
        // Searches by insured person name, using the member's name together with the logged-in
        // user's id.
        AppInsureNumQuery query = new AppInsureNumQuery(mContext);
        query.userId = userId;
        query.keyType = AppInsureNumQuery.KEY_TYPE_INSUREDPERSONNAME;
        query.keyWord = name;
        RequestManager.getInstance(mContext).request(new ResponseCallback() {
            @Override
            public void onPreExecute(String requestJson) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // If parsing yields null, the tabs are left to onFinished, which then shows 0 for
                // both counts.
                mAppOrderInsureNumDetail = JsonUtils.fromJson(responseBean.getData(), AppOrderInsureNumDetail.class);
                if (mAppOrderInsureNumDetail != null) {
                    updataTab(mAppOrderInsureNumDetail.guarantingNum, mAppOrderInsureNumDetail.paySuccessNum);
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
                // Rebuilds the titles even if onSuccess already did. Afterwards, performClickTab
                // adds or shows the fragment for curTabIndex, which is tab 0 on first load.
                if (mAppOrderInsureNumDetail != null) {
                    updataTab(mAppOrderInsureNumDetail.guarantingNum, mAppOrderInsureNumDetail.paySuccessNum);
                } else {
                    updataTab(0, 0);
                }
                //处理默认显示第几个
                performClickTab(curTabIndex);
                tab_strip_1.selectTab(curTabIndex);
            }
        }, query);
    }

    /**
     * Builds the two titles from format resources and replaces both the strip's data and its
     * listener on every call.
     */
    final void updataTab(int guaranteeCount, int insuranceCount) {
        //两个选项卡的标题数字显示
        CharSequence[] tabTitle = new CharSequence[2];
        //投保中：
        tabTitle[0] = getString(R.string.guarantee_tab_1, guaranteeCount);
        //已投保
        tabTitle[1] = getString(R.string.guarantee_tab_2, insuranceCount);
        tab_strip_1.setListData(Arrays.asList(tabTitle));
        tab_strip_1.setOnPagerChange(new PagerChangeListener() {
            @Override
            public void onPagerChange(int curIndex) {
                // The fragment switch runs first, so curTabIndex is already updated when the strip
                // highlights the tab and later calls getCurrentPosition.
                performClickTab(curIndex);
                //选项卡切换
                tab_strip_1.selectTab(curIndex);
            }

            @Override
            public int getCurrentPosition() {
                return curTabIndex;
            }
        });
    }

    /**
     * Creates a fresh FMT_WhoseGuaranteeNew per tab. Its arguments carry the tab index under
     * "intent_data" and the current search keyword under "name_search_order".
     */
    public static class FragmentFactory {
        /**
         * 订单选项卡：投保中、已投保
         */
        public static Fragment getInstanceByIndex(int index) {
            Fragment fragment = new FMT_WhoseGuaranteeNew();

            Bundle bundle = new Bundle();
            bundle.putInt("intent_data", index);

            //设置查询key
            bundle.putString("name_search_order", ACT_WhoseGuaranteeNew.searchKeyword);

            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
