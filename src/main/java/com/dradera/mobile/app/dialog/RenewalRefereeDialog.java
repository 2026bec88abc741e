/*
 * Shows a renewal product's name and its selling points, rendered as HTML, with a close icon and a
 * replace button. The constructor inflates the layout, wires the close icon to dismiss the dialog
 * and the replace button to the caller's listener, then binds the given product. The product is
 * stored as the replace button's tag so that listener can tell which product was shown.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.RenewalProduct;
import com.dradera.mobile.CKtpybx.widget.AbsListView;
import com.dradera.mobile.core.adapter.CommonAdapter;

public class RenewalRefereeDialog extends Dialog {

    Context context;
    TextView productNameView;
    AbsListView sellPointList;
    CommonAdapter<String> sellPointAdapter;
    TextView replaceButton;

    public RenewalRefereeDialog(Context context, RenewalProduct product, View.OnClickListener listener) {
        super(context, R.style.simpleDialog);
        // Stored before initView, which builds the SellPointAdapter from this field.
        this.context = context;
        initView(context, product, listener);
    }

    public void initView(Context context, RenewalProduct product, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.dialog_renewal_referee, null);
        setContentView(view);
        //关闭
        ImageView closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new RenewalCloseListener(this));
        //替换产品
        replaceButton = (TextView) findViewById(R.id.tv_view_replace_product);
        productNameView = (TextView) findViewById(R.id.tv_pro_name);
        sellPointList = (AbsListView) findViewById(R.id.list_view_pro_sell_point);
        replaceButton.setOnClickListener(listener);
        //适配器
        sellPointAdapter = new SellPointAdapter(this, this.context, R.layout.item_renewal_referee);
        sellPointList.setAdapter(sellPointAdapter);
        //点击外部可取消
        setCanceledOnTouchOutside(true);
        //绑定产品数据
        bindProduct(product);
    }

    /**
     * 绑定产品数据
     */
    public void bindProduct(RenewalProduct product) {
        // A null product leaves the views as inflated and the tag unset.
        if (product != null) {
            replaceButton.setTag(product);
            productNameView.setText(product.getProductName());
            // A null or empty label list hides the selling point list rather than showing it
            // empty.
            if (product.labelList != null && product.labelList.size() > 0) {
                sellPointList.setVisibility(View.VISIBLE);
                sellPointAdapter.set(product.labelList);
            } else {
                sellPointList.setVisibility(View.GONE);
            }
        }
    }

}
