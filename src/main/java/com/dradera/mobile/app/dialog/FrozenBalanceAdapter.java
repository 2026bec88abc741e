/*
 * Binds each FrozenAccountBalance row of the unlock dialog, showing the order number, the product
 * name, and the locked amount from an HTML string resource as either money or a gold bean count,
 * depending on the currency. The row's unlock view carries the balance as its tag, which
 * FrozenBalanceUnlockListener reads back to ask the dialog for confirmation.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.Html;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.CKtpybx.bean.pay.FrozenAccountBalance;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.MoneyUtils;

/**
 * 冻结金豆/余额列表适配器
 */
class FrozenBalanceAdapter extends CommonAdapter {

    final GoldBeanUnlockDialog unlockDialog;

    FrozenBalanceAdapter(GoldBeanUnlockDialog unlockDialog, Context context, int layoutId) {
        super(context, layoutId);
        this.unlockDialog = unlockDialog;
    }

    //绑定冻结余额数据
    protected void bindBalance(ViewHolder holder, FrozenAccountBalance accountBalance) {
        holder.setText(R.id.tv_order_num, "订单号 " + accountBalance.orderNum);
        holder.setText(R.id.tv_order_name, accountBalance.productName);
        // Balance amounts are divided by 100.0 before formatting, so 12345 is passed to
        // formatMoney as 123.45; gold beans are shown as the raw amount.
        if (Currency.isBalancePay(accountBalance.currencyId)) {
            holder.setText(R.id.tv_bean_num, Html.fromHtml(unlockDialog.context.getString(R.string.has_locked_balance,
                    MoneyUtils.formatMoney(accountBalance.getAmount() / 100.0))));
        } else {
            holder.setText(R.id.tv_bean_num, Html.fromHtml(unlockDialog.context.getString(R.string.has_locked_gold_bean,
                    accountBalance.getAmount())));
        }
        // The tag lets the shared click handler recover this row's balance from the clicked view.
        holder.setTag(R.id.tv_unlock, accountBalance);
        holder.setOnClickListener(R.id.tv_unlock, new FrozenBalanceUnlockListener(this));
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindBalance(holder, (FrozenAccountBalance) o);
    }

}
