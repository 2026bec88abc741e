/*
 * Shows the signed-in user's privilege screen: level badge and growth bar, a grid of privilege
 * icons, email and mobile binding state, and an auto-scrolling banner carousel with page dots.
 * User data arrives as a UserInfoRps in the launching intent or later through a local broadcast,
 * and each arrival re-runs updateView() to redraw everything from that object. The banners load
 * separately through ApiClient; a non-empty result goes to updateView(List), which builds the
 * dots, the pager adapter and the click handling. Auto-scrolling starts in onResume and stops in
 * onPause, and the broadcast receiver registered in init is unregistered in onDestroy.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.insurance.adapter.BannerClickCallback;
import com.dradera.mobile.insurance.adapter.BannerPagerAdapter;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.enums.UserLevel;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.CKtpybx.response.PrivilegeRps;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.app.widget.AutoScrollViewPager;
import com.dradera.mobile.CKtpybx.widget.FullGridView;
import com.dradera.mobile.CKtpybx.widget.HorizontalProgressBar;
import com.dradera.mobile.CKtpybx.widget.ProgressWheel;
import com.dradera.mobile.CKtpybx.widget.RoundImageView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

public class ACT_MyPrivilege extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_title_back)
    ImageView iv_title_back;
    @ViewInject(R.id.tv_title_edit)
    TextView tv_title_edit;
    @ViewInject(R.id.HP_level_bar)
    HorizontalProgressBar HP_level_bar;
    @ViewInject(R.id.iv_cir)
    RoundImageView iv_cir;
    @ViewInject(R.id.iv_level_logo)
    ImageView iv_level_logo;
    @ViewInject(R.id.privilege_gridview)
    FullGridView privilege_gridview;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_progress)
    TextView tv_progress;
    @ViewInject(R.id.tv_bind_email)
    TextView tv_bind_email;
    @ViewInject(R.id.tv_bind_mobile)
    TextView tv_bind_mobile;
    @ViewInject(R.id.tv_upgrade_privilege)
    TextView tv_upgrade_privilege;
    @ViewInject(R.id.progressBar)
    ProgressWheel progressBar;
    @ViewInject(R.id.vp)
    AutoScrollViewPager autoScrollViewPager;//轮播图片控件
    @ViewInject(R.id.ll_vp_point_body)
    LinearLayout ll_vp_point_body;
    /**
     * Stays null until the launching intent or an update broadcast supplies it; every use of
     * updateView() first checks it is non-null.
     */
    UserInfoRps userInfoRps;
    /**
     * Icons for privileges the user holds, indexed by Type - 1, so a Type of 1 to 7 maps to index
     * 0 to 6; for example Type 3 uses index 2, and a Type outside 1 to 7 would index past the
     * array.
     */
    final int[] privileges_check = {R.drawable.user_icon_privilege_1_normal2x, R.drawable.user_icon_privilege_2_normal2x,
            R.drawable.user_icon_privilege_3_normal2x, R.drawable.user_icon_privilege_4_normal2x,
            R.drawable.user_icon_privilege_5_normal2x, R.drawable.user_icon_privilege_6_normal2x,
            R.drawable.user_icon_privilege_7_normal2x};

    /**
     * Disabled icons, indexed the same way as privileges_check, so both arrays must keep the same
     * order and length.
     */
    final int[] privileges_uncheck = {R.drawable.user_icon_privilege_1_disabled2x, R.drawable.user_icon_privilege_2_disabled2x,
            R.drawable.user_icon_privilege_3_disabled2x, R.drawable.user_icon_privilege_4_disabled2x,
            R.drawable.user_icon_privilege_5_disabled2x, R.drawable.user_icon_privilege_6_disabled2x,
            R.drawable.user_icon_privilege_7_disabled2x};
    List<ChoiceSubjectBean> banners;
    BannerPagerAdapter imagePagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_privilege;
    }

    @Override
    public void init() {

        // The banner request starts before any user data is shown, so the carousel and the user
        // section fill in independently.
        getSupportActionBar().hide();
        initAutoScrollViewPager();
        iv_title_back.setOnClickListener(this);
        tv_title_edit.setOnClickListener(this);
        tv_upgrade_privilege.setOnClickListener(this);
        // With no user info in the intent, the user section keeps its layout defaults until a
        // broadcast delivers one.
        userInfoRps = (UserInfoRps) getIntent().getSerializableExtra("intent_data");
        if (userInfoRps != null) {
            updateView();
        }
        // Listens for the same action string that onReceive checks, so user edits made on other
        // screens are reflected here.
        IntentFilter intentFilter = new IntentFilter("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        DraderaApplication.registerLocalReceiver(loginSuccessReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish(AnimType.RIGHT_OUT);
                break;
            case R.id.tv_title_edit:
                // Stores the held user info, which may be null, under the same key this screen
                // reads in init, just before opening the account screen.
                putExtra("intent_data", userInfoRps);
                startActivity(ACT_MyAccountInfo.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_upgrade_privilege:
                // A missing user leaves the level parameter empty; with Level 3 the query ends in
                // "level=3".
                String url = "https://m.member-portal.example/Member/Privilege?level=" + (userInfoRps == null ? "" : userInfoRps.Level);
                ACT_WebView.startHere(this, getString(R.string.privilege_title), url, true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            DraderaApplication.unregisterLocalReceiver(loginSuccessReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (autoScrollViewPager != null) {
            autoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoScrollViewPager != null) {
            autoScrollViewPager.startAutoScroll();
        }
    }

    private void initAutoScrollViewPager() {
        // onPreExecute shows and spins the progress wheel and onFinished hides it; onSuccess
        // parses the data as a list of ChoiceSubjectBean.
        ApiClient.getInstance(this).request(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                progressBar.stopSpinning();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute(String requestCode) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startSpinning();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                List<ChoiceSubjectBean> list = JsonUtils.parseList(response.getData(), new TypeToken<List<ChoiceSubjectBean>>() {
                });
                // Returning on a null or empty list matters because updateView(List) lights dot 0
                // and takes the page index modulo the list size.
                if (list == null || list.size() <= 0) return;
                updateView(list);
            }
        });
    }

    /**
     * Requires userInfoRps to be non-null; it rebuilds the privilege grid adapter and every user
     * field from that object on each call.
     */
    final void updateView() {
        privilege_gridview.setFocusable(false);
        privilege_gridview.setAdapter(new CommonAdapter<PrivilegeRps>(mContext, R.layout.item_privilege, userInfoRps.Privilege) {
            @Override
            protected void convert(ViewHolder viewHolder, PrivilegeRps item) {
                viewHolder.setText(android.R.id.message, (CharSequence) item.Text);
                // Only State 1 shows the enabled icon; any other state shows the disabled one.
                viewHolder.setImageResource(android.R.id.icon, item.State == 1 ? privileges_check[item.Type - 1] : privileges_uncheck[item.Type - 1]);
                // The summary shows only when State is 3; INVISIBLE rather than GONE keeps each
                // grid cell the same height.
                viewHolder.setVisibility(R.id.tv_summary, item.State == 3 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        if (userInfoRps.AuthEmail) {
            tv_bind_email.setText(R.string.had_bind);
            tv_bind_email.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_bind_email), null, null, null);
        } else {
            tv_bind_email.setText(R.string.no_bind);
            tv_bind_email.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_no_bind_email), null, null, null);
        }
        if (userInfoRps.AuthMobile) {
            tv_bind_mobile.setText(R.string.had_bind);
            tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_bind_mobile), null, null, null);
        } else {
            tv_bind_mobile.setText(R.string.no_bind);
            tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_no_bind_mobile), null, null, null);
        }

        ImageLoaderHolder.obtainInstance().showImage(iv_cir, userInfoRps.Avatar, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
        tv_name.setText(userInfoRps.Nickname);
        // Shows growth as "current/max", for example "40/200".
        StringBuilder intent_data = new StringBuilder(String.valueOf(userInfoRps.Growth));
        intent_data.append("/");
        intent_data.append(userInfoRps.LevelMaxGrowth);
        tv_progress.setText(intent_data.toString());
        int my_progress = 0;
        // The guard avoids dividing by zero; with Growth 40 and LevelMaxGrowth 200 the result is
        // 4000 / 200 = 20, and integer division drops any fraction.
        if (userInfoRps.LevelMaxGrowth > 0) {
            my_progress = userInfoRps.Growth * 100 / userInfoRps.LevelMaxGrowth;
        }

        // A Level outside 1 to 5 skips setLevel, so the badge and bar keep whatever they showed
        // before.
        switch (userInfoRps.Level) {
            case 1:
                setLevel(UserLevel.LEVEL_ONE, my_progress);
                break;
            case 2:
                setLevel(UserLevel.LEVEL_TWO, my_progress);
                break;
            case 3:
                setLevel(UserLevel.LEVEL_THREE, my_progress);
                break;
            case 4:
                setLevel(UserLevel.LEVEL_FOUE, my_progress);
                break;
            case 5:
                setLevel(UserLevel.LEVEL_FIVE, my_progress);
                break;
        }
        // Shows the next level number, so Level 2 puts 3 into the string.
        tv_upgrade_privilege.setText(getString(R.string.understand_privilege, userInfoRps.Level + 1));
    }

    /**
     * Precondition: banners is non-empty; initAutoScrollViewPager only calls this after checking
     * that.
     */
    final void updateView(final List<ChoiceSubjectBean> banners) {
        this.banners = banners;
        //因为在ImageView的外面有个ll_vp_point_body的LinearLayout，所以LayoutParams为LinearLayout.LayoutParams
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final int length = banners.size();
        // Adds one dot per banner, all starting disabled; one LayoutParams object is shared by
        // every dot, each with a 5 dp right margin.
        for (int i = 0; i < length; i++) {
            ImageView imageView_dot = new ImageView(mContext);
            imageView_dot.setEnabled(false);
            imageView_dot.setImageResource(R.drawable.bg_circle_state);
            layoutParams.rightMargin = FileUtils.dp2px(mContext, 5);
            ll_vp_point_body.addView(imageView_dot, layoutParams);
        }
        // Lights the first dot to match the pager's starting page.
        ll_vp_point_body.getChildAt(0).setEnabled(true);
        imagePagerAdapter = new BannerPagerAdapter(mContext, banners);
        autoScrollViewPager.setAdapter(imagePagerAdapter);
        // Sets the auto-scroll interval to 2000 for the AutoScrollViewPager.
        autoScrollViewPager.setInterval(2000);
        autoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //将页码映射为指示点的下标，只点亮当前的指示点
                position = position % banners.size();
                // With 3 banners, a reported position of 7 becomes 7 % 3 = 1, so only the second
                // dot is enabled.
                for (int i = 0, length = ll_vp_point_body.getChildCount(); i < length; i++) {
                    if (i == position) {
                        ll_vp_point_body.getChildAt(i).setEnabled(true);
                    } else {
                        ll_vp_point_body.getChildAt(i).setEnabled(false);
                    }
                }
            }
        });


        // A banner tap opens its link in ACT_WebView, titled with the banner's AdName.
        imagePagerAdapter.setListener(new BannerClickCallback() {

            @Override
            public void onClickBannerCallBack(View view) {
                // The clicked view's tag is expected to hold its ChoiceSubjectBean; its LinkUrl
                // goes through UrlUtils.buildUrl before loading.
                ChoiceSubjectBean tag = (ChoiceSubjectBean) view.getTag();
                // The cast needs the activity context to be a BaseActivity.
                ACT_WebView.startHere((BaseActivity) mContext, tag.AdName, UrlUtils.buildUrl(mContext, tag.LinkUrl), true);
            }
        });
    }

    //用户信息更新接收器
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        // The "intent_data" key can carry either an avatar address string or a whole UserInfoRps,
        // so the two reads below each keep only the type they need.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO", intent.getAction())) {
                String headImage = intent.getStringExtra("intent_data");
                String mobile = intent.getStringExtra("intent_data2");
                // A whole user info replaces the held one; an avatar's address patches it.
                if (intent.getSerializableExtra("intent_data") instanceof UserInfoRps) {
                    userInfoRps = (UserInfoRps) intent.getSerializableExtra("intent_data");
                }
                // A missing flag counts as false, leaving the password level unchanged.
                boolean bindPwd = intent.getBooleanExtra("bind_pwd_success", false);
                // Patching the avatar requires user info to exist already; without it the new
                // address is dropped.
                if (userInfoRps != null && !TextUtils.isEmpty(headImage)) {
                    userInfoRps.Avatar = headImage;
                    ImageLoaderHolder.obtainInstance().showImage(iv_cir, userInfoRps.Avatar, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
                }
                // A non-empty mobile number marks the mobile as bound in both the data and the
                // label.
                if (userInfoRps != null && !TextUtils.isEmpty(mobile)) {
                    userInfoRps.Mobile = mobile;
                    userInfoRps.AuthMobile = true;

                    tv_bind_mobile.setText(R.string.had_bind);
                    tv_bind_mobile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_user_bind_mobile), null, null, null);
                }

                if (bindPwd && userInfoRps != null) {
                    // PasswordSafeLevel is only stored here; this screen does not display it.
                    userInfoRps.PasswordSafeLevel = 2;
                }

                // The full redraw runs after all patches, so the grid, labels and level reflect
                // the replaced or patched object together.
                if (userInfoRps != null) {
                    updateView();
                }
            }
        }
    };

    /**
     * Maps the level to a badge icon and a bar drawable, then sets the percentage; invalidate()
     * makes the bar redraw with both changes.
     */
    public void setLevel(UserLevel level, int my_progress) {
        switch (level) {
            case LEVEL_ONE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_1_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_1_normal);
                break;
            case LEVEL_TWO:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_2_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_2_normal);
                break;
            case LEVEL_THREE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_3_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_3_normal);
                break;
            case LEVEL_FOUE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_4_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_4_normal);
                break;
            case LEVEL_FIVE:
                iv_level_logo.setImageResource(R.drawable.user_icon_level_5_normal2x);
                HP_level_bar.setMakeDrable(R.drawable.user_line_experience_5_normal);
                break;
        }
        // The progress is set even if no case matched, so the bar always shows the latest
        // percentage.
        HP_level_bar.setProgress(my_progress);
        HP_level_bar.invalidate();
    }
}
