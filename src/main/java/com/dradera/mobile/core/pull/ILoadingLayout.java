package com.dradera.mobile.core.pull;

import android.graphics.drawable.Drawable;

/**
 * What a pull-to-refresh list tells its header and footer.
 */
public interface ILoadingLayout {
    void setState(PullState state);

    PullState getState();

    int getContentSize();

    /**
     * How far the header is pulled, as a share of its height.
     */
    void onPullProgress(float progress);

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setLoadingViewVisible(boolean visible);
}
