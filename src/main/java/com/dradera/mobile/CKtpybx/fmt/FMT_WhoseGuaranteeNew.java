/*
 * Shows the current user's insurance policies in a pull-to-refresh list, optionally filtered by a
 * search keyword, for one of two tabs chosen by the fragment arguments. onResume loads the user id
 * and keyword into the shared query and calls autoRefresh. requestNetData picks the query for the
 * current tab, and getInsuranceList hands the parsed page to the adapter. Each row is built by the
 * adapter's convert from an order header, one policy card and a row of action buttons whose view
 * ids are parsed from server strings. mBtnOnClickListener dispatches on those ids to detail
 * screens, the renewal check, order deletion or a receipt dialog. Most dialogs are created once
 * and reused, so the values they act on are kept in fields.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Comment;
import com.dradera.mobile.CKtpybx.act.ACT_InsureDetailV2;
import com.dradera.mobile.CKtpybx.act.ACT_OrderDetail;
import com.dradera.mobile.CKtpybx.act.ACT_ProDetailV2;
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

import java.util.List;

/**
 * The list only holds AppInsuranceInfo rows, but the header and button helpers also accept
 * AppOrderInfo, so either type can be passed in as a plain Object.
 */
public class FMT_WhoseGuaranteeNew extends PullListFragment2 {
    /**
     * Before each request its pageIndex is set from mCurrentPage, and on a failed request
     * getCurPageFailure is called on it.
     */
    PageInfo mCurPageInfo = new PageInfo();
    /**
     * A shared query whose user id and search fields are reset on every onResume. It is then
     * passed through getGuarantingData or getPaidData before each request.
     */
    AppInsuranceQuery mAppInsuranceQuery = new AppInsuranceQuery();

    /**
     * Read once from the "intent_data" argument. Only 0 and 1 send a request; any other value
     * makes requestNetData do nothing.
     */
    int curTabIndex = 0;

    /**
     * Comes from the "name_search_order" argument and may be null. It is copied into the query's
     * keyWord on every resume.
     */
    String searchKeyword;
    long userId;

    SimpleDialog mDeleteDialog;
    SimpleDialog mRenewalDialog;
    RenewalRefereeDialog mDialogRenewalReferee;

    // 当前弹框对应的订单号、续保产品与保单号
    String mDeleteOrderNum;
    /**
     * Written on every showRenewalRefereeDialog call. The dialog's listener is created only once
     * and reads these fields instead of its captured arguments, so it always acts on the latest
     * product and policy number.
     */
    RenewalProduct mRenewalProduct;
    String mRenewalInsureNum;

    /**
     * Created on first use. Its text is replaced before every show, because the content given at
     * creation only applies to the first receipt.
     */
    SimpleDialog receiptDialog;

    /**
     * Injected through the ViewInject annotation. It is toggled by showNoDataView and
     * hideNoDataView.
     */
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;

    CommonAdapter mAllAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_order_manager;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void initView() {
        // Needs non-null arguments. If the int is missing the tab defaults to 0, and a missing
        // keyword leaves searchKeyword null.
        curTabIndex = getArguments().getInt("intent_data", 0);
        searchKeyword = getArguments().getString("name_search_order");

        // Every row builds its header, exactly one policy card, a hidden total price and the order
        // buttons from the same AppInsuranceInfo.
        mAllAdapter = new CommonAdapter<AppInsuranceInfo>(
                mContext, R.layout.item_act_order_manager) {
            @Override
            protected void convert(ViewHolder holder, final AppInsuranceInfo data) {
                updateOrderWidget(holder, data);

                final LinearLayout llayout = (LinearLayout) holder.getView(R.id.llayout_order_manage_insure);

                // Row views are reused, so the card container is emptied first; otherwise cards
                // from earlier rows would pile up in it.
                llayout.removeAllViews();

                addInsuranceWidget(llayout, data);

                // The price row is always hidden, so no order info is needed here.
                updateAllPriceLayout(holder.getConvertView(), null);
                updateOrderBtnLayout(holder.getConvertView(), data);
            }
        };
        setAdapter(mAllAdapter);

        // A fully transparent divider, so only the divider height shows as a gap between rows.
        getListView().setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.space_30_px));
    }

    /**
     * Inflates a card with no parent, fills it from the policy and appends it to llayout. Layout
     * params are supplied at addView time instead. Returns at once, adding nothing, when info is
     * null.
     */
    void addInsuranceWidget(LinearLayout llayout, final AppInsuranceInfo info) {
        if (info == null) {
            return;
        }
        View insureItem = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);
        // The tag is what the click listener below checks before opening the policy detail.
        insureItem.setTag(info);

        TextView tvProName = (TextView) insureItem.findViewById(R.id.tv_name);

        tvProName.setText(info.productName + " " + info.planName);

        ImageView ivCompanyLogo = (ImageView) insureItem.findViewById(R.id.iv_company_logo);
        ImageLoaderHolder.obtainInstance().showImage(ivCompanyLogo, info.companyLogoUrl,
                R.drawable.ins_non2x, R.drawable.ins_non2x);

        TextView tvProPerson = (TextView) insureItem.findViewById(R.id.tv_insurance_person);
        TextView tvDeadline = (TextView) insureItem.findViewById(R.id.tv_insurance_period);
        TextView tvSlipNo = (TextView) insureItem.findViewById(R.id.tv_insurance_slip);
        TextView tvPrice = (TextView) insureItem.findViewById(R.id.tv_insurance_price);
        ImageView ivStatus = (ImageView) insureItem.findViewById(R.id.iv_insurace_status);

        //被保人
        if (info.insuredPersonNameList != null && info.insuredPersonNameList.size() > 0) {
            String remark = info.insuredPersonNameList.get(0);
            if (info.insuredPersonNameList.size() > 1) {
                remark += "等" + info.insuredPersonNameList.size() + "人";
            }
            tvProPerson.setText(remark);
        }

        //有效期
        tvDeadline.setText(info.deallineText);

        //保单号
        tvSlipNo.setText(info.getInsureNum() + "");

        //价格
        tvPrice.setText("￥" + MoneyUtils.format(info.getPayAmount() / 100d));

        // A picture id of 0 means there is no status image, so the view is removed from the layout
        // instead of showing an empty image.
        int picId = InsuranceInfoState.getPicIdByValue(info.state);

        if (picId == 0) {
            ivStatus.setVisibility(View.GONE);
        } else {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(picId);
        }

        // Always hides this card's own button row.
        updateInsuranceBtnLayout(insureItem, info);

        insureItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy number comes from the captured info; the tag check only confirms the
                // view carries a policy.
                if (v.getTag() instanceof AppInsuranceInfo) {
                    putExtra("insure_num", info.insureNum);
                    startActivity(ACT_InsureDetailV2.class, AnimType.RIGHT_IN);
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only cards after the first get a top margin. Because convert empties the container and
        // adds a single card, that card never gets the margin.
        if (llayout.getChildCount() > 0) {
            lp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px), 0, 0);
        }
        llayout.addView(insureItem, lp);

    }

    /**
     * Always hides the total price row; info is not read.
     */
    void updateAllPriceLayout(View view, AppOrderInfo info) {
        LinearLayout llayout = (LinearLayout) view.findViewById(R.id.llayout_order_manager_all_price);

        llayout.setVisibility(View.GONE);
    }

    /**
     * Fills the date, status name and project name for either type. An AppInsuranceInfo leaves
     * projectName empty, so the project name view is always hidden for it. For any other type the
     * date is empty and the status is 0.
     */
    final void updateOrderWidget(ViewHolder holder, Object obj) {
        String date = "";
        int status = 0;
        String projectName = "";

        if (obj instanceof AppOrderInfo) {
            date = ((AppOrderInfo) obj).createTime;
            status = ((AppOrderInfo) obj).orderStatus;
            projectName = ((AppOrderInfo) obj).fullProjectPlanName;
        } else if (obj instanceof AppInsuranceInfo) {
            date = ((AppInsuranceInfo) obj).orderCreateTime;
            status = ((AppInsuranceInfo) obj).orderStatus;
        }

        holder.setText(R.id.tv_order_manager_date,
                getString(R.string.order_manager_create_date, date));
        holder.setText(R.id.tv_order_manager_status, OrderStatus.getNameByValue(status));
        // TextUtils.isEmpty already covers null and "", so the view is hidden in both cases.
        if (TextUtils.isEmpty(projectName) || TextUtils.equals(projectName, "")) {
            //产品名
            holder.setVisible(R.id.tv_project_name, false);
        } else {
            //产品名
            holder.setVisible(R.id.tv_project_name, true);
            holder.setText(R.id.tv_project_name, projectName);
        }
    }


    /**
     * Rebuilds the order button row from orderButtons or showButtons. A null list hides the row.
     * An empty list leaves it visible with no buttons.
     */
    void updateOrderBtnLayout(View view, Object obj) {
        LinearLayout llayout = (LinearLayout) view.findViewById(R.id.llayout_tv_order_manager_btn);

        List<String> orderBtns = null;

        if (obj instanceof AppOrderInfo) {
            orderBtns = ((AppOrderInfo) obj).orderButtons;
        } else if (obj instanceof AppInsuranceInfo) {
            orderBtns = ((AppInsuranceInfo) obj).showButtons;
        }

        if (orderBtns == null) {
            llayout.setVisibility(View.GONE);
            return;
        }

        llayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, which spaces the buttons apart horizontally.
        lp.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space),
                0);

        // Buttons from the row's previous use are removed before adding new ones.
        llayout.removeAllViews();
        int count = orderBtns.size();
        int i = 0;
        // Only the last button is selected. With three buttons, i reaches count on the third, so
        // buttons one and two are unselected and button three is selected.
        for (String str : orderBtns) {
            TextView btn = getOrderBtn(str, obj);
            llayout.addView(btn, lp);
            i++;
            if (i == count) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    /**
     * Always hides the policy-level button row; the showButtons value read here is not used.
     */
    void updateInsuranceBtnLayout(View view, AppInsuranceInfo info) {
        LinearLayout llayout = (LinearLayout) view.findViewById(R.id.llayout_tv_order_manager_btn_1);

        List<String> insuranceBtns = info.showButtons;

        llayout.setVisibility(View.GONE);
    }

    /**
     * Same construction as getOrderBtn but with the policy button layout. A non-numeric str makes
     * Integer.parseInt throw NumberFormatException.
     */
    TextView getInsuranceBtn(String str, Object obj) {
        TextView btn = (TextView) mInflater.inflate(R.layout.item_order_manager_for_insure_btn, null);
        btn.setText(AppInsuranceInfo.getBtnText(mContext, str));
        btn.setId(Integer.parseInt(str));
        btn.setTag(obj);
        btn.setOnClickListener(mBtnOnClickListener);
        return btn;
    }

    /**
     * The button string becomes the view id that mBtnOnClickListener compares against. The tag
     * carries the row data the listener casts back, and a non-numeric str throws
     * NumberFormatException.
     */
    TextView getOrderBtn(String str, Object obj) {
        TextView btn = (TextView) mInflater.inflate(R.layout.item_order_manager_for_order_btn, null);
        btn.setId(Integer.parseInt(str));
        btn.setTag(obj);
        btn.setText(AppInsuranceInfo.getBtnText(mContext, str));
        btn.setOnClickListener(mBtnOnClickListener);
        return btn;
    }

    @Override
    public void requestNetData() {
        // Copies the base list's current page into the page info sent with the query.
        mCurPageInfo.pageIndex = mCurrentPage;

        // Tab 0 sends the query from getGuarantingData and tab 1 the query from getPaidData, each
        // with a null argument.
        switch (curTabIndex) {
            case 0:
                getInsuranceList(mAppInsuranceQuery.getGuarantingData(null), mCurPageInfo);
                break;
            case 1:
                getInsuranceList(mAppInsuranceQuery.getPaidData(null), mCurPageInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the query and page info. Each callback acts only while the query's guarantee tab index
     * equals curTabIndex.
     */
    void getInsuranceList(final AppInsuranceQuery query, final PageInfo info) {
        RequestManager.getInstance(mContext).queryInsurance(new ResponseCallback() {
            @Override
            public void onPreExecute(String message) {

            }

            @Override
            public void onFinished(ResponseBean response) {
                // Ends the pull-to-refresh state once the request finishes, whether it succeeded
                // or failed.
                if (curTabIndex == query.getGuaranteeTabIndex()) {
                    setPullOver();
                }
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The anonymous TypeToken subclass keeps the generic element type, so the JSON
                // array parses into AppInsuranceInfo objects.
                Pagination<AppInsuranceInfo> pagination =
                        JsonUtils.parse(response.getData(), new TypeToken<Pagination<AppInsuranceInfo>>() {
                        });

                if (pagination != null && curTabIndex == query.getGuaranteeTabIndex()) {
                    // A null parse result leaves the list as it was; otherwise the page data and
                    // total count go to the base list.
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                if (curTabIndex == query.getGuaranteeTabIndex()) {
                    setPullFailed(bean);
                    // Reports the failure to the base list and tells the page info that this page
                    // failed.
                    info.getCurPageFailure();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, query, info);
    }

    /**
     * 提交续保顾问预约
     *
     * @param insureNum insureNum
     */
    void submitRenewalData(String insureNum) {

        // The request target is the renewal_to_order_counselor_ulr string resource with insureNum
        // formatted into it. A progress message spans the call.
        RequestManager.getInstance(mContext).submitRenewal(new ResponseCallback() {
            @Override
            public void onPreExecute(String message) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (!TextUtils.isEmpty(response.getData())) {
                    try {
                        // Drops the first and last characters of the data before parsing. For
                        // example [{"IsSuccess":true}] is parsed as {"IsSuccess":true}.
                        JSONObject jsonObject = new JSONObject(response.getData().substring(1,
                                response.getData().length() - 1));
                        // optBoolean returns false when IsSuccess is missing, so a missing flag
                        // also shows the failure toast.
                        if (jsonObject.optBoolean("IsSuccess")) {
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
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, getString(R.string.renewal_to_order_counselor_ulr, insureNum));
    }

    /**
     * Lists the non-Android platforms flagged 1 in the order PC, H5, IOS, joined with 、. For
     * example isPc=1 and isIosApp=1 give "该产品仅支持PC、IOS浏览及投保". With no platform flagged it returns
     * an empty string, and callers then show nothing.
     */
    public String getInstructionMsg(RenewalProduct product) {
        String msg = "";
        if (product.isPc.equals(1)) {
            msg += "PC";
        }
        if (product.isH5.equals(1)) {
            if (!TextUtils.isEmpty(msg)) {
                msg += "、";
            }
            msg += "H5";
        }
        if (product.isIosApp.equals(1)) {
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

    /**
     * Opens the product detail with the product, plan and policy number as extras.
     */
    void toProDetail(String insureNum, int proID, int planID) {
        putExtra("pro_id", proID);
        putExtra("plan_id", planID);
        putExtra("insure_num", insureNum);
        startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
    }

    void toRenewal(final String insureNum, final int proID, final int planID) {

        // Asks the server whether this policy, for the current user, can be renewed, then picks
        // the next screen from the answer.
        RequestManager.getInstance(mContext).checkRenewal(new ResponseCallback() {
            @Override
            public void onPreExecute(String message) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A response that parses to null does nothing beyond closing the progress message.
                final InsureRenewal renewal = JsonUtils.parse(response.getData(), InsureRenewal.class);

                if (renewal != null) {
                    if (renewal.isCanRenewal()) {
                        // A renewable product that is flagged 1 for the Android app opens its
                        // detail. Otherwise only the supported-platform toast is shown, and only
                        // when that message is non-empty.
                        if (renewal.renewalProduct.isAndroidApp.equals(1)) {
                            toProDetail(insureNum, proID, planID);
                        } else {
                            if (!TextUtils.isEmpty(getInstructionMsg(renewal.renewalProduct))) {
                                showToast(getInstructionMsg(renewal.renewalProduct));
                            }
                        }
                    } else {
                        // A non-renewable policy shows the counselor dialog, unless a replacement
                        // product is present; then the referee dialog recommends that product
                        // instead.
                        if (renewal.toReplaceProduce()) {
                            if (renewal.replaceProduct == null) {
                                showRenewalCounselor(insureNum, renewal.notifyMessage);
                            } else {
                                showRenewalRefereeDialog(renewal.replaceProduct, insureNum);
                            }
                        } else {
                            showRenewalCounselor(insureNum, renewal.notifyMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, insureNum, UserManager.getInstance(mContext).getUserId());
    }

    void conformReceipt(String receiptUrl) {
        // Fetches the receipt text from receiptUrl and shows it in the reusable receipt dialog.
        RequestManager.getInstance(mContext).confirmReceipt(new ResponseCallback() {
            @Override
            public void onPreExecute(String message) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                showReceipt(response.getData());
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, receiptUrl);
    }

    //显示回执弹框
    void showReceipt(final String content) {
        if (receiptDialog == null) {
            receiptDialog = SimpleDialog.createWithOneButton(mContext, getString(R.string.instrution),
                    content, getString(R.string.i_know), new DialogClickListener() {
                        @Override
                        public void onClick(HzBaseDialog baseDialog) {
                            receiptDialog.dismiss();
                        }
                    });
        }
        // Runs on every call because a reused dialog still holds the previous receipt text.
        receiptDialog.setContent(content);
        if (!receiptDialog.isShowing()) {
            receiptDialog.show();
        }
    }

    void showDelDialog(final String orderNum) {
        // The delete dialog's listener is created only once, so it reads the order number from
        // this field rather than from the first call's parameter.
        mDeleteOrderNum = orderNum;
        if (mDeleteDialog == null) {
            mDeleteDialog = SimpleDialog.createWithSubtitleButton(mContext, getString(R.string.instrution),
                    getString(R.string.order_namager_detail_content),
                    getString(R.string.confirm), getString(R.string.cancel),
                    new DialogButtonClickListener() {
                        @Override
                        public void onClick(HzBaseDialog baseDialog, ButtonPosition buttonPosition) {
                            // The confirm text is passed first and becomes the LEFT button, so
                            // only LEFT submits the deletion; every other button just closes the
                            // dialog.
                            if (buttonPosition == ButtonPosition.LEFT) {
                                mDeleteDialog.dismiss();
                                submitDeleteOrder(mDeleteOrderNum);
                            } else {
                                mDeleteDialog.dismiss();
                            }
                        }
                    });
        }

        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    /**
     * 提交删除订单
     *
     * @param orderNum orderNum
     */
    public void submitDeleteOrder(String orderNum) {
        // On success the list is refreshed so the deleted order disappears.
        RequestManager.getInstance(mContext).deleteOrder(new ResponseCallback() {
            @Override
            public void onPreExecute(String message) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                autoRefresh();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                // Besides the message toast, a failure whose state equals 10225 also refreshes the
                // list.
                if (responseBean.getState() == 10225) {
                    autoRefresh();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, orderNum);
    }

    public void showRenewalCounselor(final String insureNum, String message) {
        // Unlike the other dialogs, a new dialog is built on every call, so the message and
        // insureNum are always current. The cancel text is passed first, so RIGHT is the counselor
        // button, and only RIGHT submits the booking.
        mRenewalDialog =
                SimpleDialog.createWithSubtitleButton(mContext, getString(R.string.instrution),
                        message,
                        getString(R.string.cancel), getString(R.string.order_counselor),
                        new DialogButtonClickListener() {
                            @Override
                            public void onClick(HzBaseDialog baseDialog, ButtonPosition buttonPosition) {
                                mRenewalDialog.dismiss();
                                if (buttonPosition == ButtonPosition.RIGHT) {
                                    submitRenewalData(insureNum);
                                }
                            }
                        });
        mRenewalDialog.show();
    }


    /**
     * Shows the recommended replacement product. The dialog is built once, and bindProduct
     * refreshes its content on every call.
     */
    void showRenewalRefereeDialog(final RenewalProduct product, final String insureNum) {
        mRenewalProduct = product;
        mRenewalInsureNum = insureNum;
        if (mDialogRenewalReferee == null) {
            mDialogRenewalReferee = new RenewalRefereeDialog(
                    mContext, product, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRenewalReferee.dismiss();
                    // Same rule as in toRenewal: open the detail when the product is flagged 1 for
                    // the Android app; otherwise toast the supported platforms if that message is
                    // non-empty.
                    if (mRenewalProduct.isAndroidApp.equals(1)) {
                        toProDetail(mRenewalInsureNum, mRenewalProduct.productId, mRenewalProduct.planId);
                    } else {
                        if (!TextUtils.isEmpty(getInstructionMsg(mRenewalProduct))) {
                            showToast(getInstructionMsg(mRenewalProduct));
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

    @Override
    public void onResume() {
        super.onResume();

        // The user id is read again on every resume and stored in the query before the refresh.
        userId = UserManager.getInstance(mContext).getUserId();
        mAppInsuranceQuery.setUserId(userId);

        // The keyword is searched as an insured person's name.
        mAppInsuranceQuery.keyType = AppInsuranceQuery.KEY_TYPE_INSUREDPERSONNAME;
        mAppInsuranceQuery.keyWord = searchKeyword;
        mAppInsuranceQuery.invokeFunctionType = (byte) 1;

        // Reloads the list every time the fragment resumes, using the values just set on the
        // query.
        autoRefresh();
    }

    @Override
    public void hideNoDataView() {
        // Hides the empty-state view together with its image, text and button.
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    @Override
    public void showNoDataView() {
        // Shows the empty-state image and text with this screen's resources; its button stays
        // hidden.
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);

        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
    }

    /**
     * Dispatches on the button's view id, which getOrderBtn set from the server's button string.
     * Each branch casts the tag to the type it expects: AppInsuranceInfo for 103, 105, 107 and
     * 111, and AppOrderInfo for 201, 202 and 203. Any other id does nothing.
     */
    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String btnStr = v.getId() + "";
            if (TextUtils.equals(btnStr, "103")) {
                AppInsuranceInfo info = (AppInsuranceInfo) v.getTag();
                putExtra("type", 1);
                putExtra("InsureNum", info.insureNum);
                startActivity(ACT_Comment.class, AnimType.RIGHT_IN);
            } else if (TextUtils.equals(btnStr, "107")) {
                AppInsuranceInfo info = (AppInsuranceInfo) v.getTag();
                // A product id and plan id that are both 0 only show the unavailable toast.
                if (info.productId == 0 && info.planId == 0) {
                    showToast("该产品已下架");
                    return;
                }
                if (info.insuranceProduct != null) {

                    if (info.insuranceProduct.isAndroidApp.equals(1)) {
                        // Statuses 1, 2 and 3 open the product detail and status 0 shows the
                        // under-review toast. Other statuses, and a null insuranceProduct, do
                        // nothing.
                        if (info.insuranceProduct.status == 1
                                || info.insuranceProduct.status == 2
                                || info.insuranceProduct.status == 3) {
                            putExtra("pro_id", info.productId);
                            putExtra("plan_id", info.planId);
                            startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                        } else if (info.insuranceProduct.status == 0) {
                            showToast("该产品正在审核中，无法查看");
                        }
                    } else {
                        // For products not flagged 1 for the Android app, the product's own
                        // toastMsg is shown.
                        showToast(info.insuranceProduct.toastMsg);
                    }
                }
            } else if (TextUtils.equals(btnStr, "105")) {
                AppInsuranceInfo info = (AppInsuranceInfo) v.getTag();
                toRenewal(String.valueOf(info.insureNum), info.productId, info.planId);
            } else if (TextUtils.equals(btnStr, "203")) {
                AppOrderInfo info = (AppOrderInfo) v.getTag();
                showDelDialog(info.orderNum);
            } else if (TextUtils.equals(btnStr, "201")) {
                AppOrderInfo info = (AppOrderInfo) v.getTag();
                putExtra("order_num", info.orderNum);
                startActivity(ACT_OrderDetail.class, AnimType.RIGHT_IN);
            } else if (TextUtils.equals(btnStr, "202")) {
                AppOrderInfo info = (AppOrderInfo) v.getTag();
                putExtra("order_num", info.orderNum);
                startActivity(ACT_OrderDetail.class, AnimType.RIGHT_IN);
            } else if (TextUtils.equals(btnStr, "111")) {
                AppInsuranceInfo info = (AppInsuranceInfo) v.getTag();
                // Loads the receipt from the policy's receiptUrl and shows it in a dialog.
                conformReceipt(info.receiptUrl);
            }
        }
    };

}
