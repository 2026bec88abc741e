/*
 * A paged list of comments for either a product or a project. initView reads a stats summary, the
 * id and a project flag from the intent. When stats are present it adds a grade header and a
 * divider and takes the total comment count. It then sets the row adapter and triggers the first
 * load. Each load calls the project or product comment endpoint with the current page and row
 * count. The callback parses the "CommentList" array and passes it on together with the stored
 * total.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.prodetail.CommentInfo;
import com.dradera.mobile.CKtpybx.response.prodetail.CommentStatInfo;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.widget.CommentGradeView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品评论
 */
public class ACT_ProComment extends PagedListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_comment;
    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    int proId = 0;
    /**
     * Stays 0 when no stats object was passed; the title then reads 0 and 0 is used as the total.
     */
    int commentCount = 0;                 //评论数量
    /**
     * Chooses getProjectComments over getProductComments in requestNetData.
     */
    boolean isProjectComment = false;   //是否请求项目评论

    @ViewInject(value = R.id.layout_no_data)
    View layout_no_data;

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        CommentStatInfo mCommentStat = (CommentStatInfo) getIntent().getSerializableExtra("intent_data");
        proId = getIntent().getIntExtra("pro_id", 0);
        isProjectComment = getIntent().getBooleanExtra("is_project_comment", false);
        // Without stats, neither header is added and the total count is not set.
        if (mCommentStat != null) {
            commentCount = mCommentStat.SumCount;
            CommentGradeView headerView = new CommentGradeView(this);
            headerView.setData(mCommentStat);
            getListView().addHeaderView(headerView);
            // Added after the grade header, so the divider sits between it and the first comment.
            getListView().addHeaderView(mInflater.inflate(R.layout.line_main_hor, null));
        }
        addLeftTextView("评论 （" + commentCount + "）", null);
        setAdapter(new CommonAdapter<CommentInfo>(this, R.layout.item_comment) {
            @Override
            protected void convert(ViewHolder holder, CommentInfo item) {
                holder.setText(R.id.tv_comment_name, item.CreateBy);
                holder.setText(R.id.tv_comment_content, Html.fromHtml(item.CommentContent));
                // The reply line is shown only when ReplyContent is non-empty; it is wrapped in a
                // string resource and rendered as HTML.
                if (TextUtils.isEmpty(item.ReplyContent)) {
                    holder.setVisible(R.id.tv_comment_reply, false);
                } else {
                    holder.setVisible(R.id.tv_comment_reply, true);
                    holder.setText(R.id.tv_comment_reply, Html.fromHtml(getString(R.string.comment_reply, item.ReplyContent)));
                }
                // The rating bar shows UsefulCount, converted to float.
                holder.setRating(R.id.rating_bar_comment, (float) item.UsefulCount);
                holder.setText(R.id.tv_comment_time, DateUtils.format(item.CreateTime));
                // A true CreateSex gives the man icon, and false gives the woman icon.
                holder.setImageResource(R.id.iv_comment, item.CreateSex ? R.drawable.ic_comment_man : R.drawable.ic_comment_woman);
            }
        });
        // Runs after setAdapter, so the first page has an adapter to fill.
        autoRefresh();
    }

    private ResponseCallback mNetListener = new ResponseCallback() {

        // Nothing is shown here; progress is left to the pull-to-refresh list, which setPullOver
        // ends.
        @Override
        public void onPreExecute(String apiName) {

        }

        @Override
        public void onFailed(ResponseBean bean) {
            showToast(bean.getMsg());
            setPullFailed(bean);
        }

        @Override
        public void onFinished(ResponseBean bean) {
            setPullOver();
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {

        }

        @Override
        public void onSuccess(ResponseBean bean) {
            try {
                JSONObject json = new JSONObject(bean.getData());
                // getString throws if "CommentList" is absent; the catch below then only logs and
                // the list is not updated.
                List<CommentInfo> list = JsonUtils.fromJsonType(json.getString("CommentList"), new TypeToken<List<CommentInfo>>() {
                });
                // The total passed is the count from the intent's stats, not a value from this
                // response.
                notifyDataSetChanged(list, commentCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestNetData() {
        if (isProjectComment) {
            // mCurrentPage and mRows come from PagedListActivity and set which page is fetched and
            // how many rows it holds.
            ProductApi.getInstance(mContext).getProjectComments(mNetListener, proId, mCurrentPage, mRows);
        } else {
            ProductApi.getInstance(mContext).getProductComments(mNetListener, proId, mCurrentPage, mRows);
        }
    }
}
