/*
 * Hosts the guarantee tab, which swaps one of three child fragments into
 * R.id.guarantee_fragment_root: an intro page, a member list page or an "open" page. When the
 * activity is created, a logged-out user goes straight to the intro page; otherwise the intro data
 * is requested, and a non-empty member list selects the list page while an empty result selects
 * the intro page. A broadcast receiver, registered in onActivityCreated and unregistered in
 * onDetach, fetches again after login and falls back to the intro page on logout or the insertion
 * action. Enabling the family assistant either shows the list, moves to the open page on state
 * 5001, or shows a toast. mLastClickView keeps a click that needed login so that onResume can
 * replay it once the user is logged in.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.CKtpybx.widget.ProgressWheel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保障
 */
public class FMT_TabGuaranteeIntro extends BaseTitleFragment {

    @ViewInject(id = R.id.guarantee_title_view) DraderaTitleView title_view;
    @ViewInject(id = R.id.guarantee_progressBar) ProgressWheel progress;
    @ViewInject(id = R.id.layout_no_data) Custom_View layout_no_data;

    /**
     * Set only by isLoginForClick when the user is not logged in, then cleared in onResume after
     * the click is replayed.
     */
    View mLastClickView = null;

    /** 登录成功、切换用户或退出登录广播 */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // A successful login sends the user through the same fetch as onActivityCreated,
                // so the page shown depends on the server data and not only on the login state.
                if (TextUtils.equals("action_login_is_success", action)) {
                    LogUtils.debug(this, "登录成功了改变获取用户信息的状态");
                    getStartIntroData();
                }
                // Both of these actions reset the tab to the intro page without a network request.
                if (TextUtils.equals("com.dradera.InsertingReceive", action) ||
                    TextUtils.equals("action_logout", action)) {
                    toIntroPage();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_guarantee_intro;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void initTitle() {
        setTitleView(title_view);
        addMiddleTextView(R.string.guarantee_help_title, null);
        // The invitation icon needs a login; if the user is logged out, isLoginForClick stores
        // this view so the same click runs again after login.
        addRightImageView(R.drawable.leftbar_icon_invitation_normal2x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginForClick(v)) {
                    // The target URL and the session are each encoded before they are put into the
                    // h5_url_with_session format string, which takes them as its two arguments.
                    String newParma1 = FileUtils.encode("https://m.insurer.example/referral");
                    String newParma2 = FileUtils.encode(UserManager.getInstance(mContext).getSession());
                    ACT_WebView.startHere(getJumiActivity(), getString(R.string.invitation_friends),
                            getString(R.string.h5_url_with_session, newParma1, newParma2), true);
                }
            }
        });
    }

    /**
     * 判断是否登录，未登录时记下点击的控件并跳转登录
     */
    final boolean isLoginForClick(View object) {
        boolean isLogin = true;
        // When the user is not logged in, this returns false and opens the login screen; callers
        // must skip their action in that case.
        if (UserManager.getInstance(getActivity()).isNotLogin()) {
            mLastClickView = object;
            isLogin = false;
            startActivity(ACT_Login.class, AnimType.RIGHT_IN);
        }
        return isLogin;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Chooses the first child page: logged-out users never trigger the intro-data request
        // here.
        if (UserManager.getInstance(mContext).isNotLogin()) {
            toIntroPage();
        } else {
            getStartIntroData();
        }
        IntentFilter filter = new IntentFilter("action_login_is_success");
        filter.addAction("com.dradera.InsertingReceive");
        filter.addAction("action_logout");
        // Registration happens on every onActivityCreated, while unregistration happens in
        // onDetach.
        DraderaApplication.register(loginSuccessReceiver, filter);
    }

    public void getStartIntroData() {
        // Callback order as used here: onPreExecute hides the error view and starts the spinner,
        // then onSuccess or onFailed decides the page, and onFinished stops the spinner.
        ApiClient.getInstance(mContext).requestIntroData(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                //跳转列表页面
                ArrayList<FamilyMemberBean> beanArrayList = JsonUtils.fromJson(responseBean.getData(),
                        new TypeToken<ArrayList<FamilyMemberBean>>() {
                        });
                // A null list, for example from data that does not parse, is treated like an empty
                // list and leads to the intro page.
                if (beanArrayList != null && beanArrayList.size() > 0) {
                    toListPage(beanArrayList);
                } else { //介绍页面
                    toIntroPage();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // On failure no child page is replaced; the error view takes a click that repeats
                // this request.
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                progress.setVisibility(View.GONE);
                progress.stopSpinning();
            }

            @Override
            public void onPreExecute(String tag) {
                hideNoDataView();
                progress.setVisibility(View.VISIBLE);
                progress.startSpinning();
            }
        }, 0);
    }

    final void toIntroPage() { //跳转介绍页面
        // Each page switch checks isAdded because the callbacks can arrive after the fragment has
        // left its activity; commitAllowingStateLoss lets the replace go through even after the
        // state has been saved.
        if (isAdded()) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FMT_GuaranteeHelpIntro fragment_intro = new FMT_GuaranteeHelpIntro();
            fragment_intro.setOnOpenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login for a result instead of enabling the
                    // assistant; a logged-in user enables it with an empty member id.
                    if (UserManager.getInstance(mContext).isNotLogin()) {
                        ACT_Login.startLoginActivityForResult(getJumiActivity());
                    } else {
                        enableFamilyAssistant("");
                    }
                }
            });
            transaction.replace(R.id.guarantee_fragment_root, fragment_intro);
            transaction.commitAllowingStateLoss();
        }
    }

    final void toListPage(ArrayList<FamilyMemberBean> list) { //跳转列表页面
        if (isAdded()) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FMT_GuaranteeHelpMain main = new FMT_GuaranteeHelpMain();
            Bundle bundle = new Bundle();
            // The list page reads the member list from the "intent_data" argument, which is why
            // ArrayList, a Serializable type, is used here.
            bundle.putSerializable("intent_data", list);
            main.setArguments(bundle);
            transaction.replace(R.id.guarantee_fragment_root, main);
            transaction.commitAllowingStateLoss();
        }
    }

    final void toOpenPage(String memberID) { //跳转开通页面
        if (isAdded()) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            FMT_FamilyGuaranteeAssistant fragmentAssistant = new FMT_FamilyGuaranteeAssistant();
            fragmentAssistant.setOnOpenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open page supplies the member id through the clicked view's tag, which
                    // is passed back into enableFamilyAssistant.
                    enableFamilyAssistant((String) v.getTag());
                }
            });
            Bundle bundle = new Bundle();
            // The id goes to the open page under the same "intent_data" key that the list page
            // uses.
            bundle.putString("intent_data", memberID);
            fragmentAssistant.setArguments(bundle);
            transaction.replace(R.id.guarantee_fragment_root, fragmentAssistant);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 开通家庭助手
     */
    final void enableFamilyAssistant(final String memberId) {
        // Shows a blocking progress message around the request, unlike the inline spinner used by
        // getStartIntroData.
        ApiClient.getInstance(mContext).requestAssistant(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ArrayList<FamilyMemberBean> beanArrayList = JsonUtils.fromJson(responseBean.getData(),
                        new TypeToken<ArrayList<FamilyMemberBean>>() {
                        });
                // When the assistant request succeeds but returns no members, the current page is
                // left as it is.
                if (beanArrayList != null && beanArrayList.size() > 0) {
                    toListPage(beanArrayList);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                //状态 5001 时进入开通页面
                if (responseBean.getState() == 5001) {
                    JSONObject obj;
                    // If the data is not valid JSON, name stays "" and the open page is still
                    // shown.
                    String name = "";
                    try {
                        obj = new JSONObject(responseBean.getData());
                        // opt returns null when "CName" is missing, so toOpenPage can receive
                        // null.
                        name = (String) obj.opt("CName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    toOpenPage(name);
                } else {
                    // Any failure state other than 5001 shows only the server message and stays on
                    // the current page.
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }
        }, memberId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the receiver that onActivityCreated registered.
        if (loginSuccessReceiver != null) {
            DraderaApplication.unregister(loginSuccessReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        //登录返回后继续执行之前的点击事件
        if (!UserManager.getInstance(getActivity()).isNotLogin() && mLastClickView != null) {
            // Replays the click that isLoginForClick stored; the field is cleared right after so
            // the click runs only once per login.
            mLastClickView.performClick();
            mLastClickView = null;
        }
    }

    public void showNoDataView() {
        progress.setVisibility(View.GONE);
        layout_no_data.setVisibility(View.VISIBLE);
        // Switches the shared placeholder into its error form: image and text visible, button
        // hidden.
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImageResource(R.drawable.ic_no_data);
        layout_no_data.setTextViewText(R.string.loading_error);
        // The whole placeholder acts as a retry button that repeats the intro-data request.
        layout_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FMT_TabGuaranteeIntro.this.getStartIntroData();
            }
        });
    }

    public void hideNoDataView() {
        // Hides the placeholder and all of its parts, so the next showNoDataView has to turn each
        // one back on.
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

}
