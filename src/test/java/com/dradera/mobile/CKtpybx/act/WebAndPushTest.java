/*
 * Checks ACT_WebView and the notification path. It covers the address that the find tab's choice
 * banner opens, what the JavaScript bridge registered on the WebView under the name "dradera"
 * returns, and how a tapped notification is handled when no activity is running. Bridge methods
 * are fetched through Robolectric's shadow WebView and invoked by reflection with setAccessible,
 * because only the registered object is at hand, not its class. Pages are opened by building
 * ACT_WebView with an intent_data address and is_url set to true.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.receiver.HzPushReceiver;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.manager.ActivityCollector;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class WebAndPushTest extends AppTest {

    @Test
    public void findTabsChoiceOfInsurancesOpensAWellFormedAddress() throws Exception {
        final ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class,
                new Intent().putExtra(ACT_DraderaMainTabNew.RL_MODULE, 2)).setup().get();
        ShadowLooper.idleMainLooper();
        // The description is polled first so that the find tab has its data before the banner is
        // clicked.
        assertTrue(waitUntil(() -> "更多热销好险".equals(((android.widget.TextView) main.findViewById(R.id.tv_find_tab_choiceness_desc)).getText().toString())));
        main.findViewById(R.id.rlayout_head_find_tab_choiceness).performClick();
        // java.net.URI throws URISyntaxException on a malformed address, so a bad address fails
        // the test before its host and path are compared.
        java.net.URI page = new java.net.URI(started(main, ACT_WebView.class).getStringExtra("intent_data"));
        assertEquals("m.insurer.example", page.getHost());
        assertEquals("/product/list", page.getPath());
    }

    @Test
    public void pageAskingForTheAppsInformationGetsItsName() throws Exception {
        ACT_WebView web = Robolectric.buildActivity(ACT_WebView.class, new Intent()
                .putExtra("intent_data", "https://m.insurer.example/service").putExtra("is_url", true)).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("dradera");
        java.lang.reflect.Method getAppInfo = bridge.getClass().getDeclaredMethod("getAppInfo");
        getAppInfo.setAccessible(true);
        // getAppInfo answers with a JSON string, whose appName must equal the app_name resource.
        JSONObject info = new JSONObject((String) getAppInfo.invoke(bridge));
        assertEquals(web.getString(R.string.app_name), info.getString("appName"));
    }

    @Test
    public void pageOfTheOpenedSiteGetsTheSessionAndAPageALinkLedElsewhereGetsNone() throws Exception {
        PayTest.signedIn("lisi", "ls654321");
        ACT_WebView web = Robolectric.buildActivity(ACT_WebView.class, new Intent()
                .putExtra("intent_data", "https://m.insurer.example/service").putExtra("is_url", true)).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webView);
        Object bridge = shadowOf(view).getJavascriptInterface("dradera");
        java.lang.reflect.Method getAppSession = bridge.getClass().getDeclaredMethod("getAppSession");
        getAppSession.setAccessible(true);
        // On the page first opened, the bridge hands over the same session that UserManager holds.
        assertEquals(UserManager.getInstance(web).getSession(), getAppSession.invoke(bridge));
        // The client's shouldOverrideUrlLoading is called as a tapped link would call it, with an
        // address on another host; after that, the session answer must be the empty string.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://pages.other.example/offer");
        assertEquals("", getAppSession.invoke(bridge));
    }

    @Test
    public void onlineServiceOpenedFromAPageKeepsItsViewWhenThatPageCloses() throws Exception {
        org.robolectric.android.controller.ActivityController<ACT_WebView> page = Robolectric.buildActivity(ACT_WebView.class, new Intent()
                .putExtra("intent_data", "https://m.insurer.example/service").putExtra("is_url", true)).setup();
        Object bridge = shadowOf((android.webkit.WebView) page.get().findViewById(R.id.webView)).getJavascriptInterface("dradera");
        java.lang.reflect.Method callOnlineServicePage = bridge.getClass().getDeclaredMethod("callOnlineServicePage", String.class);
        callOnlineServicePage.setAccessible(true);
        // The bridge call starts a second ACT_WebView, and that started intent is used to build
        // the service page before the first page is torn down.
        callOnlineServicePage.invoke(bridge, "https://m.insurer.example/kefu");
        ACT_WebView service = Robolectric.buildActivity(ACT_WebView.class, started(page.get(), ACT_WebView.class)).setup().get();
        // The first page goes through its full teardown; the service page's WebView must not
        // report a destroy call.
        page.pause().stop().destroy();
        assertTrue(!shadowOf((android.webkit.WebView) service.findViewById(R.id.webView)).wasDestroyCalled());
    }

    @Test
    public void notificationTappedWhileTheAppIsNotRunningReportsItsMessageRead() {
        PayTest.signedIn("lisi", "ls654321");
        // Iterating a copy lets remove change the collector's list without disturbing the loop;
        // once the list is empty, the app counts as not running for the receiver.
        for (Activity running : new java.util.ArrayList<>(ActivityCollector.getActivities())) {
            ActivityCollector.remove(running);
        }
        // The page intent, carrying a message type and message id, travels nested inside the
        // broadcast as its intent_data extra.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ACT_WebView.class)
                .putExtra("intent_data", "https://m.insurer.example/renewal/78").putExtra("MsgType", 2).putExtra("MsgID", 78);
        new HzPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.dradera.mobile.ACTION_NOTIFY").putExtra("intent_data", page));
        // With no activity running, the receiver starts ACT_Splash instead of the page, and the
        // read report for message 78 must still reach the backend for the signed-in user.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ACT_Splash.class.getName(), opened.getComponent().getClassName());
        assertTrue(waitUntil(() -> backend().accounts().wasRead(UserManager.getInstance(RuntimeEnvironment.getApplication()).getUserId(), 78)));
    }
}
