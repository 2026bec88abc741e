package com.dradera.mobile;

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
}
