/*
 * Base for pickers that overlay an Activity's content view and slide up from the bottom. The
 * constructor calls initViews, initAnimations and initEvents in that order. initViews inflates the
 * root layout and pins its content container to the bottom. dismiss plays the exit animation;
 * DismissAnimationListener and DismissRunnable then remove the root view, clear the dismissing
 * flag and notify pickerListener.
 */
package com.dradera.mobile.core.widget.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dradera.mobile.core.AnimRes;
import com.dradera.mobile.core.IdRes;
import com.dradera.mobile.core.LayoutRes;

/**
 * PickerView基类
 */
public class BasePickerView {

    ViewGroup contentParent;
    protected ViewGroup contentContainer;

    /**
     * Full-screen layer inflated from layout_basepickerview; the content container sits inside it.
     */
    ViewGroup rootView;     //根View

    com.dradera.mobile.core.widget.pickerview.listener.OnDismissListener pickerListener;

    private Context context;

    /**
     * Set while the exit animation runs, so repeated dismiss calls do not restart it;
     * DismissRunnable clears it.
     */
    boolean dismissing;

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Full width, own height, pinned to the bottom of the root view.
     */
    private final FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    private int gravity = Gravity.BOTTOM;

    /**
     * Calls dismiss on each press it receives.
     */
    private final View.OnTouchListener outsideTouchListener = new OutsideTouchListener(this);

    public View findView(int id) {
        // Searches only inside the content container and returns null if no view has the id.
        return (View) contentContainer.findViewById(id);
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        contentParent = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);


        // contentParent supplies layout parameters here, but the view is not attached yet.
        rootView = (ViewGroup) inflater.inflate(LayoutRes.layout_basepickerview, contentParent, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(IdRes.content_container);
        contentContainer.setLayoutParams(containerParams);
    }

    protected void initAnimations() {
        enterAnimation = getInAnimation();
        exitAnimation = getOutAnimation();
    }

    protected void initEvents() {
    }

    public BasePickerView(Context context) {
        this.context = context;

        // Subclass overrides of these run before the subclass's own field initializers, so they
        // must not rely on those fields.
        initViews();
        initAnimations();
        initEvents();
    }

    // Plays the exit animation; the picker is removed once it ends
    public void dismiss() {
        if (!dismissing) {
            // Each dismiss uses a new listener that holds this picker.
            exitAnimation.setAnimationListener(new DismissAnimationListener(this));
            contentContainer.startAnimation(exitAnimation);
            dismissing = true;
        }
    }

    public Animation getInAnimation() {
        int res = AnimRes.from_down_in;
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = AnimRes.from_up_out;
        return AnimationUtils.loadAnimation(context, res);
    }
}
