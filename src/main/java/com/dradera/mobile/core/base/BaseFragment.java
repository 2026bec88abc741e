/*
 * Abstract fragment base that inflates the layout from getLayoutId, injects views once the
 * activity exists, and bundles helpers for toasts, a progress dialog, event reporting and
 * launching activities. Launching goes through one reused Intent in mIntent: initIntent sets the
 * target class, putExtra adds one typed extra, then the private startActivity or
 * startActivityForResult fires it and applies any enter animation picked by startFromLeftInAnim or
 * startFromRightInAnim. The public launch methods only let the first call through until onResume
 * clears isStartActivity, so a double tap starts one activity. Progress dialog work is posted to
 * the UI thread through FileUtils.
 */
package com.dradera.mobile.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradera.mobile.core.AnimRes;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BackPressListener;
import com.dradera.mobile.core.inject.ActivityCollector;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.widget.DradeRaProgressDialog;
import com.dradera.mobile.statistics.StatAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    /**
     * Set from the host activity in onCreate, and again in onResume if it is still null. Toasts,
     * statistics calls and Intent creation all use it.
     */
    public Context mContext = null;
    protected LayoutInflater mInflater = null;


    /**
     * Created lazily by initIntent and reused for later launches; each launch may replace its
     * target class and add extras.
     */
    protected Intent mIntent = null;

    protected View contentView;
    protected LinearLayout containtView;

    // 是否滑动关闭当前fragment
    protected boolean mSlideFinish = false;
    // 按下位置
    protected int mDownX = 0;
    // 动画效果id(关闭当前fragment)
    private int finishAnimId = 0;
    // 动画效果id(启动目标activity)
    private int startAnimId = 0;
    // 防止启动两次
    boolean isStartActivity = false;

    // short&long Toast
    protected Toast mSToast = null;
    protected Toast mLToast = null;
    // 进度对话框
    protected Dialog progressDialog;
    // 进度对话框是否可以取消
    private boolean isProgressDialogCancelable = true;

    // back键监听
    BackPressListener mBackPressListener = null;

    /**
     * Fires the shared Intent, if there is one, then applies the chosen enter animation with no
     * exit animation on the host activity. The transition call must follow the launch for it to
     * apply to this launch.
     */
    private void startActivity() {
        if (mIntent != null) {
            startActivity(mIntent);
        }
        // 判断启动动画类型
        if (startAnimId != 0) {
            getActivity().overridePendingTransition(startAnimId, AnimRes.none);
        }
    }

    /**
     * Same as the no-argument launch but asks for a result under requestCode. The result is
     * delivered back to this fragment.
     */
    private void startActivityForResult(int requestCode) {
        if (mIntent != null) {
            startActivityForResult(mIntent, requestCode);
        }
        // 判断启动动画类型
        if (startAnimId != 0) {
            getActivity().overridePendingTransition(startAnimId, AnimRes.none);
        }

    }

    /**
     * Reports an event to StatAgent with no parameters; the overload below passes the given map
     * instead.
     */
    public void DraderaClickEvent(String event_id) {
        StatAgent.onEvent(mContext, event_id, null);
    }

    public void DraderaClickEvent(String event_id, HashMap hashMap) {
        StatAgent.onEventWithParams(mContext, event_id, hashMap);
    }

    /**
     * Only applies the exit animation chosen earlier to the host activity: enter none, exit
     * finishAnimId. When finishAnimId is 0, nothing happens.
     */
    public void finish() {
        if (finishAnimId != 0)
            getActivity().overridePendingTransition(AnimRes.none, finishAnimId);
    }

    /**
     * LEFT_OUT and RIGHT_OUT set their exit animations, and any other type sets 0 (no animation).
     * finish() then applies the result.
     */
    public void finish(AnimType type) {
        switch (type) {
            case LEFT_OUT:
                finishFromLeftOutAnim();
                break;
            case RIGHT_OUT:
                finishFromRightOutAnim();
                break;
            default:
                finishAnimId = 0;
        }
        finish();
    }

    public void finishFromLeftOutAnim() {
        finishAnimId = AnimRes.from_left_out;
    }

    public void finishFromRightOutAnim() {
        finishAnimId = AnimRes.from_right_out;
    }

    protected abstract int getLayoutId();

    /**
     * Called on the UI thread by toShowProgressMsg whenever no dialog is currently showing.
     */
    protected Dialog getProgressDialog(String message) {
        DradeRaProgressDialog progressDialog = new DradeRaProgressDialog(getActivity());
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Creates the Intent on first use. A null class leaves the current target unchanged, which is
     * how putExtra reaches the Intent without resetting it.
     */
    public void initIntent(Class<? extends Activity> cls) {

        if (mIntent == null)
            mIntent = new Intent();
        if (cls != null) {
            mIntent.setClass(mContext, cls);
        }
    }

    public void mobClickEvent(String event_id) {
        MobclickAgent.onEvent(mContext, event_id);
    }

    /**
     * 需要传递值的友盟统计.
     */
    protected void mobClickEvent(String event_id, String type) {
        // Sends the event with a single "type" entry in its parameter map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);

        MobclickAgent.onEvent(mContext, event_id, map);
    }

    public void mobClickEvent(String event_id, HashMap hashMap) {
        MobclickAgent.onEvent(mContext, event_id, hashMap);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() returns the inflated layout that view injection
        // searches.
        ActivityCollector.injectView(this, getView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout_ attributes from XML are not resolved
        // against the container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume to bracket the time the fragment is visible.
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext == null)
            mContext = getActivity();
        // Clearing the flag here re-enables launching once the user comes back to this fragment.
        isStartActivity = false;
        MobclickAgent.onResume(mContext);
    }

    /**
     * 只接受Integer,String,Serializable,Boolean,Long,Double这几种类型
     *
     * @param key
     * @param value
     */
    public void putExtra(String key, Object value) {
        // Ensures mIntent exists without touching its target class.
        initIntent(null);
        if (mIntent == null || key == null || value == null)
            return;
        // Branches are checked in order, so Integer and String match first. Any other Serializable
        // value, Boolean, Long and Double included, goes through the Serializable overload. Values
        // of any other type are dropped without notice.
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
     * Does nothing for a null or already recycled bitmap, so a repeated call is harmless.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * All progress dialog work goes through here so callers on background threads can use it.
     */
    protected void runOnUiThreadSafety(Runnable action) {
        FileUtils.runOnUiThread(getActivity(), action);
    }

    public void setOnBackPressedListener(BackPressListener listener) {
        mBackPressListener = listener;
    }

    /**
     * The cast only holds while getProgressDialog returns an DradeRaProgressDialog. An override
     * returning another Dialog makes this throw ClassCastException.
     */
    public void setProgressCloseVisible(boolean visiable) {
        if (progressDialog != null) {
            ((DradeRaProgressDialog) progressDialog).setCloseVisible(visiable);
        }
    }

    public void setProgressDialogCancelable(
            boolean isProgressDialogCancelable) {
        // The flag is stored for dialogs created later and also applied to the current dialog, if
        // there is one.
        this.isProgressDialogCancelable = isProgressDialogCancelable;
        if (progressDialog != null)
            progressDialog.setCancelable(this.isProgressDialogCancelable);
    }

    public void setSlide2Finish(boolean slideFinish) {
        this.mSlideFinish = slideFinish;
    }

    /**
     * Both showToast overloads use the long duration.
     */
    public void showToast(int resID) {
        showToastLong(getResources().getString(resID));
    }

    public void showToast(String msg) {
        showToastLong(msg);
    }

    public void showToastLong(int resID) {
        Toast.makeText(mContext, resID, Toast.LENGTH_LONG).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public void showToastShort(int resID) {
        Toast.makeText(mContext, resID, Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 带动画启动Activity
     */
    public void startActivity(Class<? extends Activity> cls, AnimType type) {
        // Picks the enter animation before launching: LEFT_IN, RIGHT_IN, or none for any other
        // type. The choice stays in startAnimId for later launches that do not set one.
        switch (type) {
            case LEFT_IN:
                startFromLeftInAnim();
                break;
            case RIGHT_IN:
                startFromRightInAnim();
                break;
            default:
                startAnimId = 0;
        }
        startActivity(cls);
    }

    public void startActivity(Class<? extends Activity> cls) {

        // Guards against a double launch; the flag stays set until onResume.
        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            startActivity();
        }
    }

    public void startActivity(String key, Object value,
                              Class<? extends Activity> cls) {

        if (!isStartActivity) {
            isStartActivity = true;
            // The target class is set before the extra is added, then the shared Intent is fired.
            initIntent(cls);
            putExtra(key, value);
            startActivity();
        }
    }

    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {

        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            startActivityForResult(requestCode);
        }
    }

    public void startActivityForResult(String key, Object value, Class<? extends Activity> cls, int requestCode) {
        if (!isStartActivity) {
            isStartActivity = true;
            initIntent(cls);
            putExtra(key, value);
            startActivityForResult(requestCode);
        }
    }

    public void startFromLeftInAnim() {
        startAnimId = AnimRes.from_left_in;
    }

    public void startFromRightInAnim() {
        startAnimId = AnimRes.from_right_in;
    }


    /**
     * 关闭进度条
     */
    public void toCloseProgressMsg() {
        // Posted to the UI thread so background work can call it directly.
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                closeProgressDialog();
            }
        });
    }

    /**
     * 显示进度条
     *
     * @param msg
     */
    protected void toShowProgressMsg(final String msg) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {

                // A dialog already on screen only gets its message updated. ProgressDialog has
                // setMessage directly; other dialog types are reached by reflection on a public
                // setMessage(String). If that lookup or call fails, the error is only printed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog).setMessage(msg);
                    } else {
                        try {
                            Method method = progressDialog.getClass().getMethod("setMessage", String.class);// 通过反射调用setMessage
                            method.invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Otherwise a new dialog from getProgressDialog replaces the field and takes
                    // the current cancelable setting.
                    progressDialog = getProgressDialog(msg);
                    progressDialog.setCancelable(isProgressDialogCancelable);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 关闭进度条
     */
    final void closeProgressDialog() {
        // The field still points at the dialog afterwards, so toShowProgressMsg relies on
        // isShowing to decide whether to build a new one.
        FileUtils.closeDialog(progressDialog);
    }

}
