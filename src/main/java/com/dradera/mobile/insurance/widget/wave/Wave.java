/*
 * Draws two translucent, filled sine waves, a front one and a back one, that drift as their phases
 * advance each frame. configure maps three levels to amplitude, wavelength ratio and phase speed,
 * and sizes the view to twice the amplitude. Once the view has a width, updateBounds fixes the
 * wavelength and the edges. A WaveAnimator, posted while the window is visible, calls buildPaths
 * and invalidate, and onDraw paints the back path beneath the front one.
 */
package com.dradera.mobile.insurance.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.mobile.insurance.R;

/**
 * 前后两层正弦波的绘制视图
 */
class Wave extends View {

    /**
     * 振幅等级
     */
    private final int highAmplitude = 16;
    private final int mediumAmplitude = 8;
    private final int lowAmplitude = 5;

    /**
     * 波宽等级
     */
    private final float wideRatio = 1.5f;
    private final float mediumRatio = 1.f;
    private final float narrowRatio = 0.5f;

    /**
     * 波速等级
     */
    private final float fastSpeed = 0.13f;
    private final float mediumSpeed = 0.09f;
    private final float slowSpeed = 0.05f;

    public final int frontAlpha = 50;
    public final int backAlpha = 30;

    /**
     * WaveView自定义属性
     */
    private int frontColor;
    private int backColor;

    /**
     * 振幅
     */
    private int amplitude;

    /**
     * 前波的相位
     */
    private float phase;

    /**
     * 后波的相位
     */
    private float secondPhase;

    /**
     * 一个波的长度宽度倾倍数关系
     */
    private float widthRatio;

    /**
     * Length in pixels of one full period, widthRatio times the view width; it stays 0 until
     * updateBounds runs with a non-zero width.
     */
    private float waveWidth;

    /**
     * 每帧相位的增量
     */
    private float speed;

    private double frequency;
    /**
     * Last x the path loops may sample, one step past the right edge so that the curve reaches it.
     */
    private float maxX;

    /**
     * view的位置和边界
     */
    private int left;
    private int right;
    private int waveBottom;

    private final float stepSize = 20.0f;

    private final double TWO_PI = Math.PI * 2.0d;

    private WaveAnimator animator;
    private Path frontPath = new Path();
    private Path backPath = new Path();
    private Paint frontPaint = new Paint();
    private Paint backPaint = new Paint();

    /**
     * 由速度等级设置 speed
     */
    private float resolveSpeed(int speedLevel) {

        // Levels 1, 2 and 3 map to fast, medium and slow; any other level leaves speed at 0, so
        // the phases never move.
        float speed = 0.f;
        switch (speedLevel) {
            case 1:
                speed = fastSpeed;
                break;
            case 2:
                speed = mediumSpeed;
                break;
            case 3:
                speed = slowSpeed;
                break;
        }
        return speed;
    }

    /**
     * 由振幅等级设置 amplitude
     */
    private int resolveAmplitude(int amplitudeLevel) {
        // Any level outside 1 to 3 gives amplitude 0, and configure then gives the view zero
        // height.
        int amplitude = 0;

        switch (amplitudeLevel) {
            case 1:
                amplitude = highAmplitude;
                break;
            case 2:
                amplitude = mediumAmplitude;
                break;
            case 3:
                amplitude = lowAmplitude;
                break;
        }
        return amplitude;
    }

    /**
     * 由波宽等级设置 widthRatio
     */
    private float resolveWidthRatio(int widthLevel) {
        float widthRatio = 0.f;
        switch (widthLevel) {
            case 1:
                widthRatio = wideRatio;
                break;
            case 2:
                widthRatio = mediumRatio;
                break;
            case 3:
                widthRatio = narrowRatio;
                break;
        }
        return widthRatio;
    }

    public Wave(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    public Wave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 配置Wave
     */
    public void configure(int widthLevel, int amplitudeLevel, int speedLevel) {

        widthRatio = resolveWidthRatio(widthLevel);
        amplitude = resolveAmplitude(amplitudeLevel);
        speed = resolveSpeed(speedLevel);

        // The back wave starts 0.4 × amplitude radians ahead of the front. With the level-2
        // amplitude of 8 that is 3.2 radians, close to half a period, so the crests of the two
        // waves alternate.
        secondPhase = 0.4f * amplitude;

        // A height of twice the amplitude fits the curve, whose y runs from 0 to 2 × amplitude; a
        // width of -1 fills the parent.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, amplitude * 2);
        this.setLayoutParams(params);

    }

    public Paint getFrontPaint() {
        return frontPaint;
    }

    public void setFrontColor(int frontColor) {
        this.frontColor = frontColor;
    }

    public Paint getBackPaint() {
        return backPaint;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void applyPaints() {

        frontPaint.setColor(frontColor);
        // setAlpha after setColor replaces the color's own alpha, so the fixed values of 50 and 30
        // out of 255 apply whatever colors are set.
        frontPaint.setAlpha(frontAlpha);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setAntiAlias(true);

        backPaint.setColor(backColor);
        backPaint.setAlpha(backAlpha);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
    }

    /**
     * 根据动画时刻计算出波形曲线
     */
    final void buildPaths() {

        frontPath.reset();
        backPath.reset();
        // The phases move before sampling, so each call yields the next frame.
        advancePhase();

        // Each path starts at waveBottom on the left, traces the sine curve and then drops back to
        // waveBottom on the right, so the fill covers the area under the curve.
        frontPath.moveTo(left, waveBottom);
        for (float x = 0.f; x <= maxX; x += stepSize) {
            // The sine is shifted up by amplitude to stay within 0 to 2 × amplitude. With width
            // 1080 and the level-1 ratio of 1.5, one period spans 1620 px and frequency is about
            // 0.0039 rad per pixel.
            float y = (float) (amplitude * Math.sin(frequency * x + phase) + amplitude);
            frontPath.lineTo(x, y);
        }
        frontPath.lineTo(right, waveBottom);

        backPath.moveTo(left, waveBottom);
        for (float x = 0.f; x <= maxX; x += stepSize) {
            float y = (float) (amplitude * Math.sin(frequency * x + secondPhase) + amplitude);
            backPath.lineTo(x, y);
        }
        backPath.lineTo(right, waveBottom);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);

        // Any visibility other than GONE restarts the loop; removing pending callbacks first keeps
        // only one animator posted.
        if (GONE == visibility) {
            this.removeCallbacks(animator);
        } else {
            this.removeCallbacks(animator);
            animator = new WaveAnimator(this);
            post(animator);
        }
    }

    /**
     * 获得窗口焦点时宽度已确定，首次在此计算边界
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        super.onWindowFocusChanged(hasWindowFocus);
        // A waveWidth of 0 marks the bounds as not yet computed, so they are set at the first
        // focus gain after the view has a non-zero width.
        if (hasWindowFocus && waveWidth == 0.0f) {
            updateBounds();
        }
    }

    /**
     * 定位Wave坐标边界
     */
    private void updateBounds() {

        // Width 0 means there has been no layout yet; returning here leaves waveWidth at 0, so a
        // later focus gain tries again.
        if (this.getWidth() == 0) {
            return;
        }

        /**
         * 一个完整波的宽度
         */
        waveWidth = widthRatio * getWidth();
        left = getLeft();
        right = getRight();
        waveBottom = getBottom() + 2;
        maxX = right + stepSize;

        frequency = TWO_PI / waveWidth;
    }

    /**
     * 推进前后两条波的相位
     */
    private void advancePhase() {

        // Each call adds speed to both phases. At the medium level of 0.09 rad per frame of about
        // 16 ms, the waves shift roughly 5.6 rad per second.
        if (secondPhase > Float.MAX_VALUE) {
            secondPhase = 0f;
        } else {
            secondPhase = secondPhase + speed;
        }

        if (phase > Float.MAX_VALUE) {
            phase = 0f;
        } else {
            phase = phase + speed;
        }
    }

}
