/*
 * Supplies banner pages to a ViewPager from a list of ChoiceSubjectBean and loads each ImgUrl into
 * an image view. RecyclingPagerAdapter passes a scrap view to getView when one exists. Each image
 * view is tagged with its bean, and a BannerClickListener forwards taps to the callback given to
 * setListener, so the callback can recover the tapped banner through view.getTag().
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.core.image.ImageLoaderHolder;

import java.util.List;

/**
 * Banner Adapter
 */
public class BannerPagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<ChoiceSubjectBean> bannerList;
    private int itemCount;
    private boolean infiniteLoop;
    BannerClickCallback listener;

    public BannerPagerAdapter(Context context, List<ChoiceSubjectBean> bannerList) {
        this(context, bannerList, true);
    }

    public BannerPagerAdapter(Context context, List<ChoiceSubjectBean> bannerList, boolean infiniteLoop) {
        this.context = context;
        this.bannerList = bannerList;
        this.itemCount = getRealCount();
        this.infiniteLoop = infiniteLoop;
    }

    @Override
    public int getCount() {
        // With infiniteLoop and a non-empty list the pager reports Integer.MAX_VALUE pages, and
        // getView wraps positions onto the list, so swiping never reaches an end.
        return infiniteLoop && getRealCount() > 0 ? Integer.MAX_VALUE : getRealCount();
    }

    public int getRealCount() {
        return bannerList != null ? bannerList.size() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        BannerViewHolder holder = null;
        if (view == null) {
            holder = new BannerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ad_bannar_layout, null);
            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            view.setTag(holder);
        } else {
            holder = (BannerViewHolder) view.getTag();
        }


        // The position wraps onto the list, so with 3 banners page 7 shows item 1. An empty or
        // null list makes getCount report 0 pages, so getView is not asked for a page then.
        ChoiceSubjectBean bean = bannerList.get(position % bannerList.size());
        String imageUrl = bean.ImgUrl;
        ImageLoaderHolder.obtainInstance().showImage(holder.image, imageUrl, R.drawable.ic_company_default, R.drawable.ic_company_default);

        // The tag lets the click callback recover the bean from the clicked view.
        holder.image.setTag(bean);
        holder.image.setOnClickListener(new BannerClickListener(this));
        return view;
    }


    public void setListener(BannerClickCallback bannerClickCallback) {
        this.listener = bannerClickCallback;
    }
}
