package org.litepal;

import android.app.Application;

/**
 * Stand-in for LitePal's application class (org.litepal.android:core is not served). The app
 * only extends it and calls no LitePal API, so it is a plain Application.
 */
public class LitePalApplication extends Application {
}
