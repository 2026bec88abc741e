/*
 * Shows the user's family members as a pull-to-refresh list. Each row gives a name, a
 * relationship, a valid policy count and, once an evaluation is complete, a score whose band sets
 * the row colours. The first rows come from the fragment arguments, and later rows come from
 * fetchFamilyMembers on a pull-down, after a member is added, on a login broadcast, or in
 * onResume. A header shows the avatar, and a footer offers quick-add buttons that open one shared
 * dialog, whose confirm posts the new member and then refreshes the list. Two boolean flags set by
 * clicks or broadcasts carry a refresh request across activity launches, and onResume consumes and
 * clears them.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_ChoseRelationship;
import com.dradera.mobile.CKtpybx.act.ACT_EvaluateWebView;
import com.dradera.mobile.CKtpybx.act.ACT_GuaranteeGrade;
import com.dradera.mobile.CKtpybx.act.ACT_MySettingTouXiang;
import com.dradera.mobile.CKtpybx.act.ACT_OrderManager;
import com.dradera.mobile.CKtpybx.act.ACT_WhoseGuaranteeNew;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.app.dialog.AddMemberDialog;
import com.dradera.mobile.app.dialog.StringConfirmListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.pull.PullRefreshListener;
import com.dradera.mobile.core.pull.PullToRefreshBase;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

import java.util.List;

public class FMT_GuaranteeHelpMain extends BaseTitleFragment implements View.OnClickListener {
    @ViewInject(id = R.id.list_view)
    PullToRefreshListView list_view;
    CommonAdapter<FamilyMemberBean> mQuickAdapter;
    ImageView headLogo;
    /**
     * isNeedRefreshData is set before opening screens that may change the member list, and by the
     * contact refresh broadcast. isNeedRefreshAvatar is set before opening the avatar screen.
     * onResume reads and clears each one, so each request causes at most one refresh after the
     * user returns.
     */
    boolean isNeedRefreshData = false, isNeedRefreshAvatar = false;
    /**
     * Created lazily by showErrorView and then reused. It is added as a list header on failure and
     * removed in onPreExecute before each fetch.
     */
    Custom_View layout_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_guarantee_help_main;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold a serializable List under "intent_data". It becomes the
        // adapter's first data, so rows appear before any network fetch runs.
        List<FamilyMemberBean> mList = (List<FamilyMemberBean>) getArguments().getSerializable("intent_data");

        // The header and footer are added before setAdapter, the order ListView required on older
        // platform versions for header and footer support.
        View mHeadView = mInflater.inflate(R.layout.head_guarantee_help_main, null);
        headLogo = (ImageView) mHeadView.findViewById(R.id.iv_guarantee_help_main_logo);
        String imgUrl = UserManager.getInstance(mContext).getAvatarUrl();
        ImageLoaderHolder.obtainInstance().showImage(headLogo, imgUrl, R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);
        headLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes onResume reload the avatar after the avatar screen returns. The
                // current avatar URL is passed to that screen as "intent_data".
                isNeedRefreshAvatar = true;
                String headPicPath = UserManager.getInstance(mContext).getAvatarUrl();
                putExtra("intent_data", headPicPath);
                startActivity(ACT_MySettingTouXiang.class, AnimType.RIGHT_IN);
            }
        });
        ((ListView) list_view.getRefreshableView()).addHeaderView(mHeadView);
        // Every quick-add item in the footer routes to this fragment's onClick, which switches on
        // the view id.
        View mFootView = mInflater.inflate(R.layout.foot_guarantee_help_main, null);
        mFootView.findViewById(R.id.llayout_foot_guarantee_son).setOnClickListener(this);
        mFootView.findViewById(R.id.llayout_foot_guarantee_daughter).setOnClickListener(this);
        mFootView.findViewById(R.id.llayout_foot_guarantee_mother).setOnClickListener(this);
        mFootView.findViewById(R.id.llayout_foot_guarantee_father).setOnClickListener(this);
        mFootView.findViewById(R.id.llayout_foot_guarantee_more).setOnClickListener(this);
        mFootView.findViewById(R.id.llayout_foot_guarantee_wife).setOnClickListener(this);
        mFootView.findViewById(R.id.llayout_foot_guarantee_read_ins).setOnClickListener(this);
        ((ListView) list_view.getRefreshableView()).addFooterView(mFootView);
        mQuickAdapter = new CommonAdapter<FamilyMemberBean>(mContext, R.layout.item_guarantee_help_main, mList) {
            @Override
            protected void convert(ViewHolder holder, final FamilyMemberBean bean) {
                holder.setText(R.id.tv_item_guarantee_help_name, bean.CName);
                holder.setText(R.id.tv_item_guarantee_help_relation, bean.RelationshipText);
                holder.setText(R.id.tv_item_guarantee_help_count, getString(R.string.guarantee_count, bean.ValidPolicyCount));
                // Green is the default and is kept only for a completed evaluation scoring 80 or
                // more. For example, a score of 85 stays green, 70 falls below 80 and turns
                // orange, and 59 falls below 60 and turns red. Rows without a completed evaluation
                // are gray, and their label depends on whether an evaluation was started.
                int backgroundL = R.drawable.bg_guarantee_main_green_l;
                int backgroundR = R.drawable.bg_guarantee_main_green_r;
                if (bean.IsEvaluate && bean.IsEvaluateCompleted) {
                    holder.setVisible(R.id.tv_item_guarantee_help_grade, true);
                    holder.setText(R.id.tv_item_guarantee_help_grade, bean.EvaluateScore + "");
                    holder.setText(R.id.tv_item_guarantee_help_label, getString(R.string.guarantee_grade));
                    if (bean.EvaluateScore < 60) {
                        backgroundL = R.drawable.bg_guarantee_main_red_l;
                        backgroundR = R.drawable.bg_guarantee_main_red_r;
                    } else if (bean.EvaluateScore < 80) {
                        backgroundL = R.drawable.bg_guarantee_main_orange_l;
                        backgroundR = R.drawable.bg_guarantee_main_orange_r;
                    }
                } else {
                    holder.setVisible(R.id.tv_item_guarantee_help_grade, false);
                    if (bean.IsEvaluate && !bean.IsEvaluateCompleted) {
                        holder.setText(R.id.tv_item_guarantee_help_label, getString(R.string.continue_evaluation));
                    } else {
                        holder.setText(R.id.tv_item_guarantee_help_label, getString(R.string.one_key_to_guarantee));
                    }
                    backgroundL = R.drawable.bg_guarantee_main_gray_l;
                    backgroundR = R.drawable.bg_guarantee_main_gray_r;
                }
                holder.setBackgroundResource(R.id.rlayout_item_guarantee_help_left, backgroundL);
                holder.setBackgroundResource(R.id.llayout_item_guarantee_help_right, backgroundR);

                // A completed evaluation opens the grade screen with the bean. Otherwise the
                // evaluation web page opens with a URL formatted from bean.EvaluateUrl, the
                // encoded user id and bean.Id. The refresh flag is set in that case because
                // returning from the evaluation may change the score shown in this row.
                holder.setOnClickListener(R.id.llayout_item_guarantee_help_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.IsEvaluate && bean.IsEvaluateCompleted) {
                            putExtra("intent_data", bean);
                            startActivity(ACT_GuaranteeGrade.class, AnimType.RIGHT_IN);
                        } else {
                            isNeedRefreshData = true;
                            String listviewName = getString(R.string.guarantee_test);
                            String urlStr = getString(R.string.guarantee_test_url, bean.EvaluateUrl,
                                    FileUtils.encodeParam(UserManager.getInstance(mContext).getUserId()), bean.Id);
                            ACT_EvaluateWebView.startHere(FMT_GuaranteeHelpMain.this, listviewName, urlStr, true);
                        }
                    }
                });

                // The left part always opens the member's guarantee screen with the bean, whatever
                // the evaluation state.
                holder.setOnClickListener(R.id.rlayout_item_guarantee_help_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        putExtra("intent_data", bean);
                        startActivity(ACT_WhoseGuaranteeNew.class, AnimType.RIGHT_IN);
                    }
                });
            }
        };
        ((ListView) list_view.getRefreshableView()).setAdapter(mQuickAdapter);

        // One receiver handles several actions. It is registered through DraderaApplication here
        // and unregistered in onDestroy, so its lifetime follows this fragment.
        IntentFilter intentFilter = new IntentFilter("action_login_is_success");
        intentFilter.addAction("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS");
        intentFilter.addAction("com.dradera.InsertingReceive");
        intentFilter.addAction("action_contact_refresh");
        DraderaApplication.registerReceiver(loginSuccessReceiver, intentFilter);

        // Only pull-down is enabled, so the empty pull-up callback is never needed to load more
        // rows.
        list_view.setPullLoadEnabled(false);
        list_view.setOnRefreshListener(new PullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFamilyMemberList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login success starts a list refresh right away. A user-info update only reloads
            // the header avatar. A contact refresh only sets the flag, so the fetch waits until
            // onResume.
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals("action_login_is_success", action)) {
                    LogUtils.debug(this, "登录成功了改变获取用户信息的状态");
                    list_view.startRefreshing();
                } else if (TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS", action)) {
                    String imgUrl = UserManager.getInstance(mContext).getAvatarUrl();
                    ImageLoaderHolder.obtainInstance().showImage(headLogo, imgUrl, R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);
                } else if (TextUtils.equals("action_contact_refresh", action)) {
                    isNeedRefreshData = true;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each quick-add item passes its localized relationship text and a fixed numeric id
        // straight to addMember. "More" opens the relationship chooser and flags a refresh for the
        // return. The read item opens the order manager with "insure_index" set to 0.
        switch (v.getId()) {
            case R.id.llayout_foot_guarantee_son:
                addMember(getString(R.string.son), 4);
                break;
            case R.id.llayout_foot_guarantee_daughter:
                addMember(getString(R.string.daughter), 5);
                break;
            case R.id.llayout_foot_guarantee_wife:
                addMember(getString(R.string.wife), 0);
                break;
            case R.id.llayout_foot_guarantee_father:
                addMember(getString(R.string.father), 6);
                break;
            case R.id.llayout_foot_guarantee_mother:
                addMember(getString(R.string.mother), 7);
                break;
            case R.id.llayout_foot_guarantee_more:
                isNeedRefreshData = true;
                startActivity(ACT_ChoseRelationship.class, AnimType.RIGHT_IN);
                break;
            case R.id.llayout_foot_guarantee_read_ins:
                putExtra("insure_index", 0);
                startActivity(ACT_OrderManager.class, AnimType.RIGHT_IN);
                break;
        }
    }

    /**
     * The dialog is built once and reused. relationshipText and shipId hold the latest footer
     * choice for the confirm listener to read.
     */
    AddMemberDialog mAddMember;
    String relationshipText;
    int shipId;

    /**
     * Stores the chosen relationship first, so a confirm in the reused dialog sees the values from
     * the latest click.
     */
    public void addMember(String relationshipText, int shipId) {
        this.relationshipText = relationshipText;
        this.shipId = shipId;
        if (mAddMember == null) {
            mAddMember = new AddMemberDialog(mContext, this.relationshipText);
            mAddMember.setListener(new StringConfirmListener() {
                @Override
                public void onClickConfirmCallBack(String data) {
                    mAddMember.dismiss();
                    // The listener is created only with the first dialog. It reads the fields
                    // through FMT_GuaranteeHelpMain.this because captured parameters would keep
                    // the values from that first call.
                    addFamilyMember(data, FMT_GuaranteeHelpMain.this.shipId, FMT_GuaranteeHelpMain.this.relationshipText);
                }
            });
        }
        // The constructor text only reflects the first relationship, so the instruction is reset
        // on every call.
        mAddMember.setInstruction(this.relationshipText);
        // The isShowing guard keeps a second click from calling show on a dialog that is already
        // visible.
        if (!mAddMember.isShowing()) {
            mAddMember.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is assigned when the fragment is constructed, so this check passes and the
        // unregister pairs with the registration in onActivityCreated.
        if (loginSuccessReceiver != null)
            DraderaApplication.unregisterReceiver(loginSuccessReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh requests made while another screen was in front are served here once, then the
        // flag is cleared.
        if (isNeedRefreshData) {
            isNeedRefreshData = false;
            list_view.startRefreshing();
        }
        if (isNeedRefreshAvatar) {
            isNeedRefreshAvatar = false;
            String imgUrl = UserManager.getInstance(mContext).getAvatarUrl();
            ImageLoaderHolder.obtainInstance().showImage(headLogo, imgUrl, R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);
        }
    }

    /**
     * Progress is shown in onPreExecute and closed in onFinished, which follows both success and
     * failure. Success refreshes the list so the new member appears, and failure shows the server
     * message as a toast. The arguments are sent in the order name, shipId, shipName.
     */
    final void addFamilyMember(String name, int shipId, String shipName) {
        ApiClient.getInstance(mContext).addFamilyMember(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                list_view.startRefreshing();
            }

            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }
        }, name, shipId, shipName);
    }

    /**
     * Loads the member list, passing 0 as the last argument, and drives the pull-to-refresh state
     * and the error header from the callbacks.
     */
    public void getFamilyMemberList() {
        ApiClient.getInstance(mContext).fetchFamilyMembers(new ResponseCallback() {
            public void onAsyncParse(ResponseBean result) {
            }

            public void onPreExecute(String url) {
                // The error header is removed before each fetch, so an earlier failure's view does
                // not stay above newly loaded rows.
                if (layout_no_data != null) {
                    ((ListView) list_view.getRefreshableView()).removeHeaderView(layout_no_data);
                }
            }

            public void onSuccess(ResponseBean result) {
                List<FamilyMemberBean> mList = JsonUtils.fromJson(result.getData(), new TypeToken<List<FamilyMemberBean>>() {
                });
                // A null or empty result leaves the adapter as it was, so the previous rows stay.
                // A non-empty result replaces them and scrolls back to the first item.
                if (mList != null && mList.size() > 0) {
                    mQuickAdapter.set(mList);
                    ((ListView) list_view.getRefreshableView()).setSelection(0);
                }
                // The last-updated label is set on every success, including one that returns no
                // members.
                String currentTimestamp = CoreApplication.currentTimestamp();
                list_view.setLastUpdatedLabel(currentTimestamp);
            }

            public void onFailed(ResponseBean result) {
                // On failure the rows are cleared, and an error header that retries on tap is
                // shown.
                showErrorView(getString(R.string.load_error_and_refresh), true);
            }

            public void onFinished(ResponseBean result) {
                // Both completion calls run whatever the outcome, so the refresh indicator never
                // stays active after a request ends.
                list_view.onPullDownRefreshComplete();
                list_view.onPullUpRefreshComplete();
            }
        }, 0);
    }

    //msg,flag 控制图标是否可以点击
    public void showErrorView(String msg, boolean flag) {
        // The view is built and configured only once. Later calls change only its image, listener
        // and text.
        if (layout_no_data == null) {
            layout_no_data = new Custom_View(mContext);
            layout_no_data.setVisibility(View.VISIBLE);
            layout_no_data.setImageVisible(true);
            layout_no_data.setTextViewVisible(true);
            layout_no_data.setButtonVisible(false);
        }
        // Clearing the adapter leaves only the list's header and footer views on screen.
        mQuickAdapter.set(null);
        // With flag true, tapping the image calls getFamilyMemberList again. With flag false, a
        // different image is set.
        if (flag) {
            layout_no_data.setImageResource(R.drawable.ic_no_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFamilyMemberList();
                }
            });
        } else {
            layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        }
        // The view is removed and then added back as a header, so repeated failures leave a single
        // copy in the list.
        layout_no_data.setTextViewText(msg);
        ((ListView) list_view.getRefreshableView()).removeHeaderView(layout_no_data);
        ((ListView) list_view.getRefreshableView()).addHeaderView(layout_no_data);
    }
}
