/*
 * Lazily created singleton over Universal Image Loader's ImageLoader that adds a helper for
 * showing an image with placeholder and error drawables. CoreApplication initializes it with its
 * configuration at startup, and showImage relies on that having run.
 */
package com.dradera.mobile.core.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 系统默认的ImageLoader只是简单地对UniversalImageLoader，用户可根据自己的业务需求对此类进行修改
 *
 */
public class ImageLoaderHolder extends ImageLoader {
    // 维持一个ImageLoader的单例
    private volatile static ImageLoaderHolder instance = null;
    // 展示图片的配置项
    private DisplayImageOptions options;

    private ImageLoaderHolder() {}

    /**
     * Double-checked locking: the volatile field publishes the finished instance to other threads.
     * The second null check inside the lock stops two racing threads from each creating one.
     */
    public static ImageLoaderHolder obtainInstance() {
        if (null == instance) {
            synchronized (ImageLoaderHolder.class) {
                if (null == instance) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance;
    }

    public DisplayImageOptions buildDisplayOptions(int defaultImage,
                                     int onloadErrorImage) {
        // Each call builds new options. defaultImage shows while loading, and onloadErrorImage
        // shows for an empty URI or a failed load. Images are cached in memory and on disk and
        // rotated by EXIF data. The result also overwrites the options field.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage).showImageForEmptyUri(onloadErrorImage)
                .showImageOnFail(onloadErrorImage).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        return options;
    }

    public void showImage(ImageView imageView, String url, int defaultImage,
                          int onloadErrorImage) {
        displayImage(url, imageView,
                buildDisplayOptions(defaultImage, onloadErrorImage));

    }
}
