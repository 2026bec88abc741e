/*
 * Lets a signed-in user open the family guarantee assistant from a pull-to-refresh list whose only
 * content is a header form with an avatar, a name field and an open button. A name typed and
 * validated through the button, or a name returned by the server after a pull-down refresh, is put
 * on the button's tag and passed to the listener set through setOnOpenClickListener, so the host
 * decides what opening means. Pulling down while logged out completes the refresh and sends the
 * user to login instead. A broadcast receiver registered in onActivityCreated and unregistered in
 * onDestroy reloads the avatar after the user's info changes.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.utils.NameUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.pull.PullRefreshListener;
import com.dradera.mobile.core.pull.PullToRefreshBase;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：担保助手开通
 */
public class FMT_FamilyGuaranteeAssistant extends BaseTitleFragment {
    EditTextWithDel EditText_Name;
    View view_ll_openLayout;
    Button Button_OpenNow;

    /**
     * Set by the host and called with the open button, whose tag carries the chosen name; while it
     * is null, valid clicks and successful refreshes still run but reach no one.
     */
    View.OnClickListener mOnClickListener;
    ImageView ImageView_headphoto;

    @ViewInject(id = R.id.pull_listview)
    PullToRefreshListView pull_listview;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_guarantee_assistant_open;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The form is a separately inflated header view rather than part of the fragment layout,
        // so its widgets are looked up on that view, not the root.
        view_ll_openLayout = mInflater.inflate(R.layout.item_guarantee_open, null);
        ImageView_headphoto = (ImageView) view_ll_openLayout.findViewById(R.id.ImageView_headphoto);
        EditText_Name = (EditTextWithDel) view_ll_openLayout.findViewById(R.id.et_open_name);
        Button_OpenNow = (Button) view_ll_openLayout.findViewById(R.id.btn_OpenNow);

        pull_listview.setOnRefreshListener(new PullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The refresh is completed before leaving for login; otherwise the list would stay
                // in its refreshing state.
                if (UserManager.getInstance(mContext).isNotLogin()) {
                    pull_listview.onPullDownRefreshComplete();
                    ACT_Login.startLoginActivityForResult(getJumiActivity());
                    return;
                }

                // An empty name is sent to the enable call; whatever the server answers arrives
                // through the callbacks in enableFamilyAssistant.
                enableFamilyAssistant("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });

        ((ListView) pull_listview.getRefreshableView()).addHeaderView(view_ll_openLayout);
        ((ListView) pull_listview.getRefreshableView()).setAdapter(null);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; a missing or empty "intent_data" just leaves the field blank.
        String name = getArguments().getString("intent_data");
        if (!TextUtils.isEmpty(name)) {
            EditText_Name.setContentText(name);
        }

        String imgUrl = UserManager.getInstance(mContext).getAvatarUrl();
        ImageLoaderHolder.obtainInstance().showImage(ImageView_headphoto, imgUrl, R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);

        Button_OpenNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = EditText_Name.getValidText(false);
                if (NameUtils.isValidName(name)) {
                    // The name travels in the view tag, the same channel the refresh success path
                    // uses, so the host reads it the same way for both.
                    v.setTag(name);
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(v);
                    }
                } else {
                    showToast("姓名只能为2位以上汉字或英文字母！");
                }
            }
        });


        IntentFilter loginFilter = new IntentFilter("action_login_is_success");
        loginFilter.addAction("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS");
        // This registration happens on every onActivityCreated; onDestroy holds the matching
        // unregister.
        DraderaApplication.registerReceiver(loginSuccessReceiver, loginFilter);
    }

    /**
     * Calls the enable-assistant API with the given name; progress is shown in onPreExecute and
     * hidden, together with finishing the pull refresh, in onFinished.
     */
    final void enableFamilyAssistant(String assitantName) {
        ApiClient.getInstance(mContext).enableAssistant(new ResponseCallback() {
            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
                pull_listview.onPullDownRefreshComplete();
            }

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ArrayList<FamilyMemberBean> guarantees = JsonUtils.fromJson(responseBean.getData(), new TypeToken<ArrayList<FamilyMemberBean>>() {
                });
                if (null != guarantees && guarantees.size() > 0) {
                    // Only the first member's CName is used, e.g. a list [A, B] puts "A" on the
                    // tag; a null or empty list leaves the listener uncalled.
                    Button_OpenNow.setTag(guarantees.get(0).CName);
                    if (null != mOnClickListener)
                        mOnClickListener.onClick(Button_OpenNow);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // State 5001 shows no toast: a CName in the response data is copied into the name
                // field, and a JSON parse error or empty CName leaves the field unchanged.
                if (responseBean.getState() == 5001) {
                    String CName = "";
                    try {
                        CName = (String) new JSONObject(responseBean.getData()).opt("CName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(CName)) {
                        EditText_Name.setContentText(CName);
                    }
                } else {
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, assitantName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            // Pairs with the registration in onActivityCreated so the application-level receiver
            // does not outlive the fragment.
            DraderaApplication.hzUnregisterReceiver(loginSuccessReceiver);
        }
    }

    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded() keeps the receiver from touching views once the fragment is detached; of
            // the two registered actions, only the user-info update reloads the avatar.
            if (null != intent && isAdded()) {
                if (TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO_SUCCESS", intent.getAction())) {
                    String headPhotoUrl = UserManager.getInstance(mContext).getAvatarUrl();
                    ImageLoaderHolder.obtainInstance().showImage(ImageView_headphoto, headPhotoUrl, R.drawable.user_icon_hp_normal2x, R.drawable.user_icon_hp_normal2x);
                }
            }
        }
    };

    /**
     * Must be set before the user taps open or a refresh succeeds, since both check the field at
     * that moment.
     */
    public void setOnOpenClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
