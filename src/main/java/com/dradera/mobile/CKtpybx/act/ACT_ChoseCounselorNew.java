/*
 * Fetches a list of advisers and shows them as cards in a looping JazzyViewPager, where each card
 * can play the adviser's voice clip or open their profile page. The bottom button binds the
 * centered adviser, then opens the chat screen and closes this one. counselorBean is filled by the
 * network callback and read by the adapter and the click handlers. The shared AudioPlayer and the
 * adapter's mCurSoundPlayButton tie playback to the button that started it. Page changes,
 * onPause/onResume and onDestroy stop, pause, resume or release that playback.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.player.AudioPlayer;
import com.dradera.mobile.CKtpybx.player.PlayerCallback;
import com.dradera.mobile.CKtpybx.response.CounselorBean;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.CKtpybx.widget.SoundPlayButton;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;
import com.dradera.mobile.core.widget.JazzyViewPager;
import com.dradera.mobile.core.widget.OutlineContainer;
import com.dradera.mobile.core.widget.TransitionEffect;

public class ACT_ChoseCounselorNew extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.jazzy_viewpager)
    JazzyViewPager jazzy_viewpager;

    @ViewInject(id = R.id.btn_chose_counselor)
    Button btn_chose_counselor;

    /**
     * Stays null until getCounselors succeeds; getSize, the card click and the bind button all
     * read it, and getSize and the bind button first check it for null.
     */
    CounselorBean counselorBean;


    @Override
    protected int getLayoutId() {
        return R.layout.act_chose_chounselor_new;
    }

    @Override
    public void init() {

        //  设置返回
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.chose_counselor, null);

        //  请求顾问数据
        requestCounselorData();
        btn_chose_counselor.setOnClickListener(this);

        // One receiver listens for both actions, but onReceive acts only on bind success, so a
        // login-success broadcast is received and ignored. This registration is undone in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("action_login_is_success");
        intentFilter.addAction("action_bind_adviser_success");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginSuccessReceiver, intentFilter);
    }

    /**
     * Any local broadcast of action_bind_adviser_success closes this screen, including the one
     * this activity sends itself after a successful bind.
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_bind_adviser_success".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Does nothing until setupJazziness has installed a MainAdapter, so lifecycle calls that come
     * before the advisers load leave the player alone.
     */
    private void pauseAndPlay(boolean visible) {
        if (jazzy_viewpager != null) {
            PagerAdapter adapter = jazzy_viewpager.getAdapter();
            if (adapter instanceof MainAdapter) {
                MainAdapter mainAdapter = (MainAdapter) adapter;
                mainAdapter.visible(visible);
            }
        }
    }

    //    请求顾问数据
    private void requestCounselorData() {
        // The progress message opens in onPreExecute and closes in onFinished. The pager and its
        // adapter are only built in onSuccess, so the adapter's constructor already sees the
        // loaded list when it sizes its cache.
        ApiClient.getInstance(this).getCounselors(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                counselorBean = JsonUtils.fromJson(response.getData(), CounselorBean.class);
                setupJazziness(TransitionEffect.RotateDown);
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }
        });
    }


    /**
     * Starts on page size*1000 so the user can swipe a long way in either direction. With 5
     * advisers that is 5000, and 5000 % 5 = 0, so the first adviser is centered. Fifty
     * milliseconds later, the pager is fed a scroll event as if it had moved fully (offset 1f, one
     * screen width in pixels) from page middleIndex - 1 onto middleIndex.
     */
    final void setupJazziness(TransitionEffect effect) {

        jazzy_viewpager.setTransitionEffect(effect);

        final MainAdapter adapter = new MainAdapter();
        jazzy_viewpager.setAdapter(adapter);
        jazzy_viewpager.setOffscreenPageLimit(3);
        jazzy_viewpager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.chose_counselor_space_2));
        final int middleIndex = adapter.getSize() * 1000;
        jazzy_viewpager.setCurrentItem(middleIndex);
        adapter.setCurPos(middleIndex);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jazzy_viewpager.onPageScrolled(middleIndex - 1, 1f, getResources().getDisplayMetrics().widthPixels);
            }
        }, 50);

        // Only onPageSelected matters here: passing the new position to setCurPos stops any clip
        // that the previous page started.
        jazzy_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.setCurPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * isInfiniteLoop is never changed, so the looping branches of getCount, getPosition and
     * getDatePosition are the ones that run.
     */
    class MainAdapter extends PagerAdapter {
        private boolean isInfiniteLoop = true;
        private int cacheSize = 0;
        private int mCurPos = 0;
        SoundPlayButton mCurSoundPlayButton;

        /**
         * Doubles the advisers count until it reaches at least 10, for example 3 → 6 → 12. An
         * empty list keeps cacheSize at 0, and 10 or more stays unchanged.
         */
        public MainAdapter() {
            cacheSize = getSize();
            while (cacheSize > 0 && cacheSize < 10) {
                cacheSize <<= 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page may be wrapped in an OutlineContainer, so the key object is compared with the
            // container's first child instead of the container itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == o;
            } else {
                return view == o;
            }
        }

        @Override
        public int getCount() {
            // An empty or missing list gives 0 pages. Otherwise the count is Integer.MAX_VALUE,
            // which makes swiping effectively endless.
            return isInfiniteLoop && getSize() > 0 ? Integer.MAX_VALUE : getSize();
        }


        /**
         * Only a real change of position does anything audible. When a button had started
         * playback, it is reset and forgotten, and the player is stopped if it is playing and then
         * released. The first call from setupJazziness only stores the position, because no button
         * is current yet.
         */
        public void setCurPos(int curPos) {
            if (mCurPos != curPos) {
                mCurPos = curPos;
                if (mCurSoundPlayButton != null) {
                    mCurSoundPlayButton.reset();
                    mCurSoundPlayButton = null;
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stop();
                    }
                    AudioPlayer.getInstance().release();
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the cached entry as well means a later instantiateItem for this position
            // inflates a fresh card.
            LogUtils.debug(this, "destroyItem position=" + position);

            //  先移除UI
            container.removeView(jazzy_viewpager.getObjectForPosition(position));
            //  再移除管理器里面缓存的对象
            jazzy_viewpager.removeObjectForPosition(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtils.debug(this, "instantiateItem position=" + position);

            // cacheSize is the list size times a power of two, so applying both modulos equals
            // position % size. With 3 advisers (cacheSize 12) and page 3001: 3001 % 12 = 1, 1 % 3
            // = 1, so adviser 1.
            int datePosition = getDatePosition(getPosition(position));


            //  先从cache里面取
            View OutlineContainer = jazzy_viewpager.getObjectForPosition(position);
            //  如果cache里面没有，就新建视图
            if (OutlineContainer == null) {

                // A card is built only on a cache miss; a cached card skips all of this and is
                // just re-attached below.
                LogUtils.debug(this, "text null position=" + position);

                //  通过布局文件，将顾问的布局展开
                OutlineContainer = LayoutInflater.from(mContext).inflate(R.layout.item_chose_counselor_new, null);

                //  当前顾问
                final CounselorBean.AdvisersBean counselorBean2 = counselorBean.Advisers.get(datePosition);

                // Uses the first photo when the list has one, otherwise an empty URL. The same
                // drawable is passed for both drawable arguments of showImage.
                String imageUrl = counselorBean2.PhotoImgs != null && counselorBean2.PhotoImgs.size() > 0 ? counselorBean2.PhotoImgs.get(0) : "";

                ImageView iv_item_counselor_avatar = (ImageView) OutlineContainer.findViewById(R.id.iv_item_counselor_avatar);
                ImageLoaderHolder.obtainInstance().showImage(iv_item_counselor_avatar, imageUrl, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);


                TextView tv_item_counselor_name = (TextView) OutlineContainer.findViewById(R.id.tv_item_counselor_name);
                tv_item_counselor_name.setText(counselorBean2.Name);

                TextView tv_item_counselor_desc = (TextView) OutlineContainer.findViewById(R.id.tv_item_counselor_desc);
                tv_item_counselor_desc.setText(counselorBean2.Tag);

                TextView tv_item_counselor_professional_score = (TextView) OutlineContainer.findViewById(R.id.tv_item_counselor_professional_score);
                // Appending an empty string turns each score into a String, so the text overload
                // of setText is used.
                tv_item_counselor_professional_score.setText(counselorBean2.ProfessionalScore + "");

                TextView tv_item_counselor_service_score = (TextView) OutlineContainer.findViewById(R.id.tv_item_counselor_service_score);
                tv_item_counselor_service_score.setText(counselorBean2.ServiceAttitudeScore + "");

                TextView tv_item_counselor_speed_score = (TextView) OutlineContainer.findViewById(R.id.tv_item_counselor_speed_score);
                tv_item_counselor_speed_score.setText(counselorBean2.ResponseSpeedScore + "");

                SoundPlayButton VoiceDescribe = (SoundPlayButton) OutlineContainer.findViewById(R.id.iv_item_counselor_VoiceDescribe);
                // The tapped button becomes the current one before PlayCounselorVoice runs,
                // because that method does nothing when no button is current.
                VoiceDescribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCurSoundPlayButton = (SoundPlayButton) view;
                        PlayCounselorVoice(counselorBean2.VoiceUrl);
                    }


                });

                // Uses the pager's current item, not this card's own position, so tapping any
                // visible card opens the profile of the centered adviser. For example, page 5002
                // with 5 advisers opens adviser 2.
                OutlineContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //  查看顾问信息
                        int currentItem = jazzy_viewpager.getCurrentItem() % counselorBean.Advisers.size();
                        CounselorBean.AdvisersBean counselorBean2 = counselorBean.Advisers.get(currentItem);


                        ACT_WebView.startHere(ACT_ChoseCounselorNew.this, null, UrlUtils.buildUrl(mContext, counselorBean2.ViewUrl), true);

                    }
                });
                //  缓存好这个对象
                jazzy_viewpager.setObjectForPosition(OutlineContainer, position);
            }
            // A view that still has a parent cannot be added to another ViewGroup (Android throws
            // IllegalStateException), so a cached card is detached first.
            ViewParent vp = OutlineContainer.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(OutlineContainer);
            }
            container.addView(OutlineContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return OutlineContainer;
        }

        //  获得指定位置
        public int getPosition(int position) {
            // Java's % keeps the sign of the left operand, so negatives are shifted back into
            // range: -1 % 12 = -1 becomes 11. A zero cacheSize returns 0 to avoid dividing by
            // zero.
            if (cacheSize == 0) return 0;
            if (isInfiniteLoop) {
                position = position % cacheSize;
                return position < 0 ? position + cacheSize : position;
            } else {
                return position;
            }
        }

        /**
         * Same wrapping as getPosition but over the real list size. This index goes directly into
         * Advisers.get.
         */
        public int getDatePosition(int position) {
            if (getSize() == 0) return 0;
            if (isInfiniteLoop) {
                position = position % getSize();
                return position < 0 ? position + getSize() : position;
            } else {
                return position;
            }
        }


        /**
         * Visible with play state 2 resumes playback and marks the button as playing. Otherwise,
         * state 1 pauses it, and that check ignores visible. Any other state leaves the player
         * untouched.
         */
        void visible(boolean visible) {
            if (visible && AudioPlayer.getInstance().getPlayState() == 2) {
                AudioPlayer.getInstance().play();

                if (mCurSoundPlayButton != null) {
                    mCurSoundPlayButton.setPlaying(true);
                }

            } else if (AudioPlayer.getInstance().getPlayState() == 1) {
                AudioPlayer.getInstance().pause();

                if (mCurSoundPlayButton != null) {
                    mCurSoundPlayButton.setPlaying(false);
                }
            }
        }

        /**
         * Replays the same simulated scroll event onto the current page before toggling. If the
         * player is playing, it pauses. Play state 0 loads uri and attaches callbacks. Any other
         * state resumes without loading, so uri is used only in the load branch.
         */
        public void PlayCounselorVoice(String uri) {
            if (mCurSoundPlayButton != null) {

                jazzy_viewpager.onPageScrolled(jazzy_viewpager.getCurrentItem() - 1, 1f, getResources().getDisplayMetrics().widthPixels);

                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().pause();
                    mCurSoundPlayButton.setPlaying(false);
                } else if (AudioPlayer.getInstance().getPlayState() == 0) {
                    AudioPlayer.getInstance().load(uri).setListener(new PlayerCallback() {
                        @Override
                        public void onPrepared() {
                            if (mCurSoundPlayButton != null) {
                                mCurSoundPlayButton.setPlaying(true);
                            }
                        }

                        @Override
                        public void onUpdate(int position, int duration) {
                            if (mCurSoundPlayButton != null) {
                                // Converts to a percentage in floating point: position 30000 of
                                // 120000 gives 0.25 * 100 = 25. A duration of 0 makes the division
                                // infinite or NaN, which the int cast turns into Integer.MAX_VALUE
                                // or 0.
                                mCurSoundPlayButton.setProgress((int) ((position * 1.0f / duration) * 100));
                            }
                        }

                        @Override
                        public void onCompletion() {
                            if (mCurSoundPlayButton != null) {
                                // The bar is set to full before reset, so a completed clip shows
                                // 100 before the button clears.
                                mCurSoundPlayButton.setProgress(100);
                                mCurSoundPlayButton.reset();
                            }
                        }


                        @Override
                        public void onError(int what, int extra) {
                            if (mCurSoundPlayButton != null) {
                                mCurSoundPlayButton.reset();
                            }
                        }
                    });
                } else {
                    AudioPlayer.getInstance().play();
                    mCurSoundPlayButton.setPlaying(true);
                }
            }
        }

        //  指定项目的个数
        public final int getSize() {
            // Returns 0 before the data loads or when the list is null. getCount, the cache size
            // and both modulo helpers depend on this value.
            if (counselorBean != null && counselorBean.Advisers != null) {
                return counselorBean.Advisers.size();
            }
            return 0;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chose_counselor:

                //  选择顾问
                if (counselorBean == null || counselorBean.Advisers == null || counselorBean.Advisers.isEmpty()) {
                    break;
                }
                // Picks the centered adviser from the page index, for example 5003 % 5 = 3.
                int currentItem = jazzy_viewpager.getCurrentItem() % counselorBean.Advisers.size();
                final CounselorBean.AdvisersBean counselorBean2 = counselorBean.Advisers.get(currentItem);

                // The adviser's No is passed as the argument after the callback. Progress is shown
                // and closed in the same way as the list request.
                ApiClient.getInstance(mContext).bindAdviser(new ResponseCallback() {
                    @Override
                    public void onPreExecute(String url) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        //  广播发送绑定顾问成功的事件
                        Intent intent = new Intent("action_bind_adviser_success");
                        // The receiver registered in init also gets this broadcast.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        //  绑定成功之后去到聊天界面
                        putExtra("counselor_name", counselorBean2.Name);
                        putExtra("chatUrl", counselorBean2.ChartUrl);
                        putExtra("showCounselorUrl", counselorBean2.ViewUrl);
                        startActivity(ACT_CounselorChat.class);

                        finish();

                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }
                }, counselorBean2.No);

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here pairs with onResume's call. On return, playback resumes only when the
        // player reports state 2.
        pauseAndPlay(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pauseAndPlay(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in init. The player is stopped and released
        // only if a voice button had become current; otherwise it is left as it is.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginSuccessReceiver);
        PagerAdapter adapter = jazzy_viewpager != null ? jazzy_viewpager.getAdapter() : null;
        if (adapter instanceof MainAdapter && ((MainAdapter) adapter).mCurSoundPlayButton != null) {
            ((MainAdapter) adapter).mCurSoundPlayButton = null;
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stop();
            }
            AudioPlayer.getInstance().release();
        }
        super.onDestroy();
    }
}
