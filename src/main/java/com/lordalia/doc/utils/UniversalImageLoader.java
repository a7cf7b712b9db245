package com.lordalia.doc.utils;

import android.widget.ImageView;

import com.lordalia.doc.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads remote images into views with Universal Image Loader, cached in memory and on disk. The
 * loader is set up on first use.
 */
public class UniversalImageLoader {

    private static ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // ImageLoader is one instance for the whole process. It must be initialised before its
        // first display call, and only once.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(MyApplication.getContext()));
        }
        return loader;
    }

    /**
     * A new builder on every call, because builders are changed in place and each caller adds its
     * own placeholders.
     */
    private static DisplayImageOptions.Builder cachedOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    /**
     * Shows loadingRes while loading, emptyRes for an empty url and failRes when loading fails.
     */
    public static void displayImage(String url, ImageView imageView, int loadingRes, int emptyRes, int failRes) {
        DisplayImageOptions options = cachedOptions()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .build();
        // Loading runs in the background. Until it ends, the view shows the loading image.
        getLoader().displayImage(url, imageView, options);
    }

    /**
     * One placeholder for loading, empty url and failure.
     */
    public static void displayImage(String url, ImageView imageView, int placeholderRes) {
        // The same resource is used for loading, for an empty url and for a failure.
        displayImage(url, imageView, placeholderRes, placeholderRes, placeholderRes);
    }

    /**
     * The view keeps what it shows while loading; defaultRes is used for an empty url or a
     * failure.
     */
    public static void displayImageWithoutLoading(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = cachedOptions()
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .build();
        // With no loading image set, a reused view keeps showing its old picture until the new one
        // arrives.
        getLoader().displayImage(url, imageView, options);
    }

    /**
     * No placeholder at all; the listener is told how loading went, e.g. to set its own image on
     * failure.
     */
    public static void displayImageWithoutLoading(String url, ImageView imageView, ImageLoadingListener listener) {
        // With no placeholders, the view is left as it is for an empty url or a failure unless the
        // listener sets something.
        getLoader().displayImage(url, imageView, cachedOptions().build(), listener);
    }
}
