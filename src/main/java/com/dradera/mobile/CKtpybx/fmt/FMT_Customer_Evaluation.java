/*
 * Shows customer comments for one product. initTitle reads ProductID from the arguments and
 * requests the first page of comments, and the response callback stores the parsed CommentDtoBean
 * that every other method reads. When the count is above zero, initView builds a header with the
 * comment total, praise rate and impression labels, then at most MAXSHOWCOMMENT comment items, and
 * shows a link to the full list when more comments exist. Otherwise only the no-data text is
 * shown. setEvaluationData fills each comment item's content, and setEvaluationItem sets its
 * dividers according to how many of the shown comments are recommended.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.act.ACT_Customer_EvaluationList;
import com.dradera.mobile.CKtpybx.bean.CommentBean;
import com.dradera.mobile.CKtpybx.bean.CommentDtoBean;
import com.dradera.mobile.CKtpybx.bean.ImpressionBean;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.CKtpybx.widget.RoundImageView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

/***
 * 产品详情页面 客户评价界面
 */

public class FMT_Customer_Evaluation extends BaseTitleFragment {

    @ViewInject(id = R.id.ll_customer_evaluation)
    LinearLayout ll_customer_evaluation;
    @ViewInject(id = R.id.tv_more_evaluation)
    TextView tv_more_evaluation;
    @ViewInject(id = R.id.ll_head_view)
    LinearLayout ll_head_view;
    @ViewInject(id = R.id.tv_no_comment_data)
    TextView tv_no_comment_data;
    @ViewInject(id = R.id.ll_comment_data)
    LinearLayout ll_comment_data;

    /**
     * Assigned only in the request callback; the view-building methods read it and are called only
     * after it is set.
     */
    CommentDtoBean commentDtoBean;
    /**
     * Stays -1 until initTitle reads the argument.
     */
    int productId = -1;
    /**
     * The request asks for one page of ten, starting at page 1, and only that first page is
     * fetched here.
     */
    int pageSize = 10;
    int pageNum = 1;

    /**
     * Caps the comment items shown here, and is also the count above which the link to the full
     * list appears.
     */
    private static final int MAXSHOWCOMMENT = 3;

    public FMT_Customer_Evaluation() {
    }

    /***
     * 创建固定显示评价条数
     */
    public void CreatEvaluationView() {
        // The shown count is min(count, MAXSHOWCOMMENT): count 2 shows 2 and count 5 shows 3.
        // Items are read from commentList, so it needs at least that many entries.
        int maxComment = commentDtoBean.count;
        if (maxComment < MAXSHOWCOMMENT) {
            maxComment = commentDtoBean.count;
        } else {
            maxComment = MAXSHOWCOMMENT;
        }

        // Clearing first keeps a repeated response from stacking a second set of items.
        ll_customer_evaluation.removeAllViews();

        int index = 0;
        for (int i = 0; i < maxComment; i++) {
            View view = View.inflate(mContext, R.layout.item_customer_comment, null);
            ll_customer_evaluation.addView(view, index++);
            // Each item's data is filled first, then its dividers; setEvaluationItem needs
            // maxComment to find the last item.
            setEvaluationData(view, i);
            setEvaluationItem(view, i, maxComment);
        }
    }

    /***
     * 动态创建用户印象view
     */
    public void CreatHotLabelV(LinearLayout hl_Lable, List<ImpressionBean> labels) {
        // Rows are filled left to right until the next label would reach parentWidth, and new rows
        // are started until the accumulated height passes maxHeight.
        int padding5 = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int labelSpace = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        int parentWidth = getResources().getDisplayMetrics().widthPixels - padding5 * 2;        //标签layout外面套的layout的宽度
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.space_100_px);
        hl_Lable.removeAllViews();

        // The running height starts at one horizontal padding and is checked against maxHeight
        // before each new row, so the row that crosses the limit is still completed.
        int hlOldHeight = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        LinearLayout.LayoutParams llLayout;
        // After each row the loop adds that row's last measured label height plus the row's top
        // margin, which is 0 for the first row and labelSpace for later rows. The inner loop
        // shares i with the outer loop, so the next row resumes at the first unplaced label.
        int labelItemHeight;
        // 每行累加：行高加上该行的上边距
        for (int i = 0; i < labels.size() && hlOldHeight <= maxHeight; hlOldHeight += hl_Lable.getChildCount() != 0 ? labelItemHeight + llLayout.topMargin : labelItemHeight + labelSpace) {
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            llLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top gap.
            if (hl_Lable.getChildCount() != 0) {
                llLayout.topMargin = labelSpace;
            }
            hl_Lable.addView(ll, llLayout);
            // 初始化行宽默认
            int lineWidth = -labelSpace;
            labelItemHeight = 0;
            for (; i < labels.size(); i++) {
                // The trimmed title is kept as the view's tag, while the shown text adds the
                // count, e.g. "fast(12)".
                String title = labels.get(i).title.trim();//传进来有可能有空格
                TextView inflate = (TextView) mInflater.inflate(R.layout.evalution_label_textview, null);
                inflate.setTag(title);
                inflate.setText(title + "(" + labels.get(i).num + ")");
                //测量显示控件宽度和高度
                labelItemHeight = ViewMeasureUtils.getViewHeight(inflate);
                int labelItemWidth = ViewMeasureUtils.getViewWidth(inflate);
                // Example with parentWidth 1000 and labelSpace 20: widths 300 and 400 take
                // lineWidth from -20 to 300 and then to 720, and a third label of 350 makes 1090,
                // which ends the row. Starting at -labelSpace cancels the gap counted for the
                // first label.
                lineWidth += labelSpace + labelItemWidth;
                // Breaking without advancing i leaves this label to start the next row. A label
                // wider than a whole row on its own is placed alone on an empty row.
                if (lineWidth >= parentWidth && ll.getChildCount() != 0) {
                    break;
                }
                LinearLayout.LayoutParams llLayoutItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The left margin matches the labelSpace already counted in lineWidth, except for
                // the first label in a row.
                if (ll.getChildCount() == 0) {
                    llLayoutItem.leftMargin = 0;
                } else {
                    llLayoutItem.leftMargin = labelSpace;
                }
                ll.addView(inflate, llLayoutItem);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_customer_evaluation;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {
        // getArguments() must be non-null here and hold ProductID.
        productId = getArguments().getInt("ProductID");
        requestEvaluationData(productId, pageSize, pageNum);
    }

    public void initView() {
        initHeaderView();
        CreatEvaluationView();//创建评价列表控件
        //跳转到全部评价
        if (commentDtoBean != null && commentDtoBean.count > MAXSHOWCOMMENT) {
            tv_more_evaluation.setVisibility(View.VISIBLE);
            tv_more_evaluation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id is put as an extra before the list activity is started; the
                    // activity slides in from the right.
                    putExtra("ProductID", productId);
                    startActivity(ACT_Customer_EvaluationList.class, AnimType.RIGHT_IN);
                }
            });
        } else {
            tv_more_evaluation.setVisibility(View.GONE);
        }
    }

    /***
     * 根据评论数量 推荐数量来显示item的分割线
     *
     * @param commentNum 当前评论条目的索引
     * @param maxComment 显示的评论条数
     */
    public void setEvaluationItem(View view, int commentNum, int maxComment) {
        // Each item has two separators: div_line, the plain divider, and ll_hot_div_line, which in
        // the cases below replaces the plain divider under item recommendNum - 1, the last
        // recommended comment, unless three or more are recommended. Both start with the plain
        // divider shown and the other hidden, and any case not matched keeps that default.
        View dbl = view.findViewById(R.id.div_line);
        View ll_hot_div_line = view.findViewById(R.id.ll_hot_div_line);
        dbl.setVisibility(View.VISIBLE);
        ll_hot_div_line.setVisibility(View.GONE);
        int countNum = commentDtoBean.count;           //所有产品评论条目数
        int recommendNum = commentDtoBean.recommendCount;   //当先产品推荐评论数
        // With three or more recommended there is no extra separator, and only item 2, the last
        // one shown, drops its divider.
        if (countNum >= MAXSHOWCOMMENT && recommendNum >= MAXSHOWCOMMENT) {//当前产品评论至少3条 推荐评论至少3条
            if (commentNum == MAXSHOWCOMMENT - 1) {//0 1 2
                dbl.setVisibility(View.GONE);
                ll_hot_div_line.setVisibility(View.GONE);
            } else {
                dbl.setVisibility(View.VISIBLE);
                ll_hot_div_line.setVisibility(View.GONE);
            }
        } else if (countNum >= MAXSHOWCOMMENT && recommendNum < MAXSHOWCOMMENT) {//当前产品评论至少3条 推荐评论小于3条
            // Example: count 5 with recommend 1 gives item 0 the extra separator, item 1 the plain
            // divider and item 2 neither.
            switch (recommendNum) {
                case 0:
                    if (commentNum == MAXSHOWCOMMENT - 1) {
                        dbl.setVisibility(View.GONE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    } else {
                        dbl.setVisibility(View.VISIBLE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (commentNum == 0) {
                        dbl.setVisibility(View.GONE);
                        ll_hot_div_line.setVisibility(View.VISIBLE);
                    } else if (commentNum == MAXSHOWCOMMENT - 1) {
                        dbl.setVisibility(View.GONE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    } else {
                        dbl.setVisibility(View.VISIBLE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (commentNum == 1) {
                        dbl.setVisibility(View.GONE);
                        ll_hot_div_line.setVisibility(View.VISIBLE);
                    } else if (commentNum == MAXSHOWCOMMENT - 1) {
                        dbl.setVisibility(View.GONE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    } else {
                        dbl.setVisibility(View.VISIBLE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (countNum < MAXSHOWCOMMENT) {//当前产品评论数量小于3条
            // With fewer than three comments and none recommended, every item keeps the plain
            // divider, the last one included. With one or two recommended, the last recommended
            // item gets the extra separator. Other recommendNum values match no case and keep the
            // defaults.
            switch (recommendNum) {
                case 0:
                    dbl.setVisibility(View.VISIBLE);
                    ll_hot_div_line.setVisibility(View.GONE);
                    break;
                case 1:
                    if (countNum == 1) {
                        if (commentNum == maxComment - 1) {
                            dbl.setVisibility(View.GONE);
                            ll_hot_div_line.setVisibility(View.VISIBLE);
                        }
                    } else if (countNum == 2) {
                        if (commentNum == maxComment - 1) {
                            dbl.setVisibility(View.GONE);
                            ll_hot_div_line.setVisibility(View.GONE);
                        } else {
                            dbl.setVisibility(View.GONE);
                            ll_hot_div_line.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2:
                    if (commentNum == maxComment - 1) {
                        dbl.setVisibility(View.GONE);
                        ll_hot_div_line.setVisibility(View.VISIBLE);
                    } else {
                        dbl.setVisibility(View.VISIBLE);
                        ll_hot_div_line.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    }

    /*** **初始化头部评价**
     *
     */
    public void initHeaderView() {
        // The header is rebuilt from scratch on each call, so repeated responses do not add a
        // second header.
        ll_head_view.removeAllViews();
        View headView = View.inflate(mContext, R.layout.head_customer_layout, null);
        ll_head_view.addView(headView);
        LinearLayout ll_evalution_title = (LinearLayout) headView.findViewById(R.id.ll_evalution_title);
        TextView commentTotal = (TextView) headView.findViewById(R.id.tv_comment_total);
        TextView favorableRate = (TextView) headView.findViewById(R.id.tv_praise);
        // The title row needs a positive count and a non-null praise value; the impression section
        // is decided separately below.
        if (commentDtoBean != null && commentDtoBean.count > 0 && commentDtoBean.praise != null) {
            ll_evalution_title.setVisibility(View.VISIBLE);
            commentTotal.setText("用户评论(" + commentDtoBean.count + ")");
            favorableRate.setText("好评率:" + commentDtoBean.praise);
        } else {
            ll_evalution_title.setVisibility(View.GONE);
        }

        LinearLayout ll_user_impression = (LinearLayout) headView.findViewById(R.id.ll_user_impression);
        LinearLayout hl_lable_v = (LinearLayout) headView.findViewById(R.id.llayout_hot_lable_v);
        // Labels are built only for a non-empty impression list.
        if (commentDtoBean != null && commentDtoBean.impressionList != null && commentDtoBean.impressionList.size() != 0) {
            ll_user_impression.setVisibility(View.VISIBLE);
            CreatHotLabelV(hl_lable_v, commentDtoBean.impressionList);
        } else {
            ll_user_impression.setVisibility(View.GONE);
        }


    }

    /*****
     * *获取用户评论数据 *
     */
    public void requestEvaluationData(int productId, int pageSize, int pageNum) {
        RequestManager.getInstance(mContext).requestCommentList(new ResponseCallback() {
            @Override
            public void onPreExecute(String requestMethod) {
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response data is parsed as JSON into a CommentDtoBean; a null result or a
                // count of 0 shows the no-data text and skips initView.
                commentDtoBean = JsonUtils.fromJson(responseBean.getData(), new TypeToken<CommentDtoBean>() {
                });
                if (commentDtoBean != null && commentDtoBean.count > 0) {
                    ll_comment_data.setVisibility(View.VISIBLE);
                    tv_no_comment_data.setVisibility(View.GONE);
                    initView();
                } else {
                    ll_comment_data.setVisibility(View.GONE);
                    tv_no_comment_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // A failure only shows the server message and leaves the current views as they
                // are.
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }
        }, productId, pageSize, pageNum);
    }

    /****
     * *设置用户评论item信息
     */
    public void setEvaluationData(View view, int i) {
        RoundImageView userAvatar = (RoundImageView) view.findViewById(R.id.riv_user_avatar);
        TextView userName = (TextView) view.findViewById(R.id.tv_customer_name);
        TextView commentTime = (TextView) view.findViewById(R.id.tv_comment_date);
        TextView customerComment = (TextView) view.findViewById(R.id.tv_customer_comment);
        LinearLayout ll_Hz_reply = (LinearLayout) view.findViewById(R.id.ll_hz_reply);
        TextView kHz_reply = (TextView) view.findViewById(R.id.tv_Hz_reply);

        // i must be a valid index into commentList.
        CommentBean comments = commentDtoBean.commentList.get(i);
        // With no image URL, the avatar keeps its layout default.
        if (!TextUtils.isEmpty(comments.userImg)) {
            ImageLoaderHolder.obtainInstance().showImage(userAvatar, comments.userImg, R.drawable.user, R.drawable.user);
        }

        if (TextUtils.isEmpty(comments.name)) {
            userName.setVisibility(View.GONE);
        } else {
            userName.setText(comments.name);
        }

        // Recommended comments hide the time.
        if (comments.recommend) {
            commentTime.setVisibility(View.GONE);
        } else {
            commentTime.setText(comments.createtime);
        }

        String content = comments.content;
        if (!TextUtils.isEmpty(content)) {
            // Content and reply are rendered as HTML and clipped to three lines.
            customerComment.setText(Html.fromHtml(content));
            customerComment.setMaxLines(3);
        } else {
            customerComment.setVisibility(View.GONE);
        }

        String answer = comments.answer;
        if (!TextUtils.isEmpty(answer)) {
            ll_Hz_reply.setVisibility(View.VISIBLE);
            kHz_reply.setText(Html.fromHtml(answer));
            kHz_reply.setMaxLines(3);
        } else {
            ll_Hz_reply.setVisibility(View.GONE);
            kHz_reply.setVisibility(View.GONE);
        }
        // Each star is found by adding j to R.id.iv_star, so the star view ids must be
        // consecutive. An averageLevel of 3 selects the first three stars, and 0 or less selects
        // none.
        int averageLevel = comments.averageLevel;//获取平均几颗星星
        //根据平均得分动态显示实体星星点亮的颗数
        for (int j = 0; j < averageLevel; j++) {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_star + j);
            iv.setSelected(true);
        }
    }
}
