/*
 * Stacks a header above a FrameLayout holding the subclass's content in a vertical LinearLayout.
 * Negative top padding equal to the header's measured height hides the header. A downward drag
 * that starts while isReadyForPullDown holds is intercepted. onTouchEvent then scrolls the layout
 * to negative offsets to reveal the header, updating its state and progress. A release past the
 * header's full height calls startRefreshing, which calls the listener; the caller ends it with
 * onPullDownRefreshComplete, which scrolls back to 0.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that is refreshed by pulling it down past its header, and that loads more at its end.
 * The header sits above the visible area until pulled; releasing it past its full height
 * refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The header follows the finger at this fraction of the finger's travel.
     */
    static final float OFFSET_RATIO = 2.5f;

    private final HeaderLoadingLayout headerLayout;
    private final FrameLayout refreshableContainer;
    /**
     * Package-visible so the list subclass can add its footer to it.
     */
    final T refreshableView;
    /**
     * Called from startRefreshing here and from the subclass's loading; it may be null, and both
     * callers check.
     */
    PullRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * The header's measured height, kept current by onSizeChanged. It is 0 until the first size
     * pass, which is why pullHeader checks it before dividing.
     */
    private int headerHeight;
    /**
     * Shared by the intercept and touch handlers: where the drag is taken over, intercept moves it
     * to that point, so onTouchEvent's first delta starts there.
     */
    private float lastMotionY = -1;
    private boolean intercepting;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // The minimum travel before a drag counts, so small finger jitter doesn't start a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new HeaderLoadingLayout(context);
        headerLayout.setState(PullState.RESET);
        // Runs inside the constructor, before a subclass's own field initializers, so
        // createRefreshableView must not rely on them; the result is cast to T unchecked.
        refreshableView = (T) createRefreshableView(context, attrs);
        refreshableContainer = new FrameLayout(context);
        refreshableContainer.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The header is added first so it lies above the content in the vertical stack.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The content; it must be a T.
     */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the content shows its top, so pulling reveals the header.
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(PullRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return headerLayout.getState() == PullState.REFRESHING;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /**
     * Shows the header refreshing and asks the listener for fresh content, as a pull would.
     */
    public void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        headerLayout.setState(PullState.REFRESHING);
        // Scrolling to minus the header height shows exactly the whole header while refreshing.
        scrollTo(0, -headerHeight);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * The refresh is done: the header goes back above the visible area.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            headerLayout.setState(PullState.RESET);
        }
        // Scrolls back even when no refresh was running, so a half-pulled header is hidden too.
        scrollTo(0, 0);
    }

    /**
     * The load is done; the list's footer says whether there is more.
     */
    public abstract void onPullUpRefreshComplete();

    /**
     * The list fills the room it is given, also where a parent gives only an upper bound (a tab's
     * root inflated without its container): its rows come later, and its content is sized once.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST becomes EXACTLY at the same size, e.g. AT_MOST 800 becomes EXACTLY 800; EXACTLY
        // and UNSPECIFIED pass through.
        super.onMeasure(filling(widthMeasureSpec), filling(heightMeasureSpec));
    }

    private static int filling(int measureSpec) {
        return MeasureSpec.getMode(measureSpec) != MeasureSpec.AT_MOST ? measureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Top padding of minus the header's height pushes the header just above the visible top.
        int height = headerLayout.getMeasuredHeight();
        if (height != headerHeight) {
            headerHeight = height;
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        }
        // The content is sized to the whole view height, so with the header pushed out it fills
        // the view exactly. Layout is requested only when the height changes, so this pass doesn't
        // trigger itself again.
        LayoutParams params = (LayoutParams) refreshableContainer.getLayoutParams();
        if (params.height != h) {
            params.height = h;
            refreshableContainer.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No interception while disabled or refreshing, so the content scrolls by itself.
        if (!pullRefreshEnabled || isPullRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                // Only a downward move beyond touch slop with the content at its top is taken
                // over: with slop 8, a 10 px pull at the top intercepts, 6 px does not. Upward
                // moves stay with the content.
                if (deltaY > touchSlop && isReadyForPullDown()) {
                    // Resetting the reference here starts the pull from this point, so the header
                    // doesn't jump by the slop distance.
                    lastMotionY = event.getY();
                    intercepting = true;
                }
                break;
            default:
                // Up, cancel and other actions end any interception.
                intercepting = false;
                break;
        }
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // Once the header is out (scrollY below 0), moves are followed both ways, so
                // pushing up hides it again; an upward move with the header hidden is not handled
                // here.
                if (pullRefreshEnabled && !isPullRefreshing() && (deltaY > 0 || getScrollY() < 0)) {
                    // Finger travel is divided by 2.5: a 25 px move shifts the header 10 px.
                    pullHeader(deltaY / OFFSET_RATIO);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release with the header showing, a header in RELEASE_TO_REFRESH starts the
                // refresh; otherwise the header resets and slides back.
                if (getScrollY() < 0 && !isPullRefreshing()) {
                    if (headerLayout.getState() == PullState.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        headerLayout.setState(PullState.RESET);
                        scrollTo(0, 0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullHeader(float delta) {
        // The new offset is capped at 0 so the header never scrolls the content up past rest: from
        // -40, delta 10 gives -50, while delta -60 gives min(0, 20), which is 0.
        int offset = Math.min(0, (int) (getScrollY() - delta));
        scrollTo(0, offset);
        if (headerHeight > 0) {
            // Progress is the distance over the header height: 50 of 100 px gives 0.5, and it can
            // exceed 1.
            headerLayout.onPullProgress(Math.abs(offset) / (float) headerHeight);
        }
        // Only more than the full height arms the refresh: 100 of 100 px is still PULL_TO_REFRESH,
        // 101 is RELEASE_TO_REFRESH.
        headerLayout.setState(Math.abs(offset) > headerHeight ? PullState.RELEASE_TO_REFRESH : PullState.PULL_TO_REFRESH);
    }
}
