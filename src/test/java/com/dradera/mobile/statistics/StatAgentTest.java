/*
 * Checks under Robolectric that twenty events recorded with StatAgent.onEvent reach the backend
 * and leave fewer than twenty rows in the local store. The test does not wait on any call: it
 * polls both counts for up to 20 seconds.
 */
package com.dradera.mobile.statistics;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest extends AppTest {

    @Test
    public void recordsAreUploadedOnceTwentyAreStoredAndThenDropped() throws Exception {
        Backend backend = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Counting up from the backend's current total keeps records sent by earlier tests from
        // passing the check.
        int before = backend.statisticsCount();
        for (int i = 0; i < 20; i++) {
            StatAgent.onEvent(context, "TEST_EVENT", "{\"n\":" + i + "}");
        }
        // The loop runs until the backend has gained twenty records and the local store holds
        // fewer than twenty, checking every 20 ms. If 20 seconds pass first, the loop stops and
        // the assertions below fail, so the test cannot hang.
        long end = System.currentTimeMillis() + 20000;
        while ((backend.statisticsCount() < before + 20 || StatAgent.getDbHelper(context).getCount() >= 20)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Screens opened by earlier tests may have stored records too: whatever stays is below the
        // threshold.
        assertTrue(backend.statisticsCount() >= before + 20);
        assertTrue(StatAgent.getDbHelper(context).getCount() < 20);
    }
}
