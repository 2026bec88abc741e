/*
 * Robolectric tests of two notice screens. The insurance information screen must have its web view
 * inside ll_webview, its fields bound to the layout's views, its html field loaded as UTF-8 HTML
 * data, and its title set. The insure notice screen must number the plan's instructions after its
 * own first item.
 */
package com.dradera.mobile.CKtpybx.act;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceInformationTest extends AppTest {

    @Test
    public void opensWithItsViewsBoundAndShowsTheNoticeInItsWebView() {
        ACT_Insurance_Information screen = Robolectric.buildActivity(ACT_Insurance_Information.class).setup().get();

        assertTrue(screen.ll_webview.indexOfChild(screen.webView_mutiText) >= 0);
        assertEquals(screen.ll_item1, screen.findViewById(com.dradera.mobile.CKtpybx.R.id.ll_item1));
        assertEquals("text/html; charset=UTF-8", shadowOf(screen.webView_mutiText).getLastLoadData().mimeType);
        assertEquals(screen.html, shadowOf(screen.webView_mutiText).getLastLoadData().data);
        // The title text is read as the second child of the title bar's left layout, so changing
        // that layout's child order breaks this lookup.
        TextView title = (TextView) screen.getTitleView().getLeftLayout().getChildAt(1);
        assertEquals("投保须知", title.getText().toString());
    }

    @Test
    public void insureNoticeNumbersItsItemsFromTheFirst() {
        com.dradera.mobile.CKtpybx.bean.detail.PlanDto plan = new com.dradera.mobile.CKtpybx.bean.detail.PlanDto();
        plan.insuranceInstructionList = new java.util.ArrayList<>(java.util.Arrays.asList("被保险人须年满18周岁"));
        ACT_InsureNotice notice = Robolectric.buildActivity(ACT_InsureNotice.class,
                new android.content.Intent().putExtra("intent_data", plan)).setup().get();
        // The layout's own first item starts at "1.", so the plan's single instruction becomes
        // "2." and is added as the first child of ll_more_content.
        assertTrue(((TextView) notice.findViewById(com.dradera.mobile.CKtpybx.R.id.tv_content_item_1)).getText().toString().startsWith("1."));
        assertEquals("2.被保险人须年满18周岁", ((TextView) notice.ll_more_content.getChildAt(0)).getText().toString());
    }
}
