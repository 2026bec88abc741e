/*
 * Vertical LinearLayout that stacks a Wave above a Solid, with the Solid using the wave's paints.
 * The wave's top margin comes from a progress capped at 100, so the wave sits lower as progress
 * drops. Styled attributes supply the colors, the progress and the three wave levels; only
 * progress is saved and restored with the instance state.
 */
package com.dradera.mobile.insurance.widget.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradera.mobile.insurance.R;
import com.dradera.mobile.insurance.Styleable;

/**
 * WaveView
 */
public class WaveView extends LinearLayout {

	private final int defaultForeColor = -1;
	private final int defaultBackColor = -1;
	private final int defaultProgress = 80;

	/**
	 * 前、背面颜色
	 */
	private int frontColor;
	private int backColor;

	/**
	 * 动画进度
	 */
	private int progress;

	/**
	 * 波的纵向偏移量
	 */
	private int waveOffset;

	/**
	 * 三个控制波的属性
	 * 振幅、波宽倍数、速度
	 */
	private int amplitudeLevel;
	private int widthLevel;
	private int speedLevel;

	/** 波 */
	private Wave wave;
	private Solid solid;

	public WaveView(Context context, AttributeSet attrs) {

		super(context, attrs);

		// 默认垂直排列
		this.setOrientation(LinearLayout.VERTICAL);

		TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, Styleable.WaveView,
				R.attr.waveViewStyle, 0);

		// Indices follow Styleable.WaveView: 0 front color, 1 back color, 2 progress, 3 width
		// level, 4 amplitude level, 5 speed level. The levels default to width 1, amplitude 2 and
		// speed 2.
		frontColor = attributeArray.getColor(0, defaultForeColor);
		backColor = attributeArray.getColor(1, defaultBackColor);
		progress = attributeArray.getInt(2, defaultProgress);
		amplitudeLevel = attributeArray.getInt(4, 2);
		widthLevel = attributeArray.getInt(3, 1);
		speedLevel = attributeArray.getInt(5, 2);

		attributeArray.recycle();

		wave = new Wave(context, null);

		wave.configure(widthLevel, amplitudeLevel, speedLevel);
		wave.setFrontColor(frontColor);
		wave.setBackColor(backColor);
		wave.applyPaints();

		solid = new Solid(context, null);
		solid.setFrontPaint(wave.getFrontPaint());
		solid.setBackPaint(wave.getBackPaint());

		this.addView(wave);
		this.addView(solid);

		// This runs after addView, which gives the wave LinearLayout params for the cast in
		// updateWaveOffset. The height is still 0 here, so the offset stays 0 until a later focus
		// gain recomputes it.
		setProgress(progress);

	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {

		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setProgress(savedState.progress);
	}

	@Override
	public Parcelable onSaveInstanceState() {

		Parcelable superState = super.onSaveInstanceState();

		SavedState savedState = new SavedState(superState);
		savedState.progress = this.progress;

		return savedState;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {

		super.onWindowFocusChanged(hasWindowFocus);

		if (hasWindowFocus) {
			updateWaveOffset();
		}
	}

	/**
	 * 动画进度
	 */
	public void setProgress(int progress) {

		// Values above 100 are capped; values below 0 pass through unchanged.
		this.progress = progress > 100 ? 100 : progress;
		updateWaveOffset();
	}

	private void updateWaveOffset() {

		// Example: a height of 400 and progress of 80 give a top margin of 400 × 0.2 = 80 px.
		waveOffset = (int) (this.getHeight() * (1 - progress / 100f));
		LayoutParams layoutParams = (LayoutParams) wave.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.topMargin = waveOffset;
		}

		wave.setLayoutParams(layoutParams);
	}

}
