/*
 * Renders one page of a paged counselor card; the position passed to getInstance decides which
 * section is visible, and the counselor data passed with it fills the views. getInstance packs the
 * position and the caller's extras into the arguments, and onAttach unpacks them into mPos and
 * bundle. onCreateView shows the icon section on page 0, the info section on page 1 and the honor
 * image strip on page 2 and later. onActivityCreated then fills every view from the first adviser.
 * Honor images are split into pages of PAGESIZE, and only honor page mPos - 2 is drawn into the
 * strip.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.response.CounselorBean;
import com.dradera.mobile.core.image.ImageLoaderHolder;

public class FMT_CounselorStub extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Adviser photo view, looked up by the platform id android.R.id.icon in the inflated layout.
     */
    private ImageView mHeaderView;
    /**
     * Page position from the arguments: 0 and 1 select the icon and info sections, and 2 and up
     * select honor page mPos - 2.
     */
    private int mPos;

    CounselorBean counselorBean;
    CounselorBean.AdvisersBean advisersBean;
    /**
     * Extras given to getInstance; onActivityCreated reads the serialized CounselorBean from it
     * under the key "counselor".
     */
    Bundle bundle;
    LinearLayout HonorMore;

    /**
     * Also the number of honor image slots in counselor_honor_layout that one page can fill.
     */
    private static final int PAGESIZE = 3;//每页的显示个数

    /**
     * Both values go into the fragment arguments, so onAttach can read them back, including after
     * the platform recreates the fragment.
     */
    public static FMT_CounselorStub getInstance(int pos, Bundle extras) {
        FMT_CounselorStub fragment = new FMT_CounselorStub();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putBundle("data", extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the layout holds all three sections at once, and only their
        // visibility differs by page.
        View view = inflater.inflate(R.layout.fmt_counselor_stub, null);
        view.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout llayout_counselor_honor_More = (LinearLayout) view.findViewById(R.id.llayout_counselor_honor_More);

        // mPos is already set because onAttach runs before onCreateView. Hidden sections use
        // INVISIBLE, so they keep their layout space.
        if (mPos < 2) {//如果该页序号小于2，即前两页不显示荣誉图片
            llayout_counselor_honor_More.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.overlay_view_action_layout).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.c_icon_layout).setVisibility(mPos == 0 ? View.VISIBLE : View.INVISIBLE);
            view.findViewById(R.id.c_info_layout).setVisibility(mPos == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            llayout_counselor_honor_More.setVisibility(View.VISIBLE);
            view.findViewById(R.id.overlay_view_action_layout).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.c_icon_layout).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.c_info_layout).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments, mPos stays 0 and bundle stays null, so page 0 is shown with no data
        // filled in.
        Bundle args = getArguments();
        if (null != args) {
            mPos = args.getInt("pos");
            bundle = args.getBundle("data");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        // This runs after onCreateView, so getView() returns the view built there.
        mHeaderView = (ImageView) contentView.findViewById(android.R.id.icon);
        if (bundle != null) {
            counselorBean = (CounselorBean) bundle.getSerializable("counselor");
            // Only the first adviser is shown; a missing bean or an empty adviser list leaves the
            // layout's default contents.
            if (counselorBean != null && counselorBean.Advisers != null && !counselorBean.Advisers.isEmpty()) {
                advisersBean = counselorBean.Advisers.get(0);
                String advisersName = advisersBean.Name;
                int ServiceDays = counselorBean.ServiceDays;
                String advistersUrl = null;
                // With no photos the URL stays null and the header image is not loaded.
                if (advisersBean.PhotoImgs != null && advisersBean.PhotoImgs.size() > 0)
                    advistersUrl = advisersBean.PhotoImgs.get(0);
                // Scores are shown with one decimal through "%.1f", so 4.56 becomes "4.6".
                float ProfessionalScore = advisersBean.ProfessionalScore;
                float ServiceAttitudeScore = advisersBean.ServiceAttitudeScore;
                float ResponseSpeedScore = advisersBean.ResponseSpeedScore;
                float SynthesizeScore = advisersBean.SynthesizeScore;
                String ServiceIdea = advisersBean.ServiceIdea;
                ((TextView) contentView.findViewById(R.id.tv_service_days)).setText(Html.fromHtml(getString(R.string.counselor_service_days, ServiceDays)));
                ((TextView) contentView.findViewById(R.id.tv_counselor_ServiceIdea)).setText(ServiceIdea);
                contentView.findViewById(R.id.bt_talk).setOnClickListener(this);
                ((TextView) contentView.findViewById(R.id.score_total)).setText(String.format("%.1f", SynthesizeScore));
                ((TextView) contentView.findViewById(R.id.score_spec)).setText(String.format("%.1f", ProfessionalScore));
                ((TextView) contentView.findViewById(R.id.score_service)).setText(String.format("%.1f", ServiceAttitudeScore));
                ((TextView) contentView.findViewById(R.id.score_speed)).setText(String.format("%.1f", ResponseSpeedScore));
                // The same default drawable serves as both the placeholder and the failure image.
                if (!TextUtils.isEmpty(advistersUrl))
                    ImageLoaderHolder.obtainInstance().showImage(mHeaderView, advistersUrl, R.drawable.consultant_icon_default1_normal2x, R.drawable.consultant_icon_default1_normal2x);

                if (advisersBean.HonorImgs != null) {
                    int honorImgCount = advisersBean.HonorImgs.size();
                    LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.llayout_counselor_honor_More);
                    if (honorImgCount > 0) {
                        // Example: 7 images give 3 pages.
                        int honorImgPageSize = getHonorImgPageSize(honorImgCount);//获取页数
                        for (int p = 0; p < honorImgPageSize; p++) {
                            // Only the page that matches this fragment is built, so mPos 3 renders
                            // page p = 1; a position past the last page leaves the strip empty.
                            if (p == mPos - 2) {
                                // With linearLayout as root, inflate attaches the honor layout to
                                // it and returns that root, so the lookups below search the whole
                                // strip.
                                ViewGroup honorOneLayoutView = (ViewGroup) LinearLayout.inflate(mContext, R.layout.counselor_honor_layout, linearLayout);
                                // All three slots start hidden and the loop shows only those that
                                // get an image, so a short last page shows fewer slots.
                                honorOneLayoutView.findViewById(R.id.iv_counselor_honor_1).setVisibility(View.GONE);
                                honorOneLayoutView.findViewById(R.id.iv_counselor_honor_2).setVisibility(View.GONE);
                                honorOneLayoutView.findViewById(R.id.iv_counselor_honor_3).setVisibility(View.GONE);
                                int currentPageHonorCount = getCurrentPageHonorByIndex(honorImgCount, honorImgPageSize, p);//获取当前页的真实图片数量
                                // Each slot is found by adding one to the resource id, so the
                                // three honor image ids must be consecutive.
                                int honorImg_R_ID = R.id.iv_counselor_honor_1;
                                for (int i = 0; i < PAGESIZE && i < currentPageHonorCount; i++, honorImg_R_ID++) {
                                    ImageView Ivhonor = (ImageView) honorOneLayoutView.findViewById(honorImg_R_ID);
                                    Ivhonor.setVisibility(View.VISIBLE);
                                    // Page offset plus slot: on page 1, slot 2 reads image 5.
                                    int honorImg_index = p * PAGESIZE + i;
                                    ImageLoaderHolder.obtainInstance().showImage(Ivhonor, advisersBean.HonorImgs.get(honorImg_index).Img, R.drawable.ic_project_default, R.drawable.ic_project_default);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前页的图片个数，until为页数的索引
     */
    public int getCurrentPageHonorByIndex(int honorImgCount, int honorImgPageSize, int until) {
        if (honorImgCount <= 0) return 0;//没有荣誉图片
        int remainder = honorImgCount % PAGESIZE; //取余
        // Example with 7 images in 3 pages: index 2 is the last page and gets 7 % 3 = 1, while
        // indexes 0 and 1 get 3. With 6 images the remainder is 0, so the last page is full with
        // 3.
        if ((until + 1) == honorImgPageSize) {
            if (remainder == 0) return PAGESIZE;
            else return remainder;
        } else if (until < honorImgPageSize)
            return PAGESIZE;
        // Indexes at or beyond the page count fall through to 0.
        return 0;
    }

    /**
     * Ceiling division by PAGESIZE: 7 gives 7 / 3 + 1 = 3, 6 gives 2, and zero or negative counts
     * give 0.
     */
    public int getHonorImgPageSize(int honorImgCount) {
        int honorImgPageSize;
        if (honorImgCount > 0) { //取页数
            if (honorImgCount % PAGESIZE > 0) honorImgPageSize = honorImgCount / PAGESIZE + 1;
            else honorImgPageSize = honorImgCount / PAGESIZE;
        } else honorImgPageSize = 0;
        return honorImgPageSize;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initTitle() {

    }

}
