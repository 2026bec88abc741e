/*
 * Sends a tap on a notice label to its target by comparing the view's tag with the string
 * resources that updateNoticeView used. The tag is the trimmed label text set in
 * creatInsureNoticeLabelV. Four labels open an in-app ACT_WebView page whose address is built from
 * the activity's ProductId and the plan's planId. Four others pass a plan URL to
 * BrowserDownloadPdf to open in an outside app. Matching is by text, so a tag that equals none of
 * these strings falls through every branch and the tap does nothing.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

class NoticeClickListener implements View.OnClickListener {
    final ACT_InsureNotice activity;

    NoticeClickListener(ACT_InsureNotice activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_product_clause))) {
            // The page address joins ProductId and planId, for example product 12 with plan 3
            // gives the clause-12-3 page; a missing product id shows up as -1.
            String clauseUrl = "https://m.insurer.example/product/dialog/clause-" + this.activity.ProductId + "-" + this.activity.mPlan.planId + ".html";
            ACT_WebView.startHere(this.activity, this.activity.getString(R.string.pro_detail_insurance_clause), clauseUrl, true);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_compensate_rate))) {
            String scaleUrl = "https://m.insurer.example/product/dialog/scale-" + this.activity.ProductId + "-" + this.activity.mPlan.planId + ".html";
            ACT_WebView.startHere(this.activity, this.activity.getString(R.string.pro_detail_insurance_compensate_rate_2), scaleUrl, true);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_compensation_way))) {
            String claimUrl = "https://m.insurer.example/product/dialog/claim-" + this.activity.ProductId + "-" + this.activity.mPlan.planId + ".html";
            ACT_WebView.startHere(this.activity, this.activity.getString(R.string.pro_detail_insurance_compensation_way_2), claimUrl, true);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_notification))) {
            // pictureNotify was given a default in updateNoticeView before this label could be
            // shown, so it is never null here.
            this.activity.BrowserDownloadPdf(this.activity.mPlan.pictureNotify);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_sample))) {
            this.activity.BrowserDownloadPdf(this.activity.mPlan.picturePolicy);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_schedule_rates))) {
            this.activity.BrowserDownloadPdf(this.activity.mPlan.pictureRateTable);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_cash_value))) {
            this.activity.BrowserDownloadPdf(this.activity.mPlan.cashValue);
        } else if(TextUtils.equals(tag, this.activity.getString(R.string.pro_detail_insurance_special_agreement))) {
            String memoUrl = "https://m.insurer.example/product/dialog/memo-" + this.activity.ProductId + "-" + this.activity.mPlan.planId + ".html";
            ACT_WebView.startHere(this.activity, this.activity.getString(R.string.pro_detail_insurance_special_agreement_2), memoUrl, true);
        }

    }
}
