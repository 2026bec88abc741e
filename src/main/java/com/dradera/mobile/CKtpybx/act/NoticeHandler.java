/*
 * Turns download result messages from DownloadTask into toasts, run on the main thread the handler
 * was created on.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class NoticeHandler extends Handler {
    final ACT_InsureNotice activity;

    NoticeHandler(ACT_InsureNotice activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Each key is checked on its own. DownloadTask puts one key in each message, so each
        // message produces one toast, and a message with no known key is ignored.
        String finishedPath = message.getData().getString("download_finish");
        if(!TextUtils.isEmpty(finishedPath)) {
            this.activity.showToast("文件已下载完成，请到以下路径查看：" + finishedPath);
        }
        if(!TextUtils.isEmpty(message.getData().getString("memory_not_enough"))) {
            this.activity.showToast("存储空间不足!");
        }
        if(!TextUtils.isEmpty(message.getData().getString("read_file_failed"))) {
            this.activity.showToast("读取文件失败");
        }
        if(!TextUtils.isEmpty(message.getData().getString("download_failed"))) {
            this.activity.showToast("下载失败");
        }
    }
}
