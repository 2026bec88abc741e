/*
 * Abstract FrameLayout that holds one header or footer view created by a subclass and tracks a
 * pull state. setState records the previous state and, only on a real change, calls
 * onStateChanged, which dispatches to one empty hook per state for subclasses to override.
 * Subclasses must supply createLoadingView and getContentSize. The label and drawable setters from
 * ILoadingLayout are accepted and ignored here.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Header View以及Footer View的容器.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
	/** 子View **/
	private View loadingView;
	/**
	 * Starts at NONE, so the first setState with any other state runs a hook.
	 */
	private PullState currentState = PullState.NONE;
	private PullState previousState = PullState.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLoadingView(context, attrs);
	}

	@Override
	public void onPullProgress(float progress) {
		// Do nothing
	}

	public PullState getState() {
		return currentState;
	}

	/**
	 * Setting the current state again is ignored, so the same hook never runs twice in a row.
	 */
	public void setState(PullState state) {
		if (currentState != state) {
			previousState = currentState;
			currentState = state;
			onStateChanged(state, previousState);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Do nothing
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		// Do nothing
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Do nothing
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		// Do nothing
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		// Do nothing
	}

	@Override
	public void setLoadingViewVisible(boolean visible) {
		// Acts only when the requested visibility differs from the current one, and a GONE layout
		// counts as not visible. Hiding sets the child height to 0 and the layout to INVISIBLE;
		// showing restores WRAP_CONTENT and VISIBLE. If the child has no layout params, nothing
		// changes.
		boolean isVisible = getVisibility() == View.VISIBLE;
		if (visible == isVisible) {
			// Nothing need to do
		} else {
			ViewGroup.LayoutParams params = loadingView.getLayoutParams();
			if (null != params) {
				if (visible) {
					params.height = LayoutParams.WRAP_CONTENT;
				} else {
					params.height = 0;
				}
				setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	protected PullState getPreState() {
		return previousState;
	}

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}

	protected void onNoMoreDataShowCompanyButton() {
	}

	/** 子类负责 **/
	protected abstract View createLoadingView(Context context, AttributeSet attrs);

	/**
	 * @return HeaderView/FooterView 内容的高度
	 */
	public abstract int getContentSize();

	/**
	 * States with no case, such as NONE, run no hook. Subclasses that override this must call
	 * super to keep the dispatch.
	 */
	protected void onStateChanged(PullState curState, PullState oldState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		case NO_MORE_DATA:
			onNoMoreData();
			break;
		case NO_MORE_DATA_SHOWCOMPANYBUTTON:
			onNoMoreDataShowCompanyButton();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化
	 *
	 * @param context
	 * @param attrs
	 */
	protected void initLoadingView(Context context, AttributeSet attrs) {
		// Runs inside the constructor, so a subclass's createLoadingView runs before that
		// subclass's own fields are initialized. A null view is rejected at once.
		loadingView = createLoadingView(context, attrs);
		if (null == loadingView) {
			throw new NullPointerException("Loading view can not be null.");
		}
		// The child spans the full width and is as tall as its content.
		LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(loadingView, lp);
	}

	/**
	 * Both getters return null by default; FooterLoadingLayout returns its real rows.
	 */
	protected LinearLayout getNoMoreDataLayout(){
		return null;
	}
	protected LinearLayout getFindMoreProductLayout(){
		return null;
	}

}
