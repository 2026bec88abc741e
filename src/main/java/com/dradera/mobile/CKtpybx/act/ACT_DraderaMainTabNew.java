/*
 * Hosts the app's four bottom tabs and switches between their fragments, and on start also checks
 * for an upgrade and refreshes a cached ad image. Tab views send clicks to onClick, which updates
 * the selection and analytics and then calls onClickFragment. That method creates each fragment
 * once, tagged with its tab's view id, and afterwards only hides and shows fragments.
 * curFragmentIndex holds the shown tab's view id; it is saved across recreation and can be chosen
 * by an intent extra holding a position from 0 to 3. Pressing back twice within two seconds ends
 * the process.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.ADBannarBean;
import com.dradera.mobile.CKtpybx.fmt.FMT_TabFind;
import com.dradera.mobile.CKtpybx.fmt.FMT_TabMyInfo;
import com.dradera.mobile.CKtpybx.fmt.FMT_TabProduct_ck;
import com.dradera.mobile.CKtpybx.fmt.FMT_TabRecommended;
import com.dradera.mobile.CKtpybx.net.CommonApi;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ADReqBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.VersionDetail;
import com.dradera.mobile.CKtpybx.utils.UpgradeHelper;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;
import com.dradera.mobile.statistics.StatAgent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ACT_DraderaMainTabNew extends BaseActivity implements View.OnClickListener {
    private CommonApi mCommonApi;

    @ViewInject(id = R.id.Flayout_container_body)
    RelativeLayout Flayout_container_body;

    @ViewInject(id = R.id.rl_recommended_module)
    RelativeLayout rl_recommended_module;

    @ViewInject(id = R.id.rl_pro_module)
    RelativeLayout rl_pro_module;

    @ViewInject(id = R.id.rl_find_module)
    RelativeLayout rl_find_module;

    @ViewInject(id = R.id.rl_my_module)
    RelativeLayout rl_my_module;

    //    当前模块
    private int curFragmentIndex = R.id.rl_recommended_module;
    /**
     * Intent extra key holding a tab position (0 recommended, 1 product, 2 find, 3 my), not a view
     * id.
     */
    public static String RL_MODULE = "rl_module";

    //  获取Fragment管理器
    private FragmentManager mFragmentManager;

    /**
     * Times of the last two back presses in uptime milliseconds, oldest first; exit() compares the
     * older entry against now.
     */
    private long[] exitTimestamps = new long[2];

    @Override
    protected int getLayoutId() {
        return R.layout.act_dradera_main_tab_lt;
    }

    @Override
    public void init() {

        rl_recommended_module.setOnClickListener(this);
        rl_pro_module.setOnClickListener(this);
        rl_find_module.setOnClickListener(this);
        rl_my_module.setOnClickListener(this);

        // Both requests are asynchronous; their callbacks only touch the ad cache or start the
        // upgrade screen, so their order here does not matter.
        getADData();
        check_upgrade();
    }

    private void check_upgrade() {
        mCommonApi = new CommonApi(this);
        mCommonApi.checkUpgrade(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                if (null == response) {
                    return;
                }

                VersionDetail versionDetail = JsonUtils.fromJson(response.getData(), VersionDetail.class);
                if (null == versionDetail) {
                    return;
                }

                // The upgrade screen opens only for a valid version code, and then only if the
                // update is forced or the user's stored preference still allows the prompt.
                if (UpgradeHelper.isVersionValid(versionDetail.VersionCode)) {
                    if (versionDetail.ForcedUpdate || UserManager.getInstance(mContext).shouldShowUpgrade()) {
                        ACT_UpgradeEmpty.start(versionDetail);
                    }
                }
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onPreExecute(String text) {
            }

            @Override
            public void onFinished(ResponseBean response) {
            }

            @Override
            public void onFailed(ResponseBean response) {
            }
        });
    }

    /**
     * 拉取广告数据
     */
    public void getADData() {
        // The cached banner is kept in oldBean for the ad callback to compare against; an
        // unreadable cache is swallowed and leaves oldBean null, which forces a fresh image
        // download.
        oldBean = null;
        String adCache = UserManager.getInstance(mContext).getAdCache();
        try {
            oldBean = JsonUtils.fromJson(adCache, ADBannarBean.class);
        } catch (Exception e) {

        }

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        //图片适配
        ADReqBean requestBean = new ADReqBean(mContext);

        requestBean.adSize = null;
        requestBean.adType = 0;
        // The screen width is sent as minScale and the height as maxScale so the server can match
        // an image to this display.
        requestBean.minScale = width;
        requestBean.maxScale = height;

        ProductApi.getInstance(ACT_DraderaMainTabNew.this).requestAd(mNetListener, requestBean);
    }

    //oldBean 用于判断广告是否有更新
    ADBannarBean oldBean;
    /**
     * Created with the activity and reads oldBean at callback time, so it compares against
     * whatever getADData loaded last.
     */
    ResponseCallback mNetListener = new ResponseCallback() {
        //新广告信息
        ADBannarBean mADBannarBean;

        @Override
        public void onAsyncParse(ResponseBean response) {
        }

        @Override
        public void onSuccess(ResponseBean response) {
            mADBannarBean = JsonUtils.fromJson(response.getData(), new TypeToken<ADBannarBean>() {
            });
            if (mADBannarBean != null) {
                final ADBannarBean newBean = mADBannarBean;
                // Downloads when there is no cache, when the cached banner never got a local
                // image, or when the new Path is non-empty and differs. Example: cached Path "a"
                // with localImageUri set and new Path "a" skips the download, while new Path "b"
                // loads it.
                if (oldBean == null || TextUtils.isEmpty(oldBean.localImageUri) || (!TextUtils.isEmpty(newBean.Path) && !newBean.Path.equals(oldBean.Path))) {
                    // Disk caching without memory caching keeps the file for later display without
                    // holding the bitmap in memory now.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

                    ImageLoaderHolder.obtainInstance().loadImage(newBean.Path, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                LogUtils.log(this, "load image success");
                                // The banner is written to the cache only after its image has
                                // loaded, so a failed load keeps the old cache and the next launch
                                // tries again.
                                newBean.localImageUri = imageUri;
                                UserManager.getInstance(mContext).setAdCache(JsonUtils.toJson(newBean));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

                }
            }
        }

        @Override
        public void onPreExecute(String text) {
        }

        @Override
        public void onFinished(ResponseBean response) {
        }

        @Override
        public void onFailed(ResponseBean response) {
            // A failed request clears the cache, so the next launch finds no oldBean and downloads
            // again.
            UserManager.getInstance(mContext).setAdCache(null);
        }

    };


    /**
     * 点击切换fragment
     */
    public void onClickFragment(final int id) {
        // Tags are the tab view id as a string; the tag written in add() must match the one
        // getFragmentByTag looks up.
        LogUtils.log(this, "onClickFragment id=" + id + " curFragmentIndex=" + curFragmentIndex);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment toFragment = getFragmentByTag(id);
        Fragment fromFragment = getFragmentByTag(curFragmentIndex);


        //如果要添加的fragment是null则添加，反之显示
        if (toFragment == null) {
            if (fromFragment != null) {
                transaction.hide(fromFragment);
            }
            transaction.add(R.id.Flayout_container_body, ACT_DraderaMainTabNew.FragmentFactory.getInstanceByIndex(id), id + "");
            transaction.commitAllowingStateLoss();
        } else {
            // Clicking the tab that is already shown changes nothing; curFragmentIndex is still
            // reassigned to the same value below.
            if (curFragmentIndex != id) {
                if (fromFragment != null) {
                    transaction.hide(fromFragment);
                }
                transaction.show(toFragment);
                transaction.commitAllowingStateLoss();
            }
        }

        curFragmentIndex = id;
    }

    /**
     * Gets the manager lazily, so it works even when called before onCreate has set
     * mFragmentManager.
     */
    public Fragment getFragmentByTag(int id) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        return mFragmentManager.findFragmentByTag(id + "");
    }

    @Override
    public void onClick(View v) {
        // All four tabs are deselected first so that only the clicked view ends up selected.
        rl_recommended_module.setSelected(false);
        rl_pro_module.setSelected(false);
        rl_find_module.setSelected(false);
        rl_my_module.setSelected(false);

        //        友盟统计
        switch (v.getId()) {
            case R.id.rl_recommended_module:
                mobClickEvent("click_recommended_page_tab");
                break;
            case R.id.rl_pro_module:
                mobClickEvent("click_pro_page_tab");
                break;
            case R.id.rl_find_module:
                mobClickEvent("click_find_page_tab");
                break;
            case R.id.rl_my_module:
                mobClickEvent("click_my_page_tab");
                break;
        }

        v.setSelected(true);
        onClickFragment(v.getId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is used, showing its "result" extra as a toast.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            showToast(bundle.getString("result"));
        }
    }

    private void exit() {
        System.arraycopy(exitTimestamps, 1, exitTimestamps, 0,
                exitTimestamps.length - 1);
        // The array shifts left and the current time goes last. Example: presses at 10000 and
        // 11500 give [10000, 11500]; 10000 >= 11500 - 2000 so the app exits, but a third press at
        // 14000 gives [11500, 14000] and only shows the toast.
        exitTimestamps[exitTimestamps.length - 1] = SystemClock
                .uptimeMillis();
        if (exitTimestamps[0] >= (SystemClock.uptimeMillis() - 2000)) {
            // Pending statistics are flushed before finish and System.exit end the process.
            StatAgent.flush(mContext);
            finish();
            System.exit(0);
        } else {
            showToast("再按一次退出程序!");
        }
    }

    /**
     * The back key is consumed in onKeyDown, which returns true without calling super, so this
     * handler does not run for it.
     */
    @Override
    public void onBackPressed() {
        finish(AnimType.NONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }


        return ret;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ///保存Fragment状态
        LogUtils.log(this, "onSaveInstanceState=" + curFragmentIndex);
        // The shown tab's view id is stored so that onCreate and onRestoreInstanceState can reopen
        // the same tab.
        outState.putInt("cur_fragment_index", curFragmentIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        curFragmentIndex = savedInstanceState.getInt("cur_fragment_index");
        LogUtils.log(this, "onRestoreInstanceState=" + curFragmentIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //按钮跳转
        enterViewModule(intent);
        // Handles the tab extra first, then the "flag_login" intent flag, which opens the login
        // screen on top.
        String str = intent.getStringExtra("intent_flag");
        if (!TextUtils.isEmpty(str)) {
            if ("flag_login".equals(str)) {
                startActivity(ACT_Login.class, AnimType.RIGHT_IN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        closeUmeng();//关闭umeng默认统计提交
        if (null != savedInstanceState) {
            // Missing data falls back to 0 here, while the field otherwise starts at the
            // recommended tab's id.
            curFragmentIndex = savedInstanceState.getInt("cur_fragment_index", 0);

        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        int tabIndex = -1;
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra(RL_MODULE, -1);
        }
        // An explicit tab extra wins over the restored tab. Position 4 passes this check but
        // matches no case in enterViewModule, so it opens the recommended tab.
        if (tabIndex >= 0 && tabIndex <= 4) {
            enterViewModule(getIntent());
        } else {
            onClickFragment(curFragmentIndex);
            // curFragmentIndex is a view id, so it also finds the tab view to mark as selected.
            findViewById(curFragmentIndex).setSelected(true);
        }
    }


    /**
     * With no extra, or a position outside 0 to 3, this opens the recommended tab. Going through
     * onClick applies the selection, analytics and fragment switch just like a real tap.
     */
    public void enterViewModule(Intent intent) {
        int index = intent.getIntExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
        LogUtils.log(this, "enterViewModule=" + index);
        RelativeLayout tv = rl_recommended_module;
        switch (index) {
            case 0:
                tv = rl_recommended_module;
                break;
            case 1:
                tv = rl_pro_module;
                break;
            case 2:
                tv = rl_find_module;
                break;
            case 3:
                tv = rl_my_module;
                break;
        }
        onClick(tv);

    }


    /**
     * Maps a tab view id to a new fragment; an id that is not a tab gives null. onClickFragment
     * only calls it when no fragment with that tag exists yet.
     */
    public static class FragmentFactory {
        public static Fragment getInstanceByIndex(int index) {
            Fragment fragment = null;
            switch (index) {
                case R.id.rl_pro_module:
                    fragment = new FMT_TabProduct_ck();// 产品
                    break;
                case R.id.rl_recommended_module:
                    fragment = new FMT_TabRecommended();// 首页
                    break;
                case R.id.rl_find_module:
                    fragment = new FMT_TabFind();// 发现
                    break;
                case R.id.rl_my_module:
                    fragment = new FMT_TabMyInfo();// 个人中心
                    break;

            }
            return fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
