/*
 * Footer shown below a pull list that reflects the loading state with a hint text, a
 * frame-animated progress image, a divider, and either a no-more-data row or a find-more row. The
 * base constructor inflates the layout through createLoadingView before initViews looks up the
 * children, and initViews ends by moving the state to RESET. Every state change first hides the
 * image and hint and stops any running animation. The base class then dispatches to the handler
 * for the new state, which re-shows what that state needs.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.core.DrawableRes2;
import com.dradera.mobile.core.IdRes;
import com.dradera.mobile.core.LayoutRes;
import com.dradera.mobile.core.StringRes;

public class FooterLoadingLayout extends LoadingLayout {
    private TextView hintText;
    private LinearLayout noMoreDataLayout;
    public LinearLayout findMoreLayout;
    private FrameLayout footViewLayout;
    private ImageView progressImage;
    private View divider;

    private AnimationDrawable loadingAnimation;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Called from the base constructor, before this class's fields are assigned, so it must
        // not use them.
        View view = LayoutInflater.from(context).inflate(LayoutRes.pull_to_load_footer, null);
        return view;
    }

    @Override
    protected void onReset() {
        // Only changes the text, because onStateChanged has already hidden the image and hint.
        hintText.setText(StringRes.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onStateChanged(PullState curState, PullState oldState) {
        // Clearing the views gives each state a blank start before the base dispatch runs the
        // matching handler.
        progressImage.setVisibility(View.GONE);
        hintText.setVisibility(View.INVISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            // Hides the drawable and drops the reference, so the next onRefreshing fetches and
            // starts a new one.
            loadingAnimation.setVisible(false, false);
            loadingAnimation = null;
        }

        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onPullToRefresh() {
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(StringRes.pull_to_refresh_header_hint_normal2);
    }

    @Override
    protected void onReleaseToRefresh() {
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(StringRes.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        // Setting the animation as the background and reading it back yields the AnimationDrawable
        // to start. The cast requires load2 to be an animation-list drawable.
        progressImage.setBackgroundResource(DrawableRes2.load2);

        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) progressImage.getBackground();
            loadingAnimation.start();
        }

        progressImage.setVisibility(View.VISIBLE);
        hintText.setText(StringRes.xsearch_loading);
        hintText.setVisibility(View.VISIBLE);
        noMoreDataLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNoMoreData() {
        noMoreDataLayout.setVisibility(View.VISIBLE);
        findMoreLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        progressImage.setVisibility(View.VISIBLE);
        // Shows a static end image instead; no animation is started here.
        progressImage.setBackgroundResource(DrawableRes2.an_load_over);
        hintText.setText("没有更多了");
    }

    @Override
    public int getContentSize() {
        // Uses the measured height of the footer frame, which is 0 before the first layout pass.
        // If the frame is missing, it falls back to 40dp, e.g. 40 * 3.0 = 120 px at density 3.
        View view = findViewById(IdRes.footView_fl);
        if (view != null) {
            return view.getHeight();
        }

        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Do not support it for footer loading layout.
    }

    @Override
    protected void onNoMoreDataShowCompanyButton() {
        // Swaps the no-more-data row for the find-more row.
        noMoreDataLayout.setVisibility(View.GONE);
        findMoreLayout.setVisibility(View.VISIBLE);

    }

    private void initViews(Context context) {
        footViewLayout = (FrameLayout) findViewById(IdRes.footView_fl);
        footViewLayout.setId(IdRes.footView_fl);
        noMoreDataLayout = (LinearLayout) findViewById(IdRes.pull_to_load_footer_content);
        noMoreDataLayout.setId(IdRes.pull_to_load_footer_content);
        noMoreDataLayout.setVisibility(View.VISIBLE);
        divider = findViewById(IdRes.div);
        progressImage = (ImageView) findViewById(IdRes.iv_pull_to_load_footer_progressbar);
        hintText = (TextView) findViewById(IdRes.pull_to_load_footer_hint_textview);
        findMoreLayout = (LinearLayout) findViewById(IdRes.lr_findMore);
        findMoreLayout.setVisibility(View.GONE);
        findMoreLayout.setId(IdRes.lr_findMore);
        // Moving from NONE to RESET runs onStateChanged, which hides the image and hint, then
        // onReset sets the loading hint.
        setState(PullState.RESET);
    }

    @Override
    protected LinearLayout getNoMoreDataLayout() {
        return noMoreDataLayout;
    }

    @Override
    protected LinearLayout getFindMoreProductLayout() {
        return findMoreLayout;
    }
}
