/*
 * Launch screen that chooses between a four-page introduction pager and a short welcome page
 * before opening the main tab. On a first launch, or when opened with a true "intent_data" flag,
 * init fills the pager. Otherwise the welcome page shows a cached banner and fades in, and the
 * fade's end handler moves on. The last pager page's button records that the introduction was
 * seen, or just closes the screen when it was reached from the about page. toMainTab also forwards
 * an intent carried by a notification, limited to activities of this package.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.ADBannarBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;
import com.dradera.mobile.core.widget.indicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ACT_Splash extends BaseActivity implements View.OnClickListener {

    private View.OnClickListener mBannarItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

        }
    };

    /**
     * Fades from 10% to full opacity over the given milliseconds, so 2000 gives two seconds. Its
     * end handler either switches to the pager or opens the main tab, depending on isFirstIn.
     */
    final Animation getAlphaInAnimation(int mills) {
        Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(mills);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFirstIn) {
                    llayout_welcome.setVisibility(View.GONE);
                    flayout_splash.setVisibility(View.VISIBLE);

                    mFillDate();
                } else {
                    toMainTab();
                }
            }
        });
        return alphaAnimation;
    }

    /**
     * Set once the welcome page is shown; onKeyDown then consumes the back key, so back does not
     * leave during the fade.
     */
    private boolean isInputWelcomePage;

    private void inToWelcomePage() {
        isInputWelcomePage = true;
        llayout_welcome.setVisibility(View.VISIBLE);
        flayout_splash.setVisibility(View.GONE);

        // The stored welcome data is JSON for an ADBannarBean. An empty string or a parse failure
        // falls through to a plain fade with no banner.
        String data = UserManager.getInstance(mContext).getWelcomeData();
        LogUtils.log(this, "intoWelcome=" + data);
        if (!TextUtils.isEmpty(data)) {
            ADBannarBean ad = null;
            try {
                ad = JsonUtils.fromJson(data, ADBannarBean.class);
            } catch (Exception e) {
            }
            if (ad != null) {
                iv_welcome_banner.setTag(ad);
                iv_welcome_banner.setOnClickListener(mBannarItemClick);
                // The disk cache lookup only decides whether to load; the loader then fetches the
                // same uri and sets the bitmap if one arrives.
                File file = ImageLoaderHolder.obtainInstance().getDiskCache().get(ad.localImageUri);
                // When the lookup returns a file, the fade starts from the listener once loading
                // ends. The return stops the fallback fade below from running a second time.
                if (file != null) {
                    LogUtils.log(this, "intoWelcome=" + file.getAbsolutePath());
                    // Cancel, complete and failure all start the same fade, so the screen moves on
                    // whether or not the banner loads.
                    ImageLoaderHolder.obtainInstance().loadImage(ad.localImageUri,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                    llayout_welcome.startAnimation(getAlphaInAnimation(2000));
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1,
                                                              Bitmap arg2) {
                                    if (arg2 != null)
                                        iv_welcome_banner.setImageBitmap(arg2);

                                    llayout_welcome.startAnimation(getAlphaInAnimation(2000));
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1,
                                                            FailReason arg2) {
                                    llayout_welcome.startAnimation(getAlphaInAnimation(2000));
                                }

                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                }
                            });
                    return;
                } else {
                    LogUtils.log(this, "image file is null");
                }
            }
        }
        llayout_welcome.startAnimation(getAlphaInAnimation(2000));

    }

    @ViewInject(id = R.id.flayout_splash)
    FrameLayout flayout_splash;

    @ViewInject(id = R.id.llayout_welcome)
    LinearLayout llayout_welcome;

    @ViewInject(id = R.id.iv_welcome_banner)
    ImageView iv_welcome_banner;

    /**
     * Read from UserManager in init and checked again by the fade's end handler.
     */
    boolean isFirstIn;
    /**
     * True when the caller passes true under "intent_data". The pager then shows even after the
     * first launch, and its last button only closes this screen.
     */
    private boolean isFromAboutUsPage;

    @Override
    public void init() {
        isFirstIn = UserManager.getInstance(mContext).isFirstLaunch();

        isFromAboutUsPage = getIntent().getBooleanExtra("intent_data", false);
        if (isFirstIn || isFromAboutUsPage) {
            llayout_welcome.setVisibility(View.GONE);
            flayout_splash.setVisibility(View.VISIBLE);

            mFillDate();
        } else {
            inToWelcomePage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    /**
     * The pager's pages; MyPageadapter reads this list, so mFillDate fills it before creating the
     * adapter.
     */
    List<View> views;
    private ACT_Splash.MyPageadapter mAdapter;

    @ViewInject(id = R.id.vp)
    private ViewPager vp;
    @ViewInject(id = R.id.indicator)
    private CirclePageIndicator mIndicator;

    /**
     * Serves the fixed page views directly: each position adds and removes the same View instance.
     * isViewFromObject matches by identity because instantiateItem returns that view as the key.
     */
    class MyPageadapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

    }

    /**
     * 加载view，用pageradapter填充view
     */
    final void mFillDate() {
        // Three pages reuse the introduce_1 image layout with different backgrounds; only the
        // fourth, introduce_4, has the bt_ok button wired to onClick.
        ImageView view1;
        ImageView view2;
        ImageView view3;
        View view4;
        views = new ArrayList<View>();

        view1 = (ImageView) View.inflate(this, R.layout.introduce_1, null);
        view1.setBackgroundResource(R.drawable.guide_img_index1_nor);
        views.add(view1);
        view2 = (ImageView) View.inflate(this, R.layout.introduce_1, null);
        view2.setBackgroundResource(R.drawable.guide_img_index2_nor);
        views.add(view2);
        view3 = (ImageView) View.inflate(this, R.layout.introduce_1, null);
        view3.setBackgroundResource(R.drawable.guide_img_index3_nor);
        views.add(view3);
        view4 = View.inflate(this, R.layout.introduce_4, null);
        view4.findViewById(R.id.bt_ok).setOnClickListener(this);

        views.add(view4);
        mAdapter = new ACT_Splash.MyPageadapter();
        vp.setAdapter(mAdapter);
        // The indicator is bound after the adapter is set, so it sees all four pages.
        mIndicator.setViewPager(vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Clearing the first-launch flag makes later launches show the welcome page
                // instead of the pager.
                if (!isFromAboutUsPage) {
                    // 转到主页面
                    UserManager.getInstance(mContext).setFirstLaunch(false);

                    toMainTab();
                } else {
                    finish(AnimType.RIGHT_OUT);
                }
                break;
        }
    }

    /**
     * 跳转到首页
     */

    public void toMainTab() {
        // This screen is finished before the main tab starts, so back from the main tab does not
        // return here.
        finish(AnimType.LEFT_OUT);
        startActivity(ACT_DraderaMainTabNew.class, AnimType.RIGHT_IN);
        try {
            // Only a launch flagged "notification" forwards its Parcelable "intent_data" intent,
            // and only when it resolves to a component in this package. The URI read and write
            // grant flags are cleared before it starts. Anything thrown while resolving or
            // starting it is dropped, and the main tab launch above stays in place.
            if (TextUtils.equals(getIntent().getStringExtra("flag"), "notification")) {
                Intent target = (Intent) getIntent().getParcelableExtra("intent_data");
                if (target != null) {
                    ComponentName component = target.resolveActivity(getPackageManager());
                    if (component != null
                            && TextUtils.equals(component.getPackageName(), getPackageName())) {
                        target.setComponent(component);
                        target.setFlags(target.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        startActivity(target);
                    }
                }
            }
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared default id from UserManager each time this screen is created.
        CoreApplication.defaultId = UserManager.getInstance(mContext).getDefaultId();

        Log.d("AAA", "aa --> " + getIntent().getStringExtra("flag"));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume back while the welcome page is active. Other keys, and back
        // before that point, go to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode && isInputWelcomePage)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
