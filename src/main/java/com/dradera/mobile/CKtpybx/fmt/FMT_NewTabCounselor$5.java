/*
 * Adapter for the recommended article rows. Each bind fills the author photo with a default head
 * drawable, the name, the cover, the tag and the title, then attaches a row click that opens the
 * article.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.CounselorArticleBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class FMT_NewTabCounselor$5 extends CommonAdapter<CounselorArticleBean> {
    final FMT_NewTabCounselor this$0;

    FMT_NewTabCounselor$5(FMT_NewTabCounselor fragment, Context context, int i) {
        super(context, i);
        this.this$0 = fragment;
    }

    protected void convert(final ViewHolder helper, CounselorArticleBean articleBean) {
        helper.setImage(R.id.iv_counselor_photo, articleBean.ImageUrl, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
        helper.setText(R.id.tv_counselor_name, articleBean.Name);
        helper.setImage(R.id.iv_bg_article, articleBean.Cover);
        helper.setText(R.id.tv_category_article, articleBean.RecommendTagName);
        helper.setText(R.id.tv_title_article, articleBean.Title);
        // A new listener is made on every bind and holds this helper, so the click resolves the
        // article through the helper's position.
        helper.setOnClickListener(R.id.rl_article, new FMT_NewTabCounselor$5$1(this, helper));
    }
}
