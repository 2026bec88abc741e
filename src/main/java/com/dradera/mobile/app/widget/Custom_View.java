/*
 * A LinearLayout that inflates act_default_view into itself and exposes setters for its image,
 * text and button. Each constructor runs init, which looks up the three child views and attaches
 * click listeners that are given this view. Callers store their callbacks with setCurrentListener
 * and setImageViewListener. init must have run before any setter, or the view fields are still
 * null.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class Custom_View extends LinearLayout {
    /**
     * This field is package-private, so classes in this package, such as the click listeners built
     * in init, can read it.
     */
    ClickCallbackListener currentListener;
    ImageViewListener imageViewListener;

    private ImageView imageView;

    private TextView textView;

    private Button button;

    /**
     * Returns the image view so the caller can keep configuring it after the drawable is set.
     */
    public ImageView setImageResource(final int id) {
        imageView.setImageResource(id);
        return imageView;
    }

    public Custom_View(Context context) {
        super(context);
        init(context);
    }

    public Custom_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Custom_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {

        Log.i("Custom_View", "construct");
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root adds the layout's views as children, so the lookups
        // below find them.
        mInflater.inflate(R.layout.act_default_view, this);
        imageView = (ImageView) findViewById(R.id.MyImageView);
        textView = (TextView) findViewById(R.id.MyTextView);
        button = (Button) findViewById(R.id.MyButton);

        imageView.setOnClickListener(new CustomViewImageClickListener(this));
        button.setOnClickListener(new CustomViewButtonClickListener(this));
    }

    /**
     * Takes a color value, not a color resource id.
     */
    public void setButtonBackground(final int color) {
        button.setBackgroundColor(color);
    }

    /**
     * Takes a string resource id, and the text is looked up in resources.
     */
    public void setButtonText(final int resid) {
        button.setText(resid);
    }

    /**
     * false makes the button INVISIBLE, so it keeps its space instead of collapsing. The image and
     * text visibility setters below work the same way.
     */
    public void setButtonVisible(final boolean visibility) {
        if (visibility) {
            button.setVisibility(View.VISIBLE);
        } else if (!visibility) {
            button.setVisibility(View.INVISIBLE);
        }
    }

    public void setCurrentListener(ClickCallbackListener listener) {
        this.currentListener = listener;
    }

    public void setImageViewListener(ImageViewListener listener) {
        this.imageViewListener = listener;
    }

    public void setImageVisible(boolean visibility) {
        if (visibility) {
            imageView.setVisibility(View.VISIBLE);
        } else if (!visibility) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This overload treats the int as a string resource id, not as a number to display.
     */
    public void setTextViewText(final int text) {
        textView.setText(text);
    }

    public void setTextViewText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextViewVisible(boolean visibility) {
        if (visibility) {
            textView.setVisibility(View.VISIBLE);
        } else if (!visibility) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

}
