/*
 * Shows a product's customer reviews as a paged list, taking the product id from the "ProductID"
 * intent extra. initView builds a header view and a list adapter, then starts a refresh. The
 * paging base class calls requestNetData, whose server response replaces commentDtoBean and feeds
 * the adapter. That same bean drives three things: the header's totals and praise rate, the
 * wrapped rows of impression labels, and the divider that separates recommended reviews from
 * ordinary ones inside each row binding.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.bean.CommentBean;
import com.dradera.mobile.CKtpybx.bean.CommentDtoBean;
import com.dradera.mobile.CKtpybx.bean.ImpressionBean;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

public class ACT_Customer_EvaluationList extends PagedListActivity<CommentBean> {
    TextView tv_comment_total;
    TextView tv_praise;
    LinearLayout ll_evalution_title;
    LinearLayout ll_user_impression;
    LinearLayout llayout_hot_lable_v;
    /**
     * Shown by showNoDataView and hidden by hideNoDataView when the paging base class reports an
     * empty or non-empty result.
     */
    @ViewInject(value = R.id.layout_no_data)
    Custom_View layout_no_data;
    public CommonAdapter<CommentBean> mQuickAdapter;
    /**
     * Latest successfully parsed page response. It stays null until the first usable response, and
     * a failed parse leaves the previous value in place.
     */
    CommentDtoBean commentDtoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_customer_evaluation_list;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_comment_list;
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.product_comment, null);
        // Reads the product id before any request is made; -1 is used when the extra is absent.
        productId = getIntent().getIntExtra("ProductID", -1);
        // The header is attached here, before initEvaluationView sets the adapter on the list.
        this.initHeader();
        this.initEvaluationView();
        autoRefresh();
    }

    /**
     * 添加头部view
     */
    public void initHeader() {
        View customerHeader = View.inflate(mContext, R.layout.head_customer_layout, null);
        getListView().addHeaderView(customerHeader);
        ll_evalution_title = (LinearLayout) customerHeader.findViewById(R.id.ll_evalution_title);
        tv_comment_total = (TextView) customerHeader.findViewById(R.id.tv_comment_total);
        tv_praise = (TextView) customerHeader.findViewById(R.id.tv_praise);
        ll_user_impression = (LinearLayout) customerHeader.findViewById(R.id.ll_user_impression);
        llayout_hot_lable_v = (LinearLayout) customerHeader.findViewById(R.id.llayout_hot_lable_v);
    }

    /**
     * 更新头部数据
     */
    public void updateHeaderData() {
        // The title row appears only for a positive count; a null bean or zero count hides it.
        if (commentDtoBean != null && commentDtoBean.count > 0) {
            this.ll_evalution_title.setVisibility(View.VISIBLE);
            tv_comment_total.setText("全部评论(" + commentDtoBean.count + ")");
            tv_praise.setText("好评率:" + commentDtoBean.praise);
        } else {
            this.ll_evalution_title.setVisibility(View.GONE);
        }
        // Labels are rebuilt only when the impression list is non-empty; otherwise the whole
        // impression section is hidden and its old labels stay untouched.
        if (commentDtoBean != null && (commentDtoBean.impressionList != null && commentDtoBean.impressionList.size() != 0)) {
            this.ll_user_impression.setVisibility(View.VISIBLE);
            CreatHotLabelV(commentDtoBean.impressionList);
        } else {
            this.ll_user_impression.setVisibility(View.GONE);
        }

    }

    /**
     * 创建流式布局
     *
     * @param labelList 热评标签的标题及人数
     */
    public void CreatHotLabelV(List<ImpressionBean> labelList) {
        int LLRootPadding = this.getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        // 标签之间的水平间距，同时也是行与行之间的间距
        int hLayoutPadding = this.getResources().getDimensionPixelSize(R.dimen.space_20_px);
        // 单个LabelText的width
        int curlableTextWidth = 0;
        // 设备的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels - (LLRootPadding << 1);
        this.getResources().getDimensionPixelSize(R.dimen.space_100_px);

        // Clears the previous rows so that repeated header updates do not stack duplicate labels.
        this.llayout_hot_lable_v.removeAllViews();
        // 所有已添加的Linearlayout的高度之和
        int totaHeight = this.getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        // The outer loop has no increment: the inner loop advances i. A label that does not fit
        // leaves i unchanged, so that label opens the next row.
        for (int i = 0; i < labelList.size(); ) {
            LinearLayout tem_LL = new LinearLayout(mContext);
            tem_LL.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llprs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 第一行之后的行与上一行保持间距
            if (llayout_hot_lable_v.getChildCount() != 0) {
                llprs.topMargin = hLayoutPadding;
            }
            llayout_hot_lable_v.addView(tem_LL, llprs);
            // Linearlayout中LabelView实际的总共用的宽度
            int hLayout_Child_RealTotalWidth = -hLayoutPadding;
            // LabelView的高度
            int llayoutHeight = 0;
            for (; i < labelList.size(); i++) {
                String labelText = labelList.get(i).title.trim();// 标签显示的Text
                // Each label is inflated without a parent and measured off-screen before it is
                // placed. A label that breaks out of a row is discarded and inflated again for the
                // next row.
                TextView tv = (TextView) mInflater.inflate(R.layout.evalution_label_textview, null);
                tv.setTag(labelText);
                tv.setText(labelText + "(" + labelList.get(i).num + ")");
                llayoutHeight = ViewMeasureUtils.getViewHeight(tv);// 获取View的高度
                curlableTextWidth = ViewMeasureUtils.getViewWidth(tv);// 获取View的宽度
                hLayout_Child_RealTotalWidth += curlableTextWidth + hLayoutPadding; // 宽度叠加

                // Example with width 1000, gap 20 and labels 300, 400 and 350 wide: the total goes
                // -20+320=300, then 720, then 1090. The third label therefore breaks to a new row.
                // An empty row accepts any label, even one wider than the screen, so every pass
                // places at least one label and the loop always advances.
                if (hLayout_Child_RealTotalWidth < screenWidth || tem_LL.getChildCount() == 0) {
                    LinearLayout.LayoutParams lprs = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Only labels after the first in a row get a left gap, so each row starts
                    // flush with the left edge.
                    if (tem_LL.getChildCount() == 0) {
                        lprs.leftMargin = 0;
                    } else {
                        lprs.leftMargin =hLayoutPadding;
                    }
                    tem_LL.addView(tv, lprs);
                } else {
                    break;
                }
            }
            // Accumulates row heights plus gaps into a running total.
            totaHeight = llayout_hot_lable_v.getChildCount() != 0 ? llayoutHeight + llprs.topMargin + totaHeight
                    : llayoutHeight + hLayoutPadding + totaHeight;
        }

    }

    /**
     * 初始化评论列表
     */
    public void initEvaluationView() {
        // Binds each review row: name, HTML-rendered content, optional official reply, avatar,
        // divider, star rating and date.
        mQuickAdapter = new CommonAdapter<CommentBean>(mContext, R.layout.item_customer_comment) {
            @Override
            protected void convert(ViewHolder helper, CommentBean bean) {
                // 用户名
                helper.setText(R.id.tv_customer_name, (CharSequence) bean.name);
                // 用户评论
                helper.setText(R.id.tv_customer_comment, Html.fromHtml(bean.content));
                // 官方回复
                if (TextUtils.isEmpty(bean.answer)) {
                    helper.setVisible(R.id.ll_hz_reply, false);
                } else {
                    helper.setVisible(R.id.ll_hz_reply, true);
                    helper.setText(R.id.tv_Hz_reply, Html.fromHtml(bean.answer));
                }
                // 用户头像
                helper.setImageUrl(R.id.riv_user_avatar, bean.userImg, R.drawable.user, R.drawable.user);
                // 热门与普通的分割
                if (helper.getPosition() + 1 == commentDtoBean.recommendCount) {
                    helper.setVisible(R.id.ll_hot_div_line, true);
                    helper.setVisible(R.id.div_line, false);
                } else {
                    helper.setVisible(R.id.ll_hot_div_line, false);
                    helper.setVisible(R.id.div_line, true);
                }
                // 星级
                ImageView iv_star1 = (ImageView) helper.getView(R.id.iv_star1);
                ImageView iv_star2 = (ImageView) helper.getView(R.id.iv_star2);
                ImageView iv_star3 = (ImageView) helper.getView(R.id.iv_star3);
                ImageView iv_star4 = (ImageView) helper.getView(R.id.iv_star4);
                ImageView iv_star5 = (ImageView) helper.getView(R.id.iv_star5);

                // A level from 0 to 5 selects that many leading stars. Any other value matches no
                // case and leaves the stars as the reused row last had them.
                switch (bean.averageLevel) {
                    case 0:
                        iv_star1.setSelected(false);
                        iv_star2.setSelected(false);
                        iv_star3.setSelected(false);
                        iv_star4.setSelected(false);
                        iv_star5.setSelected(false);
                        break;
                    case 1:
                        iv_star1.setSelected(true);
                        iv_star2.setSelected(false);
                        iv_star3.setSelected(false);
                        iv_star4.setSelected(false);
                        iv_star5.setSelected(false);
                        break;
                    case 2:
                        iv_star1.setSelected(true);
                        iv_star2.setSelected(true);
                        iv_star3.setSelected(false);
                        iv_star4.setSelected(false);
                        iv_star5.setSelected(false);
                        break;
                    case 3:
                        iv_star1.setSelected(true);
                        iv_star2.setSelected(true);
                        iv_star3.setSelected(true);
                        iv_star4.setSelected(false);
                        iv_star5.setSelected(false);
                        break;
                    case 4:
                        iv_star1.setSelected(true);
                        iv_star2.setSelected(true);
                        iv_star3.setSelected(true);
                        iv_star4.setSelected(true);
                        iv_star5.setSelected(false);
                        break;
                    case 5:
                        iv_star1.setSelected(true);
                        iv_star2.setSelected(true);
                        iv_star3.setSelected(true);
                        iv_star4.setSelected(true);
                        iv_star5.setSelected(true);
                        break;
                }
                //评论日期
                if (bean.recommend) {
                    helper.setVisible(R.id.tv_comment_date, false);
                } else {
                    helper.setVisible(R.id.tv_comment_date,true);
                    helper.setText(R.id.tv_comment_date, (CharSequence) bean.createtime);
                }
            }
        };
        this.setAdapter(mQuickAdapter);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh, autoRefresh is triggered again here.
        autoRefresh();
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }

    int productId = -1;

    /**
     * 请求网络数据
     */
    @Override
    public void requestNetData() {
        // Paging parameters mRows and mCurrentPage come from the base class, so this request
        // always fetches the page the base class is currently on.
        requestEvaluationData(productId, mRows, mCurrentPage);
    }


    /**
     * 从网络请求评论列表数据
     *
     * @param productId   产品Id
     * @param rows        每页行数
     * @param currentPage 页码
     */
    public void requestEvaluationData(int productId, int rows, int currentPage) {
        RequestManager.getInstance(mContext).getEvaluationList(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // Failures surface only as a toast with the server message. The list and header
                // keep their previous data.
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                // Runs after success or failure to close the progress dialog opened in
                // onPreExecute and end the pull-to-refresh animation.
                toCloseProgressMsg();
                setPullOver();
            }

            @Override
            public void onPreExecute(String message) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Each usable page response replaces commentDtoBean, so the header and the divider
                // check use the latest page's counts.
                CommentDtoBean parsedBean = JsonUtils.fromJson(responseBean.getData(), new TypeToken<CommentDtoBean>() {
                });
                // An unparseable body or one without a comment list is ignored. Neither the
                // adapter nor the header is touched.
                if (parsedBean == null || parsedBean.commentList == null)
                    return;
                commentDtoBean = parsedBean;
                // Hands the new page and the total count to the paging base class, which decides
                // whether the rows are appended or replace the list.
                notifyDataSetChanged(ACT_Customer_EvaluationList.this.commentDtoBean.commentList, commentDtoBean.count);
                updateHeaderData();
            }
        }, productId, rows, currentPage);
    }

}
