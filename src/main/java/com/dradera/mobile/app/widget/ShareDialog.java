/*
 * A bottom-anchored, full-width dialog for sharing a ShareInfo to WeChat (friend or friend
 * circle), QQ, Qzone or Sina. Every tap dismisses the dialog and records the chosen ShareType. It
 * then either hands the share straight to ShareManager or first loads the image through the image
 * loader. A loaded image comes back through ShareImageLoadListener, which shrinks it with
 * compressBitmap and calls shareByType to finish for the recorded type. Because that callback runs
 * later, shareType is the state both halves share, and it must be set before any load starts.
 */
package com.dradera.mobile.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.share.ShareType;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.share.ShareManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ShareInfo shareInfo;
    private ShareType shareType;

    public ShareDialog(Context context, ShareInfo shareInfo) {
        super(context, R.style.BaseFollowWeixinDialog);
        // With a null ShareInfo no layout is inflated and no buttons are bound, so the dialog has
        // no content.
        if (shareInfo != null) {
            this.shareInfo = shareInfo;
            setupView(context);
        }
    }

    // Shrinks the image to a square thumbnail below 30000 bytes; Sina keeps the original
    Bitmap compressBitmap(Bitmap bitmap) {

        if (shareType == ShareType.SINA) {
            return bitmap;
        }
        // Starts at a 150 px square and shrinks by 20 each pass, always scaling from the original
        // bitmap: 150, 130, 110 and so on, until the encoded bytes fall below 30000.
        int scale = 150;

        while (true) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scale, scale, true);
            if (UrlUtils.bitmapToBytes(scaled, true).length < 30000) {
                return scaled;
            }
            scale -= 20;
        }
    }

    private void setupView(Context context) {
        View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        // Bottom gravity plus the screen-wide width set below makes the dialog a full-width sheet
        // along the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindClickListeners();
        // 获取当前Activity所在的窗体
        Window dialogWin = getWindow();
        // 获取屏幕宽高用
        WindowManager manager = dialogWin.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 宽度设置为屏幕宽度
        p.width = metrics.widthPixels;
        dialogWin.setAttributes(p);
        // The share helpers read this field rather than the constructor argument, so it must be
        // set before any click arrives.
        this.context = context;
    }

    private void loadImage(String imageUrl) {
        // RGB_565 drops alpha and uses two bytes per pixel. Disk caching is what lets the QQ
        // branches of shareByType later look up the downloaded file by its URL.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        // Loading is asynchronous: the listener resumes the share on completion or failure, and a
        // cancelled load shares nothing.
        ImageLoaderHolder.obtainInstance().loadImage(imageUrl, displayImageOptions,
                new ShareImageLoadListener(this));
    }

    /**
     * breakFriendCircle is used only when there is no image URL; with a URL, the later shareByType
     * call chooses friend or friend circle from shareType instead.
     */
    private void shareWithImage(final boolean breakFriendCircle) {
        final String imageUrl = shareInfo.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            shareToWeixin(breakFriendCircle, null);
        } else {
            loadImage(imageUrl);
        }
    }

    /**
     * Finishes a share after an image load by switching on the shareType recorded in onClick; for
     * WeChat and Sina, a false shareWithImage sends no bitmap.
     */
    final void shareByType(boolean shareWithImage, Bitmap bitmap) {
        switch (shareType) {
            case QQ_FRIEND:
                // QQ shares replace the image URL with the path of the file the loader cached for
                // that URL, then pass the share through shareToQq again.
                File file = ImageLoaderHolder.obtainInstance().getDiskCache().get(shareInfo.getImageUrl());
                String path = file.getAbsolutePath();
                shareInfo.setImageUrl(path);
                shareToQq();
                break;
            case QQ_QZONE:
                File file1 = ImageLoaderHolder.obtainInstance().getDiskCache().get(shareInfo.getImageUrl());
                String path1 = file1.getAbsolutePath();
                shareInfo.setImageUrl(path1);
                shareToQzone();
                break;
            case WX_FRIEND:
                if (shareWithImage) {
                    shareToWeixin(false, bitmap);
                } else {
                    shareToWeixin(false, null);
                }
                break;
            case WX_FRIEND_CIRCLE:
                if (shareWithImage) {
                    shareToWeixin(true, bitmap);
                } else {
                    shareToWeixin(true, null);
                }
                break;
            case SINA:
                if (shareWithImage) {
                    shareToSina(bitmap);
                } else {
                    shareToSina(null);
                }
                break;
        }
    }

    private void shareToSina(Bitmap bitmap) {
        ShareManager.shareWeibo(context, shareInfo, bitmap);
    }

    private void shareToWeixin(boolean breakFriendCircle, Bitmap bitmap) {
        ShareManager.shareWithImage(context, shareInfo, breakFriendCircle, bitmap);
    }

    private void prepareSinaShare() {
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
            shareToSina(null);
        } else {
            String imageUrl = shareInfo.getImageUrl();
            // Two specific logo image URLs are swapped for a different image before loading; any
            // other URL is loaded as given.
            if ("http://images.app.example/short/h5/icon/logo1140.png".equals(shareInfo.getImageUrl())
                    || "https://images.app.example/short/h5/share-logo.jpg".equals(shareInfo.getImageUrl())) {
                imageUrl = "http://images.app.example/short/www/payview/share/gz.jpg";
            }
            loadImage(imageUrl);
        }
    }

    private void shareToQzone() {
        // Only image values containing "drawable:" are loaded first, so shareByType can point the
        // share at the cached file; other values, including null, go straight to shareLink.
        if (shareInfo.getImageUrl() != null && shareInfo.getImageUrl().contains("drawable:")) {
            loadImage(shareInfo.getImageUrl());
        } else {
            ShareManager.shareLink(context, shareInfo);
        }
    }

    private void shareToQq() {
        // Only values containing "drawable:" are loaded before sharing; everything else, null
        // included, goes directly to shareContent.
        if (shareInfo.getImageUrl() != null && shareInfo.getImageUrl().contains("drawable:")) {
            loadImage(shareInfo.getImageUrl());
        } else {
            ShareManager.shareContent(context, shareInfo);
        }
    }

    /**
     * All seven controls route to this dialog's onClick, which tells them apart by view id.
     */
    public void bindClickListeners() {
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_zone).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        findViewById(R.id.tv_share_wx).setOnClickListener(this);
        findViewById(R.id.tv_share_wx_friend).setOnClickListener(this);
        findViewById(R.id.iv_share_close).setOnClickListener(this);
        findViewById(R.id.btn_share_cancel).setOnClickListener(this);
    }

    /**
     * A simulated tap runs the full onClick path, including dismissing the dialog and setting
     * shareType.
     */
    public void performWxFriendClick() {
        findViewById(R.id.tv_share_wx_friend).performClick();
    }

    public void performWxClick() {
        findViewById(R.id.tv_share_wx).performClick();
    }

    public void performQqClick() {
        findViewById(R.id.tv_share_qq).performClick();
    }

    public void performQzoneClick() {
        findViewById(R.id.tv_share_zone).performClick();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every control, not only close and cancel, closes the dialog
        // before any share starts.
        this.dismiss();

        switch (v.getId()) {
            case R.id.iv_share_close:
                this.dismiss();
                break;
            case R.id.btn_share_cancel:
                this.dismiss();
                break;
            case R.id.tv_share_wx:
                // shareType must be set before the share starts, because compressBitmap and
                // shareByType read it when an image load finishes.
                shareType = ShareType.WX_FRIEND;
                shareWithImage(false);
                break;
            case R.id.tv_share_wx_friend:
                shareType = ShareType.WX_FRIEND_CIRCLE;
                shareWithImage(true);
                break;
            case R.id.tv_share_qq:
                shareType = ShareType.QQ_FRIEND;
                shareToQq();
                break;
            case R.id.tv_share_zone:
                shareType = ShareType.QQ_QZONE;
                shareToQzone();
                break;
            case R.id.tv_share_sina:
                shareType = ShareType.SINA;
                prepareSinaShare();
                break;
        }
    }

}
