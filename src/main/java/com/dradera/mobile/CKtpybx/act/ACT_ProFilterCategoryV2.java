/*
 * Lets the user pick an insurance company, with the last two picks shown above the full list. init
 * requests the company list, and when it is non-empty initView fills the main grid. onResume
 * reloads the saved history from UserManager into the second grid, so coming back from the product
 * list shows the latest pick. Both grids share onItemClickListener, which records the pick with
 * addHistoryList, opens ACT_ProListV2 with the company as "intent_data" and reports a click event.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.response.InsuranceCompanyRps;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.widget.FullGridView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保险品牌选择
 */
public class ACT_ProFilterCategoryV2 extends BaseActivity {


    @ViewInject(id = R.id.gv_fmt_pro_filter_company)
    FullGridView gv_fmt_pro_filter_company;
    @ViewInject(id = R.id.gv_fmt_pro_filter_company_history)
    FullGridView gv_fmt_pro_filter_company_history;

    @ViewInject(id = R.id.llayout_company_all)
    LinearLayout llayout_company_all;
    @ViewInject(id = R.id.llayout_company_history)
    LinearLayout llayout_company_history;

    /**
     * Key for both saveHistory and getHistory, so the list written on a click is the one read back
     * in onResume.
     */
    private int findProductType = 2;

    ArrayList<InsuranceCompanyRps> mNetCompanyListData = new ArrayList<InsuranceCompanyRps>();//网络获取数据
    /**
     * Holds at most two entries, newest first; after a reload this may include one empty filler
     * added by checkDateList.
     */
    ArrayList<InsuranceCompanyRps> mHistoryListData = new ArrayList<InsuranceCompanyRps>();//历史记录

    /**
     * Pads an odd-length list with one empty entry so the count is even; for example, 1 entry
     * becomes 2 and 3 become 4. A null list is left alone.
     */
    private void checkDateList(List<InsuranceCompanyRps> listData) {
        if (listData != null && listData.size() % 2 != 0) {
            listData.add(new InsuranceCompanyRps());
        }
    }

    /**
     * 添加历史数据
     *
     * @param data 当前对象
     */
    public void addHistoryList(InsuranceCompanyRps data) {
        if (mHistoryListData == null) {
            mHistoryListData = new ArrayList<InsuranceCompanyRps>();
        }
        // Removing a matching id first keeps the same company from appearing twice. The break
        // stops the loop right after the removal, because continuing a for-each over a list that
        // was just changed throws ConcurrentModificationException.
        for (InsuranceCompanyRps mBean : mHistoryListData) {
            if (mBean.id == data.id) {
                mHistoryListData.remove(mBean);
                break;
            }
        }
        // Dropping index 1 before inserting at 0 caps the list at two. For example, [A, B] plus C
        // becomes [A] and then [C, A], while [A, B] plus B becomes [A] after the match is removed
        // and then [B, A]. A filler at the end counts toward the two and is dropped the same way.
        if (mHistoryListData.size() == 2) {
            mHistoryListData.remove(1);
        }
        mHistoryListData.add(0, data);
        // The whole list, newest first, is written as JSON; the history grid shows it only on the
        // next onResume.
        UserManager.getInstance(mContext).saveHistory(findProductType, JsonUtils.toJson(mHistoryListData, new TypeToken<ArrayList<InsuranceCompanyRps>>() {
        }));
    }


    public void getCompanyListData() {
        RequestManager.getInstance(mContext).requestCompanyList(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String msg) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Replaces the field with the parsed list, which may be null, and builds the grid
                // only for a non-empty result. The other callbacks do nothing, so a failure leaves
                // the all-companies section untouched.
                mNetCompanyListData = JsonUtils.fromJson(responseBean.getData(), new TypeToken<ArrayList<InsuranceCompanyRps>>() {
                });
                if (mNetCompanyListData != null && mNetCompanyListData.size() > 0)
                    initView();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fmt_pro_filter_company;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.pro_title_brand));

        getCompanyListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        updataHistoryData();
    }

    /**
     * 更新历史记录
     */
    public void updataHistoryData() {
        String json = UserManager.getInstance(mContext).getHistory(findProductType);
        // With no saved history, both the section and its grid are hidden.
        if (json != null) {
            llayout_company_history.setVisibility(View.VISIBLE);
            gv_fmt_pro_filter_company_history.setVisibility(View.VISIBLE);
            mHistoryListData = JsonUtils.fromJson(json, new TypeToken<ArrayList<InsuranceCompanyRps>>() {
            });
            checkDateList(mHistoryListData);
            CommonAdapter<InsuranceCompanyRps> mAdapter = new CommonAdapter<InsuranceCompanyRps>(mContext, R.layout.item_pro_filter_company, mHistoryListData) {
                @Override
                protected void convert(ViewHolder viewHolder, InsuranceCompanyRps item) {
                    // An entry with no logo keeps its grid cell, but its image and name are
                    // hidden, so the cell stays blank instead of collapsing.
                    if (!TextUtils.isEmpty(item.logo)) {
                        viewHolder.setVisibility(R.id.iv_item_filter_company, View.VISIBLE);
                        viewHolder.setVisibility(R.id.tv_item_filter_company, View.VISIBLE);
                        viewHolder.setImage(R.id.iv_item_filter_company, item.logo, R.drawable.ins_non2x, R.drawable.ins_non2x);
                        viewHolder.setText(R.id.tv_item_filter_company, item.simpleName);
                    } else {
                        viewHolder.setVisibility(R.id.iv_item_filter_company, View.INVISIBLE);
                        viewHolder.setVisibility(R.id.tv_item_filter_company, View.INVISIBLE);
                    }
                }
            };
            gv_fmt_pro_filter_company_history.setAdapter(mAdapter);
            gv_fmt_pro_filter_company_history.setOnItemClickListener(onItemClickListener);
        } else {
            llayout_company_history.setVisibility(View.GONE);
            gv_fmt_pro_filter_company_history.setVisibility(View.GONE);
        }
    }

    public void initView() {
        llayout_company_all.setVisibility(View.VISIBLE);
        gv_fmt_pro_filter_company.setFocusable(false);

        CommonAdapter<InsuranceCompanyRps> mAdapter = new CommonAdapter<InsuranceCompanyRps>(mContext, R.layout.item_pro_filter_company, mNetCompanyListData) {
            @Override
            protected void convert(ViewHolder viewHolder, InsuranceCompanyRps item) {
                viewHolder.setImage(R.id.iv_item_filter_company, item.logo, R.drawable.ins_non2x, R.drawable.ins_non2x);
                viewHolder.setText(R.id.tv_item_filter_company, item.simpleName);
            }
        };
        gv_fmt_pro_filter_company.setAdapter(mAdapter);
        gv_fmt_pro_filter_company.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InsuranceCompanyRps mInsuranceCompanyRps = (InsuranceCompanyRps) parent.getAdapter().getItem(position);
            // Only positive ids act on a tap; cells without a real company id do nothing.
            if (mInsuranceCompanyRps.id > 0) {
                addHistoryList(mInsuranceCompanyRps);
                putExtra("intent_data", mInsuranceCompanyRps);
                startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);

                // The same event key and a map of the company id and short name go to both
                // DraderaClickEvent and mobClickEvent.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("companyId", mInsuranceCompanyRps.id + "");
                map.put("SimpName", mInsuranceCompanyRps.simpleName);
                DraderaClickEvent("SY_RMBXPP", map);
                mobClickEvent("SY_RMBXPP", map);
            }
        }
    };
}
