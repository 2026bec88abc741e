/*
 * Shows the insurance orders of one family member, passed in the intent under "intent_data". The
 * screen has a header with the member's name and evaluation score, two tabs (orders in force and
 * all orders) and per-order action buttons. init builds the headers, adapter and tab strips, then
 * asks the server for that member's orders by name. The reply fills mAllList, and mGuaranteeList
 * is filtered from it by first-policy state 3; switching tabs only swaps which of the two lists
 * the adapter shows. Local broadcasts and leaving for the evaluation page set isNeedRefreshData,
 * and onResume then reloads the member and, through it, the orders.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.bean.OrderList;
import com.dradera.mobile.CKtpybx.bean.PolicyList;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.bean.insure.InsurePayBean;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.DialogClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.RequestHelper;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.BaoZhangInsRps;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.PagerChangeListener;
import com.dradera.mobile.app.widget.PagerSlidingTabStrip;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BackPressListener;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 他的保障
 */

public class ACT_WhoseGuarantee extends BaseActivity implements View.OnClickListener, PagerChangeListener {

    /**
     * Holds the two fixed headers added in init, then the order rows; showErrorView also adds its
     * empty-state views here as extra headers.
     */
    @ViewInject(id = R.id.list_view)
    ListView list_view;

    /**
     * Pinned copy of the tab strip outside the list, shown only once the member header has
     * scrolled away; tab_strip_1 scrolls with the list.
     */
    @ViewInject(id = R.id.tab_strip_2)
    PagerSlidingTabStrip tab_strip_2;

    /**
     * 要显示在ListView顶部的TabView
     */
    PagerSlidingTabStrip tab_strip_1;
    /**
     * Filled from familyBean by initHeadView, which runs again after each member reload.
     */
    TextView tv_head_whose_guarantee_name, tv_head_whose_guarantee_count, tv_head_whose_guarantee_grade, tv_head_whose_guarantee_to_test;
    LinearLayout llayout_head_whose_guarantee_name, llayout_head_whose_guarantee_grade;
    CommonAdapter<OrderList> mQuickAdapter;

    /**
     * 当前的联系人
     */
    FamilyMemberBean familyBean;
    /**
     * Selected tab: 0 shows mGuaranteeList and 1 shows mAllList. Both tab strips read it through
     * getCurrentPosition and change it through onPagerChange.
     */
    int currentIndex = 0;

    /**
     * Built on the first finished download and reused after that. mDownloadFile holds the most
     * recently saved file, which the dialog's left button opens.
     */
    SimpleDialog mDownloadDialog;
    File mDownloadFile;
    /**
     * mAllList holds every order from the last load; mGuaranteeList holds the orders whose first
     * policy has state 3. Both stay null until the first successful load.
     */
    List<OrderList> mGuaranteeList, mAllList;
    /**
     * The empty-state view is created lazily by showErrorView and added, together with Blankview,
     * as list headers. Both are removed again before data is shown or reloaded.
     */
    Custom_View layout_no_data;
    View Blankview;

    /**
     * Set by the broadcast receiver and by toEvaluatePage; onResume reads it to decide whether to
     * reload the member.
     */
    boolean isNeedRefreshData = false;
    /**
     * Insure number of the order whose pay button was tapped last, kept so the payment success
     * callback can pass it on.
     */
    String mInsureNum = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_whose_guarantee;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void init() {
        getTitleView().setTitleBackgroundColor(getResources().getColor(R.color.app_blue_new));
        ImageView tv_back = showBackBtn(AnimType.RIGHT_OUT);
        tv_back.setImageResource(R.drawable.ic_title_back2);
        // Inflated once so the same instance can be removed and re-added as a header without
        // piling up copies.
        Blankview = mInflater.inflate(R.layout.blank_view, null);

//列表的头部

        familyBean = (FamilyMemberBean) getIntent().getSerializableExtra("intent_data");

        // Without a member in the intent, nothing below runs: no headers, adapter, request or
        // receiver, and the list stays empty.
        if (familyBean != null) {
            addLeftTextView(getString(R.string.whose_guarantee, familyBean.CName), null).setTextColor(getResources().getColor(R.color.app_white));
            View headView = mInflater.inflate(R.layout.head_whose_guarantee, null);
            tv_head_whose_guarantee_name = (TextView) headView.findViewById(R.id.tv_head_whose_guarantee_name);
            tv_head_whose_guarantee_count = (TextView) headView.findViewById(R.id.tv_head_whose_guarantee_count);
            tv_head_whose_guarantee_grade = (TextView) headView.findViewById(R.id.tv_head_whose_guarantee_grade);
            llayout_head_whose_guarantee_name = (LinearLayout) headView.findViewById(R.id.llayout_head_whose_guarantee_name);
            llayout_head_whose_guarantee_grade = (LinearLayout) headView.findViewById(R.id.llayout_head_whose_guarantee_grade);
            tv_head_whose_guarantee_to_test = (TextView) headView.findViewById(R.id.tv_head_whose_guarantee_to_test);
            initHeadView();
            // Header order matters: the member header is position 0 and the tab-strip header is
            // position 1, which the scroll listener below relies on.
            list_view.addHeaderView(headView);

//包含两个TabView的头部

            headView = mInflater.inflate(R.layout.head_whose_guarantee_2, null);
            tab_strip_1 = (PagerSlidingTabStrip) headView.findViewById(R.id.tab_strip_1);
            list_view.addHeaderView(headView);

//根据列表是否滚动，控制第二个TabView的显示、隐藏

            list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                    // firstVisibleItem counts headers, so 0 means the member header is still on
                    // screen and the pinned strip is hidden. At 1 or more, the in-list strip has
                    // reached the top and the pinned copy is shown over it.
                    if (firstVisibleItem >= 1) {
                        tab_strip_2.setVisibility(View.VISIBLE);
                    } else {
                        tab_strip_2.setVisibility(View.GONE);
                    }
                }
            });

//强大的适配器来了

            mQuickAdapter = new CommonAdapter<OrderList>(mContext, R.layout.item_whose_guarantee) {
                @Override
                protected void convert(ViewHolder helper, OrderList item) {
                    if (item.PolicyList != null && item.PolicyList.size() > 0) {
                        final PolicyList policy = item.PolicyList.get(0);
                        // Project orders show the project name; other orders show product name and
                        // plan name joined with no separator.
                        if (item.IsProject) {
                            helper.setText(R.id.tv_item_whose_guarantee_name, item.Project.Name);
                        } else {
                            helper.setText(R.id.tv_item_whose_guarantee_name, policy.ProductName + policy.PlanName);
                        }
                        helper.setImageUrl(R.id.iv_item_whose_guarantee_logo, policy.CompanyLogo, R.drawable.ic_company_default, R.drawable.ic_company_default);
                        // The row's click listener set here is replaced by the detail-opening
                        // listener set at the end of this method.
                        helper.setTag(R.id.rlayout_item_whose_guarantee, item);
                        helper.setOnClickListener(R.id.rlayout_item_whose_guarantee, mOnItemActionClickListener);

                        TextView tv_item_whose_guarantee_label = (TextView) helper.getView(R.id.tv_item_whose_guarantee_label);
                        helper.setText(R.id.tv_item_whose_guarantee_status, policy.PolicyStateText);
                        // All five action buttons are hidden first because row views are recycled.
                        // The switch below then shows only those the state allows; without this
                        // reset, a reused row would keep the buttons of the order it showed
                        // before.
                        helper.setVisible(R.id.tv_item_whose_guarantee_pay, false);//支付
                        helper.setVisible(R.id.tv_item_whose_guarantee_share, false);//分享给好友
                        helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, false);//再次购买
                        helper.setVisible(R.id.tv_item_whose_guarantee_del, false);//删除
                        helper.setVisible(R.id.tv_item_whose_guarantee_download, false);//下载保单
                        // Each button carries the whole order as its tag, so the shared
                        // mOnItemActionClickListener can tell which order was tapped and dispatch
                        // on the view id.
                        helper.setTag(R.id.tv_item_whose_guarantee_pay, item);
                        helper.setTag(R.id.tv_item_whose_guarantee_share, item);
                        helper.setTag(R.id.tv_item_whose_guarantee_buy_continue, item);
                        helper.setTag(R.id.tv_item_whose_guarantee_del, item);
                        helper.setTag(R.id.tv_item_whose_guarantee_download, item);
                        helper.setOnClickListener(R.id.tv_item_whose_guarantee_pay, mOnItemActionClickListener);
                        helper.setOnClickListener(R.id.tv_item_whose_guarantee_share, mOnItemActionClickListener);
                        helper.setOnClickListener(R.id.tv_item_whose_guarantee_buy_continue, mOnItemActionClickListener);
                        helper.setOnClickListener(R.id.tv_item_whose_guarantee_del, mOnItemActionClickListener);
                        helper.setOnClickListener(R.id.tv_item_whose_guarantee_download, mOnItemActionClickListener);

                        // State 1 (unpaid) offers pay and share. State 2 (paid, not yet in force)
                        // and state 3 (in force) offer share, download when IsCanDownLoadPolicy is
                        // set, and buy again when CanVisitDetail is set. State 4 (lapsed) offers
                        // delete, download when allowed, and buy again when CanVisitDetail is set.
                        switch (policy.PolicyState) {
                            case 1:
                                helper.setVisible(R.id.tv_item_whose_guarantee_pay, true);//支付
                                helper.setVisible(R.id.tv_item_whose_guarantee_share, true);//分享给好友
                                helper.setBackgroundResource(R.id.tv_item_whose_guarantee_status, R.drawable.bg_guarantee_not_paid);//未支付

                                // The label tells the user to pay within the formatted
                                // LastPayTime.
                                tv_item_whose_guarantee_label.setText("请" + UrlUtils.formatDate(policy.LastPayTime) + "内完成支付，过期失效哦");//未支付
                                break;
                            case 2:
                                helper.setBackgroundResource(R.id.tv_item_whose_guarantee_status, R.drawable.bg_guarantee_paid);//未生效

                                if (policy.IsCanDownLoadPolicy) {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_download, true);//下载保单
                                }
                                if (!policy.CanVisitDetail) {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, false);//再次购买
                                } else {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, true);//再次购买
                                }
                                helper.setVisible(R.id.tv_item_whose_guarantee_share, true);//分享给好友
                                tv_item_whose_guarantee_label.setText("您的保单已支付成功，将于" + UrlUtils.formatDate(policy.StartDate) + "起保");
                                break;
                            case 3:
                                helper.setBackgroundResource(R.id.tv_item_whose_guarantee_status, R.drawable.bg_guarantee_in);//保障中

                                if (policy.IsCanDownLoadPolicy) {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_download, true);//下载保单
                                }
                                if (!policy.CanVisitDetail) {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, false);//再次购买
                                } else {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, true);//再次购买
                                }
                                helper.setVisible(R.id.tv_item_whose_guarantee_share, true);//分享给好友
                                tv_item_whose_guarantee_label.setText("您的保单正在保障中，将于" + UrlUtils.formatDate(policy.EndDate) + "到期");
                                break;
                            case 4:
                                if (policy.IsCanDownLoadPolicy) {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_download, true);//下载保单
                                }
                                // Buy again is made visible here but then overwritten by the
                                // CanVisitDetail check below, so that check alone decides.
                                helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, true);//再次购买
                                helper.setVisible(R.id.tv_item_whose_guarantee_del, true);//删除
                                helper.setBackgroundResource(R.id.tv_item_whose_guarantee_status, R.drawable.bg_guarantee_invalid);//已失效

                                if (!policy.CanVisitDetail) {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, false);//再次购买
                                } else {
                                    helper.setVisible(R.id.tv_item_whose_guarantee_buy_continue, true);//再次购买
                                }
                                tv_item_whose_guarantee_label.setText("您的保单因到期或退保失效");
                                break;
                            // Any other state shows the unknown-state label, leaves every action
                            // button hidden and sets no status background.
                            default:
                                tv_item_whose_guarantee_label.setText("未知情况！");
                                break;
                        }

                        // The formatted price is split at its first decimal point into integer and
                        // fraction parts, each put into its own string. For example, "128.50"
                        // gives "128" for the first view and ".50" for the second.
                        String totalPrice = MoneyUtils.format(policy.TotalPrice);
                        if (!TextUtils.isEmpty(totalPrice)) {
                            int end = totalPrice.indexOf(".");
                            helper.setText(R.id.tv_item_whose_guarantee_price_1, mContext.getString(R.string.pro_list_price_1, totalPrice.substring(0, end)));
                            helper.setText(R.id.tv_item_whose_guarantee_price_2, mContext.getString(R.string.pro_list_price_4, totalPrice.substring(end)));
                        }

                        // Opening the detail page parses InsureNum with Long.parseLong, so it must
                        // hold only digits, or a NumberFormatException is thrown on tap.
                        helper.setOnClickListener(R.id.rlayout_item_whose_guarantee, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                putExtra("insure_num", Long.parseLong(policy.InsureNum));
                                startActivity(ACT_InsureDetailV2.class, AnimType.RIGHT_IN);//我的保单--详情
                            }
                        });
                    }
                }
            };

//默认的两个TabView

            updataTab(0, 0);
            // Both strips report to this activity, and onPagerChange moves the other strip to the
            // same tab.
            tab_strip_1.setOnPagerChange(this);
            tab_strip_2.setOnPagerChange(this);

            list_view.setAdapter(mQuickAdapter);
            // First load of this member's orders, keyed by the member's name.
            getPolicyListByCName();

            // All three actions are handled the same way: the receiver only marks the data for
            // reload on the next onResume.
            IntentFilter intentFilter = new IntentFilter("action_login_is_success");
            intentFilter.addAction("action_contact_refresh");
            intentFilter.addAction("action_contact_add");
            DraderaApplication.registerLocalReceiver(loginSuccessReceiver, intentFilter);
        }
    }

    /**
     * 更新TabView的内容
     *
     * @param guaranteeCount
     * @param allCount
     */
    final void updataTab(int guaranteeCount, int allCount) {
        // The same two labels go to both strips, in-force count first, so label index 0 matches
        // list index 0.
        CharSequence strs[] = {getString(R.string.guarantee_tab_1, guaranteeCount), getString(R.string.guarantee_tab_2, allCount)};

        tab_strip_1.setListData(Arrays.asList(strs));

        tab_strip_2.setListData(Arrays.asList(strs));
    }

    final void updataAdapter(List<OrderList> orderList) {
        // A null or empty list clears the adapter and shows the no-data message without a retry
        // button. Otherwise the empty-state headers are removed first so they don't sit above the
        // rows.
        if (orderList == null || orderList.size() <= 0) {
            mQuickAdapter.setData(null);
            showErrorView("暂无数据", false);
        } else {
            // layout_no_data stays null until showErrorView has run once, hence the check.
            if (layout_no_data != null && Blankview != null) {
                list_view.removeHeaderView(layout_no_data);
                list_view.removeHeaderView(Blankview);
            }
            mQuickAdapter.setData(orderList);
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentIndex;
    }

    @Override
    public void onPagerChange(int currentIndex) {
        // Tapping the already selected tab does nothing. Otherwise both strips are moved to the
        // new tab and the adapter swaps to the matching list from the last load, with no new
        // request.
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
            tab_strip_1.setCurrentTab(this.currentIndex);
            tab_strip_2.setCurrentTab(this.currentIndex);
            if (this.currentIndex == 0) {
                updataAdapter(mGuaranteeList);
            } else if (this.currentIndex == 1) {
                updataAdapter(mAllList);
            }
        }
    }

    /**
     * 更新ListView的头部的联系人内容
     */
    final void initHeadView() {
        // The score and its link to the grade page show only when an evaluation exists and is
        // complete. In every other case the test prompt shows instead, and its text switches to
        // the continue-evaluation string only when an evaluation was started but not finished.
        if (familyBean.IsEvaluate && familyBean.IsEvaluateCompleted) {//有保险分
            llayout_head_whose_guarantee_grade.setVisibility(View.VISIBLE);
            tv_head_whose_guarantee_to_test.setVisibility(View.GONE);
            tv_head_whose_guarantee_grade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    putExtra("intent_data", familyBean);
                    startActivity(ACT_GuaranteeGrade.class, AnimType.RIGHT_IN);//保险分
                }
            });
        } else {//无保险分
            llayout_head_whose_guarantee_grade.setVisibility(View.GONE);
            tv_head_whose_guarantee_to_test.setVisibility(View.VISIBLE);
            if (familyBean.IsEvaluate && !familyBean.IsEvaluateCompleted) {
                tv_head_whose_guarantee_to_test.setText(R.string.continue_evaluation);
            }
            tv_head_whose_guarantee_to_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toEvaluatePage(getString(R.string.guarantee_test), familyBean.EvaluateUrl, familyBean.Id);
                }
            });
        }
        // Called again after a member reload, so the text and listeners pick up the current
        // familyBean.
        tv_head_whose_guarantee_name.setText(familyBean.CName);//联系人名称
        tv_head_whose_guarantee_count.setText(getString(R.string.complete_info));//完善
        tv_head_whose_guarantee_grade.setText(familyBean.EvaluateScore + "");//保险分

        llayout_head_whose_guarantee_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putExtra("intent_data", familyBean);
                startActivity(ACT_MyContactsDetail.class, AnimType.RIGHT_IN);//我的联系人--详情
            }
        });
    }

    /**
     * 调用保险测评页
     * @param title
     * @param evaluateUrl
     * @param id
     */
    final void toEvaluatePage(String title, String evaluateUrl, int id) {
        // The flag is set before leaving so that onResume, on return, reloads the member and
        // orders and shows any new score. The broadcast also reaches this screen's own receiver,
        // which sets the same flag.
        isNeedRefreshData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));//send all contact refresh broadcast

        // The page URL is filled from a string resource with the member's EvaluateUrl, the encoded
        // user id and the member id.
        ACT_EvaluateWebView.startHere(ACT_WhoseGuarantee.this, title,
                getString(R.string.guarantee_test_url, evaluateUrl, FileUtils.encode(UserManager.getInstance(mContext).getUserId()), id),
                true);
    }

    /**
     * 分享给亲友
     */
    private ShareDialog mShareDialog;
    /**
     * The shared content is built from the tapped policy: the title is product and plan name
     * joined by a space, and the link is ProductUrl. The dialog is shown only if it is not already
     * showing.
     */
    final void toSharePro(PolicyList policyInfo) {
        // The dialog is rebuilt for each policy so its share content matches the selected one.
        if (policyInfo != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(policyInfo.ProductName + " " + policyInfo.PlanName);//name
            shareInfo.setContent(getString(com.dradera.mobile.CKtpybx.R.string.pro_detail_share_content));//content
            shareInfo.setImageUrl("https://images.acme.example/short/h5/share-logo.jpg");//image
            shareInfo.setClickLink(policyInfo.ProductUrl);//clickLink

            mShareDialog = new ShareDialog(mContext, shareInfo);
        }
        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }
    }

//以下是OrderList的item按钮的点击事件

    final void initGuaranteeList() {
        // Rebuilds mGuaranteeList as a new list of the orders in mAllList whose first policy has
        // state 3. If mAllList is null, mGuaranteeList is left as it was.
        if (mAllList != null) {
            mGuaranteeList = new ArrayList<OrderList>();
            for (OrderList order : mAllList) {
                if (order.PolicyList != null && order.PolicyList.size() > 0 && order.PolicyList.get(0).PolicyState == 3) {
                    mGuaranteeList.add(order);
                }
            }
        }
    }

    /**
     * One listener serves all five action buttons of every row. Views whose tag is not an
     * OrderList are ignored, and the rest are dispatched on the view id.
     */
    View.OnClickListener mOnItemActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof OrderList) {
                final OrderList order = (OrderList) tag;
                final PolicyList policyInfo = order.PolicyList.get(0);
                if (policyInfo != null) {
                    switch (view.getId()) {
                        case R.id.tv_item_whose_guarantee_pay:
                            // Stored before the request because the success callback reads the
                            // field rather than this argument.
                            mInsureNum = policyInfo.InsureNum;
                            toPayInsure(policyInfo.InsureNum);
                            break;
                        case R.id.tv_item_whose_guarantee_share:
                            toSharePro(policyInfo);
                            break;
                        case R.id.tv_item_whose_guarantee_buy_continue://再次购买
                            putExtra("pro_id", policyInfo.ProductId);
                            putExtra("plan_id", policyInfo.PlanId);
                            startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);//产品列表--详情
                            break;
                        case R.id.tv_item_whose_guarantee_del:
                            delInsure(order);//删除保单
                            break;
                        case R.id.tv_item_whose_guarantee_download:
                            downPolicyFile(policyInfo.InsureNum);
                            break;
                    }
                }
            }
        }
    };

    /**
     * 支付保单
     */
    public void toPayInsure(String insureNum) {
        // Shows progress before the request and closes it when the request finishes. On success
        // the reply is parsed into InsurePayBean and the payment screen opens with it and the
        // stored insure number; on failure the server message is toasted.
        ProductApi.getInstance(mContext).payInsure(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                InsurePayBean item = JsonUtils.fromJson(response.getData(), InsurePayBean.class);
                putExtra("intent_data", item);
                // Reads the field, so it carries whichever order's pay button was tapped last.
                putExtra("PayinsureNum", mInsureNum);

                startActivity(ACT_InsurePay.class);
            }

            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }
        }, insureNum);
    }

    /**
     * 删除保单
     *
     * @param order
     */
    final void delInsure(final OrderList order) {
        // Deletes on the server using the first policy's InsureNum and PolicyType. The local lists
        // are changed only once the server reports success.
        if (order != null && order.PolicyList.size() != 0) {
            final PolicyList policy = order.PolicyList.get(0);
            if (policy != null) {

                ApiClient.getInstance(mContext).deleteInsure(new ResponseCallback() {

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        showToast(response.getMsg());
                        if (mQuickAdapter != null) {
                            // The order is removed from the adapter and from both backing lists,
                            // so switching tabs cannot bring it back. Tab counts are then
                            // recomputed: with 3 in force and 5 in all, deleting a lapsed order
                            // (not in mGuaranteeList) leaves 3 and 4.
                            mQuickAdapter.remove(order);
                        }
                        mGuaranteeList.remove(order);//保障中
                        mAllList.remove(order);//全部

                        updataTab(mGuaranteeList.size(), mAllList.size());
                        // When the last visible row is gone, the empty-state view replaces the
                        // list.
                        if (mQuickAdapter.getCount() == 0) {
                            showErrorView("暂无保单", false);
                        }
                    }

                    @Override
                    public void onPreExecute(String methodName) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }
                }, policy.InsureNum, policy.PolicyType);
            }
        }
    }

    /**
     * 下载保单文档
     *
     * @param insureNum
     */
    final void downPolicyFile(String insureNum) {
        // Downloads the policy document for one insure number. onPreExecute resets the file and
        // shows a cancelable progress dialog, onAsyncParse saves the returned bytes, and onSuccess
        // offers to open the saved file.
        ApiClient.getInstance(mContext).downloadPolicy(new ResponseCallback() {
            // Shared by the callbacks of this one request. It is reset in onPreExecute so
            // onSuccess never shows a file left from an earlier run.
            File file = null;

            @Override
            public void onAsyncParse(ResponseBean response) {
                if (response.getMultiData() != null) {
                    // The default name is built from the current time and is replaced by the
                    // server-supplied file name when one is present.
                    String fileName = "acme" + DateUtils.formatDate(System.currentTimeMillis()) + ".pdf";
                    if (response.getMultiFileName() != null) {
                        fileName = response.getMultiFileName();
                    }
                    // The file is saved here, so onSuccess shows the dialog only if this step
                    // produced a file.
                    file = FileUtils.saveFile(mContext, response.getMultiData(), "/AcmeDownload/", fileName);
                }
            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (response.getMultiData() != null && file != null) {
                    String str = "您的保单下载完成，保存地址为：" + file.getAbsolutePath() + "\n您可以：";
                    mDownloadFile = file;
                    // Created only once. Its button reads mDownloadFile rather than this
                    // callback's file, so later downloads open their own file. The left button
                    // opens the file, and both buttons dismiss.
                    if (mDownloadDialog == null) {
                        mDownloadDialog = SimpleDialog.createWithButton(mContext, str,
                                "立即查看保单", "留在当前页面", new DialogButtonClickListener() {
                                    @Override
                                    public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                                        if (position == ButtonPosition.LEFT) {
                                            FileUtils.openFile(mContext, mDownloadFile.getAbsolutePath());
                                        }
                                        mDownloadDialog.dismiss();
                                    }
                                });
                        mDownloadDialog.setCancelable(false);
                    }
                    // The text is reset on every download because the dialog is reused.
                    mDownloadDialog.setContent(str);
                    if (!mDownloadDialog.isShowing()) {
                        mDownloadDialog.show();
                    }
                }
            }

            @Override
            public void onPreExecute(final String methodName) {
                toShowProgressMsg("在为您下载保单，请稍后（可以取消下载）");
                setProgressCloseVisible(true);
                setProgressDialogCancelable(true);
                // Pressing back while downloading cancels every pending request registered under
                // this method name.
                setOnBackPressedListener(new BackPressListener() {

                    @Override
                    public void onBackPressedListener() {
                        RequestHelper.cancelAll(methodName);
                    }
                });
                file = null;
            }

            @Override
            public void onFinished(ResponseBean response) {
                // Cancelable settings are reverted so later progress dialogs on this screen cannot
                // be dismissed by the user.
                toCloseProgressMsg();
                setProgressCloseVisible(false);
                setProgressDialogCancelable(false);
            }

            @Override
            public void onFailed(ResponseBean response) {
                // State 1007 is shown in a one-button dialog with the server message; every other
                // failure is only toasted.
                if (response.getState() == 1007) {
                    SimpleDialog.createWithOneButton(mContext, "",
                            response.getMsg(), getString(R.string.confirm), (DialogClickListener) null).show();
                } else {
                    showToast(response.getMsg());
                }
            }
        }, insureNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member is reloaded only when a broadcast or the evaluation page has flagged it;
        // otherwise resuming keeps the current data.
        if (isNeedRefreshData) {
            getFamilyMemberList();//联系人数据--服务端
        }
    }

    /**
     * 登录成功或联系人刷新、新增时，标记需要重新获取联系人数据
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag; no request is made here, and the reload waits until onResume.
            if (intent != null) {
                LogUtils.log(this, "保障刷新联系人数据");
                isNeedRefreshData = true;
            }
        }
    };

//以下是一些网络请求

    /**
     * 获取家庭联系人
     */
    public void getFamilyMemberList() {
        // Requests members by the current member's Id. Only the first returned member is checked.
        // If its Id matches, it replaces familyBean, the header is redrawn and the orders are
        // reloaded; an empty or non-matching reply leaves the screen unchanged.
        ApiClient.getInstance(mContext).getFamilyMembers(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                List<FamilyMemberBean> mBeans = JsonUtils.fromJson(response.getData(), new TypeToken<List<FamilyMemberBean>>() {
                });
                if (mBeans != null && mBeans.size() > 0) {
                    if (familyBean.Id == mBeans.get(0).Id) {
                        familyBean = mBeans.get(0);
                        initHeadView();//刷新名称
                        getPolicyListByCName();//根据联系人名称获取指定保单
                    }
                }
            }

            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
                // Removes any earlier empty-state headers so they don't stay on screen while
                // loading.
                if (layout_no_data != null && Blankview != null) {
                    list_view.removeHeaderView(layout_no_data);
                    list_view.removeHeaderView(Blankview);
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                // A failed load shows the error view with its retry tap, which reloads the orders
                // rather than the member.
                showErrorView(getString(R.string.load_error_and_refresh), true);
            }

        }, familyBean.Id);
    }

    /**
     * 获取指定CName下所有保单
     */
    public void getPolicyListByCName() {
        // Orders are looked up by the member's CName, not by Id.
        ApiClient.getInstance(mContext).getPolicyListByCName(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                BaoZhangInsRps item = JsonUtils.fromJson(response.getData(), BaoZhangInsRps.class);
                if (item != null) {
                    // Both lists are rebuilt from scratch on every load, and the list for the
                    // selected tab is shown.
                    mAllList = new ArrayList<OrderList>();//全部
                    mAllList.addAll(item.OrderList);
                    // For example, 5 returned orders of which 2 have first-policy state 3 give
                    // tabs counting 2 and 5, and the selected tab decides which list the adapter
                    // shows.
                    initGuaranteeList();//保单
                    updataAdapter(currentIndex == 1 ? mAllList : mGuaranteeList);
                    int mGuarantees = 0;
                    int mAll = 0;
                    if (mGuaranteeList != null) {
                        mGuarantees = mGuaranteeList.size();
                    }
                    if (mAllList != null) {
                        mAll = mAllList.size();
                    }
                    updataTab(mGuarantees, mAll);
                }
            }

            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
                if (layout_no_data != null && Blankview != null) {
                    list_view.removeHeaderView(Blankview);
                    list_view.removeHeaderView(layout_no_data);
                }
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                // The retry tap on the error view calls this method again.
                showErrorView(getString(R.string.load_error_and_refresh), true);
            }

        }, familyBean.CName);
    }

    /**
     * @param text
     * @param isFams 是否有刷新按钮
     */
    public void showErrorView(String text, boolean isFams) {
        // The empty-state view is created on the first call and reused after that. With isFams
        // set, it shows the no-data image and a tap retries the order load; otherwise it shows the
        // other image.
        if (layout_no_data == null) {
            layout_no_data = new Custom_View(mContext);
            layout_no_data.setImageVisible(true);
            layout_no_data.setTextViewVisible(true);
            layout_no_data.setButtonVisible(false);
        }
        if (isFams) {//有刷新按钮
            layout_no_data.setImageResource(R.drawable.ic_no_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPolicyListByCName();
                }
            });
        } else {//无刷新按钮
            layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        }
        layout_no_data.setTextViewText(text);

        // Rows are cleared, and both views are removed before being added back, so repeated calls
        // don't stack copies. Blankview is added first so it sits above the message, after the two
        // fixed headers.
        mQuickAdapter.setData(null);
        ListView list = list_view;
        list.removeHeaderView(layout_no_data);
        list.removeHeaderView(Blankview);
        list.addHeaderView(Blankview);
        list.addHeaderView(layout_no_data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            // Balances the registration done in init.
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
        }
    }
}
