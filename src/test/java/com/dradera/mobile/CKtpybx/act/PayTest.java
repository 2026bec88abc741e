/*
 * Robolectric tests of paying for policies and orders. Helpers sign a user in, open a policy's pay
 * screen from its detail, tap past the pay screen's repeat guard and find the pay dialog. Each
 * test then pays by balance, by gateway, with a mailed paper policy or with an activated envelope,
 * or it lists orders, checking the screens and the order and wallet records in backend(). In these
 * tests every gateway attempt ends with the payment failure toast; where checked, its policy stays
 * at state 1, while a balance payment moves it to 2.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.dialog.DraderaPayDialog;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class PayTest extends AppTest {

    /**
     * The stored session is replaced before the login screen is built, so each call signs in
     * afresh as account. waitUntil then waits for the login screen to finish, which marks a
     * successful sign-in.
     */
    static void signedIn(String account, String password) {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setSession("");
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        AccountScreensTest.signIn(login, account, password);
        assertTrue(waitUntil(login::isFinishing));
    }

    /** Signs in and opens the pay screen of the policy's order from its detail. */
    static ACT_InsurePay payScreen(String account, String password, String insureNum) {
        signedIn(account, password);
        final ACT_MyInsDetail detail = Robolectric.buildActivity(ACT_MyInsDetail.class,
                new Intent().putExtra("intent_data", insureNum)).setup().get();
        // the detail's answer names the product; the pay button, shown from the start, stays for an unpaid policy
        assertTrue(waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_product_name)).length() > 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_quick_pay).getVisibility());
        detail.findViewById(R.id.tv_quick_pay).performClick();
        // The pay screen is built from the very intent the pay button started, so it receives the
        // policy's order extras.
        return Robolectric.buildActivity(ACT_InsurePay.class, started(detail, ACT_InsurePay.class)).setup().get();
    }

    /** The pay screen takes no second tap within half a second. */
    static void tap(View view) {
        // settle(600) lets more than the 500 ms guard pass before each click, so consecutive taps
        // are not dropped.
        settle(600);
        view.performClick();
    }

    /** The mark that a wallet row (gold beans, balance) is used for this payment. */
    static View choice(ACT_InsurePay pay, int row) {
        // The iv_next view inside the row is the selection mark; its isSelected tells whether that
        // wallet source is used.
        return pay.findViewById(row).findViewById(R.id.iv_next);
    }

    @Test
    public void balanceThatCoversTheOrderPaysItAndTheSuccessScreenShowsTheOrder() {
        final ACT_InsurePay pay = payScreen("lisi", "ls654321", "100000000003");
        // For this account the balance is preselected and covers the order, so one tap on the pay
        // button completes payment with no gateway.
        assertTrue(choice(pay, R.id.stv_insure_pay_balance).isSelected());
        tap(pay.findViewById(R.id.rlayout_insure_pay));
        Intent success = started(pay, ACT_PaySuccess.class);
        assertEquals("D201612170003", success.getStringExtra("intent_data"));

        // Amounts are recorded in cents: 4500 from the balance is the ¥45.00 the success screen
        // shows, and state 2 marks the policy paid.
        JsonObject order = backend().orders().order("D201612170003");
        assertEquals(2, order.getAsJsonArray("policies").get(0).getAsJsonObject().get("state").getAsInt());
        assertEquals(4500, order.getAsJsonObject("paid").get("balance").getAsInt());

        final ACT_PaySuccess screen = Robolectric.buildActivity(ACT_PaySuccess.class, success).setup().visible().get();
        assertTrue(waitUntil(() -> ((TextView) screen.findViewById(R.id.price_view)).getText().toString().startsWith("¥45.00")));
        assertTrue(screen.findViewById(R.id.price_view).isShown() && screen.findViewById(R.id.tv_read_insure_detail).isShown());
    }

    @Test
    public void gatewayPaymentComesBackUnpaidAndHoldsTheBalanceUntilUnfrozen() {
        final ACT_InsurePay pay = payScreen("zhangsan", "zs123456", "100000000001");
        assertTrue(choice(pay, R.id.stv_insure_pay_balance).isSelected());
        // Gold beans are turned off if preselected, so only the balance and the gateway share the
        // payment.
        if (choice(pay, R.id.stv_insure_pay_beans).isSelected()) {
            tap(choice(pay, R.id.stv_insure_pay_beans));
        }
        tap(pay.findViewById(R.id.llayout_insure_pay_alipay));
        // The gateway attempt fails with a toast and the screen stays open. The balance part moves
        // from Balance (now 0) to FrozenBalance (36.5), gold stays at 1280 and the policy stays at
        // state 1.
        assertTrue(toasted("订单支付失败", () -> tap(pay.findViewById(R.id.rlayout_insure_pay))));
        assertFalse(pay.isFinishing());
        JsonObject wallet = backend().wallet().wallet(1001);
        assertEquals(0, wallet.get("Balance").getAsDouble(), 0.001);
        assertEquals(36.5, wallet.get("FrozenBalance").getAsDouble(), 0.001);
        assertEquals(1280, wallet.get("UsableGold").getAsInt());
        assertEquals(1, backend().orders().order("D201612170001").getAsJsonArray("policies")
                .get(0).getAsJsonObject().get("state").getAsInt());

        final ACT_InsurePay again = payScreen("zhangsan", "zs123456", "100000000001");
        // Tapping the unlock mark in the balance row on a reopened pay screen, then the dialog's
        // left button, must move the 36.5 from FrozenBalance back to Balance.
        tap(again.findViewById(R.id.stv_insure_pay_balance).findViewById(R.id.iv_unlockFrozen));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        assertTrue(waitUntil(() -> backend().wallet().wallet(1001).get("FrozenBalance").getAsDouble() == 0));
        assertEquals(36.5, backend().wallet().wallet(1001).get("Balance").getAsDouble(), 0.001);
    }

    @Test
    public void aPaperPolicyIsMailedToTheAddressGivenForItsExpressFee() {
        final ACT_InsurePay pay = payScreen("zhoujiu", "zj123456", "100000000012");
        // Before an address is given, the send-policy row is shown and the freight row is hidden.
        assertTrue(pay.findViewById(R.id.stv_insure_pay_send_policy).isShown());
        assertFalse(pay.findViewById(R.id.stv_insure_pay_freight).isShown());
        tap(pay.findViewById(R.id.stv_insure_pay_send_policy));
        // The mailing screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent mailing = shadowOf(pay).getNextStartedActivityForResult().intent;
        ACT_SendPolicy send = Robolectric.buildActivity(ACT_SendPolicy.class, mailing).setup().visible().get();
        send.findViewById(R.id.iv_send_policy_check).performClick();
        // the name may be picked from the contacts; a wrong mobile keeps the screen open
        assertTrue(send.findViewById(R.id.stv_send_policy_name).findViewById(R.id.iv_model_icon).isShown());
        InsureDetailTest.answer(send.findViewById(R.id.stv_send_policy_name), "周九");
        InsureDetailTest.answer(send.findViewById(R.id.stv_send_policy_mobile), "12ab");
        InsureDetailTest.answer(send.findViewById(R.id.stv_send_policy_addr), "深圳市南山区深南大道1号");
        // finish is called directly. With mobile "12ab" the screen stays open; with a valid mobile
        // it finishes and leaves its result for the pay screen.
        send.finish();
        assertFalse(send.isFinishing());
        InsureDetailTest.answer(send.findViewById(R.id.stv_send_policy_mobile), "13600000012");
        send.finish();
        assertTrue(send.isFinishing());
        shadowOf(pay).receiveResult(mailing, android.app.Activity.RESULT_OK, shadowOf(send).getResultIntent());
        // Once the address comes back, the freight row appears on the pay screen.
        assertTrue(pay.findViewById(R.id.stv_insure_pay_freight).isShown());

        tap(pay.findViewById(R.id.llayout_insure_pay_alipay));
        assertTrue(toasted("订单支付失败", () -> tap(pay.findViewById(R.id.rlayout_insure_pay))));
        JsonObject order = backend().orders().order("D201612210010");
        // The failed gateway attempt still records the amount sent, 6000 in the same cent units as
        // the balance test, and the express address typed above.
        assertEquals(6000, order.getAsJsonObject("paid").get("gateway").getAsInt());
        assertEquals("深圳市南山区深南大道1号", order.getAsJsonObject("express").get("ExpressAddress").getAsString());
    }

    @Test
    public void myOrdersListTheUserOrdersNewestFirstAndCountEachTab() {
        signedIn("zhangsan", "zs123456");

        // insure_index 0 opens the first tab, fragment tag "0", whose list holds the user's
        // orders; waitUntil polls until both have loaded.
        final ACT_OrderManager orders = Robolectric.buildActivity(ACT_OrderManager.class,
                new Intent().putExtra("insure_index", 0)).setup().visible().get();
        assertTrue(waitUntil(() -> {
            android.support.v4.app.Fragment tab = orders.getSupportFragmentManager().findFragmentByTag("0");
            return tab != null && tab.getView() != null && rows(tab.getView(), R.id.ptrlv_pro_list) != null
                    && rows(tab.getView(), R.id.ptrlv_pro_list).getCount() == 2;
        }));
        final android.support.v4.app.Fragment all = orders.getSupportFragmentManager().findFragmentByTag("0");
        com.dradera.mobile.CKtpybx.bean.AppOrderInfo newest = (com.dradera.mobile.CKtpybx.bean.AppOrderInfo)
                rows(all.getView(), R.id.ptrlv_pro_list).getItem(0);
        // The newest order comes first and offers the pay-now button.
        assertEquals("D201612170001", newest.orderNum);
        assertTrue(newest.orderButtons.contains(com.dradera.mobile.CKtpybx.bean.AppOrderInfo.BUTTON_PAY_IMMEDIATELY));
        android.widget.LinearLayout tabs = (android.widget.LinearLayout) ((android.view.ViewGroup) orders.findViewById(R.id.tab_strip_1)).getChildAt(0);
        // The second tab's title carries its count of one unpaid order, filled in once the counts
        // arrive.
        assertTrue(waitUntil(() -> ((TextView) tabs.getChildAt(1)).getText().toString().equals("待付款(1)")));
        // each tab shows its whole title
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertTrue(tab.getPaint().measureText(tab.getText().toString()) <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
        }
        // the policy line shows its own amount
        android.widget.ListView list = ((com.dradera.mobile.core.pull.PullToRefreshListView) all.getView().findViewById(R.id.ptrlv_pro_list)).getRefreshableView();
        // The first data row comes after any header views, hence getHeaderViewsCount as its index.
        // Its price uses the fullwidth ￥ sign.
        TextView price = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_insurance_price);
        assertEquals("￥80.00", price.getText().toString());
    }

    /**
     * Returns the first shown DraderaPayDialog still showing, or null while none is, so waitUntil
     * can poll for it.
     */
    static android.app.Dialog payDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DraderaPayDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void orderDetailSendsTheWholeOrderToAGatewayTheServerOffers() {
        signedIn("lisi", "ls654321");
        final ACT_OrderDetail detail = Robolectric.buildActivity(ACT_OrderDetail.class,
                new Intent().putExtra("order_num", "D201612180004")).setup().get();
        // The detail's pay amount reads ¥80.00 once the server answer arrives.
        assertTrue(waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_order_pay_money)).getText().toString().equals("¥80.00")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pay_now).getVisibility());
        detail.findViewById(R.id.tv_pay_now).performClick();
        assertTrue(waitUntil(() -> payDialog() != null));
        android.app.Dialog dialog = payDialog();
        // The pay dialog preselects alipay, offers weixin and hides unionpay; the price reads
        // 80.00 followed by the yuan unit.
        assertTrue(dialog.findViewById(R.id.rlayout_pay_alipay).isSelected());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlayout_pay_weixin).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rlayout_pay_unionpay).getVisibility());
        assertEquals("80.00元", ((TextView) dialog.findViewById(R.id.tv_pay_price)).getText().toString());
        assertTrue(toasted("订单支付失败", () -> dialog.findViewById(R.id.tv_sure).performClick()));
        // The attempt is recorded in backend().orders().payments under the order number even
        // though it fails, and the policy stays at state 1.
        assertTrue(backend().orders().payments.containsValue("D201612180004"));
        assertEquals(1, backend().orders().order("D201612180004").getAsJsonArray("policies")
                .get(0).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void anEnvelopeActivatedWhilePayingIsChosenForTheOrderAndItsCodeWorksOnce() {
        final ACT_InsurePay pay = payScreen("lisi", "ls654321", "100000000004");
        // Activating code hb5 from the envelope row applies it to this order: the row's summary
        // becomes -5.00 and the dialog closes.
        tap(pay.findViewById(R.id.stv_insure_pay_packet).findViewById(R.id.tv_active_RedEnvelope));
        final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_red_envelope_code)).setText("hb5");
        dialog.findViewById(R.id.btn_red_envelope).performClick();
        final TextView summary = pay.findViewById(R.id.stv_insure_pay_packet).findViewById(R.id.tv_summary);
        assertTrue(waitUntil(() -> summary.getText().toString().equals("-5.00")));
        assertFalse(dialog.isShowing());

        // The same dialog is opened again, and the code in upper case is refused with the
        // invalid-or-used toast.
        tap(pay.findViewById(R.id.stv_insure_pay_packet).findViewById(R.id.tv_active_RedEnvelope));
        ((android.widget.EditText) dialog.findViewById(R.id.et_red_envelope_code)).setText("HB5");
        assertTrue(toasted("激活码无效或已被使用", () -> dialog.findViewById(R.id.btn_red_envelope).performClick()));
    }
}
