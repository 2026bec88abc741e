/*
 * Builds one row for each item it is shown and appends the row to the detail dialog's layout. Each
 * row shows the item's icon, then either a restriction widget (when a restriction is given) or the
 * full premium text, and then an HTML description. Changes made in the widget reach the dialog's
 * listener through RestrictRuleListener. Nothing here removes earlier rows, so each call adds to
 * the rows already shown.
 */
package com.dradera.mobile.app.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.utils.ItemShowCallback;
import com.dradera.mobile.app.widget.RestrictGeneWidget;
import com.dradera.mobile.core.image.ImageLoaderHolder;

class ProtectedItemViewer implements ItemShowCallback {
    final ProtectedDetailDialog dialog;

    ProtectedItemViewer(ProtectedDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void showItem(RTrialItem item, RestrictGene restrictGene, boolean isEvent) {
        // The row is inflated without a parent, so layout params are given explicitly when it is
        // added below.
        View detailView = LayoutInflater.from(dialog.context).inflate(R.layout.item_protected_detail_dialog, null);
        TextView contentTextView = (TextView) detailView.findViewById(R.id.tv_protected_content);
        TextView descTextView = (TextView) detailView.findViewById(R.id.tv_protected_desc);
        ImageView logoImageView = (ImageView) detailView.findViewById(R.id.iv_protected_item_logo);
        // With no icon, the image view keeps whatever the layout sets.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoaderHolder.obtainInstance().displayImage(item.icon, logoImageView);
        }
        LinearLayout restrictLayout = (LinearLayout) detailView.findViewById(R.id.llayout_protected_item_detail);
        if (restrictGene != null) {
            contentTextView.setVisibility(View.GONE);
            restrictLayout.setVisibility(View.VISIBLE);
            // The container is cleared first so it holds only this one widget.
            restrictLayout.removeAllViews();
            RestrictGeneWidget geneWidget = new RestrictGeneWidget(dialog.context);
            geneWidget.setLabelTextViewShow(false);
            geneWidget.setData(restrictGene);
            geneWidget.setVisibility(View.VISIBLE);
            geneWidget.setSubmitRestrictRuleListener(new RestrictRuleListener(this));
            restrictLayout.addView(geneWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            restrictLayout.setVisibility(View.GONE);
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(item.getFullPremiumWithUnit());
        }
        // A null or empty description hides the text view. Otherwise the HTML markup is rendered
        // as styled text.
        if (TextUtils.isEmpty(item.description)) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setText(Html.fromHtml(item.description));
        }
        dialog.detailLayout.addView(detailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
