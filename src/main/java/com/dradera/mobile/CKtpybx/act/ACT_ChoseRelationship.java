/*
 * Lets the user pick a relationship type from a grid loaded from the server, then add a family
 * member with it. init either fetches the type list or rebinds one already loaded. A fetched list
 * is padded to a multiple of four and bound with a background that alternates by row. Tapping a
 * named cell stores its Value and Name and shows a shared dialog. The dialog's confirm callback
 * sends the entered text with that stored pair to the add-member request, which closes the screen
 * on success.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.AddMemberDialog;
import com.dradera.mobile.app.dialog.StringConfirmListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.RelationshipTypeListBean;
import com.dradera.mobile.CKtpybx.widget.FullGridView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

public class ACT_ChoseRelationship extends BaseActivity implements StringConfirmListener {
    @ViewInject(value = R.id.gv_fmt_relationship_filter)
    FullGridView gv_fmt_relationship_filter;

    /**
     * relationshipText and shipId hold the Name and Value of the most recently tapped named cell,
     * and the dialog's confirm callback reads them.
     */
    String relationshipText;

    /**
     * Created on the first tap and reused afterwards; later taps change its text through
     * setInstruction, not through the constructor.
     */
    AddMemberDialog mAddMember;

    List<RelationshipTypeListBean> mNetListData;

    /**
     * Scratch flag that each convert call sets and then reads at once, so no value carries over
     * from one row to the next.
     */
    boolean colorWhite = false;

    int shipId = 0;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RelationshipTypeListBean tempBean = (RelationshipTypeListBean) parent.getAdapter()
                    .getItem(position);
            // Padding items added in getNetData have no Name, so taps on them are ignored and open
            // no dialog.
            if (!TextUtils.isEmpty(tempBean.Name)) {
                if (mAddMember == null) {
                    mAddMember = new AddMemberDialog(mContext, tempBean.Name);
                    mAddMember.setListener(ACT_ChoseRelationship.this);
                }
                shipId = tempBean.Value;
                relationshipText = tempBean.Name;
                // The dialog may have been built for an earlier tap, so its text is refreshed with
                // the current name before showing.
                mAddMember.setInstruction(tempBean.Name);

                // Avoids calling show again on a dialog that is already on screen.
                if (!mAddMember.isShowing()) {
                    mAddMember.show();
                }
            }
        }
    };

    public void getNetData() {
        ApiClient.getInstance(mContext).getRelationshipTypeList(new ResponseCallback() {
            @Override
            public void onPreExecute(String requestAction) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean result) {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // The parsed list replaces any earlier one; a null or empty result leaves the grid
                // as it was.
                mNetListData = JsonUtils.fromJson(result.getData(),
                        new TypeToken<List<RelationshipTypeListBean>>() {});
                if (mNetListData != null && mNetListData.size() > 0) {
                    // pad the list with empty items so the last grid row is full
                    int count = mNetListData.size();
                    // Padding count: 10 items gives 10 % 4 = 2, then 4 - 2 = 2 blanks for 12
                    // cells; 8 items gives 0 and adds no blanks.
                    int temp = count % 4;
                    if (temp != 0) {
                        temp = 4 - temp;
                    }
                    for (int i = 0; i < temp; i++) {
                        RelationshipTypeListBean tempBean = new RelationshipTypeListBean();
                        mNetListData.add(tempBean);
                    }
                    updataNetData();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Sends the dialog's text as the user name, with the chosen relationship id and text; success
     * shows a toast and closes this screen, and failure shows the server message and stays open.
     */
    private void addFamilyMember(String userName, int shipId, String relationText) {
        ApiClient.getInstance(mContext).addMember(new ResponseCallback() {
            @Override
            public void onPreExecute(String requestAction) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean result) {
                showToast("添加成功！");
                finish(AnimType.RIGHT_OUT);
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }
        }, userName, shipId, relationText);
    }

    /**
     * Builds a new adapter over mNetListData on each call and attaches the click listener, so
     * mNetListData must be non-null before this runs.
     */
    final void updataNetData() {
        gv_fmt_relationship_filter.setFocusable(false);
        CommonAdapter<RelationshipTypeListBean> adapter = new CommonAdapter<RelationshipTypeListBean>(
                mContext, R.layout.item_relationship, mNetListData) {

            @Override
            protected void convert(ViewHolder holder, RelationshipTypeListBean model) {
                holder.setText(R.id.Relationship_item, (CharSequence) model.Name);

                // alternate background color per row of four items
                int temp = holder.getPosition() / 4;
                int indexTemp = temp % 2;
                if (indexTemp == 0) {
                    colorWhite = true;
                } else {
                    colorWhite = false;
                }

                if (colorWhite) {
                    holder.setBackgroundColor(R.id.Relationship_item,
                            getResources().getColor(R.color.app_white));
                } else {
                    holder.setBackgroundColor(R.id.Relationship_item,
                            getResources().getColor(R.color.app_gray_bg));
                }
            }
        };

        gv_fmt_relationship_filter.setAdapter(adapter);
        gv_fmt_relationship_filter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fmt_relationship_gridview;
    }

    /**
     * 初始化组件
     */
    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.Title_chooseRelationship), null);
        // A list kept from an earlier load is bound again without a new request.
        if (mNetListData == null) {
            getNetData();
        } else {
            updataNetData();
        }
    }

    /**
     * 对话框确定监听
     */
    @Override
    public void onClickConfirmCallBack(String string) {
        // Uses shipId and relationshipText from the last tapped cell; the request starts before
        // the dialog is dismissed.
        addFamilyMember(string, shipId, relationshipText);
        if (mAddMember != null && mAddMember.isShowing()) {
            mAddMember.dismiss();
        }
    }
}
