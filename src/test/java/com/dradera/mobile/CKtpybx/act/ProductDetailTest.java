/*
 * Exercises the product-detail screen: quoting a plan, changing the base cover and the amount,
 * signing in partway to buy, and searching occupations. Shared helpers read the shown price,
 * collect every view of a type under a root, and read a chosen gene value from the
 * GeneSelectionManager singleton. That singleton holds choices for the whole process, so the
 * @Before method clears it and each test starts with no earlier selections. The buying test pauses
 * the product screen while a login screen runs, then resumes it and repeats the click that first
 * led to login.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.CoverageView;
import com.dradera.mobile.app.widget.RestrictGeneWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

public class ProductDetailTest extends AppTest {

    /**
     * The price text holds a current and an original amount: for the base plan it starts with
     * ¥80.00 and ends with ¥100.00, so callers match by prefix or suffix.
     */
    static String price(ACT_ProDetailV2 detail) {
        return ((TextView) detail.findViewById(R.id.price_view_1)).getText().toString();
    }

    /**
     * Depth-first and pre-order: a root comes before its children and children come in index
     * order, so index 1 of the result is the second match in layout order. Views that are not
     * ViewGroups end the recursion; no match gives an empty list.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Scans the manager's gene params for the first whose key matches; null when that key has not
     * been chosen. The key must not be null, since equals is called on it.
     */
    static String gene(String key) {
        for (GeneParam param : GeneSelectionManager.getInstance().getGeneParams()) {
            if (key.equals(param.key)) {
                return param.value;
            }
        }
        return null;
    }

    /** A product page starts from the choices the process holds; each test starts as a fresh app does. */
    @org.junit.Before
    public void noChoicesYet() {
        // Saving a null rule against the application clears what an earlier test chose in this
        // process.
        GeneSelectionManager.getInstance().saveRule(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void choosingTheBaseCoverQuotesAgainAndBuyingOpensTheInsureForm() throws Exception {
        // An empty session leaves the buyer signed out, which is why the first confirm below leads
        // to the login screen.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setSession("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ACT_ProDetailV2.class)
                .putExtra("pro_id", 1001).putExtra("plan_id", 2001);
        org.robolectric.android.controller.ActivityController<ACT_ProDetailV2> screen = Robolectric.buildActivity(ACT_ProDetailV2.class, open).setup();
        final ACT_ProDetailV2 detail = screen.get();
        // The quote arrives asynchronously; the price prefix is the wait signal before any other
        // field is read.
        assertTrue(waitUntil(() -> price(detail).startsWith("¥80.00")));
        assertTrue(price(detail).endsWith("¥100.00"));
        assertEquals("保障期限：1年", ((TextView) detail.findViewById(R.id.tv_pro_detail_insure_date)).getText().toString());
        LinearLayout protectedArea = (LinearLayout) detail.findViewById(R.id.llayout_pro_detail_protected);
        List<CoverageView> choosers = all(protectedArea, CoverageView.class);
        // Two coverage choosers are expected; the second holds the base-cover list clicked below.
        assertEquals(2, choosers.size());

        RecyclerView covers = (RecyclerView) choosers.get(1).findViewById(R.id.recycler_view_base_coverage);
        // Under Robolectric a RecyclerView creates no view holders until it is measured and laid
        // out, so without these two calls findViewHolderForAdapterPosition returns null.
        covers.measure(0, 0);
        covers.layout(0, 0, 1000, 100);
        // Position 1 picks the second base cover; the new quote is expected at ¥144.00 with the
        // amount gene at 20.
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitUntil(() -> price(detail).startsWith("¥144.00")));
        assertEquals("20", gene("amount"));

        detail.findViewById(R.id.tv_pro_detail_trail_price).performClick();
        final android.app.Dialog quote = ShadowDialog.getLatestDialog();
        List<RestrictGeneWidget> rows = all(quote.findViewById(R.id.llayout_restrict_detail), RestrictGeneWidget.class);
        // Four restriction rows are expected; row 1 is the amount row, whose second child shows
        // the current amount and opens the picker.
        assertEquals(4, rows.size());
        // the amount is picked among those the page offers, and the price follows in the dialog and on the page
        assertEquals("20万元", ((TextView) rows.get(1).getChildAt(1)).getText().toString());
        rows.get(1).getChildAt(1).performClick();
        android.app.Dialog amounts = ShadowDialog.getLatestDialog();
        // Turning the picker wheel and confirming moves the amount from the 20 option to the 50
        // option, and the price becomes ¥320.00 both on the page and in the dialog.
        ConfirmOrderTest.turn(amounts.findViewById(R.id.options1));
        amounts.findViewById(R.id.tv_ok).performClick();
        assertTrue(waitUntil(() -> price(detail).startsWith("¥320.00")));
        assertTrue(((TextView) quote.findViewById(R.id.price_view)).getText().toString().startsWith("¥320.00"));
        assertEquals("50万元", ((TextView) rows.get(1).getChildAt(1)).getText().toString());
        // the price and its button stay in the dialog's window
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View sure = quote.findViewById(R.id.tv_sure);
        int[] at = new int[2];
        sure.getLocationInWindow(at);
        // The button must lie fully inside the decor view: its top in the window plus its height
        // may not exceed the decor height, e.g. a top of 900 and a height of 100 fit a 1000-high
        // window.
        assertTrue(sure.isShown() && sure.getHeight() > 0 && at[1] + sure.getHeight() <= quote.getWindow().getDecorView().getHeight());

        quote.findViewById(R.id.tv_sure).performClick();
        // Without a session the confirm starts the login screen instead of the insure form.
        assertEquals(ACT_Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The product screen is paused while login runs and resumed after it, as when a user
        // leaves for login and comes back before confirming again.
        screen.pause();
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        AccountScreensTest.signIn(login, "zhangsan", "zs123456");
        assertTrue(waitUntil(login::isFinishing));
        screen.resume();
        quote.findViewById(R.id.tv_sure).performClick();
        Intent form = started(detail, ACT_WebView.class);
        String url = form.getStringExtra("intent_data");
        // The insure number is the text between "insureNum=" (10 characters) and the first "&";
        // for "...?insureNum=123&x=1" it gives "123".
        String insureNum = url.substring(url.indexOf("insureNum=") + 10, url.indexOf("&"));
        // The order the backend keeps has the amount 50 as its first gene, so the dialog's choice
        // reached the order.
        assertEquals("50", Backend.start().orders().insure(insureNum).getAsJsonArray("genes").get(0)
                .getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void theOccupationChooserFindsAnOccupationByAWordWithItsGroupsAndRiskClass() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ACT_ProDetailV2.class)
                .putExtra("pro_id", 1001).putExtra("plan_id", 2002);
        final ACT_ProDetailV2 detail = Robolectric.buildActivity(ACT_ProDetailV2.class, open).setup().get();
        // Any price beginning with the currency sign shows that this plan's quote has loaded.
        assertTrue(waitUntil(() -> price(detail).startsWith("¥")));
        detail.findViewById(R.id.tv_pro_detail_trail_price).performClick();
        // job finds the occupation row in the quote dialog; clicking it opens the occupation
        // search.
        job(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        Intent search = started(detail, ACT_JobSearch.class);
        // The search screen receives the product id the detail page was opened with.
        assertEquals(1001, search.getIntExtra("productId", 0));

        final ACT_JobSearch jobs = Robolectric.buildActivity(ACT_JobSearch.class, search).setup().get();
        final android.widget.ListView found = (android.widget.ListView) jobs.findViewById(R.id.lv_job_search);
        ((android.widget.EditText) jobs.findViewById(R.id.et_job_search)).setText("司机");
        // Filtering is asynchronous; two matches are expected, the first carrying its full group
        // path and risk class 3.
        assertTrue(waitUntil(() -> found.getAdapter().getCount() == 2));
        com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean taxi =
                (com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean) found.getAdapter().getItem(0);
        assertEquals("交通运输业 > 道路运输 > 出租车司机", taxi.Name);
        assertEquals("3", taxi.Level);
        ((android.widget.EditText) jobs.findViewById(R.id.et_job_search)).setText("宇航员");
        // A word with no match shows the empty view; this is checked right after typing, without
        // waiting.
        assertEquals(View.VISIBLE, jobs.findViewById(R.id.tv_job_search_empty).getVisibility());
    }

    /** The occupation row of the plan's genes in the quote. */
    static TextView job(View quote) {
        // Matches only a text view whose whole text equals the shown occupation range and that has
        // a click listener, which skips plain labels with the same text; null when none matches.
        for (TextView text : all(quote, TextView.class)) {
            if ("1-3类".equals(text.getText().toString()) && text.hasOnClickListeners()) {
                return text;
            }
        }
        return null;
    }
}
