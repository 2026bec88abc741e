/*
 * Lists frozen balances in a ChoiceBaseDialog. setData titles the dialog with the first item's
 * currency and passes the list to the base class. showConfirm opens a SimpleDialog carrying an
 * UnlockConfirmListener for the chosen item. unlock sends that item's order number and the current
 * user id through RequestManager, with an UnlockBalanceCallback that holds this dialog and the
 * item.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.CKtpybx.bean.pay.FrozenAccountBalance;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import java.util.List;

public class GoldBeanUnlockDialog extends ChoiceBaseDialog<FrozenAccountBalance> {

    AccountBalanceListener callback;
    List<FrozenAccountBalance> balances;
    SimpleDialog confirmDialog;

    public GoldBeanUnlockDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        setTitleText(context.getString(R.string.unlock));

        setTabs(null);

        setAdapter(new FrozenBalanceAdapter(GoldBeanUnlockDialog.this, context, R.layout.gold_bean_unlock_dialog));

        setNoDataHint(R.drawable.ic_no_data, "暂无解冻数据");
    }

    void showConfirm(FrozenAccountBalance item) {

        // Created again whenever no confirmation is showing, so the item and currency text bound
        // here are those of the item passed.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = SimpleDialog.createWithSubtitleButton(context, context.getString(R.string.instrution),
                    context.getString(R.string.unlock_gold_or_balance_hint, Currency.getNameByValue(item.currencyId)),
                    context.getString(R.string.cancel), context.getString(R.string.sure),
                    new UnlockConfirmListener(GoldBeanUnlockDialog.this, item));
        }
        // If a confirmation is already on screen, it is left as it is, still bound to its earlier
        // item.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }

    public void setCallback(AccountBalanceListener callback) {
        this.callback = callback;
    }

    void unlock(FrozenAccountBalance selected) {
        // Each call creates a new callback, so concurrent unlocks each keep their own item.
        RequestManager.getInstance(context).unfreezeBalance((ResponseCallback) new UnlockBalanceCallback(GoldBeanUnlockDialog.this, selected), selected.orderNum, (long) UserManager.getInstance(context).getUserId());
    }

    public void setData(List<FrozenAccountBalance> dataItems) {
        // A null or empty list keeps the current title, which may still name the currency from an
        // earlier call.
        if (dataItems != null && dataItems.size() > 0) {
            FrozenAccountBalance result = dataItems.get(0);
            setTitleText(context.getString(R.string.unlock) + Currency.getNameByValue(result.currencyId));
        }

        // balances holds the same list object that is handed to the base class.
        balances = dataItems;
        super.setData(dataItems, null);
    }

}
