/*
 * Downloads one file over HTTP on a background thread for ACT_InsureNotice. The constructor builds
 * the saved file's name from the file class and the extension found in the matching plan URL. run
 * checks the response, then picks external storage or the app cache based on free space. It splits
 * the length into blocks for DownloadThread workers and polls them until they finish. Each outcome
 * is sent as a Message whose bundle key tells NoticeHandler which toast to show.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.DateParser;
import com.dradera.mobile.CKtpybx.utils.DownloadThread;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask extends Thread {
    private String downloadUrl;
    private int threadNum;
    private int blockSize;
    /**
     * Set by getFileName; it stays null when the class or the extension matches none of the cases.
     */
    private String downloadfileName;
    File file;
    private String filePath;
    final ACT_InsureNotice activity;

    public DownloadTask(ACT_InsureNotice activity, String downloadUrl, int threadNum, String fileClass) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        // fileClass must equal one of the *_2 string resources. That choice decides which plan URL
        // is checked for an extension; the bytes themselves come from downloadUrl.
        if(TextUtils.equals(fileClass, activity.getString(R.string.pro_detail_insurance_notification_2))) {
            this.getFileName(activity.mPlan.pictureNotify, fileClass);
        } else if(TextUtils.equals(fileClass, activity.getString(R.string.pro_detail_insurance_sample_2))) {
            this.getFileName(activity.mPlan.picturePolicy, fileClass);
        } else if(TextUtils.equals(fileClass, activity.getString(R.string.pro_detail_insurance_schedule_rates_2))) {
            this.getFileName(activity.mPlan.pictureRateTable, fileClass);
        } else if(TextUtils.equals(fileClass, activity.getString(R.string.pro_detail_insurance_cash_value_2))) {
            this.getFileName(activity.mPlan.cashValue, fileClass);
        }

    }

    public void getFileName(String fileUrl, String fileClass) {
        // ".pdf" is tested before ".gif", so a URL containing both gets a pdf name; other
        // extensions leave the name unset.
        if(fileUrl.contains(".pdf")) {
            this.downloadfileName = fileClass + ".pdf";
        } else if(fileUrl.contains(".gif")) {
            this.downloadfileName = fileClass + ".gif";
        }

    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.downloadUrl);
            Log.d(ACT_InsureNotice.TAG, "download file http path:" + this.downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            // Only status 200 counts as success; any other status, including a redirect, sends
            // download_failed.
            if(connection.getResponseCode() == 200) {
                int contentLength = connection.getContentLength();
                // A missing length header gives -1, so a response of unknown size is reported as a
                // read failure and is not downloaded.
                if(contentLength <= 0) {
                    Log.d(ACT_InsureNotice.TAG, "读取文件失败");
                    Message readFailedMessage = new Message();
                    readFailedMessage.getData().putString("read_file_failed", "读取文件失败");
                    this.activity.mHandler.sendMessage(readFailedMessage);
                } else {
                    // Free space must be more than twice the file size. External storage is used
                    // when present with enough room, otherwise the app cache directory; if neither
                    // has room, memory_not_enough is sent and the task stops.
                    if(!DateParser.hasExternalStorage() || DateParser.getExternalAvailableSpace() <= contentLength * 2) {
                        if(DateParser.getInternalAvailableSpace() <= contentLength * 2) {
                            Log.d(ACT_InsureNotice.TAG, "存储空间不足!");
                            Message noSpaceMessage = new Message();
                            noSpaceMessage.getData().putString("memory_not_enough", "存储空间不足!");
                            this.activity.mHandler.sendMessage(noSpaceMessage);
                            return;
                        } else {
                            this.filePath = this.activity.mContext.getCacheDir() + "/" + this.downloadfileName;
                            this.file = new File(this.activity.mContext.getCacheDir(), "/" + this.downloadfileName);
                        }
                    } else {
                        this.filePath = Environment.getExternalStorageDirectory() + "/" + this.downloadfileName;
                        this.file = new File(Environment.getExternalStorageDirectory(), "/" + this.downloadfileName);
                    }

                    Log.d(ACT_InsureNotice.TAG, "fileSize:" + contentLength);
                    // Ceiling division so the blocks cover every byte: 1000 bytes over 3 threads
                    // gives 334, with the last block ending short; one thread gets the whole file.
                    this.blockSize = contentLength % this.threadNum == 0 ? contentLength / this.threadNum : contentLength / this.threadNum + 1;
                    Log.d(ACT_InsureNotice.TAG, "fileSize:" + contentLength + "  blockSize:" + this.blockSize);
                    DownloadThread[] threads = new DownloadThread[this.threadNum];

                    for(int i = 0; i < threads.length; ++i) {
                        // Workers are numbered from 1, and all of them write into the same File.
                        threads[i] = new DownloadThread(url, this.file, this.blockSize, i + 1);
                        threads[i].setName("Thread:" + i);
                        threads[i].start();
                    }

                    this.activity.toShowProgressMsg();
                    boolean finished = false;
                    int downloadedSize = 0;

                    // wait until every download thread reports completion
                    while(!finished) {
                        finished = true;
                        downloadedSize = 0;

                        for(int j = 0; j < threads.length; ++j) {
                            downloadedSize += threads[j].getDownloadedSize();
                            if(!threads[j].isFinished()) {
                                finished = false;
                            }
                        }
                    }

                    Log.d(ACT_InsureNotice.TAG, " all of downloadSize:" + downloadedSize);
                    if(finished) {
                        this.activity.toCloseProgressMsg();
                        Log.d(ACT_InsureNotice.TAG, "文件已下载完成，请到以下路径查看：" + this.filePath);
                        Message finishMessage = new Message();
                        // The saved path travels under download_finish, and NoticeHandler shows it
                        // in a toast.
                        finishMessage.getData().putString("download_finish", this.filePath);
                        this.activity.mHandler.sendMessage(finishMessage);
                    }
                }
            } else {
                Message failedMessage = new Message();
                failedMessage.getData().putString("download_failed", "下载失败");
                this.activity.mHandler.sendMessage(failedMessage);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Message failedMessage = new Message();
            failedMessage.getData().putString("download_failed", "下载失败");
            this.activity.mHandler.sendMessage(failedMessage);
        } finally {
            // Runs on every path, including the early return when space is short.
            if(connection != null) {
                connection.disconnect();
            }
        }

    }
}
