/*
 * Fills a container with one InsureDetailItem per non-empty group of each policy in an order
 * detail. It keeps the policy order and, within each policy, the order coverage, applicant,
 * insured and beneficiaries.
 */
package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.bean.DetailItemBean;
import com.dradera.mobile.CKtpybx.response.insDetail.PolicyItemRps;
import com.dradera.mobile.CKtpybx.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.app.widget.InsureDetailItem;

import java.util.ArrayList;

/**
 * Lays out the details of an order's policies, group by group: the coverage, the applicant, the
 * insured and the beneficiaries.
 */
public class InsDetailViewFiller {

    public static void fill(Context context, LinearLayout body, UserInsDetailRps detail) {
        // Cleared first so that filling the same body again replaces the old rows instead of
        // appending; a null policy list leaves it empty.
        body.removeAllViews();
        if (detail.PolicyList == null) {
            return;
        }
        for (PolicyItemRps policy : detail.PolicyList) {
            add(context, body, policy.ProductInfo, "保障信息");
            add(context, body, policy.ApplicantInfo, "投保人信息");
            if (policy.InsurantInfo != null && !policy.InsurantInfo.isEmpty()) {
                InsureDetailItem item = new InsureDetailItem(context);
                // Insured and beneficiary lists use their own setters, so add only serves the flat
                // DetailItemBean lists.
                item.setGroupItems(policy.InsurantInfo, "被保人信息");
                body.addView(item);
            }
            if (policy.BeneficiaryInfo != null && !policy.BeneficiaryInfo.isEmpty()) {
                InsureDetailItem item = new InsureDetailItem(context);
                item.setLegalItems(policy.BeneficiaryInfo, "受益人信息");
                body.addView(item);
            }
        }
    }

    private static void add(Context context, LinearLayout body, ArrayList<DetailItemBean> items, String title) {
        // Null and empty groups add no view, so no title appears without rows.
        if (items != null && !items.isEmpty()) {
            InsureDetailItem item = new InsureDetailItem(context);
            item.setItems(items, title);
            body.addView(item);
        }
    }
}
