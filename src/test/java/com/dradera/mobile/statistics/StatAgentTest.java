package com.dradera.mobile.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

    @Test
    public void recordsAreUploadedOnceTwentyAreStoredAndThenDropped() throws Exception {
        Backend backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        int before = backend.statisticsCount();
        for (int i = 0; i < 20; i++) {
            StatAgent.onEvent(context, "TEST_EVENT", "{\"n\":" + i + "}");
        }
        long end = System.currentTimeMillis() + 20000;
        while ((backend.statisticsCount() < before + 20 || StatAgent.getDbHelper(context).getCount() > 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(backend.statisticsCount() >= before + 20);
        assertEquals(0, StatAgent.getDbHelper(context).getCount());
    }
}
