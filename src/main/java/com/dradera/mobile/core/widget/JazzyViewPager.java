/*
 * Keeps each page's view by adapter position and, on every scroll step, hands the two pages in
 * view to transform with their signed offsets from centre, where the chosen effect sets their
 * scale, rotation and alpha. A page without a registered View is not moved, and entries stay until
 * removeObjectForPosition drops them.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A pager that moves its pages with a transition effect while they scroll. The pages are
 * registered by position through setObjectForPosition, as the adapter makes them.
 */
public class JazzyViewPager extends ViewPager {
    /**
     * The colour of the outline a page's OutlineContainer draws.
     */
    public static int sOutlineColor = 0xFF33B5E5;

    /**
     * Keyed by position: registering again at a position replaces the entry, and an object that is
     * not a View reads back as null.
     */
    private final HashMap<Integer, Object> objects = new HashMap<>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    public View getObjectForPosition(int position) {
        Object object = objects.get(position);
        return object instanceof View ? (View) object : null;
    }

    public void removeObjectForPosition(int position) {
        objects.remove(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View left = getObjectForPosition(position);
        View right = getObjectForPosition(position + 1);
        if (left != null) {
            // With positionOffset 0.25 the left page gets -0.25 and the right page 0.75, the part
            // of a page each sits from centre.
            transform(left, -positionOffset);
        }
        if (right != null) {
            transform(right, 1 - positionOffset);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Places a page that is offset (-1 to 1) pages from the centre.
     */
    void transform(View page, float offset) {
        float distance = Math.abs(offset);
        // Every property is reset first, so a page moved under another effect, or Standard, keeps
        // nothing from the last one.
        page.setScaleX(1);
        page.setScaleY(1);
        page.setRotationY(0);
        page.setRotation(0);
        page.setRotationX(0);
        page.setAlpha(1);
        switch (effect) {
            case ZoomIn:
            case Stack:
            case Accordion:
                // Under ZoomIn the right page at 0.75 shrinks to 1 - 0.3 × 0.75 = 0.775 of its
                // size.
                page.setScaleX(1 - 0.3f * distance);
                page.setScaleY(1 - 0.3f * distance);
                break;
            case ZoomOut:
                page.setScaleX(1 + 0.3f * distance);
                page.setScaleY(1 + 0.3f * distance);
                // The leaving page grows and fades, fully transparent at a whole page away.
                page.setAlpha(1 - distance);
                break;
            case Tablet:
            case CubeIn:
            case CubeOut:
            case FlipHorizontal:
                // CubeIn turns a page -90 degrees per page of offset, the other three effects 30:
                // at 0.75 that is -67.5 and 22.5 degrees.
                page.setRotationY((effect == TransitionEffect.CubeIn ? -90 : 30) * offset);
                break;
            case FlipVertical:
                page.setRotationX(30 * offset);
                break;
            case RotateUp:
            case RotateDown:
                page.setRotation((effect == TransitionEffect.RotateUp ? -15 : 15) * offset);
                break;
            default:
                break;
        }
    }
}
