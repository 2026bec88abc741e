/*
 * Binds one PolicyList to a policy row: company logo, state icon, product and plan name, a status
 * message, the action button label and the split price. PolicyState sets both the text colours and
 * the action label, and state 4 is shown in grey. The bean is stored as the tag of the action and
 * more buttons. Their listeners read it back and hand it to the owning BaoZhangInsAdapter, for the
 * action dialog or for dispatchAction.
 */
package com.dradera.mobile.insurance.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.PolicyList;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.core.adapter.ItemHolder;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.MoneyUtils;

class PolicyListHolder extends ItemHolder<PolicyList> {
    final BaoZhangInsAdapter adapter;
    private ImageView stateIcon;
    private ImageView companyLogo;
    private TextView productName;
    private TextView label;
    private TextView priceIntPart;
    private TextView priceDecimalPart;
    private TextView actionButton;
    private ImageView moreButton;

    PolicyListHolder(BaoZhangInsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void initViews(View itemView, int position) {
        companyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
        stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
        productName = (TextView) itemView.findViewById(R.id.tv_product_name);
        label = (TextView) itemView.findViewById(R.id.tv_label);
        priceIntPart = (TextView) itemView.findViewById(R.id.tv_pro_list_price_1);
        priceDecimalPart = (TextView) itemView.findViewById(R.id.tv_pro_list_price_2);
        actionButton = (TextView) itemView.findViewById(R.id.tv_action);
        moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
    }

    @Override
    public void bind(PolicyList bean, int position) {
        ImageLoaderHolder.obtainInstance().showImage(companyLogo, bean.CompanyLogo, R.drawable.ic_company_default, R.drawable.ic_company_default);
        stateIcon.setImageResource(UrlUtils.getPolicyStateIcon(bean.PolicyState));
        productName.setText(bean.ProductName + " " + bean.PlanName);
        // State 4 turns the name and price grey. Every other state sets the normal colours again,
        // which recycled rows need because a previous bind may have greyed them.
        if (bean.PolicyState == 4) {
            productName.setTextColor(adapter.context.getResources().getColor(R.color.font_gray_middle));
            priceIntPart.setTextColor(adapter.context.getResources().getColor(R.color.font_gray_middle));
            priceDecimalPart.setTextColor(adapter.context.getResources().getColor(R.color.font_gray_middle));
        } else {
            productName.setTextColor(adapter.context.getResources().getColor(R.color.font_black));
            priceIntPart.setTextColor(adapter.context.getResources().getColor(R.color.app_yellow_new));
            priceDecimalPart.setTextColor(adapter.context.getResources().getColor(R.color.app_yellow_new));
        }

        // States 2 and 3 offer download when IsCanDownLoadPolicy is true and rebuy otherwise, and
        // state 4 always offers rebuy. The default case sets only the label and leaves the action
        // button text unchanged.
        switch (bean.PolicyState) {
            case 1://1-待支付
                actionButton.setText(adapter.payLabel);
                label.setText("请" + UrlUtils.formatDate(bean.LastPayTime) + "内完成支付，过期失效哦");
                break;
            case 2://2-待生效
                if (bean.IsCanDownLoadPolicy) {
                    actionButton.setText(adapter.downloadLabel);
                } else {
                    actionButton.setText(adapter.rebuyLabel);
                }
                label.setText("您的保单已支付成功，将于" + UrlUtils.formatDate(bean.StartDate) + "起保");
                break;
            case 3://3-保单生效
                if (bean.IsCanDownLoadPolicy) {
                    actionButton.setText(adapter.downloadLabel);
                } else {
                    actionButton.setText(adapter.rebuyLabel);
                }
                label.setText("您的保单正在保障中，将于" + UrlUtils.formatDate(bean.EndDate) + "到期");
                break;
            case 4://4-保单失效
                actionButton.setText(adapter.rebuyLabel);
                label.setText("您的保单因到期或退保失效");
                break;
            default:
                label.setText("未知情况！");
                break;
        }

        // The formatted price is split at its first '.' into the whole part and the decimal part,
        // dot included. For example, "128.50" gives "128" and ".50", and each part goes through
        // its own string resource.
        String buyPrice = MoneyUtils.formatPrice(bean.BuySinglePrice);
        if (!TextUtils.isEmpty(buyPrice)) {
            int index = buyPrice.indexOf(".");
            priceIntPart.setText(adapter.context.getString(R.string.pro_list_price_1, buyPrice.substring(0, index)));
            priceDecimalPart.setText(adapter.context.getString(R.string.pro_list_price__2, buyPrice.substring(index)));
            priceIntPart.setSelected(true);
            priceDecimalPart.setSelected(true);
        }

        // Listeners are recreated on each bind and read the bean from the view tag at click time,
        // so a recycled row acts on its current policy.
        actionButton.setTag(bean);
        actionButton.setOnClickListener(new PolicyActionClickListener(this));

        moreButton.setTag(bean);
        moreButton.setOnClickListener(new PolicyMoreClickListener(this));
    }
}
