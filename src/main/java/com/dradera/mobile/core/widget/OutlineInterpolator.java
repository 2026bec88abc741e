/*
 * Ease-out curve for the outline fade: 0 maps to 0 and 1 maps to 1, rising quickly and then
 * flattening. For example, 0.5 gives 0.875 and 0.9 gives 0.999.
 */
package com.dradera.mobile.core.widget;

import android.view.animation.Interpolator;

class OutlineInterpolator implements Interpolator
{
    final OutlineContainer outline;


    OutlineInterpolator(OutlineContainer layout)
    {
        outline = layout;
    }

    @Override
    public float getInterpolation(float x)
    {
        // f(t) = (t-1)^3 + 1
        x -= 1.0f;
        return x * x * x + 1;
    }
}
