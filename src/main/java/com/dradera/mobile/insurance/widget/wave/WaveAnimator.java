/*
 * Runnable that rebuilds the wave's paths, invalidates the view and reposts itself, aiming for
 * about 16 ms between frames.
 */
package com.dradera.mobile.insurance.widget.wave;

/**
 * 循环绘制动画的任务
 */
class WaveAnimator implements Runnable {

    final Wave wave;

    WaveAnimator(Wave wave) {
        this.wave = wave;
    }

    @Override
    public void run() {

        synchronized (wave) {

            final long heart_beat = System.currentTimeMillis();
            wave.buildPaths();
            wave.invalidate();
            // The work time is subtracted from 16 ms: 5 ms of work gives an 11 ms delay, and 20 ms
            // gives -4, which is clamped to 0.
            final long pulse = 16 - (System.currentTimeMillis() - heart_beat);

            /**
             * 让上下次绘制时刻保持16ms
             */
            wave.postDelayed(this, pulse >= 0 ? pulse : 0);
        }
    }
}
