/*
 * Reads, sets and animates a view's vertical translation. On API 11 and above it uses the platform
 * View and ObjectAnimator calls; below that it goes through the NineOldAndroids ViewHelper and
 * animator. One shared instance comes from getInstance. A null view makes each method return 0 or
 * do nothing.
 */
package com.dradera.mobile.app.widget;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 视图的translation属性设置辅助
 *
 */
public class ViewTranslationHelper {
    /**
     * Created lazily by getInstance on first use.
     */
    private static ViewTranslationHelper instance;

    public static ViewTranslationHelper getInstance(){
        if(instance == null){
            instance = new ViewTranslationHelper();
        }
        return instance;
    }

    public float getTranslationY(View view){
        if(view == null){
            // A null view reports no offset.
            return 0;
        }

        float ret;
        // Translation properties exist only from API 11, so older devices go through ViewHelper.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ret = view.getTranslationY();
        }else{
            ret = ViewHelper.getTranslationY(view);
        }

        return ret;
    }

    public void setTranslationY(View view, float translationY){
        if(view == null){
            return;
        }
        // Any pending view Animation is cleared before the new offset is applied.
        view.clearAnimation();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setTranslationY(translationY);
        }else{
            ViewHelper.setTranslationY(view, translationY);
        }
    }

    /**
     * Animates the view's translationY from its current value back to 0 over the given number of
     * milliseconds.
     */
    public void animateTranslationReset(View target, long duration){
        if(target == null){
            return;
        }
        target.clearAnimation();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // With a single target value, ofFloat animates from the property's current value to
            // that value.
            ObjectAnimator animator = ObjectAnimator.ofFloat(target,  "translationY", 0).setDuration(duration);
            animator.start();
        }else {
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0F}).setDuration(duration).start();
        }
    }
}
