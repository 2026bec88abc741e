/*
 * Builds the product tab screen: a header with a banner carousel, a scrolling headline, a grid of
 * navigation buttons and two shortcut buttons, then a RecyclerView of section cards (plans,
 * brands, hot sales, topics) and a footer. onCreate creates the TabProPresenter and hands it this
 * fragment as its view. onActivityCreated builds the list adapter and inflates the header and
 * footer before calling loadData, because the TabProView methods below check for the adapter and
 * header before filling them. Every tap either opens another activity or a web page and reports a
 * click event. Taps that need a login go through isLoginForClick, which stores the view so that
 * onResume can replay the tap once the user is logged in.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_EvaluateWebView;
import com.dradera.mobile.CKtpybx.act.ACT_ProDetailV2;
import com.dradera.mobile.CKtpybx.act.ACT_ProFilterCategoryV2;
import com.dradera.mobile.CKtpybx.act.ACT_ProFilterTypeV2;
import com.dradera.mobile.CKtpybx.act.ACT_ProListV2;
import com.dradera.mobile.CKtpybx.act.ACT_ProjectList;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.act.ACT_Search;
import com.dradera.mobile.CKtpybx.act.ACT_Topic;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.insurance.adapter.BannerClickCallback;
import com.dradera.mobile.insurance.adapter.BannerPagerAdapter;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.presenter.TabProPresenter;
import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.CKtpybx.response.FilterCompanyBean;
import com.dradera.mobile.CKtpybx.response.Headline;
import com.dradera.mobile.CKtpybx.response.HotSale;
import com.dradera.mobile.CKtpybx.response.InsureCategory;
import com.dradera.mobile.CKtpybx.response.InsuranceCompanyRps;
import com.dradera.mobile.CKtpybx.response.MultiArticleTypeBean;
import com.dradera.mobile.CKtpybx.response.ProjectTypeListBean;
import com.dradera.mobile.CKtpybx.response.TreeNodeRps;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.view.TabProView;
import com.dradera.mobile.app.widget.AutoScrollTextSwitcher;
import com.dradera.mobile.app.widget.AutoScrollViewPager;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.CKtpybx.widget.ProgressWheel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BaseActivity;
import com.dradera.mobile.core.adapter.BaseRecyclerAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.RecyclerViewHolder;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.adapter.recyclerviewdivider.DividerPaintProvider;
import com.dradera.mobile.core.adapter.recyclerviewdivider.HorizontalDividerItemDecoration;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements TabProView, so the presenter's results come back through the update and show/hide
 * methods at the end of this class.
 */
public class FMT_TabProV1 extends BaseTitleFragment implements TabProView {
    public static final int TO_LOGIN = 1;
    /**
     * Row of dot indicators under the banner pager, one child ImageView per banner, filled in by
     * updateBannerView.
     */
    LinearLayout llayout_ad_banner;
    /**
     * Shown when loading fails, with a retry button; tapping it calls loadData again (set up in
     * onActivityCreated).
     */
    @ViewInject(value = R.id.empty_view)
    Custom_View mEmptyView;
    /**
     * Inflated in initHeaderAndFooterView; stays null until then, and hasHeaderView guards its use
     * in the update callbacks.
     */
    View mHeaderView;
    @ViewInject(value = R.id.tab_pro_list)
    private RecyclerView mRecyclerView;
    /**
     * Single adapter for every section card; the card kind comes from each item's viewType (see
     * initRecyclerView).
     */
    BaseRecyclerAdapter<MultiArticleTypeBean> mQuickRecyclerViewAdapter;
    /**
     * Footer whose android.R.id.message TextView receives updateFootMessage text; stays null until
     * initHeaderAndFooterView runs.
     */
    private View mFootView;
    @ViewInject(value = R.id.progressBar)
    ProgressWheel progress;
    @ViewInject(value = R.id.title_view)
    DraderaTitleView title_view;
    /**
     * Created in onCreate with this fragment as its view, and cancelled in onDetach.
     */
    TabProPresenter mPresenter;
    AutoScrollTextSwitcher mTouTaoBanner;
    private AutoScrollViewPager mAutoScrollViewPager;
    /**
     * Working copy of the banners; updateBanner replaces its contents and the pager adapter is
     * built over this same list.
     */
    List<ChoiceSubjectBean> mBanners = new ArrayList<>();

    /**
     * Ten header navigation slots. Index i lines up across these three arrays. Slots 0–8 show
     * categories, and the last slot (index 9) always opens the full type filter screen.
     */
    private int[] mHeaderNavBtnIds = new int[]{R.id.top_nav0, R.id.top_nav1, R.id.top_nav2, R.id.top_nav3, R.id.top_nav4, R.id.top_nav5, R.id.top_nav6, R.id.top_nav7, R.id.top_nav8, R.id.top_nav9};
    private int[] mHeaderNavIconIds = new int[]{R.id.top_nav0_icon, R.id.top_nav1_icon, R.id.top_nav2_icon, R.id.top_nav3_icon, R.id.top_nav4_icon, R.id.top_nav5_icon, R.id.top_nav6_icon, R.id.top_nav7_icon, R.id.top_nav8_icon, R.id.top_nav9_icon};
    int[] mHeaderNavNameIds = new int[]{R.id.top_nav0_name, R.id.top_nav1_name, R.id.top_nav2_name, R.id.top_nav3_name, R.id.top_nav4_name, R.id.top_nav5_name, R.id.top_nav6_name, R.id.top_nav7_name, R.id.top_nav8_name, R.id.top_nav9_name};

    /**
     * Three plan slots (one on the left, two stacked on the right), matched by index with the
     * name, subtitle and icon arrays below.
     */
    private int[] mPlanBtnIds = new int[]{R.id.pro_plan_l_btn, R.id.pro_plan_r_t_btn, R.id.pro_plan_r_b_btn};
    private int[] mPlanNameIds = new int[]{R.id.pro_plan_l_name, R.id.pro_plan_r_t_name, R.id.pro_plan_r_b_name};
    private int[] mPlanSubtitleIds = new int[]{R.id.pro_plan_l_summary, R.id.pro_plan_r_t_summary, R.id.pro_plan_r_b_summary};
    private int[] mPlanIconIds = new int[]{R.id.pro_plan_l_icon, R.id.pro_plan_r_t_icon, R.id.pro_plan_r_b_icon};

    /**
     * Four hot-sale slots in a 2x2 grid, matched by index across the five arrays that follow.
     */
    int[] mHotProItemIds = new int[]{R.id.pro_hot_l_t_btn, R.id.pro_hot_r_t_btn, R.id.pro_hot_l_b_btn, R.id.pro_hot_r_b_btn};
    int[] mHotProItemTitleIds = new int[]{R.id.pro_hot_l_t_name, R.id.pro_hot_r_t_name, R.id.pro_hot_l_b_name, R.id.pro_hot_r_b_name};
    int[] mHotProItemSubtitleIds = new int[]{R.id.pro_hot_l_t_summary, R.id.pro_hot_r_t_summary, R.id.pro_hot_l_b_summary, R.id.pro_hot_r_b_summary};
    int[] mHotProItemPriceIds = new int[]{R.id.pro_hot_l_t_price, R.id.pro_hot_r_t_price, R.id.pro_hot_l_b_price, R.id.pro_hot_r_b_price};
    int[] mHotProItemIconIds = new int[]{R.id.pro_hot_l_t_icon, R.id.pro_hot_r_t_icon, R.id.pro_hot_l_b_icon, R.id.pro_hot_r_b_icon};


    /**
     * Seven topic slots matched by index; pro_topic_nav7 is bound separately as the "more" button
     * in convertTopic.
     */
    int[] mTopicBtnIds = new int[]{R.id.pro_topic_nav0, R.id.pro_topic_nav1, R.id.pro_topic_nav2, R.id.pro_topic_nav3, R.id.pro_topic_nav4, R.id.pro_topic_nav5, R.id.pro_topic_nav6};
    int[] mTopicNameIds = new int[]{R.id.pro_topic_nav0_name, R.id.pro_topic_nav1_name, R.id.pro_topic_nav2_name, R.id.pro_topic_nav3_name, R.id.pro_topic_nav4_name, R.id.pro_topic_nav5_name, R.id.pro_topic_nav6_name};
    int[] mTopicSubtitleIds = new int[]{R.id.pro_topic_nav0_summary, R.id.pro_topic_nav1_summary, R.id.pro_topic_nav2_summary, R.id.pro_topic_nav3_summary, R.id.pro_topic_nav4_summary, R.id.pro_topic_nav5_summary, R.id.pro_topic_nav6_summary};
    int[] mTopicIconIds = new int[]{R.id.pro_topic_nav0_icon, R.id.pro_topic_nav1_icon, R.id.pro_topic_nav2_icon, R.id.pro_topic_nav3_icon, R.id.pro_topic_nav4_icon, R.id.pro_topic_nav5_icon, R.id.pro_topic_nav6_icon};

    /**
     * Five brand logo slots; pro_brand_nav5 is bound separately in convertBrand as the button that
     * opens the category filter.
     */
    int[] mBrandIconIds = new int[]{R.id.pro_brand_nav0, R.id.pro_brand_nav1, R.id.pro_brand_nav2, R.id.pro_brand_nav3, R.id.pro_brand_nav4};

    /**
     * The same title id exists in every section layout, so each convert method sets its own
     * section heading through it.
     */
    private int mListItemTitleId = R.id.tab_pro_list_title;

    /**
     * Returning false keeps the parent's title out; this fragment installs its own title_view in
     * initTitle.
     */
    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    public static FMT_TabProV1 getInstance() {
        return new FMT_TabProV1();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_pro_v1;
    }

    private boolean hasHeaderView() {
        return mHeaderView != null;
    }

    private boolean hasFootView() {
        return mFootView != null;
    }

    @Override
    public void initTitle() {
        setTitleView(title_view);
    }

    /**
     * Binds the plan card. It walks the data list but only binds indexes inside mPlanNameIds, so
     * five plans fill just the first three slots. A short list leaves the remaining slots
     * untouched by this call.
     */
    final void convertPlan(ViewHolder holder, MultiArticleTypeBean item) {

        // Unchecked cast: the bean's data must hold ProjectTypeListBean items whenever viewType is
        // 18, or this fails with a ClassCastException when an element is read.
        List<ProjectTypeListBean> data = (List<ProjectTypeListBean>) item.data;

        holder.setText(mListItemTitleId, getActivity().getString(R.string.tab_pro_title_plan));
        for (int i = 0; i < data.size(); i++) {
            if (i < mPlanNameIds.length) {
                final ProjectTypeListBean projectType = data.get(i);
                holder.setText(mPlanNameIds[i], projectType.Title);
                holder.setText(mPlanSubtitleIds[i], projectType.Subtitle);

                // Each listener captures its own final projectType, so a tap opens the project
                // list for the plan in that slot.
                holder.setOnClickListener(mPlanBtnIds[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ACT_ProjectList.start(getJumiActivity(), projectType.Type);
                    }
                });

                holder.loadImage(mPlanIconIds[i],
                        projectType.ImageLink,
                        R.drawable.ic_default_tab_pro2x,
                        R.drawable.ic_default_tab_pro2x);
            }
        }
    }

    /**
     * Binds the brand card. The loop runs over the five logo slots and fills only those with a
     * matching company: a list of three fills slots 0–2 and leaves slots 3–4 unbound.
     */
    final void convertBrand(ViewHolder holder, MultiArticleTypeBean bean) {

        holder.setText(mListItemTitleId, getActivity().getString(R.string.tab_pro_title_brand));
        List<FilterCompanyBean> list = (List<FilterCompanyBean>) bean.data;

        for (int i = 0; i < mBrandIconIds.length; i++) {
            if (i < list.size()) {
                final FilterCompanyBean company = list.get(i);
                holder.loadImage(mBrandIconIds[i],
                        company.mobileImgLogo,
                        R.drawable.ic_default_tab_pro2x,
                        R.drawable.ic_default_tab_pro2x);

                // A tap does nothing unless CompanyId is positive. Otherwise the company's id,
                // logo, memo and short name are packed into an InsuranceCompanyRps, staged as
                // "intent_data" and the product list opens. The click event is reported only on
                // this path.
                holder.setOnClickListener(mBrandIconIds[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (company.CompanyId > 0) {
                            InsuranceCompanyRps rps = new InsuranceCompanyRps();
                            rps.id = company.CompanyId;
                            rps.logo = company.mobileSmallImgLogo;
                            rps.text = company.CompMemo;
                            rps.simpleName = company.SimpName;
                            // The extra is staged before startActivity so that it goes with this
                            // launch of ACT_ProListV2.
                            putExtra("intent_data", rps);
                            startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);

                            HashMap<String, String> param = new HashMap<>();
                            param.put("companyId", company.CompanyId + "");
                            param.put("SimpName", company.SimpName);
                            DraderaClickEvent("SY_RMBXPP", param);
                            mobClickEvent("SY_RMBXPP", param);
                        }

                    }
                });
            }
        }
        // The sixth brand button needs no company data and is bound whatever the list holds.
        holder.setOnClickListener(R.id.pro_brand_nav5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ACT_ProFilterCategoryV2.class, AnimType.RIGHT_IN);

                mobClickEvent("SY_RMBXPP_GD");
                DraderaClickEvent("SY_RMBXPP_GD");
            }
        });
    }

    /**
     * Binds the hot-sale card. It fills up to four slots in list order, and the price text is
     * formatted through tab_pro_hot_price and rendered as HTML.
     */
    final void convertHot(ViewHolder holder, MultiArticleTypeBean bean) {

        holder.setText(mListItemTitleId, getActivity().getString(R.string.tab_pro_title_hot));
        final List<HotSale> list = (List<HotSale>) bean.data;

        for (int i = 0; i < mHotProItemIds.length; i++) {
            if (i < list.size()) {

                final HotSale sale = list.get(i);
                holder.setText(mHotProItemTitleIds[i], sale.Title);
                holder.setText(mHotProItemSubtitleIds[i], sale.Subtitle);

                // Html.fromHtml turns the formatted string into styled text, so markup in the
                // string resource shows up as formatting, not as literal tags.
                holder.setText(mHotProItemPriceIds[i], Html.fromHtml(getString(R.string.tab_pro_hot_price, sale.ProductPrice)));

                holder.loadImage(mHotProItemIconIds[i],
                        sale.ImageLink,
                        R.drawable.ic_default_tab_pro2x,
                        R.drawable.ic_default_tab_pro2x);

                holder.setOnClickListener(mHotProItemIds[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens product detail only when both the product id and the plan id are
                        // non-zero. The click event below is reported either way, with the ids as
                        // strings (for example "0" when one is missing).
                        if (sale.ProductId != 0 && sale.ProductPlanId != 0) {
                            putExtra("pro_id", sale.ProductId);
                            putExtra("plan_id", sale.ProductPlanId);
                            startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                        }
                        HashMap<String,String> param=new HashMap<>();
                        param.put("productId",""+sale.ProductId);
                        param.put("planId",""+sale.ProductPlanId);
                        DraderaClickEvent("SY_RMTT",param);
                        mobClickEvent("SY_RMTT",param);
                    }
                });
            }
        }
    }

    /**
     * Binds the topic card: up to seven topics, in list order, with title, subtitle and image.
     * Extra topics beyond the seventh are ignored.
     */
    final void convertTopic(ViewHolder holder, MultiArticleTypeBean bean) {
        holder.setText(mListItemTitleId, getActivity().getString(R.string.tab_pro_title_topic));

        List<ChoiceSubjectBean> list = (List<ChoiceSubjectBean>) bean.data;
        for (int i = 0; i < list.size(); i++) {
            if (i < mTopicBtnIds.length) {

                final ChoiceSubjectBean topic = list.get(i);
                holder.setText(mTopicNameIds[i], topic.AppHomeTitle);
                holder.setText(mTopicSubtitleIds[i], topic.AppHomeSubtitle);

                holder.loadImage(mTopicIconIds[i],
                        topic.AppHomeImg,
                        R.drawable.ic_default_tab_pro2x,
                        R.drawable.ic_default_tab_pro2x);

                holder.setOnClickListener(mTopicBtnIds[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A topic without a LinkUrl opens nothing, but its click is still reported
                        // below.
                        if (topic.LinkUrl != null) {
                            String pmhLink = topic.LinkUrl;
                            // The page address is made by formatting h5_url_with_session with the
                            // URL-encoded topic link and the URL-encoded user token, so the web
                            // page receives the session.
                            String pmhLinkMobile = getString(R.string.h5_url_with_session, FileUtils.encodeUrl(pmhLink),
                                    FileUtils.encodeUrl(UserManager.getInstance(mContext).getToken()));
                            ACT_WebView.startHere(getJumiActivity(), topic.SpTitle, pmhLinkMobile, true);
                        }

                        HashMap<String, String> param = new HashMap();
                        param.put("specialSubject", topic.AdName);
                        param.put("ID", topic.Id+"");
                        DraderaClickEvent("SY_JXZT", param);
                        mobClickEvent("SY_JXZT", param);

                    }
                });
            }
        }
        // The eighth topic button always opens the full topic list, whatever data was bound above.
        holder.setOnClickListener(R.id.pro_topic_nav7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJumiActivity().startActivity(ACT_Topic.class, AnimType.RIGHT_IN);

                mobClickEvent("SY_JXZT_GD");
                DraderaClickEvent("SY_JXZT_GD");
            }
        });
    }

    /**
     * Inflates the header and the footer and wires the two fixed header buttons. It must run
     * before the update callbacks, which return early while these views are null.
     */
    private void initHeaderAndFooterView() {
        mHeaderView = View.inflate(getContext(), R.layout.head_pro_tab_v1, null);
        mTouTaoBanner = (AutoScrollTextSwitcher) mHeaderView.findViewById(R.id.tou_tao_banner);
        mAutoScrollViewPager = (AutoScrollViewPager) mHeaderView.findViewById(R.id.vp_ad_banner);
        llayout_ad_banner = (LinearLayout) mHeaderView.findViewById(R.id.llayout_ad_banner);
        // The left header button opens the evaluation web page. Its address comes from
        // guarantee_test_url_common, filled with a fixed start address and the encoded user token.
        mHeaderView.findViewById(R.id.top_h_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String guaranteeTestUrl = getString(R.string.guarantee_test);
                String pmhLinkTemp = getString(R.string.guarantee_test_url_common, "https://m.insure.example/appsso?type=1",
                        FileUtils.encodeUrl(UserManager.getInstance(mContext).getToken()));
                ACT_EvaluateWebView.startHere(getJumiActivity(), guaranteeTestUrl,
                        pmhLinkTemp, true);

                mobClickEvent("SY_XBMBX");
                DraderaClickEvent("SY_XBMBX");
            }
        });

        // The right header button opens a fixed page in the in-app web view, titled with
        // head_pro_tab_title_3.
        mHeaderView.findViewById(R.id.top_h_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_WebView.startHere(getJumiActivity(), getString(R.string.head_pro_tab_title_3), "https://m.insure.example/AppointmentByMobile", true);

                mobClickEvent("SY_XQZYGW");
                DraderaClickEvent("SY_XQZYGW");
            }
        });
        // Inflated without a parent, so it only appears on screen once updateListItem adds it to
        // the adapter.
        mFootView = View.inflate(getContext(), R.layout.tab_pro_footer, null);
    }

    /**
     * Sets up the section adapter, the linear layout and the spacer decoration. It runs before the
     * header is inflated and before loadData, so updateListItem finds a non-null adapter.
     */
    private void initRecyclerView() {
        MultiItemTypeSupport<MultiArticleTypeBean> multi = new MultiItemTypeSupport<MultiArticleTypeBean>() {
            @Override
            public int getLayoutId(int viewType, MultiArticleTypeBean item) {
                // Maps viewType 16–20 to section layouts. An unknown type falls through with 0,
                // which is not a valid layout id.
                int res = 0;
                switch (viewType) {
                    case 16:
                        res = R.layout.tab_pro_list_title;
                        break;
                    case 17:
                        res = R.layout.tab_pro_hot_item;
                        break;
                    case 18:
                        res = R.layout.tab_pro_plan_item;
                        break;
                    case 19:
                        res = R.layout.tab_pro_topic_item;
                        break;
                    case 20:
                        res = R.layout.tab_pro_brand_item;
                        break;
                }
                return res;
            }

            @Override
            public int getViewTypeCount() {
                // Five, matching the five viewType values 16–20 handled in getLayoutId.
                return 5;
            }

            @Override
            public int getItemViewType(int i, MultiArticleTypeBean mInfo) {
                // The view type comes straight from the bean, so the data source decides which
                // layout each row uses.
                return mInfo.viewType;
            }
        };

        mQuickRecyclerViewAdapter = new BaseRecyclerAdapter<MultiArticleTypeBean>(mRecyclerView, multi) {
            @Override
            protected boolean isDisplayDefaultBackground(int position) {
                // With both overrides returning false, rows get no default background and are not
                // enabled as whole rows; taps reach only the listeners set on the buttons inside
                // each card.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            // Type 16 (the plain title row) has no branch here; its layout is inflated but nothing
            // is bound to it.
            @Override
            protected void convert(RecyclerViewHolder holder, MultiArticleTypeBean item) {
                ViewHolder vh = holder.getViewHolder();
                // 18: plan, 20: brand, 17: hot, 19: topic
                if (item.viewType == 18) {
                    convertPlan(vh, item);
                } else if (item.viewType == 20) {
                    convertBrand(vh, item);
                } else if (item.viewType == 17) {
                    convertHot(vh, item);
                } else if (item.viewType == 19) {
                    convertTopic(vh, item);
                }
            }
        };
        final Context applicationContext = getActivity().getApplicationContext();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mQuickRecyclerViewAdapter);

        // Each divider is painted with a 15dp stroke in a fixed light colour, which makes it a
        // thick band between cards rather than a hairline.
        RecyclerView.ItemDecoration itemDecoration = HorizontalDividerItemDecoration.newBuilder(applicationContext).paintProvider(new DividerPaintProvider() {
            @Override
            public Paint dividerPaint(int position, RecyclerView parent) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#f5f4f9"));
                paint.setAntiAlias(true);
                paint.setStrokeWidth(FileUtils.dp2px(applicationContext, 15));
                return paint;
            }
        }).build();
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Styles the title bar with a fixed colour, a logo image and a search button. It then builds
     * the list, inflates the header and footer, starts loading and sets up the retry view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        title_view.setTitleBackgroundColor(Color.parseColor("#2555AA"));

        ImageView imageView = new ImageView(getJumiActivity().getApplicationContext());
        imageView.setImageResource(R.drawable.huize2x);
        title_view.addMiddleView(imageView);

        addRightImageView(R.drawable.ic_tab_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ACT_Search.class, AnimType.NONE);

                mobClickEvent("SY_SS");
                DraderaClickEvent("SY_SS");
            }
        });

        // Order matters: the adapter and the header must exist before loadData, because the update
        // callbacks return early when they are missing.
        initRecyclerView();
        initHeaderAndFooterView();
        mPresenter.loadData();
        // The retry tap reloads everything by calling loadData again; showLoading then hides this
        // view.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadData();
            }
        });
        mEmptyView.setImageResource(R.drawable.ic_default_tab_pro2x);
        mEmptyView.setButtonText(R.string.load_try_again);
        mEmptyView.setImageVisible(true);
        mEmptyView.setTextViewVisible(true);
    }

    /**
     * The presenter is created here, before the view exists, with the application context, and it
     * is given this fragment as its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new TabProPresenter(getActivity().getApplicationContext());
        mPresenter.setView(this);
    }

    /**
     * Cancels the presenter's work before detaching.
     */
    @Override
    public void onDetach() {
        mPresenter.cancel();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * View whose tap was held back by isLoginForClick; onResume replays it after login and then
     * clears it.
     */
    View mLastClickView = null;
    /**
     * Banner bean taken from the held-back view's tag. onResume puts it back on the view before
     * replaying, so the replayed tap reads the same banner even if the tag was changed in the
     * meantime.
     */
    ChoiceSubjectBean BannerClickTag = null;

    /**
     * Replays a held-back tap once the user is logged in. If the user came back without logging
     * in, the view stays stored and is replayed on a later resume after login.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (mLastClickView != null) {
                if (BannerClickTag != null) {
                    mLastClickView.setTag(BannerClickTag);
                    BannerClickTag = null;
                }
                // performClick runs the view's own listener again. That listener calls
                // isLoginForClick once more, which now returns true and lets the action through.
                mLastClickView.performClick();
                mLastClickView = null;
            }
        }

    }

    // Remembers the clicked view and opens the login screen; the click is replayed in onResume.
    final boolean isLoginForClick(View v) {
        // Returns true only when the user is already logged in. Otherwise it stores the view (and
        // its banner bean, if the tag holds one), opens the login screen and returns false, so the
        // caller skips its action.
        boolean needLogin = false;
        if (UserManager.getInstance(getActivity()).isNotLogin()) {
            mLastClickView = v;
            if (v.getTag() instanceof ChoiceSubjectBean) {
                BannerClickTag = (ChoiceSubjectBean) v.getTag();
            }
            startActivity(ACT_Login.class, AnimType.RIGHT_IN);
        } else {
            needLogin = true;
        }
        return needLogin;
    }

    /**
     * Hides the retry view and spins the progress wheel; hideLoading reverses only the wheel.
     */
    @Override
    public void showLoading() {
        mEmptyView.setVisibility(View.GONE);

        progress.setVisibility(View.VISIBLE);
        progress.startSpinning();
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
        progress.stopSpinning();
    }

    /**
     * Any error code gets the same handling: stop loading and show msg in the retry view, where a
     * tap reloads.
     */
    @Override
    public void showMessage(int code, String msg) {
        hideLoading();
        mEmptyView.setTextViewText(msg);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the ten navigation buttons. Slots 0–8 take categories in order, and slot 9 is the
     * fixed "all" button. With four categories, slots 0–3 get titles and icons, and slots 4–8 get
     * click listeners that do nothing. A null or empty list leaves the whole grid unbound.
     */
    @Override
    public void updateHeaderProNav(final List<InsureCategory> categories) {
        if (categories != null && !categories.isEmpty()) {
            final int length = mHeaderNavBtnIds.length;
            for (int i = 0; i < length; i++) {
                View view = mHeaderView.findViewById(mHeaderNavBtnIds[i]);
                // The slot index is stored as the tag so that the shared listener, and a tap
                // replayed after login, can look up its category.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = (int) v.getTag();
                        String str=((TextView) mHeaderView.findViewById(mHeaderNavNameIds[id])).getText().toString();
                        // The last slot always opens the type filter screen, whatever the category
                        // list holds.
                        if (id == length - 1) {
                            startActivity(ACT_ProFilterTypeV2.class, AnimType.RIGHT_IN);

                            mobClickEvent("SY_TJFL_QBXZ");
                            DraderaClickEvent("SY_TJFL_QBXZ");
                        } else if (id < categories.size()) {
                            final InsureCategory ic = categories.get(id);
                            // A category without OtherLink opens the product list with a
                            // TreeNodeRps built from its subtitle, filter id and filter ids. A
                            // category with a link opens a session-carrying web page, and only
                            // when the user is logged in.
                            if (TextUtils.isEmpty(ic.OtherLink)) {
                                TreeNodeRps treeNodeRps = new TreeNodeRps();
                                treeNodeRps.text = ic.Subtitle;
                                treeNodeRps.id = ic.QueryTerms.filterId + "";
                                treeNodeRps.filterIds = ic.FilterIds;
                                treeNodeRps.otherLink = ic.OtherLink;
                                putExtra("intent_data", treeNodeRps);
                                startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);
                            } else {
                                if(isLoginForClick(v)){
                                    String pmhLinkTemp = getString(R.string.h5_url_with_session, FileUtils.encodeUrl(ic.OtherLink),
                                            FileUtils.encodeUrl(UserManager.getInstance(mContext).getToken()));
                                    ACT_WebView.startHere(getJumiActivity(), ic.Subtitle, pmhLinkTemp, true);
                                }
                            }

                            // This click event is reported for both branches, even when the web
                            // page is held back for login.
                            HashMap<String,String> param=new HashMap<>();
                            param.put("Title",ic.Title);
                            param.put("Subtitle",ic.Subtitle);
                            DraderaClickEvent("SY_TJFL",param);
                            mobClickEvent("SY_TJFL",param);
                        }
                    }
                });

                // The icon of the last slot is loaded from a fixed image address, and its name
                // stays as set in the layout.
                if (i < length - 1 && i < categories.size()) {
                    InsureCategory category = categories.get(i);
                    ((TextView) mHeaderView.findViewById(mHeaderNavNameIds[i])).setText(category.Title);
                    loadImageFromHttp((ImageView) mHeaderView.findViewById(mHeaderNavIconIds[i]), category.IconPath);
                } else if (i == length - 1) {
                    loadImageFromHttp(((ImageView) mHeaderView.findViewById(mHeaderNavIconIds[i])), "https://images.insure.example/short/app/home/index/ins_all@2x.png");
                }
            }
        }
    }

    private void loadImageFromHttp(ImageView iv, String url) {
        ImageLoaderHolder.obtainInstance().showImage(iv, url, R.drawable.ic_default_tab_pro2x, R.drawable.ic_default_tab_pro2x);
    }

    /**
     * Rebuilds the banner pager and its dots from mBanners. With more than one banner it draws one
     * dot per banner and starts auto-scrolling every 2000 ms. With a single banner it hides the
     * dots and stops scrolling.
     */
    private void updateBannerView() {
        llayout_ad_banner.setVisibility(View.VISIBLE);

        // Tells the adapter whether there is more than one banner, which is the case that
        // auto-scrolls.
        boolean isNeedMoreRs = mBanners != null && mBanners.size() > 1;

        final BannerPagerAdapter adapter = new BannerPagerAdapter(mContext, mBanners, isNeedMoreRs);

        mAutoScrollViewPager.setAdapter(adapter);

        mAutoScrollViewPager.setInterval(2000);
        // A new page listener is added each time this method runs; listeners added on earlier runs
        // are not removed.
        mAutoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {

                // Page positions can exceed the banner count, so the index is wrapped. With 3
                // banners, position 7 selects dot 1.
                int actualPosition = position % mBanners.size();

                for (int i = 0; i < llayout_ad_banner.getChildCount(); i++) {
                    if (i == actualPosition) {
                        llayout_ad_banner.getChildAt(i).setEnabled(true);
                    } else {
                        llayout_ad_banner.getChildAt(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        if (mBanners.size() > 1) {
            llayout_ad_banner.removeAllViews();

            mAutoScrollViewPager.setVisibility(View.VISIBLE);

            ImageView imageView;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Each dot is 5dp square with a 3dp right margin. The same LayoutParams object is
            // reused for every dot.
            int length = FileUtils.dp2px(mContext, 5);
            int marginRight = FileUtils.dp2px(mContext, 3);
            for (int i = 0, size = mBanners.size(); i < size; i++) {
                imageView = new ImageView(mContext);

                imageView.setEnabled(false);

                imageView.setImageResource(R.drawable.bg_circle_state_v1);
                lp.rightMargin = marginRight;
                lp.width = length;
                lp.height = length;

                llayout_ad_banner.addView(imageView, lp);
            }
            // The first dot starts enabled to match the first page, before any onPageSelected
            // call.
            llayout_ad_banner.getChildAt(0).setEnabled(true);

            mAutoScrollViewPager.startAutoScroll();
        } else {
            llayout_ad_banner.setVisibility(View.GONE);
            mAutoScrollViewPager.stopAutoScroll();
        }

        // A banner tap reads its ChoiceSubjectBean from the view tag and reports it. It opens the
        // banner link at once if no login is needed, or otherwise only when isLoginForClick finds
        // the user logged in.
        adapter.setListener(new BannerClickCallback() {

            @Override
            public void onClickBannerCallBack(View v) {
                ChoiceSubjectBean bannerBean = (ChoiceSubjectBean) v.getTag();
                mobClickBanner(bannerBean);
                if (!bannerBean.NeedLogin || isLoginForClick(v)){
                    // 无需登录，或已登录
                    ACT_WebView.startHere((BaseActivity) mContext, bannerBean.AdName, UrlUtils.buildUrl(mContext, bannerBean.LinkUrl), true);
                }
            }
        });
    }

    /**
     * A null or empty list is ignored, so the banners already shown stay. Otherwise mBanners is
     * refilled in place and the pager is rebuilt.
     */
    @Override
    public void updateBanner(List<ChoiceSubjectBean> banners) {
        if (banners != null && !banners.isEmpty()) {
            mBanners.clear();
            mBanners.addAll(banners);
            updateBannerView();
        }
    }

    /**
     * Reports a banner tap with the banner's id and ad name as parameters.
     */
    public void mobClickBanner(ChoiceSubjectBean bannerBean){
        HashMap<String, String> param = new HashMap<>();
        param.put("Id", bannerBean.Id+"");
        param.put("AdName", bannerBean.AdName);
        DraderaClickEvent("SY_GGW", param);
        mobClickEvent("SY_GGW", param);
    }

    /**
     * Feeds the headline titles to the text switcher, rotating every 3000 ms. It is skipped when
     * there is no header or no headlines.
     */
    @Override
    public void updateHeadLine(final List<Headline> headlines) {
        if (hasHeaderView() && headlines != null && !headlines.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (Headline headline : headlines) {
                list.add(headline.Title);
            }
            mHeaderView.findViewById(R.id.toutao_banner_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switcher's current index picks the headline, so a tap opens whichever
                    // title is showing at that moment.
                    Headline headline = headlines.get(mTouTaoBanner.getCurIndex());
                    ACT_EvaluateWebView.startHere(getJumiActivity(), headline.Title, headline.Link,true);

                    HashMap<String,String> param=new HashMap<>();
                    param.put("ID", headline.Id+"");
                    param.put("Title", headline.Title);

                    DraderaClickEvent("SY_HZTT",param);

                    mobClickEvent("SY_HZTT",param);
                }
            });
            mTouTaoBanner.setTexts(list).setInterval(3000).start();
        }
    }

    /**
     * Does nothing until the footer has been inflated.
     */
    @Override
    public void updateFootMessage(String message) {
        if (hasFootView()) {
            ((TextView) mFootView.findViewById(android.R.id.message)).setText(message);
        }
    }

    /**
     * Adds the header first, then the data, then the footer. A null data list leaves the rows as
     * they were, but the header and footer are still added.
     */
    @Override
    public void updateListItem(List<MultiArticleTypeBean> data) {
        if (mQuickRecyclerViewAdapter != null) {
            if (hasHeaderView()) {
                mQuickRecyclerViewAdapter.addHeaderView(mHeaderView);
            }
            if (data != null) {
                mQuickRecyclerViewAdapter.setDatas(data);
            }
            if (hasFootView()) {
                mQuickRecyclerViewAdapter.addFooterView(mFootView);
            }
        }
    }
}
