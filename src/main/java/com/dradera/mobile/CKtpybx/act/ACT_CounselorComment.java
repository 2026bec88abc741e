/*
 * Lists the comments for one counselor as a pull-to-refresh paged list. The counselor number and
 * name come from the intent, and the adapter binds avatar, text, user name and formatted date for
 * each comment. The base class asks for data through requestNetData, which requests the current
 * page with mCurrentPage and mRows. Each response feeds the adapter together with the server's
 * total count, or switches to the no-data view when it has no comments.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.CounselorBean.AdvisersBean;
import com.dradera.mobile.CKtpybx.response.CounselorBean.CommentsBean;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

public class ACT_CounselorComment extends PagedListActivity {

    @ViewInject(id = R.id.layout_no_data)
    View layout_no_data;

    String counselorName, counselorNo;


    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        counselorNo = getIntent().getStringExtra("counselor_NO");
        counselorName = getIntent().getStringExtra("counselor_name");
        addLeftTextView(counselorName + "的评论", null);
        // Each row uses a default head image both while the avatar loads and when it fails.
        setAdapter(new CommonAdapter<CommentsBean>(this, R.layout.item_comment_counselor) {
            @Override
            protected void convert(ViewHolder holder, CommentsBean item) {
                holder.setImageUrl(R.id.iv_comment_avatar, item.Avatar, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);// 头像
                holder.setText(R.id.tv_comment_content, item.Comment);
                holder.setText(R.id.tv_username, item.UserName);
                holder.setText(R.id.tv_comment_time, DateUtils.formatDate(item.CreateDate));

            }
        });
        // Starts the first load as soon as the list is set up.
        autoRefresh();
    }

    @Override
    public void requestNetData() {
        requestCommentList();
    }

    private void requestCommentList() {
        ApiClient.getInstance(mContext).getCounselorComments(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                AdvisersBean data = JsonUtils.fromJson(responseBean.getData(), AdvisersBean.class);
                // A missing body, a null list or an empty list all count as no data.
                if (data != null && data.Comments != null && data.Comments.size() > 0) {
                    hideNoData();
                    final List<CommentsBean> list = data.Comments;
                    // The server's total is passed along with the page so the base class can tell
                    // how much remains.
                    notifyDataSetChanged(list, data.TotalCount);
                    // When fewer comments are shown than the total, for example 10 of 25, the next
                    // page is requested right away.
                    if (list.size() < data.TotalCount) {
                        onLoadMore();
                    }
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onPreExecute(String requestKey) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                // The dialog is closed and the pull state ended here; failures additionally show
                // the server message and mark the pull as failed.
                toCloseProgressMsg();
                setPullOver();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                setPullFailed(responseBean);
            }
        }, counselorNo, mCurrentPage, mRows);
    }

    @Override
    protected void refresh() {
        // After the base class resets its paging, autoRefresh loads the list again from the start.
        super.refresh();
        autoRefresh();
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideNoDataView() {
        // GONE also frees the space the placeholder took in the layout.
        layout_no_data.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_counselor_commentlist;
    }

}
