package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideAndItsLastPageOpensTheMainTab() {
        ACT_Splash splash = Robolectric.buildActivity(ACT_Splash.class).setup().get();
        assertTrue(UserManager.getInstance(splash).isFirstLaunch());
        assertEquals(4, ((android.support.v4.view.ViewPager) splash.findViewById(R.id.vp)).getAdapter().getCount());

        splash.views.get(3).findViewById(R.id.bt_ok).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ACT_DraderaMainTabNew.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance(splash).isFirstLaunch());
        assertTrue(splash.isFinishing());

        ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.rl_recommended_module).isSelected());
    }
}
