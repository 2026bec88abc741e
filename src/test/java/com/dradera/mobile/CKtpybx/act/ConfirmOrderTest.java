/*
 * Takes one order through the confirm screen from start to finish. A test entry screen opens
 * confirm for a fixed cart id; the test then unfreezes held balance and a held envelope, activates
 * and chooses a new envelope, picks paper post and an address, and submits to a gateway that
 * leaves the order unpaid. The displayed final price is checked after each step, so the amounts
 * form a chain: 120.00, 110.00, 118.00, then 133.00. The static helpers read text views, find
 * dialogs and drive picker wheels and choice lists, and other tests in the package reuse them.
 * After the UI steps the backend state is read directly to confirm what the screens sent.
 */
package com.dradera.mobile.CKtpybx.act;

import static com.dradera.mobile.CKtpybx.act.PayTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderTest extends AppTest {

    /**
     * Casts without checking, so the id must name a TextView in the screen's content, or a
     * ClassCastException follows.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of a choice dialog once it shows its first row with that text. */
    static ListView rows(Dialog dialog, String first) {
        // Waits on the first row's label and not just on a row count, because the same list is
        // refilled from one level to the next (provinces, then districts), and rows left from the
        // previous level would pass a plain count check.
        final ListView list = dialog.findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals(first)));
        return list;
    }

    /** The last dialog of that kind shown. */
    static Dialog shown(Class<? extends Dialog> kind) {
        // Overwrites on every match, so the last matching dialog in shown order wins; the result
        // is null if none matches.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = kind.isInstance(dialog) ? dialog : found;
        }
        return found;
    }

    /** Turns a wheel of a picker down by one item. */
    static void turn(View wheel) {
        // All three events share one down time and one x so the wheel reads them as a single
        // gesture: press at y 400, move to y 100 at 500 ms, lift at 1000 ms; settle(300) then lets
        // the wheel come to rest.
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 10, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 100, 0));
        settle(300);
    }

    @Test
    public void theCartIsSettledWithTheWalletAndPaperPostAndTheOrderLeftUnpaidByTheGateway() {
        signedIn("fengyi", "fy123456");
        ACT_Test_Order entry = Robolectric.buildActivity(ACT_Test_Order.class).setup().get();
        ((EditText) entry.findViewById(R.id.et_test)).setText("a5e51abadfb44974912e0364e58f2a39");
        entry.findViewById(R.id.btn_test).performClick();
        final ACT_ConfirmOrder confirm = Robolectric.buildActivity(ACT_ConfirmOrder.class,
                started(entry, ACT_ConfirmOrder.class)).setup().visible().get();
        assertTrue(waitUntil(() -> confirm.findViewById(R.id.tv_sure).isShown()));
        assertEquals("安心出行意外险 基础版", text(confirm, R.id.tv_confirm_pro_name));
        // 2 × 80.00, less the best envelope (20.00) and the balance (20.00)
        assertEquals("-¥20.00", text(confirm, R.id.tv_confirm_order_red_price));
        assertEquals("¥120.00", text(confirm, R.id.price_view_finally));

        // what a waiting order holds is unfrozen: 10.00 of balance and 300 gold beans come back
        confirm.findViewById(R.id.iv_confirm_order_balance_unlock).performClick();
        // The unfreeze dialog lists the orders holding funds; this user has exactly one.
        ListView frozen = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertTrue(waitUntil(() -> frozen.getChildCount() == 1));
        frozen.getChildAt(0).findViewById(R.id.tv_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        // Freed balance is applied at once: 120.00 less another 10.00 gives 110.00, and the
        // unfreeze list empties.
        assertTrue(waitUntil(() -> text(confirm, R.id.price_view_finally).equals("¥110.00")));
        assertEquals(0, frozen.getAdapter().getCount());
        assertEquals(800, backend().wallet().wallet(1009).get("UsableGold").getAsInt());

        // its envelope too; then a new one is activated and chosen
        confirm.findViewById(R.id.llayout_confirm_order_red).performClick();
        Dialog envelopes = ShadowDialog.getLatestDialog();
        ListView list = envelopes.findViewById(R.id.list_view);
        // The envelope dialog lists two rows here, and the second is the one held by the waiting
        // order.
        assertTrue(waitUntil(() -> list.getChildCount() == 2));
        list.getChildAt(1).findViewById(R.id.tv_unlock).performClick();
        assertTrue(toasted("红包已解冻", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick()));
        // The backend now records the envelope at index 1 with state 1.
        assertEquals(1, backend().wallet().wallet(1009).getAsJsonArray("envelopes").get(1).getAsJsonObject().get("State").getAsInt());
        // The left title of the envelope dialog opens the activation dialog.
        envelopes.findViewById(R.id.tv_left_title).performClick();
        Dialog activate = ShadowDialog.getLatestDialog();
        ((EditText) activate.findViewById(R.id.et_red_envelope_code)).setText("HB12");
        activate.findViewById(R.id.btn_red_envelope).performClick();
        // The new 12.00 envelope replaces the 20.00 one: 160.00 − 12.00 − 30.00 of balance gives
        // 118.00.
        assertTrue(waitUntil(() -> text(confirm, R.id.tv_confirm_order_red_price).equals("-¥12.00")));
        assertTrue(waitUntil(() -> text(confirm, R.id.price_view_finally).equals("¥118.00")));

        // a paper policy is posted for 15.00 to an address chosen from the areas
        confirm.findViewById(R.id.llayout_confirm_order_form).performClick();
        Dialog forms = ShadowDialog.getLatestDialog();
        // Moving the form wheel by one item picks paper post, which adds 15.00 to give 133.00.
        turn(forms.findViewById(R.id.options1));
        forms.findViewById(R.id.tv_ok).performClick();
        assertEquals("¥133.00", text(confirm, R.id.price_view_finally));
        confirm.findViewById(R.id.tv_confirm_order_add_ship_addr).performClick();
        Intent adding = started(confirm, ACT_AddShipAddress.class);
        ACT_AddShipAddress address = Robolectric.buildActivity(ACT_AddShipAddress.class, adding).setup().visible().get();
        ((EditText) address.findViewById(R.id.attr_widget_name).findViewById(R.id.et_content)).setText("冯一");
        ((EditText) address.findViewById(R.id.attr_widget_address).findViewById(R.id.et_content)).setText("人民路100号");
        ((EditText) address.findViewById(R.id.attr_widget_mobile).findViewById(R.id.et_content)).setText("13600000009");
        address.findViewById(R.id.attr_widget_city).findViewById(R.id.llayout_content).performClick();
        Dialog areas = shown(com.dradera.mobile.app.dialog.AreaChoiceDialog.class);
        ListView provinces = rows(areas, "北京市");
        // Choosing a province refills the same dialog with its districts, so the next rows call
        // waits for the district label.
        provinces.performItemClick(provinces.getChildAt(0), 0, 0);
        ListView districts = rows(areas, "朝阳区");
        districts.performItemClick(districts.getChildAt(0), 0, 0);
        assertTrue(waitUntil(() -> !areas.isShowing()));
        // The shown area joins the chosen names with no separator.
        assertEquals("北京市北京市朝阳区", ((TextView) address.findViewById(R.id.attr_widget_city).findViewById(R.id.tv_content)).getText().toString());
        address.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(address::isFinishing));
        // Robolectric does not pass a result from one built activity to another, so the address
        // screen's result intent is handed to confirm by hand.
        shadowOf(confirm).receiveResult(adding, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("北京市北京市朝阳区人民路100号", text(confirm, R.id.tv_ship_addr_info));

        // the order is made; the gateway leaves it unpaid, holding what it used
        confirm.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitUntil(() -> PayTest.payDialog() != null));
        Dialog pay = PayTest.payDialog();
        assertEquals("133.00元", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        // The gateway refuses payment with a toast, leaving the order unpaid.
        assertTrue(toasted("订单支付失败", () -> pay.findViewById(R.id.tv_sure).performClick()));
        // Index 1 and not 0, because this user already had a waiting order before this one.
        JsonObject order = backend().orders().ordersOf(1009).get(1);
        assertEquals(1, order.getAsJsonArray("policies").get(0).getAsJsonObject().get("state").getAsInt());
        // The payable amount is in cents: 133.00 × 100 = 13300.
        assertEquals(13300, standin.Orders.payable(order));
        assertEquals("人民路100号", order.getAsJsonObject("shipAddress").get("address").getAsString());
        // All balance the order used is held: 20.00 + 10.00 = 30.00.
        assertEquals(30, backend().wallet().wallet(1009).get("FrozenBalance").getAsDouble(), 0.001);
    }
}
