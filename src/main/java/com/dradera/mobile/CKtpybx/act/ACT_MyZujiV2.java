/*
 * Shows the signed-in user's zuji entries as a paged pull-to-refresh list, and lets the user open
 * an entry or delete it after a long press. onResume builds the adapter and the list listeners
 * once, then calls autoRefresh, which leads to requestNetData fetching page mCurrentPage for the
 * current user id. The parsed Pagination goes to notifyDataSetChanged and decides whether the
 * empty view shows. A confirmed long-press delete goes through submitZuji, and a successful
 * removal reloads the list with autoRefresh. The empty view's button comes back to
 * onClickButtonCallBack, which opens the main tab screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.app.dialog.DeleteCallback;
import com.dradera.mobile.app.dialog.DialogDeleteCollectZuji;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.CommonListRqs;
import com.dradera.mobile.CKtpybx.request.PageInfo;
import com.dradera.mobile.CKtpybx.response.CollectOrZujiItemGroupBean;
import com.dradera.mobile.CKtpybx.response.Pagination;
import com.dradera.mobile.CKtpybx.response.ProductItemBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

public class ACT_MyZujiV2 extends PagedListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener , BackPressListener , ClickCallbackListener{

    /**
     * Set to the adapter's item count at the start of each item click and each long click.
     */
    int countTotal;
    /**
     * Replaced by a new dialog on every long click; the confirm callback dismisses it through this
     * field, so the field must still point to the dialog that is showing.
     */
    DialogDeleteCollectZuji mDeleteDialog;
    /**
     * Empty-state view; onResume registers this activity as its listener, so its button ends up in
     * onClickButtonCallBack.
     */
    @ViewInject(value = R.id.ll_no_zuji)
    Custom_View ll_no_zuji;
    @ViewInject(value = R.id.ll_zuji_data)
    LinearLayout ll_zuji_data;
    @Override
    protected int getLayoutId() {
        return R.layout.act_my_zuji_v2;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void initView() {

        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.zuji, null);
    }

    @Override
    public void onClickButtonCallBack() {
        // Waits 250 ms before opening the main tab screen with RL_MODULE set to 0; the no-argument
        // Handler posts to the looper of the thread that creates it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //要跳转的值
                putExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
                startActivity(ACT_DraderaMainTabNew.class, AnimType.RIGHT_IN);

            }
        }, 250);


    }

    @Override
    public void requestNetData() {

        // mCurrentPage is inherited from PagedListActivity and becomes the page index; the user id
        // comes from UserManager.
        CommonListRqs rqs = new CommonListRqs(mContext);

        PageInfo info = new PageInfo();

        info.pageIndex = mCurrentPage;

        int userId = UserManager.getInstance(mContext).getUserId();

        rqs.userId = userId;
        rqs.page = info;


        RequestManager.getInstance(mContext).requestZujiList(new ResponseCallback() {

            @Override
            public void onPreExecute(String data) {
                // 开启进度条
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean object) {

                // The response data is a JSON string; the anonymous TypeToken keeps the generic
                // element type so Gson builds CollectOrZujiItemGroupBean items rather than plain
                // maps.
                Pagination<CollectOrZujiItemGroupBean> pagination = JsonUtils.fromJson(object.getData(), new
                        TypeToken<Pagination<CollectOrZujiItemGroupBean>>
                                () {
                });
                // A null parse or a total of 0 shows the empty view, but rows are only replaced
                // when pagination is non-null, so a null parse leaves the previously loaded rows
                // in the adapter.
                if (pagination != null && pagination.getTotal() > 0) {
                    hideNoDataView();
                } else {
                    showNoDataView();
                }
                if (pagination != null) {
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                }
            }

            @Override
            public void onFailed(ResponseBean object) {
                // Shows the server message and the empty view even when earlier pages are already
                // in the list.
                showToast(object.getMsg());
                setPullFailed(object);
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean object) {
                // Closes the progress dialog opened in onPreExecute and ends the pull-to-refresh
                // state.
                toCloseProgressMsg();
                setPullOver();
            }


            @Override
            public void onAsyncParse(ResponseBean object) {

            }

        }, rqs);

    }

    @Override
    public void showNoDataView() {
        // Sets up the empty view's image, text and button from scratch each time it is shown.
        ll_no_zuji.setVisibility(View.VISIBLE);
        ll_no_zuji.setImageVisible(true);
        ll_no_zuji.setTextViewVisible(true);
        ll_no_zuji.setButtonVisible(true);
        ll_no_zuji.setImageResource(R.drawable.prompt_img_aberrant_normal2x);
        ll_no_zuji.setTextViewText(R.string.show_text);
        ll_no_zuji.setButtonVisible(true);
        ll_no_zuji.setButtonText(R.string.lock_product);
    }

    @Override
    public void hideNoDataView() {
        // Undoes showNoDataView: the data container becomes visible, and the empty view is set to
        // GONE so it takes no layout space.
        ll_zuji_data.setVisibility(View.VISIBLE);
        ll_no_zuji.setVisibility(View.GONE);
    }


    /**
     * Null until the first qualifying onResume; convert and both item listeners read it, so they
     * depend on that setup having run.
     */
    CommonAdapter<CollectOrZujiItemGroupBean> mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // isPass and isInitData are inherited; clearing isInitData limits this block to one run,
        // so later resumes do not rebuild the adapter or start another load.
        if (isPass && isInitData) {
            isInitData = false;
            mAdapter = new CommonAdapter<CollectOrZujiItemGroupBean>(this, R
                    .layout.adapter_item_collect_or_zuji_v2) {

                @Override
                protected void convert(ViewHolder holder, CollectOrZujiItemGroupBean item) {

                    // A date header appears only when an item's updateTime differs from the item
                    // above it. For example, times A, A, B put headers on positions 0 and 2 only,
                    // and position 0 always gets one.
                    int position = holder.getPosition();

                    if (position == 0) {
                        //第一项始终显示日期
                        holder.setVisible(R.id.tv_data, true);
                        holder.setText(R.id.tv_data, mAdapter.getItem(position)
                                .updateTime);
                    } else if (position >= 1) {
                        String currentTime = mAdapter.getItem(position - 1).updateTime;
                        String nextTime = mAdapter.getItem(position).updateTime;
                        if (!TextUtils.equals(currentTime, nextTime)) {
                            holder.setVisible(R.id.tv_data, true);
                            holder.setText(R.id.tv_data, nextTime);
                        } else {
                            holder.setVisible(R.id.tv_data, false);
                        }
                    }

                    // item.product chooses the data source: product entries use the first element
                    // of productItems, and project entries use projectItem. Rows that lack that
                    // data skip every setter below.
                    if (item.product) {
                        if (item.productItems != null && item.productItems
                                .size() > 0) {

                            ProductItemBean productItem = item.productItems.get
                                    (0);
                            holder.setText(R.id.tv_product_name, (productItem
                                    .productName + productItem.planName));
                            holder.setImageUrl(R.id.iv_company_logo, productItem
                                            .companyLogoUrl, R.drawable
                                            .ins_non2x,
                                    R.drawable.ins_non2x);

                            // The price is divided by 100.00 before formatting, then split at the
                            // first '.': if format returns "12.50", text1 is built from "12" and
                            // text2 from ".50".
                            String money = MoneyUtils.format(productItem
                                    .preferentialPrice / 100.00);
                            if (!TextUtils.isEmpty(money)) {
                                int index = money.indexOf(".");
                                String text1 = getString(R.string
                                        .collect_Zuji_list_price_1, money
                                        .substring(0, index));
                                String text2 = getString(R.string
                                        .pro_list_price_2, money.substring
                                        (index));
                                holder.setText(R.id.tv_pro_list_price_1, text1);
                                holder.setText(R.id.tv_pro_list_price_2, text2);
                            }

                            // The tv_remove_from_shelves label shows only when the product's
                            // status is 0 or 2.
                            holder.setVisible(R.id.tv_remove_from_shelves,
                                    productItem.status == 0 || productItem
                                            .status == 2);
                        }
                    } else {

                        if (item.projectItem != null) {

                            holder.setText(R.id.tv_product_name, (item
                                    .projectItem.projectName + item
                                    .projectItem.projectPlanName));
                            // Project entries always use the fixed collect_logo image and never
                            // show the shelf label.
                            holder.setImageResource(R.id.iv_company_logo, R
                                    .drawable.collect_logo);

                            String money = MoneyUtils.format(item.projectItem
                                    .planPrice / 100.00);

                            if (!TextUtils.isEmpty(money)) {
                                int index = money.indexOf(".");
                                String text1 = getString(R.string
                                        .collect_Zuji_list_price_1, money
                                        .substring(0, index));
                                String text2 = getString(R.string
                                        .pro_list_price_2, money.substring
                                        (index));
                                holder.setText(R.id.tv_pro_list_price_1, text1);
                                holder.setText(R.id.tv_pro_list_price_2, text2);
                            }

                            holder.setVisible(R.id.tv_remove_from_shelves,
                                    false);
                        }

                    }
                }
            };

            setAdapter(mAdapter);
            setOnItemClickListener(this);
            // A transparent divider with zero height and a transparent selector remove the row
            // separators and the default press highlight.
            getListView().setDivider(new ColorDrawable(getResources().getColor
                    (android
                            .R
                            .color
                            .transparent)));
            getListView().setDividerHeight(0);
            getListView().setSelector(new ColorDrawable(getResources().getColor
                    (android
                            .R
                            .color
                            .transparent)));
            getListView().setOnItemLongClickListener(this);
            // First load; setting the listener afterwards wires the empty view's button only once
            // the list is set up.
            autoRefresh();
            ll_no_zuji.setCurrentListener(this);
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Runs the base refresh and then starts another automatic load.
        autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        countTotal = mAdapter.getCount();

        CollectOrZujiItemGroupBean item = mAdapter.getItem(position);

        // Only product entries can open a detail page. Both productId and planId at 0 means a
        // removal toast. With isAndroidApp == 1, status 1, 2 or 3 opens ACT_ProDetailV2 with both
        // ids, status 0 gives a review toast, and any other status does nothing. Otherwise the
        // entry's own toastMsg is shown.
        if (item.product) {

            if (item.productItems != null && item.productItems.size() > 0) {
                ProductItemBean productItem = item.productItems.get(0);
                if (productItem.productId == 0 && productItem.planId == 0) {//该产品已下架
                    showToast("该产品已下架");
                } else {
                    if (productItem.isAndroidApp == 1) {//支持Android
                        if (productItem.status == 1 || productItem.status == 2 || productItem.status == 3) {
                            putExtra("pro_id", productItem.productId);
                            putExtra("plan_id", productItem.planId);
                            startActivity(ACT_ProDetailV2.class, AnimType
                                    .RIGHT_IN);
                        } else if (productItem.status == 0) {
                            showToast("该产品正在审核中，无法查看");
                        }
                    } else {
                        showToast(productItem.toastMsg);
                    }
                }
            }
        } else {

            // Project entries never navigate; they only show a fixed toast.
            showToast("该规划仅支持PC浏览及投保");
        }

        // Both click events are sent for every item click, including clicks that only show a
        // toast.
        mobClickEvent("WD_ZJ_CPXQ");
        DraderaClickEvent("WD_ZJ_CPXQ");

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int
            position, long id) {
        countTotal = mAdapter.getCount();

        final CollectOrZujiItemGroupBean item = mAdapter.getItem(position);

        mDeleteDialog = new DialogDeleteCollectZuji(this);
        mDeleteDialog.setMessage(getString(R.string.confirm_delete_zuji));
        // The callback captures this row's item, so the confirmed delete targets the entry that
        // was long-pressed.
        mDeleteDialog.setCallback(new DeleteCallback() {
            @Override
            public void onClickButtonCallBack() {
                if (mDeleteDialog.isShowing()) {
                    mDeleteDialog.dismiss();
                }


                if (item.product) {

                    if (item.productItems != null && item.productItems.size()
                            > 0) {

                        ProductItemBean productItem = item.productItems.get
                                (0);

                        // Product entries send the first item's productId and planId, project
                        // entries send projectId and projectPlanId; isindex is false, so a
                        // successful delete shows a toast and reloads the list.
                        submitZuji(productItem.productId, productItem
                                .planId, item.product, item.footStepId, false);

                    }
                } else {
                    if (item.projectItem != null) {
                        submitZuji(item.projectItem.projectId, item
                                .projectItem.projectPlanId, item.product, item
                                .footStepId, false);
                    }
                }
            }
        });


        // The new dialog is shown only when it is not already showing.
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }


        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * 提交用户足迹信息
     *
     * @param productId 产品Id
     * @param planId    产品计划Id
     * @param isindex   为false时，成功后提示取消足迹并刷新列表
     */
    final void submitZuji(final int productId, final int planId, boolean
            product, final int
            footStepId, boolean isindex) {

        // The user id is read when the request is built, not when the response arrives.
        final int userId = UserManager.getInstance(mContext).getUserId();
        RequestManager.getInstance(mContext).updateZuji(new ResponseCallback() {
            @Override
            public void onPreExecute(String data) {
                toShowProgressMsg();

            }

            @Override
            public void onSuccess(ResponseBean object) {

                // Boolean.parseBoolean treats anything but a case-insensitive "true", including
                // null, as false, so such data takes the failure toast branch.
                boolean isSuccess = Boolean.parseBoolean(object.getData());

                if (isSuccess) {

                    // With isindex true a success gives no toast and no reload.
                    if (!isindex) {
                        showToast("取消足迹成功！");
                        autoRefresh();
                    }

                } else {
                    showToast("操作失败");
                }

            }

            @Override
            public void onFailed(ResponseBean object) {
                // A failed request only shows the server message; the list is not reloaded.
                showToast(object.getMsg());
            }

            @Override
            public void onFinished(ResponseBean object) {

                // Closes the progress dialog opened in onPreExecute.
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean object) {

            }

        }, userId, productId, planId, product, footStepId, isindex);
    }

}
