/*
 * Paged list of the user's collected entries, each either a product or a plan, with a delete
 * confirmation on long press. The adapter is built once in onResume and autoRefresh() starts
 * loading. The base class then calls requestNetData() for page mCurrentPage, and each response is
 * handed to notifyDataSetChanged() with the total. A tap opens the product detail or shows a toast
 * explaining why it cannot. A confirmed long press calls submitCollect() with isCollect false, and
 * a successful removal triggers another autoRefresh().
 */
package com.dradera.mobile.CKtpybx.act;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ACT_MyCollectV2 extends PagedListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BackPressListener, ClickCallbackListener {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.ll_collect_data)
    LinearLayout ll_collect_data;
    @ViewInject(R.id.ll_no_collect)
    Custom_View ll_no_collect;

    /**
     * A new dialog is created on each long press; its callback captures the item that was pressed.
     */
    DialogDeleteCollectZuji mDeleteDialog;
    CommonAdapter<CollectOrZujiItemGroupBean> mAdapter;
    int countTotal;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect_v2;
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.collect_text, null);
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both inherited flags must be true, and isInitData is cleared right away, so the adapter
        // is built and the first load started only once, not on every resume.
        if (!isPass || !isInitData)
            return;
        isInitData = false;
        mAdapter = new CommonAdapter<CollectOrZujiItemGroupBean>(this, R.layout.adapter_item_collect_or_zuji_v2) {
            @Override
            protected void convert(ViewHolder holder, CollectOrZujiItemGroupBean data) {
                // A product entry renders only the first element of productItems; a plan entry
                // renders projectItem. If the chosen source is missing, the row keeps whatever its
                // views already show.
                if (data.product) {
                    if (data.productItems != null && data.productItems.size() > 0) {
                        ProductItemBean item = data.productItems.get(0);
                        holder.setText(R.id.tv_product_name, item.productName + item.planName);
                        holder.setImageUrl(R.id.iv_company_logo, item.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                        // The price is divided by 100 before formatting, so 12345 becomes 123.45.
                        String format = MoneyUtils.formatMoney((double) item.preferentialPrice / 100);
                        if (!TextUtils.isEmpty(format)) {
                            // The text is split at the first '.', so "123.45" puts "123" in the
                            // first price view and ".45" in the second.
                            int index = format.indexOf(".");
                            String price1 = getString(R.string.collect_Zuji_list_price_1, format.substring(0, index));
                            String price2 = getString(R.string.pro_list_price_2, format.substring(index));
                            holder.setText(R.id.tv_pro_list_price_1, price1);
                            holder.setText(R.id.tv_pro_list_price_2, price2);
                        }
                        // The removed-from-shelves marker shows for status 0 or 2 and is hidden
                        // for any other status.
                        holder.setVisible(R.id.tv_remove_from_shelves, item.status == 0 || item.status == 2);
                    }
                } else {
                    if (data.projectItem != null) {
                        holder.setText(R.id.tv_product_name, data.projectItem.projectName + data.projectItem.projectPlanName);
                        holder.setImageResource(R.id.iv_company_logo, R.drawable.collect_logo);
                        // price in cents, rounded to two decimals
                        String format = MoneyUtils.formatMoney(Math.round((float) data.projectItem.planPrice / 100 * 100.0F) / 100.0F);
                        if (!TextUtils.isEmpty(format)) {
                            int index = format.indexOf(".");
                            String price1 = getString(R.string.collect_Zuji_list_price_1, format.substring(0, index));
                            String price2 = getString(R.string.pro_list_price_2, format.substring(index));
                            holder.setText(R.id.tv_pro_list_price_1, price1);
                            holder.setText(R.id.tv_pro_list_price_2, price2);
                        }
                        // Plans never show the removed-from-shelves marker.
                        holder.setVisible(R.id.tv_remove_from_shelves, false);
                    }
                }
            }
        };
        setAdapter(mAdapter);
        setOnItemClickListener(this);
        // A transparent divider with zero height, plus a transparent selector, removes both the
        // row separators and the press highlight.
        getListView().setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getListView().setDividerHeight(0);
        getListView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getListView().setOnItemLongClickListener(this);
        autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        // For products, ids of 0 and 0 mean the entry is gone. Otherwise, when isAndroidApp is 1,
        // status 1, 2 or 3 opens the detail screen with both ids as extras. Status 0 shows an
        // under-review toast, and any other status does nothing. When isAndroidApp is not 1, the
        // server-supplied toastMsg is shown. Plans always get a toast saying they are PC-only.
        if (item.product) {
            if (item.productItems != null && item.productItems.size() > 0) {
                ProductItemBean item1 = item.productItems.get(0);
                if (item1.productId == 0 && item1.planId == 0) {
                    showToast("该产品已下架");
                } else if (item1.isAndroidApp == 1) {
                    if (item1.status == 1 || item1.status == 2 || item1.status == 3) {
                        putExtra("pro_id", item1.productId);
                        putExtra("plan_id", item1.planId);
                        startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                    } else if (item1.status == 0) {
                        showToast("该产品正在审核中，无法查看");
                    }
                } else {
                    showToast(item1.toastMsg);
                }
            }
        } else {
            showToast("该规划仅支持PC浏览及投保");
        }
        // Both analytics events fire on every tap, whichever branch ran above.
        mobClickEvent("WD_SC_CPXQ");
        DraderaClickEvent("WD_SC_CPXQ");
    }

    /**
     * Sends a collect or uncollect request for the current user. A progress indicator spans the
     * request, from onPreExecute to onFinished. On failure the server's message is shown.
     */
    final void submitCollect(int id, int planId, boolean isProduct, final boolean isCollect) {
        int userId = UserManager.getInstance(mContext).getUserId();
        RequestManager.getInstance(mContext).collect(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean bean) {
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // Boolean.parseBoolean yields true only for the text "true", ignoring case. Null
                // or any other payload takes the failure branch.
                if (Boolean.parseBoolean(bean.getData())) {
                    if (isCollect) {
                        showToast("添加收藏成功！");
                    } else {
                        showToast("取消收藏成功！");
                        // Only a successful removal reloads the list, so the removed entry
                        // disappears.
                        autoRefresh();
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onPreExecute(String action) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }
        }, userId, id, planId, isProduct, isCollect);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        countTotal = mAdapter.getCount();
        // Declared final so the dialog callback, which runs later, can read it.
        final CollectOrZujiItemGroupBean item = mAdapter.getItem(position);
        mDeleteDialog = new DialogDeleteCollectZuji(this);
        mDeleteDialog.setMessage(getString(R.string.confirm_delete_collect));
        mDeleteDialog.setCallback(new DeleteCallback() {
            @Override
            public void onClickButtonCallBack() {
                // The dialog is dismissed before the request starts, so the progress indicator is
                // not hidden behind it.
                if (mDeleteDialog.isShowing()) {
                    mDeleteDialog.dismiss();
                }
                if (item.product) {
                    if (item.productItems != null && item.productItems.size() > 0) {
                        ProductItemBean item1 = item.productItems.get(0);
                        // Products are removed by the ids of their first item, and plans by
                        // projectId and projectPlanId. An entry missing those sends no request.
                        submitCollect(item1.productId, item1.planId, item.product, false);
                    }
                } else {
                    if (item.projectItem != null) {
                        submitCollect(item.projectItem.projectId, item.projectItem.projectPlanId, item.product, false);
                    }
                }
            }
        });
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }

        // Returning true consumes the long press, so onItemClick is not also triggered for it.
        return true;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // After the base class's refresh work, a fresh load is started through autoRefresh().
        autoRefresh();
    }

    @Override
    public void requestNetData() {
        CommonListRqs baseRequest = new CommonListRqs(mContext);
        PageInfo pageInfo = new PageInfo();
        // mCurrentPage is maintained by the paging base class and picks which page this request
        // fetches.
        pageInfo.pageIndex = mCurrentPage;
        baseRequest.userId = UserManager.getInstance(mContext).getUserId();
        baseRequest.page = pageInfo;
        RequestManager.getInstance(mContext).requestList(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean bean) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                Pagination<CollectOrZujiItemGroupBean> pagination = JsonUtils.fromJson(bean.getData(),
                        new TypeToken<Pagination<CollectOrZujiItemGroupBean>>() {
                        });
                // A total above zero shows the list and the count title. A null result or a zero
                // total shows the empty view instead.
                if (pagination != null && pagination.getTotal() > 0) {
                    hideNoDataView();
                    setTitleCount(pagination.getTotal());
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    showNoDataView();
                }
                // A null result skips notifyDataSetChanged, leaving the adapter's current rows
                // unchanged.
                if (pagination != null)
                    notifyDataSetChanged(pagination.getData(), pagination.getTotal());
            }

            @Override
            public void onPreExecute(String action) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
                // onFinished ends the pull-to-refresh state, so the indicator stops whether the
                // request succeeded or failed.
                setPullOver();
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
                setPullFailed(bean);
                // On failure the empty view replaces the list, even if earlier pages were already
                // shown.
                showNoDataView();
            }
        }, baseRequest);
    }

    @Override
    public void showNoDataView() {
        ll_collect_data.setVisibility(View.GONE);
        ll_no_collect.setVisibility(View.VISIBLE);
        // The empty view shows an image and a message but no button.
        ll_no_collect.setImageVisible(true);
        ll_no_collect.setTextViewVisible(true);
        ll_no_collect.setButtonVisible(false);
        ll_no_collect.setImageResource(R.drawable.prompt_img_aberrant_normal_collect2x);
        ll_no_collect.setTextViewText(R.string.no_collect_text);
    }

    @Override
    public void hideNoDataView() {
        ll_collect_data.setVisibility(View.VISIBLE);
        ll_no_collect.setVisibility(View.GONE);
    }

    @Override
    public void onClickButtonCallBack() {

    }

    final void setTitleCount(int count) {
        // The count is formatted into the resource string and the result parsed as HTML, so markup
        // in that string is rendered as styling.
        tv_title.setText(Html.fromHtml(getString(R.string.collect_count, count)));
    }
}
