/*
 * Shows the red envelopes available for one order in a pull-to-refresh list, so the user can pick
 * one for payment, activate a new one, or unfreeze a frozen one. initView reads the order number,
 * payable price and currently applied envelope id from the intent, then builds the row adapter and
 * starts a refresh. requestNetData fetches the list, and redNetListener either fills it or shows
 * the empty view. A row tap returns the choice to the caller. Tapping a frozen icon stores the
 * row's order number and id in fields, and the unlock dialog's confirm sends that order number to
 * UnlockFrozenGoldBean, which reloads the list on success.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.bean.insure.RedEnvelopeBean;
import com.dradera.mobile.app.dialog.RedEnvelopeActivateDialog;
import com.dradera.mobile.app.dialog.UnlockCallback;
import com.dradera.mobile.app.dialog.UnlockFrozenDialog;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.ActiveRedPackageRqs;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

/**
 * 支付时红包的切换
 */
public class ACT_PayByRedEnvelope extends PagedListActivity<RedEnvelopeBean> {

    @ViewInject(R.id.layout_no_data)
    LinearLayout layout_no_data;
    /**
     * Built in initView; a successful activation appends the new envelope straight into it without
     * a reload.
     */
    CommonAdapter redPackageAdapter;
    String mOrderNum;
    /**
     * Id of the envelope already applied, from the "id" extra, 0 when absent; rows whose
     * RedEnvelopeId matches get the tick, and tapping that same row returns no new bean.
     */
    int curRedEnvelopeId = 0;
    /**
     * Payable amount from the "price" extra, default 0; an envelope is usable only when price >=
     * CostLessPrice, e.g. price 80 with CostLessPrice 100 shows the row locked and refuses the
     * tap.
     */
    double price;
    /**
     * Created lazily on the first tap of the right-hand button, then reused for later taps.
     */
    RedEnvelopeActivateDialog mActiveRedEnvelopeDialog = null;
    UnlockFrozenDialog mUnlockFrozenRedEnvelope = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_by_red_envelope;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.INVISIBLE);
        getPullListView().setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView("请选择红包", null);
        // isShowing is checked so repeated taps do not call show again on a dialog already on
        // screen.
        addRightTextView("激活新红包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActiveRedEnvelopeDialog == null) {
                    mActiveRedEnvelopeDialog = new RedEnvelopeActivateDialog(mContext, null);
                    mActiveRedEnvelopeDialog.setConfirmListener(mActiveRedEnvelopeListener);
                }
                if (!mActiveRedEnvelopeDialog.isShowing()) {
                    mActiveRedEnvelopeDialog.show();
                }
            }
        });

        // 解冻红包
        mUnlockFrozenRedEnvelope = new UnlockFrozenDialog(this);
        // The callback takes no arguments, so it relies on UnlockOrderNum having been set by a
        // frozen-icon tap before the dialog was shown.
        mUnlockFrozenRedEnvelope.setCallback(new UnlockCallback() {
            @Override
            public void onClickButtonCallBack() {
                UnlockFrozenGoldBean(3, UnlockOrderNum);
                mUnlockFrozenRedEnvelope.dismiss();
            }
        });

        // These extras must be read before rows are bound, because convert reads price and
        // curRedEnvelopeId for every row.
        mOrderNum = getIntent().getStringExtra("intent_data");
        price = getIntent().getDoubleExtra("price", 0);
        curRedEnvelopeId = getIntent().getIntExtra("id", 0);
        redPackageAdapter = new CommonAdapter<RedEnvelopeBean>(this, R.layout.adatper_item_red_package) {

            @Override
            protected void convert(ViewHolder holder, final RedEnvelopeBean data) {
                // Called per row; a recycled view is reset here, so every visibility touched below
                // is set in both branches except the tick of frozen rows.
                String endTime = DateUtils.formatDate(data.PassTime);

                holder.setText(R.id.tv_red_package_price, FileUtils.formatPrice(data.Price));
                holder.setVisible(R.id.tv_syfw, false);
                holder.setVisible(R.id.tv_lable, false);
                holder.setText(R.id.tv_sytj, "满" + FileUtils.formatPrice(data.CostLessPrice) + "可用");
                holder.setText(R.id.tv_past_time, "有效至：" + endTime);

                View llLock = holder.getView(R.id.ll_lock);
                ImageView stateImageIv = (ImageView) holder.getView(R.id.iv_red_package_state_image);
                ImageView packageIv = (ImageView) holder.getView(R.id.iv_red_package);

                // Lock overlay and selected look follow the threshold check; equal values count as
                // usable, e.g. price 100 and CostLessPrice 100 unlocks the row.
                if (price >= data.CostLessPrice) {
                    llLock.setVisibility(View.GONE);
                    packageIv.setSelected(true);
                } else {
                    llLock.setVisibility(View.VISIBLE);
                    packageIv.setSelected(false);
                }

                // The tick is shown only on the non-frozen row whose id equals curRedEnvelopeId;
                // rows in state 5 skip this block.
                if (data.State != 5
                        ) {
                    if (curRedEnvelopeId == data.RedEnvelopeId) {
                        stateImageIv.setVisibility(View.VISIBLE);
                        stateImageIv.setImageResource(R.drawable.ic_select);
                    } else {
                        stateImageIv.setVisibility(View.GONE);
                    }
                }

                // 冻结状态
                if (data.State == 5) {
                    holder.setVisible(R.id.iv_frozen_redEnvelope, true);
                } else {
                    holder.setVisible(R.id.iv_frozen_redEnvelope, false);
                }

                ImageView ivFrozen = (ImageView) holder.getView(R.id.iv_frozen_redEnvelope);
                // The bound bean travels as the view tag so the click handler reads the row it
                // belongs to.
                ivFrozen.setTag(data);
                ivFrozen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 解冻操作
                        if (mUnlockFrozenRedEnvelope != null && !mUnlockFrozenRedEnvelope.isShowing()) {
                            mUnlockFrozenRedEnvelope.setMessage2(getString(R.string.unlock_frozen_red_envelope_instruction));
                            mUnlockFrozenRedEnvelope.show();
                            RedEnvelopeBean tempBean = (RedEnvelopeBean) v.getTag();
                            // Kept in fields because the dialog callback has no parameters; only
                            // the order number is sent by the confirm handler.
                            UnlockOrderNum = tempBean.OrderNum;
                            UnlockRedEnvelopeId = tempBean.RedEnvelopeId;
                        }
                    }
                });
            }
        };
        setAdapter(redPackageAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RedEnvelopeBean item = (RedEnvelopeBean) parent.getAdapter().getItem(position);

                // Taps on frozen rows (state 5) do nothing; they are handled only through the
                // frozen icon.
                if (item.State != 5
                        ) {
                    if (price < item.CostLessPrice) {
                        showToast("应付价格没有达到当前红包的满减额");
                    } else {
                        // A different envelope is returned as "intent_data"; re-tapping the
                        // current one returns RESULT_OK with no data, so the caller keeps its
                        // selection.
                        if (curRedEnvelopeId != item.RedEnvelopeId) {
                            Intent data = new Intent();
                            data.putExtra("intent_data", item);
                            setResult(Activity.RESULT_OK, data);
                        } else {
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                    }
                }
            }
        });
        autoRefresh();
    }

    /**
     * The activation dialog passes its filled request as the view tag; a null tag sends nothing.
     * The order number is added before sending. On success the returned single bean is appended
     * and the dialog closed, while failure only toasts the server message and leaves the dialog
     * open.
     */
    View.OnClickListener mActiveRedEnvelopeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActiveRedPackageRqs rqs = (ActiveRedPackageRqs) v.getTag();
            if (rqs != null) {
                rqs.orderNum = mOrderNum;
                ProductApi.getInstance(mContext).activateRedEnvelope(new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        RedEnvelopeBean data = JsonUtils.fromJson(response.getData(),
                                RedEnvelopeBean.class);
                        redPackageAdapter.add(data);
                        mActiveRedEnvelopeDialog.dismiss();
                    }

                    @Override
                    public void onPreExecute(String content) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }
                }, rqs);
            }
        }
    };

    @Override
    public void requestNetData() {
        // 服务端接口请求红包列表
        ProductApi.getInstance(mContext).getRedEnvelopeList(redNetListener,
                mOrderNum
        );
    }


    /**
     * A null parse result switches to the empty view; otherwise the whole list is handed over with
     * its size as the count. onFinished ends the pull state.
     */
    ResponseCallback redNetListener = new ResponseCallback() {
        @Override
        public void onSuccess(ResponseBean response) {
            List<RedEnvelopeBean> data = JsonUtils.fromJsonToken(response.getData(),
                    new TypeToken<List<RedEnvelopeBean>>() {
                    });

            if (data != null) {
                notifyDataSetChanged(data, data.size());
            } else {
                showNoDataView();
            }
        }

        @Override
        public void onPreExecute(String content) {

        }

        @Override
        public void onAsyncParse(ResponseBean response) {

        }

        @Override
        public void onFinished(ResponseBean response) {
            setPullOver();
        }

        @Override
        public void onFailed(ResponseBean response) {
            setPullFailed(response);
        }
    };

    @Override
    public void showNoDataView() {
        getPullListView().setVisibility(View.INVISIBLE);
        layout_no_data.setVisibility(View.VISIBLE);
    }


    /**
     * 解冻冻结的红包
     */
    public void UnlockFrozenGoldBean(int redType, String orderNum) {
        // A successful unlock toasts the server message and refreshes the list so the row's frozen
        // state is reloaded; failure only toasts.
        ProductApi.getInstance(mContext).unlockFrozenRedEnvelope(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        showToast(response.getMsg());
                        autoRefresh();
                    }

                    @Override
                    public void onPreExecute(String content) {

                    }

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onFinished(ResponseBean response) {

                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }
                }
                , redType, orderNum);
    }

    /**
     * 解冻的订单号
     */
    String UnlockOrderNum = null;
    /**
     * 解冻的红包ID
     */
    int UnlockRedEnvelopeId = 0;
}
