package com.dradera.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/**
 * Base of the Robolectric tests. The app reads where its server is when its classes load, and a
 * test class may be the first to load them: the backend stand-in runs, and the app points at it,
 * before any test starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackendStandIn() throws Exception {
        Backend.start();
    }

    /** The backend stand-in of this run. */
    protected static Backend backend() {
        try {
            return Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows a pull list under root shows, without its header and footer.
     */
    protected static android.widget.ListAdapter rows(android.view.View root, int pullListId) {
        android.widget.ListView list = ((com.dradera.mobile.core.pull.PullToRefreshListView) root.findViewById(pullListId)).getRefreshableView();
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Runs the main thread for a while, as the app's own background work goes on.
     */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, while the app's requests go to the
     * stand-in; false after ten seconds.
     */
    protected static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Taps the screen's button that asks for a code: the code that the stand-in texts to the
     * mobile, once the screen has its answer (the countdown runs, the progress has closed).
     */
    protected static String texted(String mobile, com.dradera.mobile.core.activity.BaseActivity screen) {
        final String before = backend().accounts().lastSmsCode(mobile);
        final android.widget.TextView button = (android.widget.TextView) screen.findViewById(com.dradera.mobile.CKtpybx.R.id.btn_get_auth_code);
        button.performClick();
        org.junit.Assert.assertTrue(waitUntil(() -> backend().accounts().lastSmsCode(mobile) != null
                && !backend().accounts().lastSmsCode(mobile).equals(before)
                && button.getText().toString().startsWith("重新获取") && !screen.isDialogShowing()));
        return backend().accounts().lastSmsCode(mobile);
    }

    /** Runs the step: whether one of the toasts shown since reads the text, within ten seconds. */
    protected static boolean toasted(String text, Runnable step) {
        org.robolectric.shadows.ShadowToast.reset();
        step.run();
        return waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast(text));
    }

    /** The screen the activity started next, once it has. */
    protected static android.content.Intent started(android.app.Activity activity, Class<?> screen) {
        org.junit.Assert.assertTrue(waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
