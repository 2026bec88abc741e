/*
 * Shows a product-category picker. It fetches a category tree from the server and adds one
 * ItemProFilte row per top-level node to a vertical container, and on each resume it puts a row of
 * recently picked nodes at the top of that container. All rows share one click listener. That
 * listener records the picked node in the history, then either opens the node's external link in a
 * web view, asking for login first when needed, or opens the product list with the node as an
 * extra. The history is stored as JSON in UserManager under findProductType, and mHistoryListData
 * holds the same list in memory between clicks and resumes.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.TreeNodeRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.ItemProFilte;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ACT_ProFilterTypeV2 extends BaseActivity {

    /**
     * Request code for the login screen; onActivityResult matches it to replay the click that
     * needed login.
     */
    public static final int TO_LOGIN = 1;

    /**
     * Holds the history row, when there is one, at index 0, followed by the category rows in the
     * order they were fetched.
     */
    @ViewInject(id = R.id.llayout_container_item)
    LinearLayout llayout_container_item;
    /**
     * 查询产品的时候的 产品类型
     */
    public int findProductType = 1;



    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_filter_type_v2;
    }

    @Override
    public void init() {
        this.showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(mContext.getString(R.string.pro_title_type));
        // The tree is fetched once here; the category rows are appended later by initView when the
        // request succeeds.
        getTreeNodeData();

    }

    /**
     * True once a history row sits at index 0, so a later refresh replaces that row instead of
     * stacking a second one.
     */
    private boolean isAddHistoryView = false;

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a node picked before leaving shows at the top on return.
        updataHistoryData();
    }

    public void updataHistoryData() {
        //加入历史查询列表
        String historyStr = UserManager.getInstance(mContext).getHistory(findProductType);

        // With no saved history nothing is added, and any history row already shown stays as it
        // is.
        if (historyStr != null) {
            mHistoryListData = JsonUtils.fromJson(historyStr, new TypeToken<ArrayList<TreeNodeRps>>() {
            });

            if (mHistoryListData != null) {
                // 添加历史model
                ItemProFilte mHistoryViewModel = new ItemProFilte(mContext);
                mHistoryViewModel.setOnClickListener(mClickListener);
                TreeNodeRps nodeHistory = new TreeNodeRps();
                // The saved nodes become the children of a parentless node, so the history row is
                // bound like a category row, but with the true flag passed to bindNode.
                nodeHistory.children = new ArrayList<>();
                for (int i = 0; i < mHistoryListData.size(); i++) {
                    nodeHistory.children.add(mHistoryListData.get(i));
                }
                mHistoryViewModel.bindNode(nodeHistory, true);
                // When rows exist, the history row goes to index 0, ahead of the categories; in an
                // empty container, adding at the end gives the same position, and categories
                // appended later land after it.
                if (llayout_container_item.getChildCount() > 0) {//有viewitem的情况下 判度是否加入history
                    if (isAddHistoryView) {//如果有 history 需要更新
                        llayout_container_item.removeViewAt(0);
                    }
                    llayout_container_item.addView(mHistoryViewModel, 0, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    llayout_container_item.addView(mHistoryViewModel, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                isAddHistoryView = true;
            }
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the picked node from the clicked view's tag.
            TreeNodeRps info = (TreeNodeRps) view.getTag();
            // History is updated before the login check, so a click diverted to login is still
            // recorded, and its replay after login only moves the node to the front again.
            addHistoryList(info);
            putExtra("intent_data", info);
            if (!TextUtils.isEmpty(info.otherLink)) {
                String title = info.text;
                // When login is needed, this opens the login screen and skips the web view;
                // onActivityResult later repeats the whole click.
                if (isLoginForClick(view)) {
                    // 外链需要带上登录会话打开
                    String url = getString(R.string.h5_url_with_session,
                            FileUtils.encode(info.otherLink),
                            FileUtils.encode(UserManager.getInstance(mContext).getSession()));
                    ACT_WebView.startHere(ACT_ProFilterTypeV2.this, title, url, true);
                }
            } else {
                putExtra("intent_data", info);
                startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);
            }
            // The click events fire for every click, including one diverted to login and its later
            // replay.
            HashMap<String, String> jumpmap = new HashMap<>();
            jumpmap.put("ID", info.id);
            jumpmap.put("text", info.text);
            DraderaClickEvent("SY_TJFL_QBXZ", jumpmap);
            mobClickEvent("SY_TJFL_QBXZ", jumpmap);
        }
    };

    /**
     * 是否需要登录判断
     */
    final boolean isLoginForClick(View v) {
        boolean isLogin = true;
        if (UserManager.getInstance(this.getActivity()).needLogin()) {
            mLastClickView = v;
            startActivityForResult(ACT_Login.class, TO_LOGIN, AnimType.RIGHT_IN);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 未登录之前存储点击view
     */
    private View mLastClickView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login replays the stored click; otherwise mLastClickView stays set
        // until the next diverted click overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_LOGIN: {
                    if (mLastClickView != null) {
                        // performClick runs mClickListener again on the same view, which now
                        // passes the login check.
                        mLastClickView.performClick();
                        mLastClickView = null;
                    }
                }
                break;
            }
        }
    }

    ArrayList<TreeNodeRps> mCategoryTreeNode = new ArrayList<>();

    public void getTreeNodeData() {
        RequestManager.getInstance(mContext).requestTreeNode(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The parsed list replaces the empty default; initView appends rows without
                // clearing the container.
                mCategoryTreeNode = JsonUtils.fromJson(response.getData(), new TypeToken<ArrayList<TreeNodeRps>>() {
                });
                initView();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        });
    }

    public void initView() {
        for (int i = 0; i < mCategoryTreeNode.size(); i++) {
            ItemProFilte mViewModel = new ItemProFilte(mContext);
            mViewModel.setOnClickListener(mClickListener);
            mViewModel.bindNode(mCategoryTreeNode.get(i), false);
            llayout_container_item.addView(mViewModel, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    ArrayList<TreeNodeRps> mHistoryListData;

    /**
     * Keeps at most two recent nodes, newest first, with no two sharing an id. For example, with
     * history [A, B], picking B removes B to leave [A], then puts B first to give [B, A]; picking
     * C instead finds no match, the size is 2 so B is dropped, giving [C, A].
     */
    public void addHistoryList(TreeNodeRps node) {
        if (mHistoryListData == null) {
            mHistoryListData = new ArrayList<>();
        }

        for (TreeNodeRps item : mHistoryListData) {
            if (TextUtils.equals(item.id, node.id)) {
                // The break right after the removal stops the for-each before its iterator runs on
                // the changed list.
                mHistoryListData.remove(item);
                break;
            }
        }
        if (mHistoryListData.size() == 2) {
            mHistoryListData.remove(1);
        }
        mHistoryListData.add(0, node);
        // Saved at once, so the next updataHistoryData reads this order back from UserManager.
        UserManager.getInstance(mContext).saveHistory(findProductType,
                JsonUtils.toJson(mHistoryListData, new TypeToken<ArrayList<TreeNodeRps>>() {
                }));
    }

}
