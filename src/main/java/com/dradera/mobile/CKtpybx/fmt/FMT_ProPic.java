/*
 * Shows a plan's product reading images stacked vertically. initTitle reads the URL list from the
 * PlanDto argument, makes one ImageView per URL and then calls initView. initView gives each image
 * full width and wrapped height, stretches it with FIT_XY, loads its URL and appends it to
 * ll_content_pic in list order.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.bean.detail.PlanDto;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;

import java.util.ArrayList;

public class FMT_ProPic extends BaseTitleFragment {
    private ArrayList<String> productReadingList = new ArrayList();
    private ArrayList<ImageView> imageViewList = new ArrayList();

    @ViewInject(id = R.id.ll_content_pic)
    LinearLayout ll_content_pic;

    public boolean isCopyParentTitle() {
        return false;
    }

    protected int getLayoutId() {
        return R.layout.fmt_pro_pic;
    }

    public void initTitle() {
        // Needs arguments holding a PlanDto under "mPlanData"; its list replaces the empty one set
        // at construction.
        this.productReadingList = ((PlanDto) getArguments().getSerializable("mPlanData")).productReadingList;
        for (int i = 0; i < productReadingList.size(); i++) {
            imageViewList.add(new ImageView(mContext));
        }
        initView();
    }

    public void initView() {
        for (int i = 0; i < imageViewList.size(); i++) {
        	ImageView pro_pic_imageview = imageViewList.get(i);
             LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					-1, -2);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			
            pro_pic_imageview.setLayoutParams(layoutParams);
            pro_pic_imageview.setScaleType(ScaleType.FIT_XY);
            ImageLoaderHolder.obtainInstance().showImage(
            		pro_pic_imageview, this.productReadingList.get(i), 
            		R.drawable.pd_non, R.drawable.pd_non);
            // Inserting at index i keeps the list order, so the third URL's image sits at child
            // index 2.
            this.ll_content_pic.addView(pro_pic_imageview, i);
        }
    }
}
