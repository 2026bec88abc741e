/*
 * Drives the app's start-up flow and its main tab screen under Robolectric, stepping the main
 * looper by hand so that posted work runs before each assertion. The first-launch flag in
 * UserManager decides whether ACT_Splash shows its guide pager or its welcome page, and the tests
 * check that both paths start ACT_DraderaMainTabNew. Tab tests pick a tab by clicking its module
 * view or by passing the RL_MODULE extra. They find the tab's fragment by a tag built from the
 * module view's id, and poll with waitUntil for data that arrives later from the backend.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.fmt.FMT_TabProduct_ck;
import com.dradera.mobile.CKtpybx.fmt.FMT_TabRecommended;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideAndItsLastPageOpensTheMainTab() {
        // The flag is set on the application-wide UserManager before the splash is built, so the
        // splash lays out the guide pager rather than the welcome page.
        UserManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setFirstLaunch(true);
        ACT_Splash splash = Robolectric.buildActivity(ACT_Splash.class).setup().visible().get();
        android.support.v4.view.ViewPager guide = (android.support.v4.view.ViewPager) splash.findViewById(R.id.vp);
        // Four pages, so index 3 in the setCurrentItem call below is the last one.
        assertEquals(4, guide.getAdapter().getCount());
        assertTrue(guide.isShown() && guide.getHeight() > 0);
        // Passing false jumps straight to the page; idling the looper then lets the pager lay that
        // page out before its button is checked.
        guide.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertTrue(splash.views.get(3).findViewById(R.id.bt_ok).isShown());

        // This one click must both clear the first-launch flag and finish the splash, as the next
        // three assertions check.
        splash.views.get(3).findViewById(R.id.bt_ok).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ACT_DraderaMainTabNew.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance(splash).isFirstLaunch());
        assertTrue(splash.isFinishing());

        // The intent the splash started is passed on, so the main tab is built exactly as the
        // splash launched it.
        final ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // With no RL_MODULE extra, the recommended module is the one selected.
        assertTrue(main.findViewById(R.id.rl_recommended_module).isSelected());
        // Each fragment is tagged with the decimal string of its module view's id, so the same
        // lookup works for every tab.
        final FMT_TabRecommended recommended = (FMT_TabRecommended) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.rl_recommended_module));
        // The adapter fills from a backend answer that arrives asynchronously, so its count is
        // polled rather than read once.
        assertTrue(waitUntil(() -> recommended.mAdapter.getCount() == 3));
        assertEquals("出行无忧", recommended.mAdapter.getItem(0).AdName);
        // its picture comes from the stand-in
        assertTrue(waitUntil(() -> ((android.widget.ImageView) recommended.getView().findViewById(R.id.iv_image)).getDrawable() != null));

        main.findViewById(R.id.rl_pro_module).performClick();
        // Idling lets the tab switch's fragment transaction commit before the lookup by tag.
        ShadowLooper.idleMainLooper();
        final FMT_TabProduct_ck products = (FMT_TabProduct_ck) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.rl_pro_module));
        // rows may be null until the pull list has its adapter, hence the null check before the
        // first page's count of 10 is compared.
        assertTrue(waitUntil(() -> rows(products.getView(), R.id.product_pull_listview) != null
                && rows(products.getView(), R.id.product_pull_listview).getCount() == 10));
        assertEquals("安心出行意外险", ((com.dradera.mobile.CKtpybx.response.SimpleProductBean)
                rows(products.getView(), R.id.product_pull_listview).getItem(0)).productName);
        // the list fills the tab under its filter, and each row of the first page can be seen whole in it
        android.widget.ListView list = ((com.dradera.mobile.core.pull.PullToRefreshListView) products.getView()
                .findViewById(R.id.product_pull_listview)).getRefreshableView();
        // Idling lays out the rows, so the heights compared below are real.
        ShadowLooper.idleMainLooper();
        assertTrue(list.getHeight() > list.getChildAt(0).getHeight());
        assertEquals(main.findViewById(R.id.Flayout_container_body).getHeight(), products.getView().getHeight());
        // setSelection counts header views, so each row is offset by getHeaderViewsCount.
        // getChildAt indexes only the views on screen, so getFirstVisiblePosition is subtracted:
        // with 1 header and a first visible position of 3, row 5 is child 5+1-3=3.
        for (int row = 0; row < 10; row++) {
            list.setSelection(row + list.getHeaderViewsCount());
            ShadowLooper.idleMainLooper();
            android.view.View shown = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            assertTrue(shown.getHeight() > 0 && shown.getTop() >= 0 && shown.getBottom() <= list.getHeight());
        }
    }

    @Test
    public void tabChosenStaysChosenWhenTheScreenIsMadeAgain() {
        // The controller is kept so that recreate can rebuild the same activity through its saved
        // state, as happens after a configuration change.
        org.robolectric.android.controller.ActivityController<ACT_DraderaMainTabNew> tab = Robolectric.buildActivity(ACT_DraderaMainTabNew.class).setup();
        tab.get().findViewById(R.id.rl_find_module).performClick();
        ACT_DraderaMainTabNew main = tab.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.rl_find_module).isSelected());
        assertFalse(main.findViewById(R.id.rl_recommended_module).isSelected());
        // isVisible, not just a non-null lookup: the restored fragment must be the one actually
        // shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rl_find_module)).isVisible());
    }

    @Test
    public void laterLaunchFadesTheWelcomePageIntoTheMainTab() {
        UserManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setFirstLaunch(false);
        ACT_Splash splash = Robolectric.buildActivity(ACT_Splash.class).setup().visible().get();
        assertTrue(splash.findViewById(R.id.iv_welcome_banner).isShown());
        // The welcome layout must fill the whole decor view while the guide pager stays hidden.
        assertEquals(splash.getWindow().getDecorView().getHeight(), splash.findViewById(R.id.llayout_welcome).getHeight());
        assertFalse(splash.findViewById(R.id.vp).isShown());
        // The splash finishes by itself after the welcome page, so finishing is polled; only after
        // that is the started activity read.
        assertTrue(waitUntil(splash::isFinishing));
        assertEquals(ACT_DraderaMainTabNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTabShowsTheSignedInUsersNameAndGrowth() {
        // Signing in before the activity is built means the My tab already has a session when it
        // is set up.
        PayTest.signedIn("zhangsan", "zs123456");
        final ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class,
                new Intent().putExtra(ACT_DraderaMainTabNew.RL_MODULE, 3)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.rl_my_module).isSelected());
        // The growth progress arrives with a later answer; once it is there, the name and the
        // signed-in header are checked without further waiting.
        assertTrue(waitUntil(() -> ((android.widget.TextView) main.findViewById(R.id.tv_progress)).getText().toString().equals("320/500")));
        assertEquals("zhangsan", ((android.widget.TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.rl_head_my_yesLogin).getVisibility());
    }

    @Test
    public void myTabScrollsToItsLastEntryWhichOpensItsPage() {
        PayTest.signedIn("zhangsan", "zs123456");
        org.robolectric.android.controller.ActivityController<ACT_DraderaMainTabNew> tab = Robolectric.buildActivity(ACT_DraderaMainTabNew.class,
                new Intent().putExtra(ACT_DraderaMainTabNew.RL_MODULE, 3)).setup().visible();
        final ACT_DraderaMainTabNew main = tab.get();
        final android.view.View last = main.findViewById(R.id.ll_myCustomization);
        // the my-links answer, which the entries' taps read, names the claim entry
        assertTrue(waitUntil(() -> "理赔服务".equals(((android.widget.TextView) main.findViewById(R.id.tv_my_report)).getText().toString())));
        // the signed-in header takes the place of the signed-out one, with no band above it
        assertEquals(main.findViewById(R.id.rl_head_my_noLogin).getTop(), main.findViewById(R.id.rl_head_my_yesLogin).getTop());
        // The scroll view is the parent of my_content; fullScroll with FOCUS_DOWN moves it to the
        // bottom, and idling lets the scroll settle.
        android.widget.ScrollView page = (android.widget.ScrollView) main.findViewById(R.id.my_content).getParent();
        page.fullScroll(android.view.View.FOCUS_DOWN);
        ShadowLooper.idleMainLooper();
        // Window coordinates of the entry and of the scroll view are compared, so the entry must
        // lie wholly inside the page's visible band.
        int[] at = new int[2];
        last.getLocationInWindow(at);
        int[] pageAt = new int[2];
        page.getLocationInWindow(pageAt);
        assertTrue(last.getHeight() > 0 && at[1] >= pageAt[1] && at[1] + last.getHeight() <= pageAt[1] + page.getHeight());
        last.performClick();
        // The intent that opened ACT_WebView carries the page address in its intent_data extra.
        assertEquals("https://m.insurer.example/custom", started(main, ACT_WebView.class).getStringExtra("intent_data"));
        // Pausing and resuming between the taps checks that a second entry still opens its page
        // after the activity returns to the foreground.
        tab.pause().resume();
        main.findViewById(R.id.ll_myPurse).performClick();
        assertEquals("https://m.insurer.example/my/wallet", started(main, ACT_WebView.class).getStringExtra("intent_data"));
    }
}
