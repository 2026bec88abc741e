/*
 * Application subclass that, when the process starts, stores the application context in a static
 * field, configures the shared image loader and starts the statistics agent. It also hands out a
 * lazily created Volley request queue and a formatted current-time string. getRequestQueue builds
 * the queue from appContext, so it depends on onCreate having run first.
 */
package com.dradera.mobile.core.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dradera.mobile.statistics.StatAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.LitePalApplication;

public class CoreApplication extends LitePalApplication {

    /**
     * 全局context,用来获取全局资源
     */
    public static Context appContext;

    public static String defaultId = "12345";

    public static String cachedId = "";

    private static SimpleDateFormat dateFormat;

    private static RequestQueue requestQueue;

    /**
     * Builds the loader config and applies it to the singleton holder. It uses thread priority 3
     * and keeps one cached size per image in memory. Disk cache file names are MD5 hashes, and the
     * disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes. The newest queued tasks are
     * served first (LIFO).
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // 初始化ImageLoader
        ImageLoaderHolder.obtainInstance().init(config);
    }

    /**
     * Returns the current time as yyyy-MM-dd HH:mm:ss. The formatter is created on the first call
     * and kept in a static field for later calls.
     */
    public static String currentTimestamp() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
        }
        return dateFormat.format(new Date());
    }

    /**
     * The first call creates the queue from appContext, so it must come after onCreate has set
     * that field.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        // The superclass setup runs before appContext is taken and passed to the image loader and
        // the statistics agent.
        super.onCreate();

        // 获取全局context对象
        appContext = this.getApplicationContext();
        // 初始化imageLoader
        initImageLoader(appContext);
        // Records the install or upgrade and this launch.
        StatAgent.init(appContext);

    }

}
