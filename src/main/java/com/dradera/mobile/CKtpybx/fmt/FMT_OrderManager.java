/*
 * Shows a paged, pull-to-refresh list of the current user's orders or insurance policies, chosen
 * by the tab index passed in the fragment arguments: tabs 0 and 1 list orders, and tabs 2 to 4
 * list policies. onResume puts the user id into both query objects and refreshes. requestNetData
 * then picks the query for the tab and calls getOrderList or getInsuranceList, whose callbacks
 * hand each page to the base list. The adapter builds each row from a shared header, nested policy
 * views, a total-price bar and server-supplied action buttons. Every button carries its numeric id
 * and its data object, and one shared listener dispatches on the id to detail screens, delete,
 * receipt, claims or a renewal flow that may pass through confirmation dialogs.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Comment;
import com.dradera.mobile.CKtpybx.act.ACT_InsureDetailV2;
import com.dradera.mobile.CKtpybx.act.ACT_OrderDetail;
import com.dradera.mobile.CKtpybx.act.ACT_ProDetailV2;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.PullListFragment2;
import com.dradera.mobile.CKtpybx.bean.AppInsuranceInfo;
import com.dradera.mobile.CKtpybx.bean.AppOrderInfo;
import com.dradera.mobile.CKtpybx.bean.InsuranceInfoState;
import com.dradera.mobile.CKtpybx.bean.OrderStatus;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.DialogClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.RenewalRefereeDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AppInsuranceQuery;
import com.dradera.mobile.CKtpybx.request.AppOrderQuery;
import com.dradera.mobile.CKtpybx.request.PageInfo;
import com.dradera.mobile.CKtpybx.response.InsureRenewal;
import com.dradera.mobile.CKtpybx.response.Pagination;
import com.dradera.mobile.CKtpybx.response.RenewalProduct;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The adapters, the shared button listener and the request callbacks all share this fragment's
 * state. curTabIndex is fixed in initView and decides both the row layout and which request runs.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FMT_OrderManager extends PullListFragment2 {


    // Holds either a CommonAdapter of AppOrderInfo or one of AppInsuranceInfo, chosen once in
    // initView from curTabIndex.
    CommonAdapter mAllAdapter;
    // Read again from UserManager on each onResume and copied into both query objects before the
    // list reloads.
    long userId;
    // requestNetData handles the values 0 to 4. Values below 2 mean order rows and values of 2 or
    // more mean policy rows. The same below-2 test also gates the total-price bar and the in-row
    // policy buttons.
    int curTabIndex = 0;//Tab标签所在INDEX
    // Created lazily and reused. Its confirm handler therefore reads mDeleteOrderNum at click time
    // instead of capturing an order number, and showDelDialog sets that field before each show.
    SimpleDialog mDeleteDialog;
    String mDeleteOrderNum;
    // Shared by every list request. requestNetData overwrites pageIndex with the base list's
    // current page before each call, and list failures call getCurPageFailure on it.
    PageInfo mCurPageInfo = new PageInfo();
    AppInsuranceQuery mAppInsuranceQuery = new AppInsuranceQuery();//保险查询条件
    AppOrderQuery mAppOrderQuery = new AppOrderQuery();//订单查询条件
    // Built for the first receipt and reused afterwards. showReceipt replaces its content on every
    // call.
    SimpleDialog receiptDialog;
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;

    // Reused across policies. Its click handler reads mRefereeProduct and mRefereeInsureNum, which
    // showRenewalRefereeDialog updates before each show, so a later tap is not served the first
    // policy's product.
    RenewalRefereeDialog mDialogRenewalReferee;
    RenewalProduct mRefereeProduct;
    String mRefereeInsureNum;
    // Rebuilt on every showRenewalCounselor call. Its listener dismisses whatever instance the
    // field holds, which is the latest one built.
    SimpleDialog mRenewalDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_order_manager;
    }

    @Override
    public void initView() {
        // Reads the tab from the "intent_data" argument and defaults to 0. getArguments() returns
        // null when no bundle was set, so the fragment must be created with arguments.
        curTabIndex = getArguments().getInt("intent_data", 0);

        if (curTabIndex < 2) {                      //显示所有订单列表
            // Order rows inflate each order's nested policies into the row and fill the
            // total-price bar from the order itself.
            mAllAdapter = new CommonAdapter<AppOrderInfo>(mContext, R.layout.item_act_order_manager) {
                @Override
                protected void convert(ViewHolder holder, AppOrderInfo o) {
                    updateOrderWidget(holder, o);
                    LinearLayout llayout_insure = (LinearLayout) holder.getView(R.id.llayout_order_manage_insure);
                    // A recycled row still holds the policy views of the order it showed before.
                    // The container is cleared first, or policies would pile up as the list
                    // scrolls.
                    llayout_insure.removeAllViews();

                    addInsuranceWidgetList(llayout_insure, o);
                    updateAllPriceLayout(holder.getConvertView(), o);          //总价布局
                    updateOrderBtnLayout(holder.getConvertView(), o);          //按钮布局
                }
            };
        } else {                            //显示保险单列表
            // Policy rows reuse the same row layout with exactly one nested policy view. null is
            // passed to updateAllPriceLayout because that bar is hidden on these tabs and the
            // order is never read.
            mAllAdapter = new CommonAdapter<AppInsuranceInfo>(mContext, R.layout.item_act_order_manager) {
                @Override
                protected void convert(ViewHolder holder, AppInsuranceInfo o) {
                    updateOrderWidget(holder, o);
                    LinearLayout llayout_insure = (LinearLayout) holder.getView(R.id.llayout_order_manage_insure);
                    llayout_insure.removeAllViews();

                    addInsuranceWidget(llayout_insure, o);
                    updateAllPriceLayout(holder.getConvertView(), null);
                    updateOrderBtnLayout(holder.getConvertView(), o);
                }
            };
        }
        setAdapter(mAllAdapter);
        // The divider is fully transparent, so rows are separated only by the space_30_px divider
        // height set next.
        getListView().setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.space_30_px));
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the user id is read on every resume, an account change made on another screen
        // takes effect when the user returns. autoRefresh then reloads the list with these ids.
        userId = UserManager.getInstance(mContext).getUserId();
        mAppInsuranceQuery.setUserId(userId);
        mAppOrderQuery.setUserId(userId);
        autoRefresh();
    }

    @Override
    public void requestNetData() {
        // mCurrentPage comes from the base list, so refresh and load-more both go through this
        // method. A tab outside 0 to 4 matches no case and sends no request.
        mCurPageInfo.pageIndex = mCurrentPage;
        switch (curTabIndex) {
            case 0:                 //全部订单
                getOrderList(mAppOrderQuery.getAllData(null), mCurPageInfo);
                break;
            case 1:                 //未支付订单
                getOrderList(mAppOrderQuery.getNoPayData(null), mCurPageInfo);
                break;
            case 2:                 //已缴费保单
                getInsuranceList(mAppInsuranceQuery.getPaidData(null), mCurPageInfo);
                break;
            case 3:                 //保障中保单
                getInsuranceList(mAppInsuranceQuery.getGuarantingData(null), mCurPageInfo);
                break;
            case 4:                 //待再续保单
                getInsuranceList(mAppInsuranceQuery.getUnRenewalData(null), mCurPageInfo);
                break;
        }
    }

    /**
     * 更新订单公共部分界面
     */
    final void updateOrderWidget(ViewHolder holder, Object o) {
        // Orders supply createTime, status and the full plan name. Policies supply orderCreateTime
        // and status but no plan name, so project_plan stays empty and the plan line is hidden for
        // them. Any other object leaves the date empty and the status at 0.
        String date = "";
        int status = 0;
        String project_plan = "";
        if (o instanceof AppOrderInfo) {
            date = ((AppOrderInfo) o).createTime;
            status = ((AppOrderInfo) o).orderStatus;
            project_plan = ((AppOrderInfo) o).fullProjectPlanName;
        } else if (o instanceof AppInsuranceInfo) {
            date = ((AppInsuranceInfo) o).orderCreateTime;
            status = ((AppInsuranceInfo) o).orderStatus;
        }
        holder.setText(R.id.tv_order_manager_date, getString(R.string.order_manager_create_date, date));   //下单时间
        // Both data types expose an orderStatus value, so both map their status text through
        // OrderStatus.
        holder.setText(R.id.tv_order_manager_status, OrderStatus.getNameByValue(status));                      //状态
        if (project_plan == null || TextUtils.equals(project_plan, "") || TextUtils.isEmpty(project_plan)) {
            holder.setVisible(R.id.tv_project_name, false);         //隐藏方案信息
        } else {
            holder.setVisible(R.id.tv_project_name, true);          //显示方案信息
            holder.setText(R.id.tv_project_name, project_plan);
        }
    }

    /**
     * 添加多个 保险单 界面
     */
    void addInsuranceWidgetList(LinearLayout parent, AppOrderInfo o) {
        // An order without a policy list adds nothing, which leaves the container empty after the
        // caller cleared it.
        if (o == null || o.appInsuranceInfoList == null) {
            return;
        }
        for (final AppInsuranceInfo insuranceInfo : o.appInsuranceInfoList) {
            addInsuranceWidget(parent, insuranceInfo);
        }
    }

    /**
     * 添加 保险单 界面
     */
    void addInsuranceWidget(LinearLayout parent, final AppInsuranceInfo insuranceInfo) {
        if (insuranceInfo == null)
            return;

        // Inflated without a parent, so the layout params are built explicitly when the view is
        // added below.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);
        itemView.setTag(insuranceInfo);
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(insuranceInfo.productName + " " + insuranceInfo.planName);
        ImageView iv_company_logo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
        // The same placeholder drawable is used both while loading and when the logo fails to
        // load.
        ImageLoaderHolder.obtainInstance().showImage(iv_company_logo, insuranceInfo.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
        TextView tv_insurance_person = (TextView) itemView.findViewById(R.id.tv_insurance_person);
        TextView tv_insurance_period = (TextView) itemView.findViewById(R.id.tv_insurance_period);
        TextView tv_insurance_slip = (TextView) itemView.findViewById(R.id.tv_insurance_slip);
        TextView tv_insurance_price = (TextView) itemView.findViewById(R.id.tv_insurance_price);
        ImageView iv_insurace_status = (ImageView) itemView.findViewById(R.id.iv_insurace_status);
        String insureName = null;
        int total = 0;
        // Only the first insured person is named. A list ["A","B","C"] shows "A等3人" and a
        // one-entry list shows just "A". A null or empty list leaves the person text as inflated.
        if (insuranceInfo.insuredPersonNameList != null && insuranceInfo.insuredPersonNameList.size() > 0
                ) {
            insureName = insuranceInfo.insuredPersonNameList.get(0);
            total = insuranceInfo.insuredPersonNameList.size();
            tv_insurance_person.setText(total > 1 ? (insureName + "等" + total + "人") : insureName);
        }
        tv_insurance_period.setText(insuranceInfo.deallineText);
        // Appending "" turns the policy number into text, whatever its numeric type.
        tv_insurance_slip.setText(insuranceInfo.getInsureNum() + "");
        // The amount is divided by 100.0 before formatting, so a payAmount of 12345 is shown as
        // "￥" followed by formatMoney(123.45).
        tv_insurance_price.setText("￥" + MoneyUtils.formatMoney(insuranceInfo.getPayAmount() / 100.0));
        // A picture id of 0 means the state has no badge, so the badge view is hidden instead of
        // showing an empty image.
        int res = InsuranceInfoState.getPicIdByValue(insuranceInfo.state);
        if (res == 0) {
            iv_insurace_status.setVisibility(View.GONE);
        } else {
            iv_insurace_status.setVisibility(View.VISIBLE);
            iv_insurace_status.setImageResource(res);
        }

        // Fills this policy view's own button bar. On policy tabs that method hides the bar, and
        // the row's bottom bar shows the policy's buttons instead.
        updateInsuranceBtnLayout(itemView, insuranceInfo);  //更新对应的按钮布局
        // Tapping the policy view opens the policy detail screen, passing insureNum as
        // "insure_num".
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof AppInsuranceInfo) {
                    putExtra("insure_num", insuranceInfo.insureNum);
                    startActivity(ACT_InsureDetailV2.class, AnimType.RIGHT_IN);
                }
            }
        });

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a policy added after an earlier one gets a space_10_px top margin, so the first
        // sits flush and the following ones are spaced apart.
        if (parent.getChildCount() > 0) {       //如果有多个保险单,需要添加间隔
            ((LinearLayout.LayoutParams) params).setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px), 0, 0);
        }
        parent.addView(itemView, params);
    }

    /**
     * 更新 订单/保险单 总价布局
     */
    void updateAllPriceLayout(View converView, AppOrderInfo o) {
        LinearLayout llayout_all_price = (LinearLayout) converView.findViewById(R.id.llayout_order_manager_all_price);
        // On order tabs the order must be non-null. The first text shows its insureCount, and the
        // second shows totalPremium divided by 100.0; for example, 25000 is formatted as
        // formatMoney(250.0).
        if (curTabIndex < 2) {      //显示所有订单列表
            llayout_all_price.setVisibility(View.VISIBLE);
            TextView tv_all_price_1 = (TextView) converView.findViewById(R.id.tv_order_manager_all_price_1);
            TextView tv_all_price_2 = (TextView) converView.findViewById(R.id.tv_order_manager_all_price_2);
            tv_all_price_1.setText(getString(R.string.confirm_order_all_price_text, o.insureCount));
            tv_all_price_2.setText(getString(R.string.pro_list_price_1, MoneyUtils.formatMoney(o.totalPremium / 100.0)));
        } else {                    //显示保险单列表
            llayout_all_price.setVisibility(View.GONE);
        }
    }

    /**
     * 更新 保险单 按钮布局
     */
    void updateInsuranceBtnLayout(View converView, AppInsuranceInfo info) {
        // showButtons must be non-null here, since contains is called on it directly.
        List<String> btn_ids = info.showButtons;
        LinearLayout llayout_tv_order_manager_btn_1 = (LinearLayout) converView.findViewById(R.id.llayout_tv_order_manager_btn_1);

        // The in-policy bar appears only on order tabs, and only when the list holds at least one
        // of the ids 107, 103 or 105. In every other case it is hidden.
        if (curTabIndex < 2 && (btn_ids.contains("107") || btn_ids.contains("103") || btn_ids.contains("105"))) {           //订单列表
            llayout_tv_order_manager_btn_1.setVisibility(View.VISIBLE);
            // Each divider is 2 px wide and space_30_px tall, with a space_30_px left margin.
            ViewGroup.LayoutParams divider_light_params = new LinearLayout.LayoutParams(2, mContext.getResources().getDimensionPixelSize(R.dimen.space_30_px));
            ((LinearLayout.LayoutParams) divider_light_params).setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.space_30_px), 0, 0, 0);
            ViewGroup.LayoutParams item_params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            llayout_tv_order_manager_btn_1.removeAllViews();
            // isHad becomes true after the first shown button, so dividers go only between
            // buttons. For example, ids A, B and C that all pass isNeedShowInOrderList give A,
            // line, B, line, C. Ids rejected by that filter add neither a button nor a divider.
            boolean isHad = false;
            for (final String id : btn_ids) {
                if (AppInsuranceInfo.isNeedShowInOrderList(id)) {
                    if (isHad) {
                        View view = new View(mContext);
                        view.setBackgroundColor(0xff979797);
                        llayout_tv_order_manager_btn_1.addView(view, divider_light_params);     //添加分割线
                    }
                    llayout_tv_order_manager_btn_1.addView(getInsuranceBtn(id, info), item_params1);
                    isHad = true;
                }
            }
        } else {
            llayout_tv_order_manager_btn_1.setVisibility(View.GONE);
        }
    }

    /**
     * 更新 订单/保险单 按钮布局
     */
    void updateOrderBtnLayout(View converView, Object o) {
        LinearLayout llayout_tv_order_manager_btn = (LinearLayout) converView.findViewById(R.id.llayout_tv_order_manager_btn);
        // Orders use orderButtons and policies use showButtons. A null list, or an object of any
        // other type, hides the bar.
        List<String> btn_ids = null;
        if (o instanceof AppOrderInfo) {        //订单列表
            btn_ids = ((AppOrderInfo) o).orderButtons;
        } else if (o instanceof AppInsuranceInfo) {      //保险单列表
            btn_ids = ((AppInsuranceInfo) o).showButtons;
        }
        if (btn_ids != null) {
            llayout_tv_order_manager_btn.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams item_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) item_params).setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space), 0);

            // The bar is cleared because recycled rows keep their previous buttons.
            llayout_tv_order_manager_btn.removeAllViews();
            // i counts the buttons already added, so only the last one is selected. With three
            // ids, the third is selected and the first two are not. An empty list leaves the bar
            // visible with no buttons in it.
            int size = btn_ids.size();
            int i = 0;
            for (final String id : btn_ids) {
                TextView item = getOrderBtn(id, o);
                llayout_tv_order_manager_btn.addView(item, item_params);
                if (++i == size) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        } else {
            llayout_tv_order_manager_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 返回一个对应的保险单按钮
     */
    TextView getInsuranceBtn(String id, Object o) {
        // The view id becomes the numeric button id and the tag holds the data object. This is how
        // mBtnOnClickListener later tells which action and which record was tapped. A non-numeric
        // id makes parseInt throw NumberFormatException.
        TextView item = (TextView) mInflater.inflate(R.layout.item_order_manager_for_insure_btn, null);
        item.setText(AppInsuranceInfo.getBtnText(mContext, id));
        item.setId(Integer.parseInt(id));
        item.setTag(o);
        item.setOnClickListener(mBtnOnClickListener);
        return item;
    }

    /**
     * 返回一个对应的订单按钮
     */
    TextView getOrderBtn(String id, Object o) {
        // Uses the same id and tag scheme as getInsuranceBtn but inflates the order-button layout.
        TextView item = (TextView) mInflater.inflate(R.layout.item_order_manager_for_order_btn, null);
        item.setId(Integer.parseInt(id));
        item.setTag(o);
        item.setText(AppInsuranceInfo.getBtnText(mContext, id));
        item.setOnClickListener(mBtnOnClickListener);
        return item;
    }

    /**
     * 按钮公共监听事件
     */
    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The view id is turned back into its decimal string so it matches the server's button
            // ids. Branches 201, 202 and 203 cast the tag to AppOrderInfo, and the other branches
            // cast it to AppInsuranceInfo. An id with no matching branch does nothing.
            String id = "" + v.getId();
            if (TextUtils.equals(id, "201")) {           //订单详情
                AppOrderInfo orderInfo = (AppOrderInfo) v.getTag();
                putExtra("order_num", orderInfo.orderNum);
                startActivity(ACT_OrderDetail.class, AnimType.RIGHT_IN);
                // The analytics event name differs between tab 0 and tab 1, and other tabs send no
                // event.
                if (curTabIndex == 0) {
                    DraderaClickEvent("DDLB_LBZF");
                    mobClickEvent("DDLB_LBZF");
                } else if (curTabIndex == 1) {
                    DraderaClickEvent("DDLB_DZFLBZF");
                    mobClickEvent("DDLB_DZFLBZF");
                }
            } else if (TextUtils.equals(id, "105")) {           //续保
                AppInsuranceInfo insuranceInfo = (AppInsuranceInfo) v.getTag();
                // Tabs 0 and 2 share one event name and tab 3 uses another, both with the product
                // and plan ids. Tab 4 sends no event, but every tab goes on to the renewal
                // request.
                if (curTabIndex == 0 || curTabIndex == 2) {
                    HashMap<String, String> attr = new HashMap<>();
                    attr.put("productId", insuranceInfo.productId + "");
                    attr.put("planId", insuranceInfo.planId + "");
                    DraderaClickEvent("DDLB_LBXB", attr);
                    mobClickEvent("DDLB_LBXB", attr);
                } else if (curTabIndex == 3) {
                    HashMap<String, String> attr = new HashMap<>();
                    attr.put("productId", insuranceInfo.productId + "");
                    attr.put("planId", insuranceInfo.planId + "");
                    DraderaClickEvent("DDLB_DXBLBXB", attr);
                    mobClickEvent("DDLB_DXBLBXB", attr);
                }
                // String.valueOf converts insureNum for toRenewal's String parameter, which is
                // also passed on to the renewal request and the product detail screen.
                toRenewal(String.valueOf(insuranceInfo.insureNum), insuranceInfo.productId, insuranceInfo.planId);
            } else if (TextUtils.equals(id, "107")) {
                AppInsuranceInfo insuranceInfo = (AppInsuranceInfo) v.getTag();
                HashMap<String, String> attr = new HashMap<>();
                attr.put("productId", insuranceInfo.productId + "");
                attr.put("planId", insuranceInfo.planId + "");
                DraderaClickEvent("DDLB_LBHYM", attr);
                mobClickEvent("DDLB_LBHYM", attr);

                // When both ids are 0, the product is treated as removed: a toast says it is off
                // the shelf and nothing opens.
                if (insuranceInfo.productId == 0 && insuranceInfo.planId == 0) {
                    showToast("该产品已下架");
                    return;
                }

                // With product data, Android visibility decides the outcome. Statuses 1, 2 and 3
                // open the product detail, status 0 shows an under-review toast, and any other
                // status does nothing. A product not marked for Android shows the server's
                // toastMsg. Without product data the tap does nothing.
                if (insuranceInfo.insuranceProduct != null) {
                    if (insuranceInfo.insuranceProduct.isAndroidApp.equals(1)) {
                        if (insuranceInfo.insuranceProduct.status == 1 || insuranceInfo.insuranceProduct.status == 2 || insuranceInfo.insuranceProduct.status == 3) {
                            putExtra("pro_id", insuranceInfo.productId);
                            putExtra("plan_id", insuranceInfo.planId);
                            startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                        } else if (insuranceInfo.insuranceProduct.status == 0) {
                            showToast("该产品正在审核中，无法查看");
                        }
                    } else {
                        showToast(insuranceInfo.insuranceProduct.toastMsg);
                    }
                }
            } else if (TextUtils.equals(id, "103")) { //评论
                AppInsuranceInfo insuranceInfo = (AppInsuranceInfo) v.getTag();
                // Opens the comment screen with type 1 and the policy number under "InsureNum".
                putExtra("type", 1);
                putExtra("InsureNum", insuranceInfo.insureNum);
                startActivity(ACT_Comment.class, AnimType.RIGHT_IN);
            } else if (TextUtils.equals(id, "203")) { //删除
                AppOrderInfo orderInfo = (AppOrderInfo) v.getTag();
                // Only records the order number and asks for confirmation; the delete request is
                // sent from the dialog.
                showDelDialog(orderInfo.orderNum);
            } else if (TextUtils.equals(id, "202")) {
                // Opens the same order detail as 201 but sends no analytics event.
                AppOrderInfo orderInfo = (AppOrderInfo) v.getTag();
                putExtra("order_num", orderInfo.orderNum);
                startActivity(ACT_OrderDetail.class, AnimType.RIGHT_IN);
            } else if (TextUtils.equals(id, "111")) {     //查看回执
                AppInsuranceInfo insuranceInfo = (AppInsuranceInfo) v.getTag();
                // The receipt is fetched from the policy's receiptUrl and then shown in a dialog.
                conformReceipt(insuranceInfo.receiptUrl);
            } else if (TextUtils.equals(id, "109")) {     //申请理赔
                AppInsuranceInfo insuranceInfo = (AppInsuranceInfo) v.getTag();
                claims(insuranceInfo.applyClaimUrl);
            }
        }
    };

    void showDelDialog(final String orderNum) {
        // Stored before showing, so the cached dialog's listener deletes the order tapped most
        // recently.
        mDeleteOrderNum = orderNum;
        if (mDeleteDialog == null) {
            mDeleteDialog = SimpleDialog.createWithSubtitleButton(mContext,
                    getString(R.string.instrution),
                    getString(R.string.order_namager_detail_content),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    new DialogButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog, ButtonPosition buttonPosition) {
                            // LEFT is the confirm button, the first button text passed to
                            // createWithSubtitleButton. Both choices dismiss the dialog, and only
                            // LEFT sends the delete.
                            if (buttonPosition == ButtonPosition.LEFT) {
                                mDeleteDialog.dismiss();
                                submitDeleteOrder(mDeleteOrderNum);
                            } else {
                                mDeleteDialog.dismiss();
                            }
                        }
                    });
        }
        // The guard avoids calling show on a dialog that is already on screen, for example after a
        // quick double tap.
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    void getInsuranceList(final AppInsuranceQuery query, final PageInfo pageInfo) {
        RequestManager.getInstance(mContext).queryInsuranceList(new ResponseCallback() {

            @Override
            public void onPreExecute(String action) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // Each callback acts only when the query's tab index matches this fragment's tab;
                // otherwise the result is dropped. A failure reports through setPullFailed and
                // calls getCurPageFailure on the shared page info.
                if (curTabIndex == query.getTabIndex()) {
                    setPullFailed(responseBean);
                    pageInfo.getCurPageFailure();
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The data string is parsed as a Pagination of policies. If parsing yields null,
                // the list is not updated, but onFinished still ends the pull.
                Pagination<AppInsuranceInfo> page = JsonUtils.fromJson(responseBean.getData(), new TypeToken<Pagination<AppInsuranceInfo>>() {
                });
                if (page != null && curTabIndex == query.getTabIndex())
                    notifyDataSetChanged(page.getData(), page.getTotal());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                if (curTabIndex == query.getTabIndex()) {
                    // The refresh state is ended in onFinished rather than in the success or
                    // failure branch.
                    setPullOver();
                }
            }
        }, query, pageInfo);
    }

    // Follows the same tab-guarded flow as getInsuranceList, but for orders, and parses a
    // Pagination of AppOrderInfo.
    void getOrderList(final AppOrderQuery query, final PageInfo pageInfo) {
        RequestManager.getInstance(mContext).queryOrderList(new ResponseCallback() {

            @Override
            public void onPreExecute(String action) {
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                if (curTabIndex == query.getTabIndex()) {
                    setPullFailed(responseBean);
                    pageInfo.getCurPageFailure();
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Pagination<AppOrderInfo> page = JsonUtils.fromJson(responseBean.getData(), new TypeToken<Pagination<AppOrderInfo>>() {
                });
                if (page != null && curTabIndex == query.getTabIndex())
                    notifyDataSetChanged(page.getData(), page.getTotal());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                if (curTabIndex == query.getTabIndex()) {
                    setPullOver();
                }
            }
        }, query, pageInfo);
    }

    /**
     * 提交 删除订单
     */
    public void submitDeleteOrder(final String orderNum) {
        RequestManager.getInstance(mContext).deleteOrder(new ResponseCallback() {

            @Override
            public void onPreExecute(String action) {
                // A progress message covers the delete request from onPreExecute until onFinished.
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                // Every failure toasts the server message. State 10225 also reloads the list,
                // while other failures leave the list as it is.
                if (responseBean.getState() == 10225) {
                    autoRefresh();
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Reloads the list so the deleted order disappears from it.
                autoRefresh();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, orderNum);
    }

    /**
     * 查看回执
     */
    void conformReceipt(String receiptUrl) {
        // Shows the returned data string in the receipt dialog. On failure, only the server
        // message is toasted.
        RequestManager.getInstance(mContext).getReceipt(new ResponseCallback() {
            @Override
            public void onPreExecute(String s) {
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
                showReceipt(responseBean.getData());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, receiptUrl);

    }

    /*显示回执信息*/
    void showReceipt(String content) {
        if (null == receiptDialog) {
            // The content passed here matters only the first time; setContent below refreshes it
            // on every call.
            receiptDialog = SimpleDialog.createWithOneButton(mContext, getString(R.string.instrution), content,
                    getString(R.string.i_know),
                    new DialogClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog) {
                            receiptDialog.dismiss();
                        }
                    });
        }
        receiptDialog.setContent(content);
        if (!receiptDialog.isShowing()) {
            receiptDialog.show();
        }
    }

    /**
     * 跳转到理赔详情页面
     */
    public void claims(String applyClaimUrl) {
        // A null or empty url does nothing. Otherwise a web page opens with the claim title.
        if (!TextUtils.isEmpty(applyClaimUrl)) {
            ACT_WebView.startHere(mActivity,
                    getString(R.string.insure_detail_claim),
                    applyClaimUrl, true);
        }
    }

    /**
     * 跳转续保
     */
    void toRenewal(final String insureNum, final int productId, final int planId) {
        // The request carries the policy number and the current user id. A null parse of the reply
        // skips every branch.
        RequestManager.getInstance(mContext).getRenewalInfo(new ResponseCallback() {

            @Override
            public void onPreExecute(String action) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean rb) {

            }

            @Override
            public void onFailed(ResponseBean rb) {
                showToast(rb.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean rb) {
                InsureRenewal info = JsonUtils.fromJson(rb.getData(), InsureRenewal.class);
                if (null != info) {
                    // If the policy can be renewed, an Android-visible product opens the detail
                    // screen for the same product and plan. Otherwise the supported-platform
                    // message is toasted, but only when getInstructionMsg is non-empty.
                    if (info.isCanRenewal()) {               //可续保
                        if (info.renewalProduct.isAndroidApp.equals(1)) { //是否对android可见
                            toProDetail(insureNum, productId, planId);
                        } else {
                            if (!TextUtils.isEmpty(getInstructionMsg(info.renewalProduct))) {
                                showToast(getInstructionMsg(info.renewalProduct));
                            }
                        }
                    } else {
                        // If the policy cannot be renewed, a replacement product opens the referee
                        // dialog. When there is no replacement product, or no replacement applies,
                        // the counselor dialog shows the server's notifyMessage.
                        if (info.toReplaceProduce()) {
                            if (info.replaceProduct == null) {
                                showRenewalCounselor(insureNum, info.notifyMessage);
                            } else {
                                showRenewalRefereeDialog(info.replaceProduct, insureNum);
                            }
                        } else {
                            showRenewalCounselor(insureNum, info.notifyMessage);

                        }
                    }
                }
            }

            @Override
            public void onFinished(ResponseBean rb) {
                toCloseProgressMsg();
            }
        }, insureNum, UserManager.getInstance(mContext).getUserId());
    }

    public void showRenewalCounselor(final String insureNum, String message) {
        // The left button cancels and the right button books a renewal consultation through
        // submitRenewalData. Both buttons dismiss the dialog first.
        mRenewalDialog = SimpleDialog.createWithSubtitleButton(mContext, getString(R.string.instrution),
                message,
                getString(R.string.cancel),
                getString(R.string.order_counselor),
                new DialogButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, ButtonPosition buttonPosition) {
                        mRenewalDialog.dismiss();
                        if (buttonPosition == ButtonPosition.RIGHT) {
                            submitRenewalData(insureNum);
                        }
                    }
                });
        mRenewalDialog.show();
    }

    void showRenewalRefereeDialog(final RenewalProduct product, final String insureNum) {
        // These fields are set before the cached dialog is reused, so its handler works on this
        // call's product and policy. bindProduct refreshes what the dialog shows for the same
        // reason.
        mRefereeProduct = product;
        mRefereeInsureNum = insureNum;
        if (mDialogRenewalReferee == null) {
            mDialogRenewalReferee = new RenewalRefereeDialog(mContext, product, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRenewalReferee.dismiss();
                    // The referee button opens the replacement product's own productId and planId,
                    // keeping the original policy number. A product not marked for Android only
                    // toasts its platform message.
                    if (mRefereeProduct.isAndroidApp.equals(1)) { //是否对android可见
                        toProDetail(mRefereeInsureNum, mRefereeProduct.productId, mRefereeProduct.planId);
                    } else {
                        if (!TextUtils.isEmpty(getInstructionMsg(mRefereeProduct))) {
                            showToast(getInstructionMsg(mRefereeProduct));
                        }
                    }
                }
            });
        }
        mDialogRenewalReferee.bindProduct(product);
        if (!mDialogRenewalReferee.isShowing()) {
            mDialogRenewalReferee.show();
        }
    }

    /**
     * 续保预约
     *
     * @param insureNum 保险单号
     */
    void submitRenewalData(final String insureNum) {
        // Books the consultation at a url built from a string resource with the policy number
        // filled in.
        RequestManager.getInstance(mContext).requestRenewalCounselor(new ResponseCallback() {


            @Override
            public void onAsyncParse(ResponseBean rb) {

            }

            @Override
            public void onFailed(ResponseBean rb) {
                showToast(rb.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean rb) {
                String successJson = rb.getData();
                if (!TextUtils.isEmpty(successJson)) {
                    JSONObject object = null;
                    try {
                        // The data is read as an object wrapped in one extra character at each
                        // end, such as quotes around JSON text. Those two characters are stripped
                        // before parsing, and IsSuccess true means success. A parse error, a false
                        // or missing flag, or empty data all end in the failure toast.
                        object = new JSONObject(successJson.substring(1, successJson.length() - 1));
                        boolean isSuccess = object.optBoolean("IsSuccess");
                        if (isSuccess) {
                            showToast("预约成功");
                        } else {
                            showToast("预约失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("预约失败");
                    }
                } else {
                    showToast("预约失败");
                }
            }

            @Override
            public void onFinished(ResponseBean rb) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String action) {
                toShowProgressMsg();
            }
        }, getString(R.string.renewal_to_order_counselor_ulr, insureNum));
    }


    /**
     * 跳转到产品详情
     */
    void toProDetail(String insureNum, int productId, int planId) {
        // Uses the same keys as the product-detail jump in the button listener, plus "insure_num"
        // so the screen knows which policy it renews.
        putExtra("pro_id", productId);
        putExtra("plan_id", planId);
        putExtra("insure_num", insureNum);
        startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
    }

    public String getInstructionMsg(RenewalProduct info) {
        // Lists the platforms whose flag equals 1, in the order PC, H5, IOS, separated by "、".
        // With isPc and isIosApp set, the list is "PC、IOS" and the result is "该产品仅支持PC、IOS浏览及投保".
        // With no flag set it returns "", which every caller tests before toasting.
        String msg = "";
        if (info.isPc.equals(1)) {
            msg += "PC";
        }
        if (info.isH5.equals(1)) {
            if (!TextUtils.isEmpty(msg)) {
                msg += "、";
            }
            msg += "H5";
        }
        if (info.isIosApp.equals(1)) {
            if (!TextUtils.isEmpty(msg)) {
                msg += "、";
            }
            msg += "IOS";
        }
        if (!TextUtils.isEmpty(msg)) {
            msg = "该产品仅支持" + msg + "浏览及投保";
        }

        return msg;
    }


    @Override
    public void showNoDataView() {
        // The empty state shows an image and a text but no button.
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
    }

    @Override
    public void hideNoDataView() {
        // Hides the whole empty-state view and its parts so the list is visible again.
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    @Override
    public int getPullListViewId() {
        // The base list looks up the pull-to-refresh list in fmt_order_manager by this id.
        return R.id.ptrlv_pro_list;
    }
}
