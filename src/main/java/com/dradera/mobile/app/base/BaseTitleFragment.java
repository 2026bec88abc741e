/*
 * Base fragment that edits the host activity's title bar by forwarding each title call to the
 * BaseActivity it is attached to. The host is captured in onActivityCreated, and until then every
 * forwarding method does nothing or returns null. On creation the fragment either keeps the parent
 * title or clears the bar and builds its own through initTitle. A host that implements
 * FragmentCallback receives the values the fragment sends through onCallback.
 */
package com.dradera.mobile.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.base.BaseFragment;
import com.dradera.mobile.core.utils.LogUtils;

/**
 * Fragment基类
 */
public abstract class BaseTitleFragment extends BaseFragment {
    /**
     * activity基类
     */
    protected BaseActivity mActivity;
    /**
     * fragment回调
     */
    private FragmentCallback mCallback;

    /**
     * 设置标题栏左边ImageView 后追加其它点击事件
     */
    public ImageView addLeftImageView(int resId, View.OnClickListener listener) {
        // Returns null instead of throwing when no BaseActivity host is bound, as before
        // onActivityCreated or under another activity type; the other add and replace methods
        // follow the same rule.
        if (mActivity != null) return mActivity.addLeftImageView(resId, listener);
        return null;
    }

    /**
     * 设置标题栏左边TextView 后追加其它点击事件
     */
    public TextView addLeftTextView(Object object, View.OnClickListener listener) {
        if (mActivity != null) return mActivity.addLeftTextView(object, listener);
        return null;
    }

    /**
     * 设置标题栏中间文字 后追加其它点击事件
     */
    public TextView addMiddleTextView(Object object, View.OnClickListener listener) {
        if (mActivity != null) return mActivity.addMiddleTextView(object, listener);
        return null;
    }


    /**
     * 向标题栏中间添加自定义View
     */
    public void addMiddleView(View view) {
        if (mActivity != null) mActivity.addMiddleView(view);
    }

    /**
     * 设置标题栏右边ImageView 后追加其它点击事件
     */
    public ImageView addRightImageView(int resId, View.OnClickListener listener) {
        if (mActivity != null) return mActivity.addRightImageView(resId, listener);
        return null;
    }

    /**
     * 设置标题栏右边TextView 后追加其它点击事件
     */
    public TextView addRightTextView(Object object, View.OnClickListener listener) {
        if (mActivity != null) return mActivity.addRightTextView(object, listener);
        return null;
    }

    /**
     * 清理Title的所有控件
     */
    public void cleanTitleAllView() {
        if (mActivity != null) {
            LogUtils.log(this, "清理Title成功");
            // Without an action bar nothing is cleared, even though success was already logged;
            // with one, the bar gets the app_white background, the title view is made visible and
            // all title controls are removed.
            if (mActivity.getActionBar() != null) {
                mActivity.getActionBar().setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.app_white));
                mActivity.getTitleView().setVisibility(View.VISIBLE);
                mActivity.cleanTitleAllView();
            }
        } else {
            LogUtils.log(this, "清理Title失败");
        }
    }

    /**
     * There is no null check here, so this needs mActivity, which is bound in onActivityCreated.
     */
    public Intent getIntent() {
        return mActivity.getIntent();
    }

    /**
     * 返回JumiActivity
     */
    public BaseActivity getJumiActivity() {
        return mActivity;
    }

    /**
     * 初始化Fragment对应的title
     */
    public abstract void initTitle();

    /**
     * 是否克隆父Title
     */
    public abstract boolean isCopyParentTitle();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // mActivity stays null when the host is not a BaseActivity, which turns every title helper
        // into a no-op.
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
        // The bar is cleared before initTitle so the subclass builds its title on an empty bar
        // instead of adding to the controls of the previous screen.
        if (!isCopyParentTitle()) {
            cleanTitleAllView();
            initTitle();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mCallback is bound only when the host implements FragmentCallback; otherwise onCallback
        // drops every message.
        if (activity instanceof FragmentCallback) {
            mCallback = (FragmentCallback) activity;
        }
    }

    /**
     * 跟activity回调
     */
    protected final void onCallback(int what, Object obj) {
        // The fragment passes itself along with what and obj, so one host can tell apart messages
        // from several fragments.
        if (mCallback != null) {
            mCallback.onFragmentCallback(this, what, obj);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 切换标题栏左边ImageView 后追加其它点击事件
     */
    public ImageView replaceLeftImageView(int leftImageId, int resId,
                                          android.view.View.OnClickListener listener) {
        if (mActivity != null)
            return mActivity.replaceLeftImageView(leftImageId, resId, listener);
        return null;
    }

    /**
     * 切换标题栏右边ImageView 后追加其它点击事件
     */
    public ImageView replaceRightImageView(int leftRightId, int resId,
                                           android.view.View.OnClickListener listener) {
        if (mActivity != null)
            return mActivity.replaceRightImageView(leftRightId, resId, listener);
        return null;
    }

    /**
     * 设置Activity的标题栏View
     */
    public void setTitleView(DraderaTitleView mTitleView) {
        // Replaces the host's mTitleView reference directly; nothing happens without a host.
        if (mActivity != null)
            mActivity.mTitleView = mTitleView;
    }

    /**
     * 显示返回按钮
     */
    public ImageView showBackBtn(View.OnClickListener listener) {
        // Always shows the back button through the host with the RIGHT_OUT animation.
        if (mActivity != null)
            return mActivity.showBackBtn(AnimType.RIGHT_OUT);
        return null;
    }

    /**
     * 显示网络请求对话框
     */
    public void toShowProgressMsg() {
        // Uses the app's loading string resource as the progress message.
        super.toShowProgressMsg(getString(R.string.loading));
    }
}
