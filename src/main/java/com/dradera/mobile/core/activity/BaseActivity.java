/*
 * Base screen that subclasses fill by returning a layout id and implementing init(), which
 * onCreate calls after the title bar, content view and ActivityCollector registration are in
 * place. Navigation goes through one shared Intent, mIntent, that initIntent and putExtra build up
 * and the private start helpers send. isStartActivity blocks further starts until onResume or
 * onActivityResult clears it and mIntent. Chosen enter and exit animation ids live in startAnimId
 * and finishAnimId and are applied right after each start or finish. The class also reports page
 * statistics on resume and pause, reuses cached toasts, and shows or closes a progress dialog on
 * the UI thread through ShowProgressRunnable and CloseProgressRunnable.
 */
package com.dradera.mobile.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradera.mobile.core.AnimRes;
import com.dradera.mobile.core.manager.ActivityCollector;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.widget.DradeRaProgressDialog;
import com.dradera.mobile.core.widget.TitleBarWidget;
import com.dradera.mobile.statistics.StatAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

public abstract class BaseActivity extends ActionBarActivity {

    public Context mContext;

    public LayoutInflater mInflater = null;

    LinearLayout containtView;
    View contentView;
    /**
     * When true, a horizontal swipe across more than a third of the screen width finishes the
     * activity; see dispatchTouchEvent.
     */
    private boolean mSlideFinish = false;
    private int mDownX = 0;
    /**
     * Exit transition applied by finish(); 0 means the default transition. Once set by a back
     * press or finish(AnimType), it stays in effect for later finish() calls until another such
     * call replaces it.
     */
    private int finishAnimId = 0;
    /**
     * Enter transition applied after each start; 0 means the default transition.
     */
    private int startAnimId = 0;
    /**
     * Set by every public start method and cleared in onResume and onActivityResult; while true,
     * further start calls are ignored, so two quick taps launch only one activity.
     */
    boolean isStartActivity = false;
    /**
     * Short and long toasts are created once and reused, so a new message replaces the one on
     * screen instead of queueing another toast.
     */
    Toast mSToast = null;
    Toast mLToast = null;

    /**
     * Gates the Umeng and StatAgent page reports in onResume and onPause; cleared by closeUmeng().
     */
    private boolean isNeedUmeng = true;

    private boolean isProgressDialogCancelable = true;

    BackPressListener mBackPressListener = null;

    /**
     * Intent being built for the next start; created lazily by initIntent and cleared on resume
     * and on result, so extras from one launch do not carry into the next.
     */
    Intent mIntent;

    protected TitleBarWidget titleLayout;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.mInflater = LayoutInflater.from(this);

        initTitle();

        if (getLayoutId() != 0) {
            contentView = mInflater.inflate(getLayoutId(), null);
            setContentView(contentView);
        }

        ActivityCollector.add(this);
        init();
    }

    public abstract void init();

    /**
     * Reports through StatAgent only; unlike the page reports, it is not turned off by
     * closeUmeng().
     */
    public void DraderaClickEvent(String eventID) {
        StatAgent.onEvent(mContext, eventID, null);
    }

    public void DraderaClickEvent(String eventID, HashMap attributes) {
        StatAgent.onEventWithParams(mContext, eventID, attributes);

    }

    /**
     * Call before the first onResume, for example from init(), so that resume and pause reports
     * stay paired.
     */
    public void closeUmeng() {
        this.isNeedUmeng = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIntent = null;
        if (isNeedUmeng) {
            MobclickAgent.onResume(this);
            StatAgent.onPageStart(this);
        }
        this.isStartActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isNeedUmeng) {
            MobclickAgent.onPause(this);
            StatAgent.onPageEnd(this);
        }
    }

    public void setSlide2Finish(boolean slideFinish) {
        this.mSlideFinish = slideFinish;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIntent = null;
        this.isStartActivity = false;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = super.dispatchTouchEvent(event);
        if (mSlideFinish) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    Window window = getWindow();
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wIndowManager = window.getWindowManager();
                    Display display = wIndowManager.getDefaultDisplay();
                    display.getMetrics(metrics);
                    if (Math.abs(event.getRawX() - mDownX) > metrics.widthPixels / 3) {
                        this.finish();
                    }
                    break;
            }
        }
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        if (finishAnimId != 0)
            overridePendingTransition(AnimRes.none, this.finishAnimId);

    }

    /**
     * LEFT_OUT and RIGHT_OUT pick an exit slide; any other type clears finishAnimId, so the
     * activity finishes with the default transition.
     */
    public void finish(AnimType animType) {
        switch (animType) {
            case LEFT_OUT:
                finishFromLeftOutAnim();
                break;
            case RIGHT_OUT:
                finishFromRightOutAnim();
                break;
            default:
                finishAnimId = 0;
                break;
        }
        finish();
    }

    public void finishFromLeftOutAnim() {
        this.finishAnimId = AnimRes.from_left_out;
    }

    public void finishFromRightOutAnim() {
        this.finishAnimId = AnimRes.from_right_out;
    }

    @Override
    public void onBackPressed() {
        this.onBackPressed(AnimType.RIGHT_OUT);
    }

    public void onBackPressed(AnimType animType) {
        this.onBackPressed(animType, true);
    }

    /**
     * Records the exit animation, then lets the framework handle the back press; when that closes
     * the activity, the overridden finish() applies the recorded animation. With isFinish false,
     * only the animation is recorded, for callers that finish later themselves.
     */
    public void onBackPressed(AnimType animType, boolean isFinish) {
        switch (animType) {
            case LEFT_OUT:
                finishFromLeftOutAnim();
                break;
            case RIGHT_OUT:
                finishFromRightOutAnim();
                break;
            default:
                finishAnimId = 0;
                break;
        }
        if (isFinish) {
            super.onBackPressed();
        }
    }


    public Activity getActivity() {
        return this;
    }

    View noDataView = null;

    /**
     * The first non-null view is added as an overlay filling the window and is kept; later calls
     * only make it visible again and ignore their argument. With no stored view and a null
     * argument, nothing happens.
     */
    public void showNoData(View view) {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        } else if (view != null) {
            noDataView = view;
            this.addContentView(noDataView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    public boolean hasNoDataView() {
        return noDataView != null;
    }

    /**
     * Creates mIntent on first use and, when cls is non-null, points it at that class. A null cls
     * keeps any class already set, which lets putExtra stage extras before the target is chosen.
     */
    public void initIntent(Class<? extends Activity> cls) {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        if (cls != null) {
            mIntent.setClass(mContext, cls);
        }
    }

    /**
     * A null key or value is ignored, and a value that matches none of the branches, such as a
     * non-Serializable object, is dropped without error.
     */
    public void putExtra(String key, Object value) {
        initIntent(null);
        if (mIntent == null || key == null || value == null) {
            return;
        }
        if (value instanceof Integer) {
            mIntent.putExtra(key, (Integer) value);
        } else if (value instanceof String) {
            mIntent.putExtra(key, (String) value);
        } else if (value instanceof Serializable) {
            mIntent.putExtra(key, (Serializable) value);
        } else if (value instanceof Boolean) {
            mIntent.putExtra(key, (Boolean) value);
        } else if (value instanceof Long) {
            mIntent.putExtra(key, (Long) value);
        } else if (value instanceof Double) {
            mIntent.putExtra(key, (Double) value);
        }
    }

    /**
     * The animation is recorded even when the start itself is then ignored because isStartActivity
     * is already set.
     */
    public void startActivity(Class<? extends Activity> cls, AnimType animType) {
        switch (animType) {
            case LEFT_IN:
                startFromLeftInAnim();
                break;
            case RIGHT_IN:
                startFromRightInAnim();
                break;
            default:
                startAnimId = 0;
                break;
        }
        this.startActivity(cls);
    }

    public void startFromLeftInAnim() {
        this.startAnimId = AnimRes.from_left_in;
    }

    public void startFromRightInAnim() {
        this.startAnimId = AnimRes.from_right_in;
    }

    /**
     * Blocked while another start is pending; any extras already added with putExtra go out with
     * this Intent.
     */
    public void startActivity(Class<? extends Activity> cls) {
        if (!this.isStartActivity) {
            this.isStartActivity = true;
            initIntent(cls);
            startActivity();
        }
    }

    public void startActivity(String key, Object value, Class<? extends Activity> cls) {
        if (!this.isStartActivity) {
            this.isStartActivity = true;
            initIntent(cls);
            putExtra(key, value);
            startActivity();
        }
    }

    /**
     * Uses whatever startAnimId was last chosen, unlike the overload below, which sets it from
     * enterAnim.
     */
    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {

        if (!this.isStartActivity) {
            this.isStartActivity = true;
            initIntent(cls);
            startActivityForResult(requestCode);
        }

    }

    public void startActivityForResult(Class<? extends Activity> cls, int requestCode, AnimType enterAnim) {
        if (!this.isStartActivity) {
            this.isStartActivity = true;
            initIntent(cls);
            startActivityForResult(requestCode, enterAnim);
        }
    }



    public void startActivityForResult(String key, Object value, Class<? extends Activity> cls,
                                       int requestCode, AnimType animType) {
        if (!this.isStartActivity) {
            this.isStartActivity = true;
            initIntent(cls);
            putExtra(key, value);
            startActivityForResult(requestCode, animType);
        }
    }

    /**
     * The transition must follow the start call directly. A start animation, once chosen, stays in
     * effect for later starts until a start with a non-enter animation type clears it.
     */
    private void startActivity() {
        if (mIntent != null)
            startActivity(mIntent);
        if (startAnimId != 0)
            overridePendingTransition(startAnimId, AnimRes.none);
    }

    private void startActivityForResult(int requestCode) {
        if (mIntent != null)
            startActivityForResult(mIntent, requestCode);
        if (startAnimId != 0)
            overridePendingTransition(startAnimId, AnimRes.none);
    }

    /**
     * The animation id is chosen after startActivityForResult but before
     * overridePendingTransition, which still works because the transition only has to follow the
     * start call. A non-enter type clears startAnimId for later starts as well.
     */
    private void startActivityForResult(int requestCode, AnimType enterAnim) {
        if (mIntent != null)
            startActivityForResult(mIntent, requestCode);
        switch (enterAnim) {
            case LEFT_IN:
                startFromLeftInAnim();
                break;
            case RIGHT_IN:
                startFromRightInAnim();
                break;
            default:
                startAnimId = 0;
                break;
        }
        if (startAnimId != 0)
            overridePendingTransition(startAnimId, AnimRes.none);
    }

    public void setStartActivityWithHorAnim(boolean isUse) {
    }

    /**
     * Applies to the current dialog and, through the field, to every dialog getProgressDialog
     * builds later.
     */
    public void setProgressDialogCancelable(boolean isProgressDialogCancelable) {
        this.isProgressDialogCancelable = isProgressDialogCancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(this.isProgressDialogCancelable);
        }
    }

    public boolean isDialogShowing() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }


    /**
     * Expects the dialog built by getProgressDialog(), which is an DradeRaProgressDialog.
     */
    public void setProgressCloseVisible(boolean visible) {
        if (progressDialog != null) {
            DradeRaProgressDialog dialog = (DradeRaProgressDialog) progressDialog;
            dialog.setCloseVisible(visible);
        }
    }

    /**
     * The dialog work is not done here but posted through runOnUiThreadSafety, which passes it to
     * FileUtils.runOnUiThread with this activity.
     */
    public void toShowProgressMsg(String txt) {
        runOnUiThreadSafety(new ShowProgressRunnable(this, txt));
    }

    public void toCloseProgressMsg() {
        runOnUiThreadSafety(new CloseProgressRunnable(this));
    }

    protected void runOnUiThreadSafety(Runnable runnable) {
        FileUtils.runOnUiThread(getActivity(), runnable);
    }

    public void showToastShort(String msg) {
        if (mSToast == null)
            mSToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mSToast.setText(msg);
        mSToast.show();
    }

    public void showToastShort(int msgId) {
        if (mSToast == null)
            mSToast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
        mSToast.setText(msgId);
        mSToast.show();
    }

    public void showToastLong(String msg) {
        if (mLToast == null)
            mLToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        mLToast.setText(msg);
        mLToast.show();
    }

    /**
     * Null or empty text shows nothing.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToastShort(msg);
        }
    }

    /**
     * Unlike the String overload, text given by resource id is shown with the long toast.
     */
    public void showToast(int msgId) {
        showToastLong(getResources().getString(msgId));
    }

    public Toast mCenterToast;

    /**
     * Centering is set only when the toast is created, and the cached toast keeps it for later
     * messages.
     */
    public void showToastInCenter(String msg) {
        if (mCenterToast == null) {
            mCenterToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mCenterToast.setText(msg);
        mCenterToast.show();
    }

    public void showToastInCenter(int msgId) {
        showToastInCenter(getResources().getString(msgId));
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar; titleLayout then stays
     * null, so subclasses must check it before use.
     */
    public void initTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            titleLayout = new TitleBarWidget(mContext);
            actionBar.setCustomView(titleLayout);
        }
    }

    /**
     * Set by ShowProgressRunnable and read by CloseProgressRunnable through package access; it
     * still holds the last dialog after that dialog is closed.
     */
    protected Dialog progressDialog;

    /**
     * The field is not cleared here; ShowProgressRunnable replaces any stored dialog that is no
     * longer showing.
     */
    final void closeProgressDialog() {
        FileUtils.closeDialog(progressDialog);
    }

    /**
     * Builds a new dialog on each call. The back-press listener and cancelable flag are copied at
     * build time, so a listener set later only reaches dialogs built afterwards.
     */
    protected Dialog getProgressDialog(String msg) {
        DradeRaProgressDialog progressDialog = new DradeRaProgressDialog(getActivity());
        if (mBackPressListener != null) {
            progressDialog.setOnBackPressedListener(mBackPressListener);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(isProgressDialogCancelable);
        return progressDialog;
    }

    public void setOnBackPressedListener(BackPressListener listener) {
        this.mBackPressListener = listener;
    }

    /**
     * Null and already recycled bitmaps are skipped, so calling this twice on one bitmap does
     * nothing the second time.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    public void mobClickEvent(String eventID) {
        MobclickAgent.onEvent(mContext, eventID);
    }

    public void mobClickEvent(String eventID, HashMap attributes) {
        MobclickAgent.onEvent(mContext, eventID, attributes);
    }
    /**
     * Wraps entrance_id in a one-entry map under the key "type".
     */
    protected void mobClickEvent(String eventID, String entrance_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", entrance_id);
        MobclickAgent.onEvent(mContext, eventID, map);
    }



}
