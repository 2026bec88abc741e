/*
 * Opens ACT_JobSearch from a RestrictGeneWidget after putting an entry flag and, when available,
 * the product id as extras. The widget's context is cast to BaseActivity on every click.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

import com.dradera.mobile.CKtpybx.act.ACT_JobSearch;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;

class RestrictSearchClickListener implements View.OnClickListener {

    final RestrictGeneWidget widget;

    RestrictSearchClickListener(RestrictGeneWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onClick(View v) {
        // The product id is added only when a rule callback exists and returns a non-null rule
        // parameter.
        if (this.widget.ruleCallback != null && this.widget.ruleCallback.getRuleParam() != null) {
            ((BaseActivity) this.widget.context).putExtra("productId", this.widget.ruleCallback.getRuleParam().productId);
        }

        ((BaseActivity) this.widget.context).putExtra("Enter_Flag", "From_ProductDetail");
        ((BaseActivity) this.widget.context).startActivity(ACT_JobSearch.class, AnimType.RIGHT_IN);
    }
}
