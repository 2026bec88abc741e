/*
 * Header shown above a pull list. While the user pulls, the left image grows with the pull. While
 * refreshing, it runs a fixed-size frame animation. When a last-updated label is set, the
 * animation stops and the image returns to its smallest size. The base constructor inflates the
 * header before initViews looks up the children, and the base dispatch routes state changes to the
 * hooks here. A non-null loadingAnimation also acts as a flag that stops pull progress from
 * resizing the image.
 */
package com.dradera.mobile.core.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.core.DrawableRes2;
import com.dradera.mobile.core.IdRes;
import com.dradera.mobile.core.LayoutRes;
import com.dradera.mobile.core.StringRes;
import com.dradera.mobile.core.utils.FileUtils;

@SuppressLint("NewApi")
public class HeaderLoadingLayout extends LoadingLayout {

    private RelativeLayout headerContent;
    private ImageView leftProgressImage;
    private PullLeftProgress leftProgress;
    private TextView hintText;
    private TextView lastUpdateTimeText;
    private TextView headerTimeText;
    private Animation rotateAnimation;

    private AnimationDrawable loadingAnimation;

    static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public HeaderLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void stopRotation() {
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Called from the base constructor, before this class's fields are assigned.
        View view = LayoutInflater.from(context).inflate(LayoutRes.pull_to_refresh_header, null);
        return view;
    }

    @Override
    protected void onReset() {
        stopRotation();
        hintText.setText(StringRes.pull_to_refresh_header_hint_normal);
    }

    @Override
    public void onPullProgress(float progress) {
        // Maps progress to a square size in dp as 30 * progress + 15. So 0 gives 15dp, 0.5 gives
        // 30dp and 1.0 gives 45dp, and larger progress keeps growing it.
        if (null == loadingAnimation) {
            int size = (int) (30 * progress + 15);
            setLayoutParams(size);
            leftProgressImage.setBackgroundResource(DrawableRes2.pull_left_ima);
        }
    }

    @Override
    protected void onStateChanged(PullState curState, PullState oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onPullToRefresh() {
        hintText.setText(StringRes.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        hintText.setText(StringRes.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        stopRotation();
        // Hides the pull progress view and shows the animated image at the smallest size, 15dp.
        leftProgress.setVisibility(View.GONE);
        leftProgressImage.setBackgroundResource(DrawableRes2.load2);
        setLayoutParams(15);

        if (loadingAnimation == null) {
            // The cast requires load2 to be an animation-list drawable.
            loadingAnimation = (AnimationDrawable) leftProgressImage.getBackground();
        }
        loadingAnimation.start();
        hintText.setText(StringRes.pushmsg_center_load_more_ongoing_text);
    }

    @Override
    public int getContentSize() {
        // Returns the measured header height, or 60dp if the content view is missing, e.g. 60 *
        // 2.0 = 120 px at density 2.
        if (headerContent != null) {
            return headerContent.getHeight();
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Shows the time row and puts the label in it. It then ends the refresh animation and
        // clears the reference, so pull progress resizes the image again.
        lastUpdateTimeText.setVisibility(View.VISIBLE);
        headerTimeText.setText(label);

        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation.setVisible(false, false);
            loadingAnimation = null;
        }

        setLayoutParams(15);
    }

    /**
     * Width and height get the same dp value converted to pixels, which keeps the image square.
     */
    private void setLayoutParams(int size) {
        ViewGroup.LayoutParams layoutParams = leftProgressImage.getLayoutParams();
        layoutParams.width = FileUtils.dpToPx(getContext(), size);
        layoutParams.height = FileUtils.dpToPx(getContext(), size);
        leftProgressImage.setLayoutParams(layoutParams);
    }

    private void initViews(Context context) {
        headerContent = (RelativeLayout) findViewById(IdRes.pull_to_refresh_header_content);
        leftProgress = (PullLeftProgress) findViewById(IdRes.pull_to_refresh_header_left_progress);
        leftProgressImage = (ImageView) findViewById(IdRes.pull_to_refresh_header_left_progress_content);
        hintText = (TextView) findViewById(IdRes.pull_to_refresh_header_hint_textview);
        lastUpdateTimeText = (TextView) findViewById(IdRes.pull_to_refresh_last_update_time_text);

        headerTimeText = (TextView) findViewById(IdRes.pull_to_refresh_header_time);
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }
}
