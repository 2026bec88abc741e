/*
 * Shows one counselor's profile: photo, name, service idea, honor images, four scores with three
 * progress bars, and up to two comments. onCreate records the screen width and calls
 * requestCounselorData. Its callback parses the response into counselorBean in onAsyncParse. Then,
 * in onSuccess, it fills the views from the first adviser and keeps the number, name, photo, link
 * and service days in fields. Those fields feed the share dialog and the extras sent to the full
 * comment list, so they hold values only after a successful load. refresh and a tap on the error
 * view repeat the same request.
 */
package com.dradera.mobile.CKtpybx.act;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.CounselorBean;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.CKtpybx.widget.HorizontalProgressBar;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.app.widget.ObservableScrollView;
import com.dradera.mobile.app.widget.ScrollChangedListener;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾问详情
 */
public class ACT_CounselorDetail extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.dradera_title_view)
    DraderaTitleView dradera_title_view;
    @ViewInject(R.id.mScrollView)
    ObservableScrollView mScrollView;
    @ViewInject(R.id.iv_counselor_photo)
    ImageView iv_counselor_photo;
    @ViewInject(R.id.tv_ProfessionalScore)
    TextView tv_ProfessionalScore;
    @ViewInject(R.id.pb_profession)
    HorizontalProgressBar pb_profession;
    @ViewInject(R.id.tv_bind_counselor_name)
    TextView tv_bind_counselor_name;
    @ViewInject(R.id.honor_achive)
    LinearLayout honor_achive;
    @ViewInject(R.id.ll_img_container)
    LinearLayout ll_img_container;
    @ViewInject(R.id.tv_ServiceIdea)
    TextView tv_ServiceIdea;
    @ViewInject(R.id.tv_ResponseSpeedScore)
    TextView tv_ResponseSpeedScore;
    @ViewInject(R.id.pb_response)
    HorizontalProgressBar pb_response;
    @ViewInject(R.id.tv_ServiceAttitudeScore)
    TextView tv_ServiceAttitudeScore;
    @ViewInject(R.id.pb_service)
    HorizontalProgressBar pb_service;
    @ViewInject(R.id.tv_SynthesizeScore)
    TextView tv_SynthesizeScore;
    @ViewInject(R.id.lv_comment_counselor)
    ListView lv_comment_counselor;
    @ViewInject(R.id.ll_show_all_comments)
    LinearLayout ll_show_all_comments;
    @ViewInject(R.id.btn_chat_now)
    Button btn_chat_now;


    /**
     * RGB part of the title background with a zero top byte; the scroll listener ORs an alpha
     * value into bits 24 to 31.
     */
    int titleEndColor = 0xfc4949;
    /**
     * Display width in pixels, set in onCreate before the first request is sent; each honor image
     * item is a third of it wide.
     */
    int screenWidth;
    String counselorNo;//顾问编号
    String counselorName;//顾问名字
    String photoUrl;
    String viewUrl;
    String counselor_tel;
    int serviceDays;
    /**
     * Written by onAsyncParse and read by onSuccess of the same request; each later request
     * overwrites it.
     */
    CounselorBean counselorBean;
    /**
     * Data behind the comment list; each successful load replaces it with the adviser's comments
     * or their first two entries.
     */
    List<CounselorBean.CommentsBean> commentsList = new ArrayList<>();
    /**
     * Kept so that a tap on the share icon while the dialog is showing does not build a second
     * one.
     */
    ShareDialog shareDialog;

    /**
     * Fetches the counselor detail and binds it to the views; the progress message opens in
     * onPreExecute and closes in onFinished.
     */
    final void requestCounselorData() {
        ApiClient.getInstance(mContext).getCounselorDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
                // Parsing happens here, so onSuccess only reads the finished bean and needs no
                // JSON work of its own.
                counselorBean = JsonUtils.fromJson(bean.getData(), CounselorBean.class);
            }

            @Override
            public void onSuccess(ResponseBean rb) {
                // Only the first adviser is shown; a null bean, a null Advisers list or an empty
                // one leads to the no-data view instead.
                if (counselorBean != null && counselorBean.Advisers != null && counselorBean.Advisers.size() > 0) {
                    hideNoData();
                    CounselorBean.AdvisersBean adviser = counselorBean.Advisers.get(0);
                    List<CounselorBean.HonorImgsBean> honorImgs = adviser.HonorImgs;
                    counselorName = adviser.Name;//顾问名字
                    tv_bind_counselor_name.setText(counselorName);
                    // Kept for the extras passed when the user opens all comments.
                    counselorNo = adviser.No;
                    String serviceIdea = adviser.ServiceIdea;
                    if (serviceIdea != null) {
                        tv_ServiceIdea.setText(serviceIdea);
                    }
                    // The first photo, if any, becomes both the profile image and the share image;
                    // with no photos photoUrl keeps whatever it held before.
                    if (adviser != null && adviser.PhotoImgs != null && adviser.PhotoImgs.size() > 0) {
                        photoUrl = adviser.PhotoImgs.get(0);
                        ImageLoaderHolder.obtainInstance().showImage(iv_counselor_photo, photoUrl, R.drawable.content_img_normal_640x420_normal,
                                R.drawable.content_img_normal_640x420_normal);
                    }
                    if (honorImgs != null && honorImgs.size() > 0) {
                        honor_achive.setVisibility(View.VISIBLE);
                        // Cleared first so that a refresh replaces the honor images instead of
                        // appending a second set.
                        ll_img_container.removeAllViews();
                        for (int i = 0; i < honorImgs.size(); i++) {
                            View item = mInflater.inflate(R.layout.item_gallery_images, ll_img_container, false);
                            ImageView iv_honor_img = (ImageView) item.findViewById(R.id.iv_honor_img);
                            String honor_photo = honorImgs.get(i).Img;
                            ImageLoaderHolder.obtainInstance().showImage(iv_honor_img, honor_photo, R.drawable.ic_company_default,
                                    R.drawable.ic_company_default);
                            // Each item is a third of the screen wide, e.g. a 1080 px screen gives
                            // 360 px items, so three fill the width.
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
                            ll_img_container.addView(item, linearParams);
                        }
                    } else {
                        honor_achive.setVisibility(View.GONE);
                    }

                    // The day count comes from the top-level bean, not from the adviser, and ends
                    // up in the share text.
                    serviceDays = counselorBean.ServiceDays;
                    viewUrl = adviser.ViewUrl;
                    counselor_tel = adviser.Tel;

                    if (adviser.Comments != null) {
                        commentsList = adviser.Comments;
                        // At most two comments appear, and the show-all link appears only with two
                        // or more: five comments show the first two plus the link, one comment
                        // shows alone with the link INVISIBLE, which still keeps its space.
                        if (commentsList.size() >= 2) {
                            commentsList = adviser.Comments.subList(0, 2);
                            ll_show_all_comments.setVisibility(View.VISIBLE);
                        } else {
                            ll_show_all_comments.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ll_show_all_comments.setVisibility(View.INVISIBLE);
                    }
                    // A new adapter is built on each successful load, so the list always matches
                    // commentsList as set just above.
                    CommonAdapter<CounselorBean.CommentsBean> commentAdapter = new CommonAdapter<CounselorBean.CommentsBean>(mContext, R.layout.item_comment_counselor, commentsList) {
                        @Override
                        protected void convert(ViewHolder holder, CounselorBean.CommentsBean bean) {
                            String userName = bean.UserName;
                            String comment_content = bean.Comment;
                            String createDate = bean.CreateDate;
                            holder.setText(R.id.tv_username, userName);
                            holder.setText(R.id.tv_comment_content, comment_content);
                            holder.setText(R.id.tv_comment_time, DateUtils.formatDate(createDate));

                        }
                    };
                    lv_comment_counselor.setAdapter(commentAdapter);
                    // Scores are applied last, from the same adviser entry.
                    setCounselorScore(adviser);
                } else {
                    showNoDataView();
                }


            }

            @Override
            public void onFailed(ResponseBean rb) {
                // Shows the server message, then the error view, where a tap retries.
                showToast(rb.getMsg());
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean rb) {
                toCloseProgressMsg();
            }
        });
    }


    /**
     * Writes each score as float text, so 4.5 shows as "4.5" and 4 as "4.0". It also maps three of
     * the scores onto bars as a percentage of a 5-point scale. The synthesized score gets text
     * only.
     */
    final void setCounselorScore(CounselorBean.AdvisersBean counselorDetailData) {
        float professionalScore = counselorDetailData.ProfessionalScore;
        float serviceAttitudeScore = counselorDetailData.ServiceAttitudeScore;
        float responseSpeedScore = counselorDetailData.ResponseSpeedScore;
        float synthesizeScore = counselorDetailData.SynthesizeScore;

        tv_ProfessionalScore.setText(professionalScore + "");
        tv_ServiceAttitudeScore.setText(serviceAttitudeScore + "");
        tv_ResponseSpeedScore.setText(responseSpeedScore + "");
        tv_SynthesizeScore.setText(synthesizeScore + "");

        // 4.5 * 100 / 5 = 90; the int cast truncates, so 4.33 gives 86.6 and then 86.
        pb_profession.setProgress((int) (professionalScore * 100 / 5));
        pb_service.setProgress((int) (serviceAttitudeScore * 100 / 5));
        pb_response.setProgress((int) (responseSpeedScore * 100 / 5));
    }

    /**
     * Sizes a bar to a quarter of the screen scaled by score / 5: with screenWidth 1080 and score
     * 4, the width is 4 / 5 * 270 = 216 px. It changes the bar's existing LayoutParams object in
     * place.
     */
    private void setLayoutParams(HorizontalProgressBar horizontalProgressBar, float score) {
        ViewGroup.LayoutParams layoutParams = horizontalProgressBar.getLayoutParams();
        int progress_Width = (int) (score / 5 * (screenWidth / 4));
        layoutParams.width = progress_Width;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_counselor_detail;
    }

    @Override
    public void init() {
        setTitleView(dradera_title_view);
        showBackBtn(AnimType.RIGHT_OUT);
        addRightImageView(R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt on each tap while it is closed, so it carries the current
                // serviceDays, photoUrl and viewUrl.
                if (shareDialog == null || !shareDialog.isShowing()) {
                    ShareInfo info = new ShareInfo();
                    info.setTitle("保险需求评测");
                    info.setContent("推荐一位专业又靠谱的保险顾问给你，他已经为我服务" + serviceDays + "天啦！");
                    info.setImageUrl(photoUrl);
                    info.setClickLink(viewUrl);
                    shareDialog = new ShareDialog(mContext,info);
                }
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
        // The title starts fully transparent; the scroll listener below fades it in as the content
        // moves.
        getTitleView().setTitleBackgroundColor(Color.TRANSPARENT);
        mScrollView.setScrollViewListener(new ScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                int scrollY = scrollView.getScrollY();
                // Clamp the scroll offset to a valid alpha value
                if (scrollY > 255) {
                    scrollY = 255;
                }
                // The clamped offset becomes the alpha byte: scrollY 0 keeps the title
                // transparent, 100 gives 0x64fc4949, and 255 or more makes it opaque.
                int color = (scrollY << 24) | titleEndColor;

                getTitleView().setTitleBackgroundColor(color);
            }
        });

        // Both buttons route through onClick below.
        btn_chat_now.setOnClickListener(this);
        ll_show_all_comments.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //查看全部评论
            case R.id.ll_show_all_comments:
                // Passes the number and name, which are set only after a successful load, to the
                // comment list screen.
                putExtra("counselor_NO", counselorNo);
                putExtra("counselor_name", counselorName);
                startActivity(ACT_CounselorComment.class, AnimType.RIGHT_IN);
                break;

            case R.id.btn_chat_now:
                // Chat now just closes this screen with the slide-out animation.
                finish(AnimType.RIGHT_OUT);
                break;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 关闭自带标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features have to be requested before the content view is set, so the request
        // above stays ahead of this call.
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Set before the request starts, so the width is in place when onSuccess lays out the
        // honor images.
        screenWidth = dm.widthPixels;
        requestCounselorData();
    }


    @Override
    protected void refresh() {
        super.refresh();
        // A refresh simply repeats the full detail request.
        requestCounselorData();
    }

    /**
     * Builds the error view only when none is present yet; otherwise showNoData receives null.
     */
    public void showNoDataView() {
        Custom_View customView = null;
        if (!hasNoDataView()) {
            customView = new Custom_View(mContext);
            customView.setImageResource(R.drawable.ic_no_data);
            customView.setTextViewText(R.string.loading_error);
            customView.setTextViewVisible(true);
            customView.setImageVisible(true);
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view repeats the detail request.
                    requestCounselorData();
                }
            });
        }
        showNoData(customView);
    }
}
