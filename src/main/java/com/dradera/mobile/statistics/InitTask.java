/*
 * Records install, upgrade and launch rows for one init call. The stored "version" preference is
 * compared with the current version name. No stored value means an install record with device
 * info; a different value means an upgrade record. Either way the new version is saved, so an
 * unchanged version records neither. For example, stored 1.0 and current 1.1 records an upgrade
 * once; the next init records nothing.
 */
package com.dradera.mobile.statistics;

import android.content.Context;
import android.text.TextUtils;

final class InitTask implements Runnable{

    final Context context;

    InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String oldVersion = StatUtil.getPreference(context, "version");
        String currentVersion = StatUtil.getVersionName(context);
        if (TextUtils.isEmpty(oldVersion)){
            String deviceInfo = StatUtil.getDeviceInfo(context);
            StatAgent.getDbHelper(context).insertInstall(StatAgent.getInstance().getSessionId(), StatAgent.currentTimestamp(), deviceInfo);
            StatUtil.putPreference(context, "version", currentVersion);
        }
        else if (!currentVersion.equals(oldVersion)) {
            StatAgent.getDbHelper(context).insertUpgrade(StatAgent.getInstance().getSessionId(),StatAgent.currentTimestamp(), currentVersion, StatAgent.appKey, StatAgent.appSecret);
            StatUtil.putPreference(context,"version",currentVersion);
        }
        String processName = StatUtil.getProcessName(context);
        String packageName = context.getPackageName();
        StatAgent.log("processName="+processName);
        StatAgent.log("packageName="+packageName);
        // A launch is recorded only in the process named after the package. Any other process of
        // the app skips it.
        if (packageName != null && packageName.equals(processName)) {
            StatAgent.getDbHelper(context).insertLaunch(StatAgent.getInstance().getSessionId(),StatAgent.currentTimestamp(), StatAgent.appKey, StatAgent.appSecret);
        }
        // Runs after every init, even when no row was added.
        StatAgent.getInstance().checkAndSubmit(context);
    }
}
