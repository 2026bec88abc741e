package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {
	/**
	 * a, d, e, c and b hold this view's state; a() and a(boolean) read b and e.
	 */
	private String a;
	private ImageLoader d;

    private ImageLoader.ImageContainer e;
    int c;
     int b;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the default image when b is non-zero, otherwise clears the view. Used whenever the
     * previous image no longer applies.
     */
    private void a() {
        if(b != 0) {
            setImageResource(b);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     */
    private void a(final boolean isInLayoutPass) {
        // Both dimensions are zero until layout measures the view. Only a view that is
        // wrap_content in both directions may load at that size.
        int width = getWidth();
        int height = getHeight();

        // if the view's bounds aren't known yet, hold off on loading the image.
        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(a)) {
            if (e != null) {
                e.cancelRequest();
                e = null;
            }
            a();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (e != null && e.getRequestUrl() != null) {
            // A matching URL keeps the existing container, so repeated layout passes do not
            // restart the same load.
            if (e.getRequestUrl().equals(a)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                e.cancelRequest();
                a();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageLoader.ImageContainer newContainer = d.get(a,
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (c != 0) {
                            setImageResource(c);
                        }
                    }

                    @Override
                    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                        // An answer from the cache during layout is applied after the layout pass.
                        if (isImmediate && isInLayoutPass) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    onResponse(response, false);
                                }
                            });
                            return;
                        }
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else if (b != 0) {
                            setImageResource(b);
                        }
                    }
                });


        // Kept so the next pass can compare URLs and onDetachedFromWindow can release it.
        e = newContainer;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on every drawable state change, such as pressed or focused.
        this.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (e != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            e.cancelRequest();
            // Clearing here, together with e = null, forces a fresh load if the view is attached
            // again.
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            e = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout and passes true, which reaches the callback built in a(boolean).
        a(true);
    }

    /**
     * Sets the URL of the image to show and the loader that fetches it, and loads it at once when
     * the view's size is known.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        a = url;
        d = imageLoader;
        a(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        b = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        c = errorImage;
    }
}
