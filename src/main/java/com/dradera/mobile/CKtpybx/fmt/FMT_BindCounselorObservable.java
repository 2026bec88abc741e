/*
 * Shows a bound counselor's profile page: a swipeable header with photo, details and paged honor
 * certificates, a collapsing overlay, a voice introduction player, and a list of the counselor's
 * own articles followed by recommended articles. initData copies counselor fields from the
 * fragment arguments. initArticleList builds the list adapter, pager adapter and overlay animator,
 * and initView wires the header and starts the first refresh. requestNetData sends two article
 * requests, and the shared counter mResCount makes addToMainData rebuild the list only once both
 * have finished. Playback goes through the shared AudioPlayer singleton, which is paused on an
 * incoming call, on pause and when the fragment is hidden, and destroyed on detach.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_CounselorChat;
import com.dradera.mobile.CKtpybx.act.ACT_CounselorScore;
import com.dradera.mobile.CKtpybx.act.ACT_CounselorServiceRecord;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.PullListFragment2;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.fmt.overlay.CounselorOverlayAnimator;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.player.AudioPlayer;
import com.dradera.mobile.CKtpybx.player.PlayerCallback;
import com.dradera.mobile.CKtpybx.request.CounselorArticleRqs;
import com.dradera.mobile.CKtpybx.request.RecommendArticleRqs;
import com.dradera.mobile.CKtpybx.response.ArticleItemBean;
import com.dradera.mobile.CKtpybx.response.ArticleItemList;
import com.dradera.mobile.CKtpybx.response.CounselorBean;
import com.dradera.mobile.CKtpybx.response.MultiArticleTypeBean;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.app.widget.CustomViewPager;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.CKtpybx.widget.SoundPlayButton;
import com.dradera.mobile.CKtpybx.widget.observable.ObservableLayout;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Most counselor fields are filled once in initData and only read afterwards by header setup,
 * click handlers and the requests.
 */
public class FMT_BindCounselorObservable extends PullListFragment2<MultiArticleTypeBean> implements View.OnClickListener {

    /**
     * Number of honor certificates per pager page, matching the three honor image slots that
     * onPageSelected fills.
     */
    private static final int PAGESIZE = 3;
    private View mHeadView;

    /**
     * Built in initArticleList; onPageSelected passes it the selected pager position as its mode.
     */
    CounselorOverlayAnimator mOverlayViewBehavior;

    String counselorPhotoUrl;
    String counselorName;
    String counselorNo;
    String chatUrl;
    String viewUrl;//战绩页面
    String bindTime;
    int serviceDays;
    String VoiceUrl;

    SoundPlayButton mSoundPlayButton;
    LinearLayout mPointBarLayout;
    ShareDialog shareDialog;
    CounselorBean.AdvisersBean advisersBean;
    CounselorBean counselorBean;


    LinearLayout HonorMore;
    private boolean counselorSex;

    private SimPagerAdapter mPagerAdapter;
    private CustomViewPager mViewPager;

    RecommendArticleRqs mRecommendArticleRequest;
    CounselorArticleRqs mCounselorArticleRequest;

    public CommonAdapter<MultiArticleTypeBean> mAdapter = null;
    /**
     * Recommended articles, replaced by mNetListenerRecommendArticle only when a response carries
     * rows.
     */
    List<ArticleItemBean> mArticleItemBeanDataList = new ArrayList<>();
    /**
     * The counselor's own articles, replaced by mNetListenerCounselorArticle under the same
     * condition.
     */
    List<ArticleItemBean> mCounselorArticleItemBeanDataList = new ArrayList<>();
    /**
     * Flattened rows that back mAdapter; addToMainData clears and refills this same list, so the
     * adapter keeps its reference.
     */
    private ArrayList<MultiArticleTypeBean> mMultiArticleTypeBean = new ArrayList<>();

    boolean IsPause = false;
    boolean IsPlay = false;
    //音量
    private AudioManager mAudioManager = null;
    private int maxStreamVolume;
    private int currentStreamVolume;
    /**
     * Last selected pager position; honor page n is shown at position n + 2 because positions 0
     * and 1 are the fixed stub pages.
     */
    public int pageIndex = 0;
    private MyPhoneListener mPhoneListener;


    private ObservableLayout mObservableLayout;
    private ImageView mHeaderView;

    RelativeLayout mOverlayView;


    /**
     * Number of article requests finished since the last rebuild; addToMainData acts only when it
     * reaches 2.
     */
    int mResCount = 0;


    /**
     * Rebuilds the rows as a title (type 1), one type 2 row per article and a "more" link (type 3)
     * for each non-empty source, counselor articles first. For example, 3 counselor articles and 2
     * recommended ones give 5 + 4 = 9 rows. An empty source adds no rows at all.
     */
    final void addToMainData() {

        if (mResCount == 2) {
            // Clearing first keeps a refresh from appending a second copy of every section.
            mMultiArticleTypeBean.clear();//条件必须保证2个都是网络返回后的回调

            if (!mCounselorArticleItemBeanDataList.isEmpty()) {
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(1, counselorName + "的专栏"));
                for (ArticleItemBean articleItemBean : mCounselorArticleItemBeanDataList) {
                    mMultiArticleTypeBean.add(new MultiArticleTypeBean(2, articleItemBean));
                }
                // The footer link for the counselor column is built from a per-counselor list page
                // and the counselor number.
                String h5Link = ArticleItemBean.getH5Link("http://m.counselor-site.example/app/" + counselorNo + "/newslist.html", counselorNo, false);
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(3, h5Link));
            }

            if (!mArticleItemBeanDataList.isEmpty()) {
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(1, "推荐阅读"));
                for (ArticleItemBean articleItemBean : mArticleItemBeanDataList) {
                    mMultiArticleTypeBean.add(new MultiArticleTypeBean(2, articleItemBean));
                }
                String h5Link = ArticleItemBean.getH5Link("http://m.article-site.example/app/newslist.html", counselorNo, true);
                mMultiArticleTypeBean.add(new MultiArticleTypeBean(3, h5Link));
            }
            // Resetting here lets the next refresh count its two responses from zero again.
            mResCount = 0;

            notifyDataSetChanged(mMultiArticleTypeBean, mMultiArticleTypeBean.size());
            setPullOver();
        }
    }

    /**
     * Handles the recommended-article request; it only stores data, and the list is assembled in
     * addToMainData.
     */
    ResponseCallback mNetListenerRecommendArticle = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean mResponseBean) {
        }

        @Override
        public void onFailed(ResponseBean mResponseBean) {
            setPullFailed(mResponseBean);
        }

        @Override
        public void onFinished(ResponseBean mResponseBean) {
            // The count advances in onFinished rather than onSuccess, so this request counts
            // toward the rebuild whatever onSuccess did with its data.
            mResCount++;
            addToMainData();

        }

        @Override
        public void onPreExecute(String message) {
        }

        @Override
        public void onSuccess(ResponseBean mResponseBean) {
            ArticleItemList articleItemList = JsonUtils.fromJson(mResponseBean.getData(), new TypeToken<ArticleItemList>() {
            });
            // A null parse or a Total of 0 leaves the previous rows in the list, so that section
            // keeps its earlier content.
            if (articleItemList != null && articleItemList.Total > 0) {
                mArticleItemBeanDataList.clear();
                mArticleItemBeanDataList.addAll(articleItemList.Rows);
            }
        }

    };

    /**
     * Handles the counselor's own articles in the same way, sharing mResCount with the
     * recommended-article callback.
     */
    ResponseCallback mNetListenerCounselorArticle = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean mResponseBean) {
        }

        @Override
        public void onFailed(ResponseBean mResponseBean) {
            setPullFailed(mResponseBean);
        }

        @Override
        public void onFinished(ResponseBean mResponseBean) {
            mResCount++;
            addToMainData();

        }

        @Override
        public void onPreExecute(String message) {
        }

        @Override
        public void onSuccess(ResponseBean mResponseBean) {
            ArticleItemList articleItemList = JsonUtils.fromJson(mResponseBean.getData(), new TypeToken<ArticleItemList>() {
            });
            if (articleItemList != null && articleItemList.Total > 0) {
                mCounselorArticleItemBeanDataList.clear();
                mCounselorArticleItemBeanDataList.addAll(articleItemList.Rows);
            }
        }

    };


    /**
     * Reads stream volumes, copies counselor data from the "counselor" argument and registers the
     * call-state listener. The pager and header setup read advisersBean, so they need this to have
     * run first.
     */
    private void initData() {

        mAudioManager = (AudioManager) getActivity().getSystemService(mContext.AUDIO_SERVICE);

        maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        Bundle bundle = getArguments();
        if (bundle != null) {
            counselorBean = (CounselorBean) bundle.getSerializable("counselor");
            if (counselorBean != null) {
                if (counselorBean.Advisers != null) {
                    // Only the first adviser in the list is shown.
                    advisersBean = counselorBean.Advisers.get(0);
                    counselorName = advisersBean.Name;
                    counselorNo = advisersBean.No;
                    bindTime = counselorBean.BindTime;
                    serviceDays = counselorBean.ServiceDays;
                    if (advisersBean.PhotoImgs != null && advisersBean.PhotoImgs.size() > 0) {
                        // The first photo becomes the avatar; with no photos counselorPhotoUrl
                        // stays null and initView keeps the default image.
                        counselorPhotoUrl = advisersBean.PhotoImgs.get(0);
                    }
                    chatUrl = advisersBean.ChartUrl;
                    viewUrl = advisersBean.ViewUrl;
                    VoiceUrl = advisersBean.VoiceUrl;
                    counselorSex = advisersBean.Sex;
                }
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) getActivity()
                .getSystemService(mContext.TELEPHONY_SERVICE);
        // The call-state listener is registered here and unregistered in onDestroy.
        mPhoneListener = new MyPhoneListener(this);
        telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * @param honorImgCount 荣誉证书总数
     * @param pageCount     总页码
     * @param currentPage   当前页码
     * @return 返回当前页显示的荣誉证书数量
     */
    public int getCurrentPageHonorByIndex(int honorImgCount, int pageCount, int currentPage) {
        // For example, with 7 honors and 3 pages, pages 0 and 1 return PAGESIZE (3) and page 2
        // returns 7 % 3 = 1. With 6 honors the last page returns 3, because a remainder of 0 means
        // a full page.
        int currentSize = 0;
        if (honorImgCount > 0) {
            int result = honorImgCount % PAGESIZE;
            if (currentPage + 1 == pageCount) {
                currentSize = result == 0 ? PAGESIZE : result;
            } else {
                // A page index at or past pageCount, or an empty honor count, returns 0.
                if (currentPage < pageCount) {
                    currentSize = PAGESIZE;
                }
            }
        }
        return currentSize;
    }

    /**
     * 获取总页码
     *
     * @param honorImgCount 荣誉证书总数
     * @return 返回总页码
     */
    public int getHonorImgPageSize(int honorImgCount) {
        // Ceiling division by PAGESIZE: 7 honors give 7 / 3 = 2 plus 1 for the remainder, so 3
        // pages; 6 give exactly 2; zero or negative counts give 0.
        int honorCount = 0;
        if (honorImgCount > 0) {
            honorCount = honorImgCount / PAGESIZE;
            if (honorImgCount % PAGESIZE > 0) {
                honorCount++;
            }
        }
        return honorCount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_bind_counselor_success_observable;
    }


    @Override
    public int getPullListViewId() {
        return android.R.id.list;
    }


    /**
     * Keeps playback in step with the phone's call state while the fragment is registered between
     * initData and onDestroy.
     */
    final class MyPhoneListener extends PhoneStateListener {

        private final FMT_BindCounselorObservable owner;
        /**
         * Set only when this listener paused the player, so a call that begins while audio is
         * already stopped never starts it afterwards.
         */
        private boolean mPausedByCall;

        MyPhoneListener(FMT_BindCounselorObservable owner) {
            this.owner = owner;
        }

        @Override
        public void onCallStateChanged(int state, String arg1) {
            // A ringing call pauses playback and returning to idle resumes only playback that the
            // ringing call paused. The off-hook state changes nothing, so playback stays paused
            // while the call is answered.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().pause();
                        mPausedByCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mPausedByCall) {
                        mPausedByCall = false;
                        AudioPlayer.getInstance().play();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void hideNoDataView() {

    }

    /**
     * Creates both article requests, the multi-type list adapter, the header pager adapter and the
     * overlay animator, then attaches the overlay to mObservableLayout. It uses mOverlayView and
     * mObservableLayout, which onViewCreated looks up.
     */
    public void initArticleList() {

        mCounselorArticleRequest = new CounselorArticleRqs(mContext);
        mRecommendArticleRequest = new RecommendArticleRqs(mContext);

        // Each request asks for at most 5 articles, so each section shows up to 5 article rows.
        mRecommendArticleRequest.PageSize = 5;
        mCounselorArticleRequest.PageSize = 5;

        mAdapter = new CommonAdapter<MultiArticleTypeBean>(mContext, mMultiArticleTypeBean, multiItemTypeSupport) {
            @Override
            protected void convert(ViewHolder viewHolder, MultiArticleTypeBean item) {
                // Type 1 shows a section title, type 2 an article card that opens its page in
                // ACT_WebView, and type 3 the "more" link. The instanceof checks skip rows whose
                // data has the wrong type.
                switch (item.viewType) {
                    case 1:
                        if (item.data instanceof String) {
                            viewHolder.setText(R.id.tv_counselor_title, (String) item.data);
                        }
                        break;
                    case 2:
                        if (item.data instanceof ArticleItemBean) {
                            viewHolder.setText(R.id.tv_article_title, ((ArticleItemBean) item.data).title);
                            viewHolder.setImage(R.id.iv_aticleImage, ((ArticleItemBean) item.data).coverSmall);
                            viewHolder.setText(R.id.tv_article_subtitle, ((ArticleItemBean) item.data).summary);
                            // The article URL is built once per bind and captured, so the click
                            // opens the URL of the row that was bound.
                            final String s = UrlUtils.buildUrl(mContext, ((ArticleItemBean) item.data).h5Link);
                            viewHolder.getView(R.id.ll_article).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACT_WebView.startHere(FMT_BindCounselorObservable.this, null, s, true);
                                }
                            });
                        }
                        break;
                    case 3:
                        if (item.data instanceof String) {
                            final String data = (String) item.data;
                            viewHolder.getView(R.id.tv_counselor_end).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ACT_WebView.startHere(FMT_BindCounselorObservable.this, null, data, true);
                                }
                            });
                        }
                        break;
                }


            }
        };
        setAdapter(mAdapter);

        // Needs advisersBean to count the honor pages, so it must be created after initData.
        mPagerAdapter = new SimPagerAdapter(FMT_BindCounselorObservable.this, getChildFragmentManager(), bundle);
        // The overlay's chat button opens ACT_CounselorChat with the same three extras as the
        // header's button_chat in onClick.
        mOverlayViewBehavior = new CounselorOverlayAnimator(getResources().getDimensionPixelOffset(R.dimen.flexible_height), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_talk:
                        putExtra("counselor_name", counselorName);
                        putExtra("chatUrl", chatUrl);
                        putExtra("showCounselorUrl", viewUrl);
                        startActivity(ACT_CounselorChat.class);
                        break;
                }
            }
        });

        mObservableLayout.setOverlay(mOverlayView, mOverlayViewBehavior);

    }

    @Override
    public void initTitle() {
        // Registered here and unregistered in onDestroy; a login-success broadcast reloads both
        // article lists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
        initData();
    }

    @Override
    public void initView() {


        mHeadView = View.inflate(getActivity(), R.layout.observable_header_layout, null);

        ListView mListView = getListView();
        // The header is added before initArticleList sets the adapter, so it sits above the
        // article rows.
        mListView.addHeaderView(mHeadView);

        // All articles come from one refresh of two fixed-size requests, so scroll-to-load is
        // turned off.
        setScrollLoadEnabled(false);

        initArticleList();
        // 自动刷新
        autoRefresh();

        CustomViewPager viewPager = (CustomViewPager) mHeadView.findViewById(R.id.view_pager);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The overlay mode and pageIndex are updated before the honor logic below, which
                // reads pageIndex.
                mOverlayViewBehavior.setMode(i);
                pageIndex = i;
                if (mPointBarLayout != null) {
                    int count = mPointBarLayout.getChildCount();
                    // 切换点
                    for (int j = 0; j < count; ++j) {
                        // Exactly one dot, the one at the selected position, is marked selected.
                        if (j == i) {
                            mPointBarLayout.getChildAt(j).setSelected(true);
                        } else {
                            mPointBarLayout.getChildAt(j).setSelected(false);
                        }
                    }
                }

                if (advisersBean != null && advisersBean.HonorImgs != null) {

                    int HonorSize = advisersBean.HonorImgs.size();
                    HonorMore = (LinearLayout) mOverlayView.findViewById(R.id.llayout_counselor_honor_More);
                    if (HonorSize > 0) {
                        int pageSize = getHonorImgPageSize(HonorSize);
                        // Only the honor page equal to pageIndex - 2 is drawn; for example, pager
                        // position 4 selects honor page 2. Positions 0 and 1 match no page, so
                        // nothing is drawn there.
                        for (int page = 0; page < pageSize; page++) {

                            // 荣誉页从第三页开始
                            if (page == pageIndex - 2) {
                                // View.inflate with a root attaches the layout to HonorMore and
                                // returns HonorMore itself, so both branches yield HonorMore. The
                                // check on the first slot inflates the honor layout only once.
                                LinearLayout dataFrameLayout = HonorMore.findViewById(R.id.iv_counselor_honor_1) != null
                                        ? HonorMore : (LinearLayout) View.inflate(mContext, R.layout.counselor_honor_layout, HonorMore);
                                //判断是否要隐藏
                                dataFrameLayout.findViewById(R.id.iv_counselor_honor_1).setVisibility(View.GONE);
                                // All three slots are hidden first so a short last page does not
                                // keep images from a fuller page.
                                dataFrameLayout.findViewById(R.id.iv_counselor_honor_2).setVisibility(View.GONE);
                                dataFrameLayout.findViewById(R.id.iv_counselor_honor_3).setVisibility(View.GONE);
                                //判断该页应该显示几个
                                int currentPageHonorByIndex = getCurrentPageHonorByIndex(HonorSize, pageSize, page);
                                // viewId++ relies on the three honor image ids being consecutive
                                // resource ids. With 7 honors, page 2 shows one image taken from
                                // HonorImgs index 2 * 3 + 0 = 6.
                                for (int index = 0, viewId = R.id.iv_counselor_honor_1; index < PAGESIZE && index < currentPageHonorByIndex; index++, viewId++) {
                                    ImageView mHonorView = (ImageView) dataFrameLayout.findViewById(viewId);
                                    mHonorView.setVisibility(View.VISIBLE);
                                    ImageLoaderHolder.obtainInstance().showImage(mHonorView, advisersBean.HonorImgs.get(page * PAGESIZE + index).Img, R.drawable.ic_project_default, R.drawable.ic_project_default);
                                }

                            }

                        }

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mHeadView.findViewById(R.id.button_chat).setOnClickListener(this);
        mHeadView.findViewById(R.id.ll_counselor_service_record).setOnClickListener(this);
        mHeadView.findViewById(R.id.ll_counselor_recommend_to_friends).setOnClickListener(this);
        mHeadView.findViewById(R.id.ll_counselor_score).setOnClickListener(this);
        mHeadView.findViewById(R.id.counselor_name_layout).setOnClickListener(this);
        mSoundPlayButton = (SoundPlayButton) mHeadView.findViewById(R.id.sound_play_btn);

        mPointBarLayout = (LinearLayout) mHeadView.findViewById(R.id.counselor_point_bar);
        // Dot 0 is selected to match the pager's starting position.
        if (mPointBarLayout != null) {
            View point1 = mPointBarLayout.getChildAt(0);
            if (point1 != null) {
                point1.setSelected(true);
            }
        }

        //默认画两个点,头像与详细
        if (advisersBean != null && advisersBean.HonorImgs != null && advisersBean.HonorImgs.size() > 0) {
            // One dot is added for each honor page after the default dots, giving the same count
            // as the pages SimPagerAdapter creates. View.inflate returns the root, so
            // setVisibility acts on mPointBarLayout itself.
            int pageSize = getHonorImgPageSize(advisersBean.HonorImgs.size());
            for (int j = 0; j < pageSize; j++) {
                LinearLayout dataFrameLayout = (LinearLayout) View.inflate(mContext, R.layout.counselor_point_layout, mPointBarLayout);
                dataFrameLayout.setVisibility(View.VISIBLE);
            }
        }


        TextView mNameView = (TextView) mHeadView.findViewById(R.id.tv_counselor_name);
        mNameView.setText(counselorName == null ? "" : counselorName);

        TextView mServiceDaysView = (TextView) mOverlayView.findViewById(R.id.tv_service_days);
        // The service-day string resource is formatted with serviceDays and parsed as HTML, so
        // markup in the resource is rendered.
        mServiceDaysView.setText(Html.fromHtml(getString(R.string.counselor_service_days, serviceDays)));
        mHeaderView = (ImageView) mOverlayView.findViewById(android.R.id.icon);

        ((TextView) mOverlayView.findViewById(R.id.tv_counselor_name)).setText(mNameView.getText());

        if (advisersBean != null) {
            // Scores are shown with one decimal place, for example 4.56 as "4.6"; without an
            // adviser these text views keep their layout values.
            float professionalScore = advisersBean.ProfessionalScore;
            float serviceAttitudeScore = advisersBean.ServiceAttitudeScore;
            float responseSpeedScore = advisersBean.ResponseSpeedScore;
            float synthesizeScore = advisersBean.SynthesizeScore;
            String ServiceIdea = advisersBean.ServiceIdea;

            ((TextView) mOverlayView.findViewById(R.id.tv_counselor_ServiceIdea)).setText(ServiceIdea);
            ((TextView) mOverlayView.findViewById(R.id.score_total)).setText(String.format("%.1f", synthesizeScore));
            ((TextView) mOverlayView.findViewById(R.id.score_spec)).setText(String.format("%.1f", professionalScore));
            ((TextView) mOverlayView.findViewById(R.id.score_service)).setText(String.format("%.1f", serviceAttitudeScore));
            ((TextView) mOverlayView.findViewById(R.id.score_speed)).setText(String.format("%.1f", responseSpeedScore));
        }

        // The chat label and the score label are formatted with the counselor's pronoun and shared
        // by the header and overlay views.
        String chat_he_or_she = getString(R.string.chat_counselor, getHeOrShe());
        String counselor_score = getString(R.string.counselor_score_her, getHeOrShe());
        ((TextView) mHeadView.findViewById(R.id.tv_to_chat_with_he)).setText(chat_he_or_she);
        ((TextView) mOverlayView.findViewById(R.id.bt_talk)).setText(chat_he_or_she);
        ((TextView) mHeadView.findViewById(R.id.ll_counselor_score)).setText(counselor_score);
        ((TextView) mOverlayView.findViewById(R.id.ll_counselor_score)).setText(counselor_score);

        // Without a photo URL the header image is left as the layout defines it.
        if (!TextUtils.isEmpty(counselorPhotoUrl)) {
            ImageLoaderHolder.obtainInstance().showImage(mHeaderView, counselorPhotoUrl, R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x);
        }

    }


    /**
     * A true Sex value selects "他", otherwise "她".
     */
    private String getHeOrShe() {
        return counselorSex ? "他" : "她";
    }


    @Override
    public void onClick(View v) {
        // The chat, service-record and score items pass counselor data to their activities as
        // extras. The recommend item shares the profile, and the name area toggles the voice
        // introduction.
        switch (v.getId()) {
            case R.id.button_chat: {
                putExtra("counselor_name", counselorName);
                putExtra("chatUrl", chatUrl);
                putExtra("showCounselorUrl", viewUrl);
                startActivity(ACT_CounselorChat.class);
                break;
            }
            case R.id.ll_counselor_service_record: {
                putExtra("counselor_name", counselorName);
                putExtra("counselor_NO", counselorNo);
                putExtra("serviceDays", serviceDays);
                putExtra("bindTime", bindTime);
                putExtra("chatUrl", chatUrl);
                startActivity(ACT_CounselorServiceRecord.class);
                break;
            }

            case R.id.ll_counselor_score: {
                putExtra("counselor_name", counselorName);
                putExtra("counselor_NO", counselorNo);
                startActivity(ACT_CounselorScore.class);
                break;
            }
            case R.id.ll_counselor_recommend_to_friends: {
                // The share dialog is created on the first click and reused afterwards, so its
                // text and image are fixed at that first click.
                if (shareDialog == null) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle("推荐资深保险顾问");
                    shareInfo.setContent("推荐一位专业又靠谱的保险顾问给你，他已经为我服务" + serviceDays + "天啦！");
                    shareInfo.setImageUrl(counselorPhotoUrl);
                    shareInfo.setClickLink(viewUrl);


                    shareDialog = new ShareDialog(mContext, shareInfo);
                }
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            }
            case R.id.counselor_name_layout: {
                // Tapping the name area while the intro plays pauses it and updates the button.
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().pause();
                    mSoundPlayButton.setPlaying(false);
                } else {
                    int playState = AudioPlayer.getInstance().getPlayState();
                    // A play state of 0 loads VoiceUrl again and attaches callbacks that drive the
                    // button. Any other non-playing state resumes the loaded audio.
                    if (playState == 0) {
                        mSoundPlayButton.reset();
                        AudioPlayer.getInstance().load(VoiceUrl).setListener(new PlayerCallback() {
                            @Override
                            public void onUpdate(int position, int duration) {
                                // Progress is a percentage of duration: position 30000 of duration
                                // 120000 gives 25.
                                mSoundPlayButton.setProgress((int) ((position * 1.0f / duration) * 100));
                            }

                            @Override
                            public void onPrepared() {
                                mSoundPlayButton.setPlaying(true);
                            }

                            @Override
                            public void onCompletion() {
                                // After completion the bar is set full and then reset.
                                mSoundPlayButton.setProgress(100);
                                mSoundPlayButton.reset();
                            }

                            @Override
                            public void onError(int what, int extra) {
                                mSoundPlayButton.reset();
                            }
                        });
                    } else {
                        AudioPlayer.getInstance().play();
                        mSoundPlayButton.setPlaying(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Holds a fixed list of stub fragments created once: positions 0 and 1 first, then one per
     * honor page starting at position 2. With 7 honors this gives 2 + 3 = 5 pages.
     */
    public static class SimPagerAdapter extends FragmentPagerAdapter {

        private final List<FMT_CounselorStub> mBaseFragmentList;
        private ViewPager mViewPager;
        private final FMT_BindCounselorObservable owner;

        public SimPagerAdapter(FMT_BindCounselorObservable owner, FragmentManager fm, Bundle bundle) {
            super(fm);
            this.owner = owner;
            mBaseFragmentList = new ArrayList<>();
            mBaseFragmentList.add(FMT_CounselorStub.getInstance(0, bundle));
            mBaseFragmentList.add(FMT_CounselorStub.getInstance(1, bundle));
            // Without an adviser or honors only the two fixed pages exist, so onPageSelected never
            // reaches the honor drawing.
            if (owner.advisersBean != null && owner.advisersBean.HonorImgs != null && owner.advisersBean.HonorImgs.size() > 0) {
                int pageSize = owner.getHonorImgPageSize(owner.advisersBean.HonorImgs.size());
                if (pageSize > 0) {
                    for (int i = 0; i < pageSize; i++)
                        mBaseFragmentList.add(FMT_CounselorStub.getInstance(i + 2, bundle));
                }
            }

        }

        @Override
        public int getCount() {
            return mBaseFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mBaseFragmentList.get(position);
        }
    }

    @Override
    public void requestNetData() {
        // Both requests use the same page index and adviser number and share mResCount, so they
        // must be sent together for addToMainData to reach its count of 2.
        mRecommendArticleRequest.PageIndex = mCurrentPage;
        mRecommendArticleRequest.adviserNo = counselorNo;
        ProductApi.getInstance(mActivity).send(mNetListenerRecommendArticle, mRecommendArticleRequest);
        mCounselorArticleRequest.PageIndex = mCurrentPage;
        mCounselorArticleRequest.adviserNo = counselorNo;
        ProductApi.getInstance(mActivity).send(mNetListenerCounselorArticle, mCounselorArticleRequest);
    }


    /**
     * Maps each row's viewType to its layout; 1 is a title, 2 an article and 3 a "more" footer.
     * Any other type gets layout id 0.
     */
    MultiItemTypeSupport<MultiArticleTypeBean> multiItemTypeSupport = new MultiItemTypeSupport<MultiArticleTypeBean>() {

        @Override
        public int getLayoutId(int position, MultiArticleTypeBean item) {

            switch (item.viewType) {
                case 1:
                    return R.layout.item_title_counselor_article;
                case 2:
                    return R.layout.item_list_counselor_article;
                case 3:
                    return R.layout.item_findmore_counselor_article;

            }
            return 0;
        }

        @Override
        public int getItemViewType(int position, MultiArticleTypeBean multiArticleTypeBean) {
            return multiArticleTypeBean.viewType;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }
    };

    @Override
    public void showNoDataView() {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initArticleList and initView use these two views, so they depend on this lookup having
        // run first.
        mOverlayView = (RelativeLayout) view.findViewById(R.id.overlay_view);
        mObservableLayout = (ObservableLayout) view.findViewById(R.id.observable_layout);
    }


    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Reloads the article lists after a login-success broadcast, since the requests may return
     * different data once the user is logged in.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            autoRefresh();
        }
    };


    @Override
    public void onDestroy() {
        // Removes the receiver registered in initTitle and stops call-state callbacks, so neither
        // reaches this fragment after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (mPhoneListener != null) {
            ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {

        super.onPause();
        // Pauses the intro while the fragment is paused; the button is reset so it does not show a
        // playing state.
        if (AudioPlayer.getInstance().isPlaying()) {
            mSoundPlayButton.setPlaying(false);
            AudioPlayer.getInstance().pause();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The player is a shared singleton, so it is destroyed when the fragment detaches.
        AudioPlayer.destroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden, for example when a parent pager swipes away, pauses the intro the same
        // way onPause does.
        if (!isVisibleToUser && AudioPlayer.getInstance().isPlaying()) {
            mSoundPlayButton.setPlaying(false);
            AudioPlayer.getInstance().pause();
        }
    }
}
