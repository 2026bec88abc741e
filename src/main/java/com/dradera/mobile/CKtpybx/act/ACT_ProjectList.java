/*
 * Shows a paged list of recommended projects, filtered by a type chosen from a header of wrapping
 * filter chips. initView sets up the row adapter, requests the type list and reads the starting
 * type. When the types arrive, addHeadFilterView builds the chip rows once and clicks the chip
 * whose type matches. That click's listener stores the new type, leaves only that chip selected
 * and calls autoRefresh. The type field is shared state, because getProjectList sends it with each
 * list request. start puts the type extra and opens this screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.ProjectListBean;
import com.dradera.mobile.CKtpybx.response.ProjectTypeListBean;
import com.dradera.mobile.CKtpybx.utils.ProjectNavigator;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BaseActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案推荐
 */
public class ACT_ProjectList extends PagedListActivity<ProjectListBean> {
    @ViewInject(id = R.id.layout_no_data)
    View layout_no_data;

    /**
     * Stays null until the header is built, so it also acts as a built-once flag. Index i holds
     * the chip for mTypeList.get(i).
     */
    List<TextView> mTextViewList;
    List<ProjectTypeListBean> mTypeList;
    /**
     * Holds the filter currently sent with the project list request. It starts as 0, is then set
     * from the "type" extra, and is changed by a chip click.
     */
    int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_project_list;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void requestNetData() {
        getProjectList();
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.head_pro_tab_title_2, null);

        CommonAdapter adapter = new CommonAdapter<ProjectListBean>(mContext, R.layout.item_project_list) {
            @Override
            protected void convert(ViewHolder holder, ProjectListBean item) {
                // Row backgrounds cycle through three drawables. Positions 0, 3, 6 use
                // bg_project_list_0, positions 1, 4 use bg_project_list_1, and positions 2, 5 use
                // bg_project_list_2.
                switch (holder.getPosition() % 3) {
                    case 0:
                        holder.setBackgroundRes(R.id.llayout_project_list, R.drawable.bg_project_list_0);
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.llayout_project_list, R.drawable.bg_project_list_1);
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.llayout_project_list, R.drawable.bg_project_list_2);
                        break;
                }
                holder.setText(R.id.tv_project_list_title, item.ProjectName);
                holder.setImageUrl(R.id.iv_project_list_icon, item.ProjectImage);
                holder.setText(R.id.tv_project_list_age, "适用人群：" + item.CoverageArea);
                holder.setText(R.id.tv_project_list_reason, "推荐理由：" + item.RecommendReason);
                String str_price = MoneyUtils.formatMoney(item.ProjectPrice);
                if (!TextUtils.isEmpty(str_price)) {
                    // The formatted price is split at its first '.'. For example, "1299.00" puts
                    // "1299" into price_1 and ".00", dot included, into price_2.
                    int index = str_price.indexOf(".");
                    holder.setText(R.id.tv_project_list_price_1, getString(R.string.pro_list_price_1,
                            str_price.substring(0, index)));
                    holder.setText(R.id.tv_project_list_price_2, getString(R.string.pro_list_price_2,
                            str_price.substring(index)));
                }
            }
        };
        setAdapter(adapter);
        getProjectTypeList();

        //列表点击 跳转详情界面
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳过头部 FilterView
                if (parent.getAdapter() instanceof HeaderViewListAdapter && position == 0) {
                    return;
                }
                // The adapter may be the header-wrapping one, which accounts for the header when
                // mapping a position to an item.
                Object item = parent.getAdapter().getItem(position);

                if (item instanceof ProjectListBean) {
                    // Every Type takes the default branch. It opens ACT_ProjectDetail with the
                    // ProjectId and then also calls ProjectNavigator.navigate with the item.
                    switch (((ProjectListBean) item).Type) {
                        default:
                            putExtra("intent_data", ((ProjectListBean) item).ProjectId);
                            startActivity(ACT_ProjectDetail.class);

                            //页面跳转协议 自定义跳转页面
                            ProjectNavigator.navigate(getActivity(), (ProjectListBean) item);
                            break;
                    }
                }
            }
        });
        // addHeadFilterView compares each chip's Type against this value to choose the chip that
        // starts selected.
        type = getIntent().getIntExtra("type", 0);
    }

    private void getProjectList() {
        // The current type field is passed as the request's filter argument.
        ProductApi.getInstance(mContext).getProjectList(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean mData) {

            }

            @Override
            public void onFailed(ResponseBean mData) {
                showToast(mData.getMsg());
                // The failed response is handed to the paged base after the toast.
                setPullFailed(mData);
            }

            @Override
            public void onFinished(ResponseBean mData) {
                // Runs on both success and failure, ending the pull state either way.
                setPullOver();
            }

            @Override
            public void onPreExecute(String where) {

            }

            @Override
            public void onSuccess(ResponseBean mData) {
                // The TypeToken keeps the generic element type, so Gson builds ProjectListBean
                // items.
                List<ProjectListBean> list = JsonUtils.fromJson(mData.getData(),
                        new TypeToken<List<ProjectListBean>>() {
                        });
                if (list != null) {
                    // If parsing yields null, the list is left as it was. Otherwise the page and
                    // its size go to the paged base.
                    notifyDataSetChanged(list, list.size());
                }
            }
        }, type);
    }

    private void getProjectTypeList() {
        ProductApi.getInstance(mContext).getProjectTypeList(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean mData) {

            }

            @Override
            public void onFailed(ResponseBean mData) {
                showToast(mData.getMsg());
            }

            @Override
            public void onFinished(ResponseBean mData) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String where) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean mData) {
                // Each success replaces mTypeList. If the result is null or empty,
                // addHeadFilterView returns without changes.
                mTypeList = JsonUtils.fromJson(mData.getData(),
                        new TypeToken<List<ProjectTypeListBean>>() {
                        });
                addHeadFilterView();
            }
        });
    }


    /**
     * 初始化头部筛选列表
     */
    final void addHeadFilterView() {
        // With no types, or once the header exists, no header is added, nothing is preselected and
        // no refresh is triggered from here.
        if (mTypeList == null || mTypeList.size() <= 0 || mTextViewList != null) return;
        // This is assigned before any chip is built, so a later call, such as one after refresh,
        // returns early and never adds a second header.
        mTextViewList = new ArrayList<>();

        //栏目列表
        LinearLayout llayout_relay = new LinearLayout(mContext);
        llayout_relay.setBackgroundResource(R.color.app_gray_bg);
        llayout_relay.setOrientation(LinearLayout.VERTICAL);

        final int act_space = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        final int space = getResources().getDimensionPixelSize(R.dimen.space_16_px);

        // The usable row width is the screen width minus act_space on each side (act_space << 1),
        // matching the padding set below. For example, 1080 px with act_space 32 gives 1016.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels - (act_space << 1);

        int selectPosition = 0;
        // This outer loop has no increment. The inner loop advances i, and after a break the chip
        // at i has not been added, so the next row starts with it.
        for (int i = 0; i < mTypeList.size(); ) {
            // 水平栏目列表
            LinearLayout llayout_hor = new LinearLayout(mContext);
            llayout_hor.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams_hor = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin.
            if (llayout_relay.getChildCount() != 0) {
                layoutParams_hor.topMargin = space;

            }
            // 添加到 栏目列表
            llayout_relay.addView(llayout_hor, layoutParams_hor);

            // Starting at -space cancels the space added after the first chip, so n chips total
            // their widths plus (n-1) gaps. With space 16 and chips of 100 and 200: -16+116 = 100,
            // then 100+216 = 316 = 100+16+200.
            int matchWidth = -space;
            //循环添加水平栏目下元素
            for (; i < mTypeList.size(); i++) {
                ProjectTypeListBean typeListBean = mTypeList.get(i);
                TextView textView = (TextView) mInflater.inflate(R.layout.textview_white_2_red, null);

                textView.setTag(typeListBean);
                textView.setText(typeListBean.Value);
                textView.setOnClickListener(mFilterListener);
                matchWidth = matchWidth + ViewMeasureUtils.measureWidth(textView) + space;

                // Using >= means the row wraps even when a chip would exactly fill it; an empty row
                // always takes its first chip.
                if (matchWidth >= screenWidth && llayout_hor.getChildCount() != 0) {
                    break;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (llayout_hor.getChildCount() == 0) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = space;
                }

                // 添加到 水平栏目
                llayout_hor.addView(textView, layoutParams);
                mTextViewList.add(textView);

                // 默认选中
                if (typeListBean.Type == type) {
                    // If several types match, the last one wins. If none match, the first chip is
                    // selected.
                    selectPosition = i;
                }
            }
        }

        llayout_relay.setPadding(act_space, act_space, act_space, 0);
        // Adding the header shifts list positions by one, which is why the item click listener
        // skips position 0.
        getListView().addHeaderView(llayout_relay);

        // The click runs mFilterListener, which sets type, marks this chip and triggers the first
        // load for that type.
        mTextViewList.get(selectPosition).performClick();
    }

    /**
     * 重置筛选列表 选中
     */
    final void initTextView() {
        // Before the header is built, there are no chips to reset.
        if (mTextViewList == null) return;

        for (TextView textView : mTextViewList) {
            textView.setSelected(false);
        }
    }

    View.OnClickListener mFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProjectTypeListBean typeListBean = (ProjectTypeListBean) v.getTag();
            // Type is stored before the refresh, so getProjectList sends the newly chosen filter.
            type = typeListBean.Type;
            switch (type) {
                default:
                    initTextView();
                    v.setSelected(true);
                    autoRefresh();
                    break;
            }
        }
    };

    @Override
    protected void refresh() {
        // After the base refresh, the type list is requested again. Because mTextViewList already
        // exists, no new header is added and no chip is clicked.
        super.refresh();
        getProjectTypeList();
    }

    public static void start(BaseActivity baseActivity, int type) {
        // The "type" extra set here is read in initView as the starting filter.
        baseActivity.putExtra("type", type);
        baseActivity.startActivity(ACT_ProjectList.class, AnimType.RIGHT_IN);
    }
}
