package com.dradera.mobile.CKtpybx.fmt;

import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.ProductDetail;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * The bar under the product page: its button insures now, or books when the product can only be
 * booked, and is off when the product is sold out. The arguments hold the ProductDetail under
 * "mProductDetail".
 */
public class FMT_BottomBar extends BaseTitleFragment {

    @ViewInject(id = R.id.tv_bottom_buy)
    TextView tv_bottom_buy;

    private View.OnClickListener mBottomListener;

    public void setmBottomListener(View.OnClickListener listener) {
        this.mBottomListener = listener;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_bottom_bar;
    }

    @Override
    public void initTitle() {
        ProductDetail detail = (ProductDetail) getArguments().getSerializable("mProductDetail");
        if (detail != null && detail.soldOut()) {
            tv_bottom_buy.setText(R.string.sold_out);
            tv_bottom_buy.setEnabled(false);
        } else {
            tv_bottom_buy.setText(detail != null && detail.canOnlyOrder() ? R.string.order_now : R.string.insure_now);
            tv_bottom_buy.setOnClickListener(mBottomListener);
        }
    }
}
