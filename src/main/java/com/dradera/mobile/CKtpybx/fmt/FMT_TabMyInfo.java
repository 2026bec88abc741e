/*
 * Shows an account tab with a header and a grid of entries, whose labels, icons and web
 * destinations come from a link set the server sends. initTitle inflates the header, then the grid
 * inside it, binds the views, refreshes header state and links, and registers login and logout
 * receivers. updateCurrentUI switches between the logged-out and logged-in header, and when logged
 * in it fetches the profile that fills the name, level icon and progress. getMyLinks stores the
 * parsed link set in myLinksRps, which UpdateDynamicTitle and onClick both read; each click opens
 * ACT_WebView with a link chosen by item and login state. Items that need a login remember the
 * tapped view, and onResume taps it again after login.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.widget.HorizontalProgressBar;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.MyLinksRps;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * This one instance is the click listener for every clickable header and grid item, and onClick
 * tells them apart by view id.
 */
public class FMT_TabMyInfo extends BaseTitleFragment implements View.OnClickListener {
    @ViewInject(id = R.id.my_title_view)
    DraderaTitleView my_title_view;
    @ViewInject(id = R.id.my_content)
    FrameLayout my_content;
    /**
     * These header views stay null until initTitle binds them, so any method that touches them
     * must run after initTitle.
     */
    View HeadView;
    RelativeLayout noLogView;
    FrameLayout yesLogView;
    TextView tv_login, tv_text2_registerNow;
    ImageView im_level;
    TextView tv_name, tv_progress;
    HorizontalProgressBar HP_level_bar;

    /**
     * The container inside the header that content_my_tab is inflated into, so the grid views are
     * looked up through ContentView.
     */
    FrameLayout Root_contentView;
    View ContentView;
    LinearLayout rl_myBaodan, rl_myCollect, rl_myEvaluation;
    LinearLayout rl_myInsurer, rl_myPurse, rl_myCustomization;
    ImageView iv_item_baodan, iv_item_collect, iv_item_evaluation;
    ImageView iv_item_insurer, iv_item_Hzpurse, iv_item_customization;

    TextView tv_baodan, tv_collect, tv_evaluation;
    TextView tv_insurer, tv_purse, tv_customization;
    /**
     * Holds an item tapped while logged out. onResume taps it again once a user is logged in, then
     * clears it so the replay happens at most once.
     */
    View mLastClickView = null;
    LinearLayout ll_my_report;
    ImageView iv_my_report;
    TextView tv_my_report;
    LinearLayout ll_my_search_baodan;
    ImageView iv_search_baodan;
    TextView tv_search_baodan;
    /**
     * Latest link set from the server. Until one parses, every onClick branch that reads it finds
     * no link and opens nothing.
     */
    MyLinksRps myLinksRps;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_my;
    }

    /**
     * Requests the link set asynchronously, and only onSuccess acts, so a failed request leaves
     * myLinksRps as it was. initTitle, onResume, onHiddenChanged and both receivers call it, so
     * labels refresh each time the tab returns.
     */
    public void getMyLinks() {
        ApiClient.getInstance(mContext).requestMyLinks(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean rb) {

            }

            @Override
            public void onFailed(ResponseBean rb) {

            }

            @Override
            public void onFinished(ResponseBean rb) {

            }

            @Override
            public void onPreExecute(String s) {

            }

            @Override
            public void onSuccess(ResponseBean rb) {
                // The result is assigned before the null check, so a response that parses to null
                // clears the previous link set and leaves later clicks with no destinations.
                myLinksRps = JsonUtils.fromJson(rb.getData(), MyLinksRps.class);
                if (myLinksRps != null) {
                    UpdateDynamicTitle();
                }
            }
        });
    }

    /**
     * Applies server labels and icons to eight items: insureQuery and claim in the header, and six
     * entries in the grid. A null section, or an empty name or icon, leaves that view's current
     * text or image in place, so layout defaults stay until the server supplies a value.
     */
    public void UpdateDynamicTitle() {
        if (myLinksRps != null) {
            if (myLinksRps.insureQuery != null) {
                if (!TextUtils.isEmpty(myLinksRps.insureQuery.name)) {
                    tv_search_baodan.setText(myLinksRps.insureQuery.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.insureQuery.icon)) {
                    // Each icon is a URL that the shared image loader loads into the matching
                    // ImageView.
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.insureQuery.icon, iv_search_baodan);
                }
            }
            if (myLinksRps.claim != null) {
                if (!TextUtils.isEmpty(myLinksRps.claim.name)) {
                    tv_my_report.setText(myLinksRps.claim.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.claim.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.claim.icon, iv_my_report);
                }
            }

            if (myLinksRps.myInsure != null) {
                if (!TextUtils.isEmpty(myLinksRps.myInsure.name)) {
                    tv_baodan.setText(myLinksRps.myInsure.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.myInsure.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.myInsure.icon, iv_item_baodan);
                }
            }
            if (myLinksRps.myFavorite != null) {
                if (!TextUtils.isEmpty(myLinksRps.myFavorite.name)) {
                    tv_collect.setText(myLinksRps.myFavorite.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.myFavorite.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.myFavorite.icon, iv_item_collect);
                }
            }
            if (myLinksRps.myRiskEvaluationReport != null) {
                if (!TextUtils.isEmpty(myLinksRps.myRiskEvaluationReport.name)) {
                    tv_evaluation.setText(myLinksRps.myRiskEvaluationReport.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.myRiskEvaluationReport.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.myRiskEvaluationReport.icon, iv_item_evaluation);
                }
            }
            if (myLinksRps.myContacts != null) {
                if (!TextUtils.isEmpty(myLinksRps.myContacts.name)) {
                    tv_insurer.setText(myLinksRps.myContacts.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.myContacts.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.myContacts.icon, iv_item_insurer);
                }
            }
            if (myLinksRps.myWallet != null) {
                if (!TextUtils.isEmpty(myLinksRps.myWallet.name)) {
                    tv_purse.setText(myLinksRps.myWallet.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.myWallet.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.myWallet.icon, iv_item_Hzpurse);
                }
            }
            if (myLinksRps.customizedPlan != null) {
                if (!TextUtils.isEmpty(myLinksRps.customizedPlan.name)) {
                    tv_customization.setText(myLinksRps.customizedPlan.name);
                }
                if (!TextUtils.isEmpty(myLinksRps.customizedPlan.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(myLinksRps.customizedPlan.icon, iv_item_customization);
                }

            }
        }
    }

    /**
     * Fetches the logged-in user's profile. Only updateCurrentUI calls it, and only when a user is
     * logged in.
     */
    private void getUserInfo() {
        ApiClient.getInstance(getActivity()).requestUserInfo(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean rb) {

            }

            @Override
            public void onSuccess(ResponseBean rb) {
                // The name and progress text are emptied and the level icon and bar hidden first.
                // If parsing gives no result they stay that way, so an earlier profile is not left
                // on screen.
                tv_name.setText(null);

                im_level.setVisibility(View.INVISIBLE);

                tv_progress.setText(null);
                HP_level_bar.setVisibility(View.INVISIBLE);

                UserInfoRps rps = JsonUtils.fromJson(rb.getData(), UserInfoRps.class);
                if (rps != null)
                    updataUserInfo(rps);
            }

            @Override
            public void onFailed(ResponseBean rb) {

            }

            @Override
            public void onFinished(ResponseBean rb) {

            }

            @Override
            public void onPreExecute(String s) {

            }
        });
    }

    /**
     * Fills the logged-in header from a parsed profile and makes each view visible again, undoing
     * the clearing done in getUserInfo and loginReceiver.
     */
    public void updataUserInfo(UserInfoRps rps) {

        tv_name.setVisibility(View.VISIBLE);
        tv_name.setText(rps.LoginName);

        // setIm_level picks the drawable. A level outside 1 to 5 keeps whatever image the icon
        // already had.
        setIm_level(rps.Level);

        // Integer percentage, truncated toward zero. For example, Growth 350 and LevelMaxGrowth
        // 1000 give 35. Multiplying before dividing keeps the precision. A LevelMaxGrowth of 0
        // gives 0, and a Growth above about 21 million overflows the int
        // product.
        int progress = rps.LevelMaxGrowth != 0 ? rps.Growth * 100 / rps.LevelMaxGrowth : 0;
        HP_level_bar.setVisibility(View.VISIBLE);
        HP_level_bar.setProgress(progress);

        tv_progress.setVisibility(View.VISIBLE);
        // Shows the raw counts beside the bar, for example "350/1000" for the 35 percent case.
        tv_progress.setText(rps.Growth + "/" + rps.LevelMaxGrowth);
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Builds the tab in order: title, then header, then grid, because the grid's container is
     * found inside the inflated header. View.inflate with a parent attaches the layout and returns
     * that parent, so HeadView is my_content and ContentView is Root_contentView.
     */
    @Override
    public void initTitle() {
        setTitleView(my_title_view);
        addMiddleTextView(R.string.tab_my_lt, null);

        HeadView = View.inflate(getActivity(), R.layout.head_my_tab, my_content);

        noLogView = (RelativeLayout) HeadView.findViewById(R.id.rl_head_my_noLogin);
        yesLogView = (FrameLayout) HeadView.findViewById(R.id.rl_head_my_yesLogin);
        Root_contentView = (FrameLayout) HeadView.findViewById(R.id.root_head_content);
//-----yesLogView----------------------------
        tv_name = (TextView) yesLogView.findViewById(R.id.tv_name);
        im_level = (ImageView) yesLogView.findViewById(R.id.im_level);
        HP_level_bar = (HorizontalProgressBar) yesLogView.findViewById(R.id.HP_level_bar);
        tv_progress = (TextView) yesLogView.findViewById(R.id.tv_progress);

        yesLogView.setOnClickListener(this);

        ll_my_search_baodan = (LinearLayout) HeadView.findViewById(R.id.ll_my_search_baodan);
        iv_search_baodan = (ImageView) ll_my_search_baodan.findViewById(R.id.iv_search_baodan);
        tv_search_baodan = (TextView) ll_my_search_baodan.findViewById(R.id.tv_search_baodan);

        ll_my_report = (LinearLayout) HeadView.findViewById(R.id.ll_my_report);
        iv_my_report = (ImageView) ll_my_report.findViewById(R.id.iv_my_report);
        tv_my_report = (TextView) ll_my_report.findViewById(R.id.tv_my_report);

        ll_my_search_baodan.setOnClickListener(this);
        ll_my_report.setOnClickListener(this);

//--------noLogView--------------------------
        tv_login = (TextView) HeadView.findViewById(R.id.tv_login);
        tv_text2_registerNow = (TextView) HeadView.findViewById(R.id.tv_text2_registerNow);

        tv_login.setOnClickListener(this);
        tv_text2_registerNow.setOnClickListener(this);

//========= Root_contentView===========================================================//
        ContentView = View.inflate(getActivity(), R.layout.content_my_tab, Root_contentView);
//========= contentView===========================================================//
        rl_myBaodan = (LinearLayout) ContentView.findViewById(R.id.ll_myBaodan);
        iv_item_baodan = (ImageView) rl_myBaodan.findViewById(R.id.iv_item_baodan);
        tv_baodan = (TextView) rl_myBaodan.findViewById(R.id.tv_baodan);

        rl_myCollect = (LinearLayout) ContentView.findViewById(R.id.ll_myCollect);
        iv_item_collect = (ImageView) rl_myCollect.findViewById(R.id.iv_item_collect);
        tv_collect = (TextView) rl_myCollect.findViewById(R.id.tv_collect);

        rl_myEvaluation = (LinearLayout) ContentView.findViewById(R.id.ll_myEvaluation);
        iv_item_evaluation = (ImageView) rl_myEvaluation.findViewById(R.id.iv_item_evaluation);
        tv_evaluation = (TextView) rl_myEvaluation.findViewById(R.id.tv_evaluation);

        rl_myInsurer = (LinearLayout) ContentView.findViewById(R.id.ll_myInsurer);
        iv_item_insurer = (ImageView) rl_myInsurer.findViewById(R.id.iv_item_insurer);
        tv_insurer = (TextView) rl_myInsurer.findViewById(R.id.tv_insurer);

        rl_myPurse = (LinearLayout) ContentView.findViewById(R.id.ll_myPurse);
        iv_item_Hzpurse = (ImageView) rl_myPurse.findViewById(R.id.iv_item_Hzpurse);
        tv_purse = (TextView) rl_myPurse.findViewById(R.id.tv_purse);

        rl_myCustomization = (LinearLayout) ContentView.findViewById(R.id.ll_myCustomization);
        iv_item_customization = (ImageView) rl_myCustomization.findViewById(R.id.iv_item_customization);
        tv_customization = (TextView) rl_myCustomization.findViewById(R.id.tv_customization);

        rl_myBaodan.setOnClickListener(this);
        rl_myCollect.setOnClickListener(this);
        rl_myEvaluation.setOnClickListener(this);
        rl_myInsurer.setOnClickListener(this);
        rl_myPurse.setOnClickListener(this);
        rl_myCustomization.setOnClickListener(this);

        // These two calls come after every view is bound, because both write to those views.
        updateCurrentUI();
        getMyLinks();

        // Local broadcasts with these action strings trigger a full refresh after login or logout.
        // onDestroy unregisters both receivers.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logoutReceiver, new IntentFilter("action_logout"));

    }

    /**
     * Gate for items that need a login. When logged out it stores the view and opens the login
     * screen, returning false so the caller skips navigation; onResume later replays the tap.
     */
    private boolean isLoginForClick(View view) {
        if (UserManager.getInstance(getActivity()).isNotLogin()) {
            mLastClickView = view;
            startActivity(ACT_Login.class, AnimType.RIGHT_IN);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        String data;
        switch (v.getId()) {
            // Opens the login screen directly without setting mLastClickView, so nothing is
            // replayed afterwards.
            case R.id.tv_login:
                startActivity(ACT_Login.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_text2_registerNow:
                // Registration uses notLoginLink whatever the login state, and it opens with a
                // fixed title from resources; most other items pass a null title.
                data = null;
                if (myLinksRps != null && myLinksRps.register != null)
                    data = myLinksRps.register.notLoginLink;
                if (data != null) {
                    ACT_WebView.startHere(this, getString(R.string.my_registerNow), data, true);
                }
                break;
            // This item and the next four, through ll_myPurse, pass through isLoginForClick and
            // read only loginLink.
            case R.id.ll_myBaodan:
                if (isLoginForClick(v)) {
                    data = null;
                    if (myLinksRps != null && myLinksRps.myInsure != null)
                        data = myLinksRps.myInsure.loginLink;
                    if (data != null) {
                        ACT_WebView.startHere(this, null, data, true);
                    }
                }
                break;
            case R.id.ll_myCollect:
                if (isLoginForClick(v)) {
                    data = null;
                    if (myLinksRps != null && myLinksRps.myFavorite != null)
                        data = myLinksRps.myFavorite.loginLink;
                    if (data != null) {
                        ACT_WebView.startHere(this, null, data, true);
                    }
                }
                break;
            case R.id.ll_myEvaluation:
                if (isLoginForClick(v)) {
                    data = null;
                    if (myLinksRps != null && myLinksRps.myRiskEvaluationReport != null)
                        data = myLinksRps.myRiskEvaluationReport.loginLink;
                    if (data != null) {
                        ACT_WebView.startHere(this, null, data, true);
                    }
                }
                break;
            case R.id.ll_myInsurer:
                if (isLoginForClick(v)) {
                    data = null;
                    if (myLinksRps != null && myLinksRps.myContacts != null)
                        data = myLinksRps.myContacts.loginLink;
                    if (data != null) {
                        ACT_WebView.startHere(this, null, data, true);
                    }
                }
                break;
            case R.id.ll_myPurse:
                if (isLoginForClick(v)) {
                    data = null;
                    if (myLinksRps != null && myLinksRps.myWallet != null)
                        data = myLinksRps.myWallet.loginLink;
                    if (data != null) {
                        ACT_WebView.startHere(this, null, data, true);
                    }
                }
                break;
            case R.id.ll_myCustomization:
                // Customization works logged in or out. For example, a logged-out user with both
                // links set is sent to notLoginLink, and after login the same tap opens loginLink.
                data = null;
                if (myLinksRps != null && myLinksRps.customizedPlan != null) {
                    if (UserManager.getInstance(mContext).isNotLogin())
                        data = myLinksRps.customizedPlan.notLoginLink;
                    else
                        data = myLinksRps.customizedPlan.loginLink;
                }
                if (data != null) {
                    ACT_WebView.startHere(this, null, data, true);
                }
                break;
            // The logged-in header area reads only userInfo.loginLink, with no login check here.
            case R.id.rl_head_my_yesLogin:
                data = null;
                if (myLinksRps != null && myLinksRps.userInfo != null)
                    data = myLinksRps.userInfo.loginLink;
                if (data != null) {
                    ACT_WebView.startHere(this, null, data, true);
                }
                break;
            // Makes the same login-dependent choice as customization. The report branch below does
            // too, but passes a fixed title from resources.
            case R.id.ll_my_search_baodan:
                data = null;
                if (myLinksRps != null && myLinksRps.insureQuery != null) {
                    if (UserManager.getInstance(mContext).isNotLogin()) {
                        data = myLinksRps.insureQuery.notLoginLink;
                    } else {
                        data = myLinksRps.insureQuery.loginLink;
                    }
                }
                if (data != null) {
                    ACT_WebView.startHere(this, null, data, true);
                }
                break;
            case R.id.ll_my_report:
                data = null;
                if (myLinksRps != null && myLinksRps.claim != null) {
                    if (UserManager.getInstance(mContext).isNotLogin()) {
                        data = myLinksRps.claim.notLoginLink;
                    } else {
                        data = myLinksRps.claim.loginLink;
                    }
                }
                if (data != null) {
                    ACT_WebView.startHere(this, getString(R.string.my_report), data, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * On login it clears the header the same way getUserInfo does. It then reapplies header
     * visibility, which starts a profile request, refreshes links and calls finish().
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_name.setText(null);
            im_level.setVisibility(View.INVISIBLE);
            tv_progress.setText(null);
            HP_level_bar.setVisibility(View.INVISIBLE);

            updateCurrentUI();
            getMyLinks();
            finish();
        }
    };
    /**
     * On logout the name and progress text are not cleared; updateCurrentUI hides the logged-in
     * header and the bar instead.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCurrentUI();
            getMyLinks();
            finish();
        }
    };

    /**
     * Removes the two receivers that initTitle registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(logoutReceiver);
    }

    /**
     * When the tab is shown again after being hidden, only the links are refreshed; header state
     * and profile are refreshed in onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            getMyLinks();
        }
    }

    /**
     * Refreshes the header and links, then finishes a deferred tap. Because the check needs a
     * login, coming back from the login screen without logging in keeps mLastClickView for a later
     * resume. Example: while logged out, tapping the wallet item stores it and opens login; after
     * login the tab resumes, the item is tapped again, isLoginForClick passes, and its loginLink
     * opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCurrentUI();
        getMyLinks();
        if (!UserManager.getInstance(mContext).isNotLogin() && mLastClickView != null) {
            mLastClickView.performClick();
            mLastClickView = null;
        }
    }

    /**
     * Picks the header by login state, using INVISIBLE so both headers keep their layout space.
     * The logged-in path starts a new profile request on every call, so onResume and both
     * receivers each trigger one.
     */
    public void updateCurrentUI() {
        if (!UserManager.getInstance(mContext).isNotLogin()) {
            noLogView.setVisibility(View.INVISIBLE);
            yesLogView.setVisibility(View.VISIBLE);
            getUserInfo();
        } else {
            noLogView.setVisibility(View.VISIBLE);
            yesLogView.setVisibility(View.INVISIBLE);
            HP_level_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps levels 1 to 5 to drawables. The icon is made visible first, so any other value shows it
     * with its previous image, or with none if it never had one.
     */
    public void setIm_level(int l) {
        im_level.setVisibility(View.VISIBLE);
        switch (l) {
            case 1:
                im_level.setImageResource(R.drawable.user_icon_level_1_normal2x);
                break;
            case 2:
                im_level.setImageResource(R.drawable.user_icon_level_2_normal2x);
                break;
            case 3:
                im_level.setImageResource(R.drawable.user_icon_level_3_normal2x);
                break;
            case 4:
                im_level.setImageResource(R.drawable.user_icon_level_4_normal2x);
                break;
            case 5:
                im_level.setImageResource(R.drawable.user_icon_level_5_normal2x);
                break;
        }
    }
}
