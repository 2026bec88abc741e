/*
 * Shows a version's title and notes in an upgrade dialog, and on confirm downloads the package on
 * a background thread. Progress, the final open and any failure are posted back to the main thread
 * through handler. On success the dialog is dismissed after the package is opened; on an
 * IOException it stays open with the failure text. checkUpgrade must run before download, since
 * download reads the stored detail.
 */
package com.dradera.mobile.CKtpybx.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.listener.UpgradeListener;
import com.dradera.mobile.CKtpybx.response.VersionDetail;
import com.dradera.mobile.app.dialog.UpgradeDialog;
import com.dradera.mobile.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version: the upgrade dialog shows what is new; agreeing downloads the package,
 * with its progress, and opens it to install. A forced update cannot be put off.
 */
public class UpgradeHelper {

    private final Activity activity;
    private final UpgradeDialog dialog;
    /**
     * Carries progress and results from the download thread back to the main thread, where the
     * dialog is touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VersionDetail detail;

    public UpgradeHelper(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        dialog = new UpgradeDialog(activity);
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Whether the version is newer than the one running.
     */
    public static boolean isVersionValid(int versionCode) {
        // Compares with the installed version code; e.g. 12 against an installed 11 is true, while
        // an equal code is false.
        return versionCode > FileUtils.getVersionCode(com.dradera.mobile.core.app.CoreApplication.appContext);
    }

    public static boolean isNeedUpgrade(int versionCode) {
        return isVersionValid(versionCode);
    }

    public void checkUpgrade(final VersionDetail detail) {
        this.detail = detail;
        dialog.setTitle(activity.getString(R.string.upgrade_title, detail.VersionName));
        dialog.setContentHtml(detail.UpdateContent);
        // A forced update's dialog cannot be closed with back or by touching outside, only through
        // its cancel action.
        dialog.setCancelable(!detail.ForcedUpdate);
        dialog.setListener(new UpgradeListener() {
            @Override
            public void onConfirm() {
                download();
            }

            @Override
            public void onCancel() {
                if (detail.ForcedUpdate) {
                    // Closes every activity of the task below this one; dismiss still runs after
                    // it, so the dismiss listener fires too.
                    activity.finishAffinity();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void download() {
        dialog.showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The external cache when one is available, else the internal cache; the file is
                // named after the version code.
                final File apk = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                        "dradera-" + detail.VersionCode + ".apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(detail.DownloadUrl).openConnection();
                    // -1 when the server sends no length, in which case the percent stays 0
                    // throughout.
                    int length = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        long done = 0;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // done is a long, so done * 100 does not overflow; e.g. 500,000 of
                            // 2,000,000 bytes gives 25.
                            final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.setProgress(percent);
                                }
                            });
                        }
                    }
                    // Posted after the try block has closed both streams, so the package is fully
                    // written before it is opened.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.openFile(activity, apk.getAbsolutePath());
                            dialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.showText(activity.getString(R.string.upgrade_failed));
                        }
                    });
                }
            }
        }).start();
    }
}
