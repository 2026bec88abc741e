/*
 * Drives a collapsing counselor header from scroll position. Each onScrollChanged shows the target
 * only once the scroll passes startOffset by more than 2, binds its child views on first use, and
 * picks the detail block from mode. It then moves, fades and scales each child across a span of
 * half of startOffset. Taps on the talk button go to the injected clickListener, and the target
 * consumes every touch while this is its touch listener.
 */
package com.dradera.mobile.CKtpybx.fmt.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.insurance.widget.observable.ObservableItem;

public class CounselorOverlayAnimator extends ObservableItem implements View.OnClickListener, View.OnTouchListener {

    public View.OnClickListener clickListener;//点击事件
    /**
     * Scroll position where the overlay starts; offsets are measured from it, and half of it is
     * the animation span.
     */
    private int startOffset;//操作高度

    private View actionLayout;
    private View nameLayout;
    private View iconView;
    private View currentView;//当前目标view
    private View talkButton;//聊天按钮
    /**
     * 0 shows service days, 1 shows the info block, 2 or more shows honors; in mode 1 the icon
     * also fades in.
     */
    private int mode = 0;//随着滑动显示不同view


    private View serviceDaysView;//服务天数
    private View infoLayout;//生平
    private View honorLayout;//荣誉

    public CounselorOverlayAnimator(int startOffset, View.OnClickListener listener) {
        this.startOffset = startOffset;
        this.clickListener = listener;
    }

    private void animateTranslateFade(View view, int scollY, int oldScollY, int height) {
        if (view != null) {
            // With height 100 and scroll 40 the view moves 40 and has alpha 0.6; past 100 it stays
            // at 100 with alpha 0.
            ViewHelper.setTranslationY(view, Math.min(scollY, height));
            if (scollY <= height)
                ViewHelper.setAlpha(view, 1 - scollY * 1F / height);
            else
                ViewHelper.setAlpha(view, 0);
        }
    }

    private void animateAlphaSlide(View view, int scollY, int oldScollY, int height) {
        if (view != null) {
            // Unlike animateTranslateFade, neither value is capped at height.
            ViewHelper.setAlpha(view, 1 - scollY * 1F / height);
            ViewHelper.setTranslationY(view, scollY);
        }
    }

    //获取view
    private void bindViews(View target) {
        // Each lookup runs once and the result is cached, so later calls reuse the first target's
        // children; nameLayout and talkButton are used right after lookup, so both must exist in
        // the layout.
        if (actionLayout == null)
            actionLayout = target.findViewById(R.id.overlay_view_action_layout);
        if (nameLayout == null) {
            nameLayout = target.findViewById(R.id.counselor_name_layout);
            nameLayout.setVisibility(View.VISIBLE);//初始直接显示名字
        }
        if (iconView == null)
            iconView = target.findViewById(android.R.id.icon);
        if (talkButton == null) {
            talkButton = target.findViewById(R.id.bt_talk);
            talkButton.setOnClickListener(this);
        }
        if (serviceDaysView == null)
            serviceDaysView = target.findViewById(R.id.tv_service_days);
        if (infoLayout == null)
            infoLayout = target.findViewById(R.id.c_info_layout);
        if (honorLayout == null)
            honorLayout = target.findViewById(R.id.llayout_counselor_honor_More);
    }

    // 缩小到0.6倍并上移
    private void animateScaleSlide(View view, int scollY, int oldScollY, int height) {
        if (view != null) {
            if (scollY <= height) {
                // Shrinks linearly to 0.6: with height 100 and scroll 50, scale is 0.2, the view
                // is drawn at 0.8 and moves 50 minus half its own height.
                float scale = scollY * 1F / height * 0.4F;
                ViewHelper.setScaleX(view, 1 - scale);
                ViewHelper.setScaleY(view, 1 - scale);
                ViewHelper.setTranslationY(view, scollY * 1F - scale / 0.4F * view.getHeight());
                // In mode 1 the icon is hidden at offset 0 and reaches full opacity at half the
                // span: at scroll 25 of 100, alpha is 0.5.
                if (mode == 1) {
                    view.setVisibility(scollY > 0 ? View.VISIBLE : View.GONE);
                    float alpha = scollY * 2f / height;
                    ViewHelper.setAlpha(view, alpha > 1 ? 1 : alpha);
                } else
                    ViewHelper.setAlpha(view, 1);
            } else {
                // Past the span, the icon is held at its final size of 0.6 and shifted by height
                // minus its own height.
                ViewHelper.setTranslationY(view, height * 1.0F - view.getHeight());
                ViewHelper.setScaleX(view, 0.6F);
                ViewHelper.setScaleY(view, 0.6F);
            }
        }
    }

    private void animateRiseFade(View view, int scollY, int oldScollY, int height) {
        if (view != null) {
            //目标view底部剩余高度除以1.5
            float translationY = (currentView.getHeight() - view.getTop() - view.getHeight()) / 1.5F;
            if (scollY <= height) {
                view.setVisibility(scollY <= 0 ? View.GONE : View.VISIBLE);
                ViewHelper.setTranslationY(view, Math.min(scollY, translationY));
                // Alpha rises from 0 to 1 across the span, while the view is hidden at offset 0 or
                // below.
                ViewHelper.setAlpha(view, scollY * 1F / height);
            } else {
                view.setVisibility(View.VISIBLE);
                ViewHelper.setTranslationY(view, translationY);
                ViewHelper.setAlpha(view, 1);
            }
        }
    }

    private void animateCollapseFade(View view, int scollY, int oldScollY, int height) {
        if (view != null) {
            if (scollY <= height) {
                view.setVisibility(View.VISIBLE);
                ViewHelper.setTranslationY(view, Math.min(scollY, height));
                // Fades 1.5 times faster than the span: with span 50 and scroll 20, alpha is 0.4,
                // and it reaches 0 at two thirds of the span.
                float alpha = 1 - scollY * 1.5F / height;
                ViewHelper.setAlpha(view, alpha < 0 ? 0 : alpha);
            } else {
                view.setVisibility(View.GONE);
                ViewHelper.setTranslationY(view, height);
                ViewHelper.setAlpha(view, 0);
            }

        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    //滑动监听
    @Override
    protected void onScrollChanged(View target, int scollY, int oldScollY) {
        currentView = target;
        // Offsets of 2 or less hide the target: with startOffset 200, scroll 201 hides it and
        // scroll 203 shows it.
        int offset = scollY - startOffset;//减去初始高度
        target.setVisibility(scollY - startOffset > 2 ? View.VISIBLE : View.GONE);//控制显示与隐藏
        // Set again on every scroll callback; onTouch consumes all events on the target.
        target.setOnTouchListener(this);

        bindViews(target);//绑定ui

        serviceDaysView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        honorLayout.setVisibility(mode >= 2 ? View.VISIBLE : View.GONE);
        //判断view状态
        if (target.getVisibility() == View.VISIBLE) {
            // With startOffset 200 the span is 100: the target rises by up to 100, and the detail
            // blocks collapse over 50.
            int height = startOffset / 2;//取初始高度一半
            ViewHelper.setTranslationY(target, -Math.min(offset, height));
            animateTranslateFade(nameLayout, offset, oldScollY, height);
            animateAlphaSlide(actionLayout, offset, oldScollY, height);
            animateScaleSlide(iconView, offset, oldScollY, height);
            animateRiseFade(talkButton, offset, oldScollY, height);
            // The talk button accepts taps only once the offset passes the full span.
            talkButton.setEnabled(offset > height);
            switch (mode) {
                case 0:
                    animateCollapseFade(serviceDaysView, offset, oldScollY, height / 2);
                    break;
                case 1:
                    animateCollapseFade(infoLayout, offset, oldScollY, height / 2);
                    break;
                // The default branch covers mode 2 and above, matching the honorLayout visibility
                // rule above.
                default:
                    animateCollapseFade(honorLayout, offset, oldScollY, height / 2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null)
            clickListener.onClick(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch event that reaches the target.
        return true;
    }
}
