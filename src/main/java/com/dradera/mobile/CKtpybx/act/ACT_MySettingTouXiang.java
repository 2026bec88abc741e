/*
 * Lets the user replace the avatar by taking a photo or picking an image, then hands its file path
 * to ACT_ClipImage with a 300 dp square size. The cropped bytes that come back are Base64-encoded
 * and uploaded; on success the returned file URI is displayed, announced by a local broadcast and
 * kept in mUpdateFileUri. Going back then hands that URI to the caller as RESULT_OK. The camera
 * target URI survives activity recreation through the saved instance state.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.UploadAvatar;
import com.dradera.mobile.CKtpybx.response.AvatarRps;
import com.dradera.mobile.CKtpybx.utils.Base64Utils;
import com.dradera.mobile.CKtpybx.utils.BitmapUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

public class ACT_MySettingTouXiang extends BaseActivity implements View.OnClickListener, BackPressListener {
    @ViewInject(id = R.id.bt_pg)
    Button bt_pg;
    @ViewInject(id = R.id.bt_select_picture)
    Button bt_select_picture;
    @ViewInject(id = R.id.iv_touxiang)
    ImageView iv_touxiang;
    /**
     * Extra keys for the crop size, in pixels, sent to ACT_ClipImage.
     */
    public static final String WIDGET_W = "widget_w";
    public static final String WIDGET_H = "widget_h";

    /**
     * File URI the camera writes to; the photo result branch reads it because that result's data
     * intent is not used.
     */
    Uri takeImageUri;



    @Override
    protected int getLayoutId() {
        return R.layout.act_my_setting_tou_xiang;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.setting_picture, null);
        initListener();


    }

    private void initListener() {
        bt_pg.setOnClickListener(this);
        bt_select_picture.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pg:
                // A new image file is created for every photo, and its URI is stored before the
                // camera starts.
                takeImageUri = Uri.fromFile(BitmapUtils.createImageFile(this));
                BitmapUtils.takePhoto(this, takeImageUri);
                break;
            case R.id.bt_select_picture:
                BitmapUtils.pickImage(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInitData is cleared first so the image passed in as intent_data is shown once, not on
        // each resume.
        if (isPass && isInitData)
        {
            isInitData = false;

            String picturePath = getIntent().getStringExtra("intent_data");
            setTouXiang(picturePath);
        }
    }

    private Boolean checkImageSize(Uri path) {
        return true;

    }

    /**
     * Result code that marks a return from the crop screen carrying bitmap bytes.
     */
    public static final int IMAGE_RESULT_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Built up front but launched, with request code 1, only by the pick and photo branches;
        // both first turn their URI into a file path.
        Intent intent = new Intent(this, ACT_ClipImage.class);
        intent.putExtra(WIDGET_W, FileUtils.dpToPx(this, 300));
        intent.putExtra(WIDGET_H, FileUtils.dpToPx(this, 300));

        if (requestCode == 9162 && resultCode == RESULT_OK) {
            // A pick result without data is ignored.
            if (data != null) {
                Uri imageResultUri = data.getData();
                if (checkImageSize(imageResultUri)) {
                    String path = BitmapUtils.getImagePath(this, imageResultUri);
                    intent.putExtra("image_path", path);
                    startActivityForResult(intent, 1);
                }
            }

        } else if (requestCode == 9163 && resultCode == RESULT_OK) {

            if (checkImageSize(takeImageUri)) {
                String path = BitmapUtils.getImagePath(this, takeImageUri);
                intent.putExtra("image_path", path);
                startActivityForResult(intent, 1);
            }

        } else if (IMAGE_RESULT_CODE == resultCode && null != data) // 从截图中返回
        {
            // This branch checks only the result code, not the request code; a missing or empty
            // byte array uploads nothing.
            byte[] bitmapData = data.getByteArrayExtra("bitmap_data");
            if (bitmapData != null && bitmapData.length > 0) {
                upLoadImage(bitmapData);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the camera URI is restored here, before onActivityResult can deliver
        // the photo.
        if (savedInstanceState != null) {
            LogUtils.log(this, "onSaveInstanceState is not null");
            takeImageUri = savedInstanceState.getParcelable("take_image_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the photo branch still knows the file if the activity is rebuilt while the
        // camera is open.
        outState.putParcelable("take_image_uri", takeImageUri);
    }

   /**
    * URI of the last avatar accepted by the server; null or blank means nothing to return on back.
    */
   String mUpdateFileUri;

    final void setTouXiang( final String path) {
        // Loading runs 500 ms later on a Handler bound to the calling thread's looper; the same
        // placeholder is used while loading and on error.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoaderHolder.obtainInstance().showImage(iv_touxiang, path, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
            }
        },500);
    }

    private void upLoadImage(byte[] bitmapData) {
        // The raw image bytes are Base64-encoded into the request body, and the file name embeds
        // the user id, e.g. user 42 gives Avatar_42.jpg.
        String dataString = new String(Base64Utils.encode(bitmapData));
        UploadAvatar uploadAvatar = new UploadAvatar(this);
        uploadAvatar.filename = "Avatar_" + UserManager.getInstance(this).getUserId() + ".jpg";
        uploadAvatar.data = dataString;

        ApiClient.getInstance(this).uploadAvatar(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {

                AvatarRps avatarRps = JsonUtils.fromJson(responseBean.getData(), AvatarRps.class);


                // A body that cannot be parsed counts as a failed upload.
                if (avatarRps != null) {
                    showToast("上传成功");
                    // The field is assigned inside the call so the display, the broadcast and a
                    // later back press all use the same URI.
                    setTouXiang(mUpdateFileUri = avatarRps.FileUri);


                        Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                        intent.putExtra("intent_data", mUpdateFileUri);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


                } else {
                    showToast("上传失败");

                }


            }

            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }


        }, uploadAvatar);

    }

    @Override
    public void onBackPressed(AnimType animType) {

        // The null check must come first because trim() is called on the value; a blank URI such
        // as three spaces falls to the default back handling.
        if (!TextUtils.isEmpty(mUpdateFileUri) && !TextUtils.isEmpty(mUpdateFileUri.trim())) {
            Intent intent = new Intent();
            intent.putExtra("intent_data", mUpdateFileUri);
            setResult(RESULT_OK, intent);
            // The new URI is set as the result before finishing, so the caller receives it with
            // RESULT_OK.
            onBackPressed(AnimType.RIGHT_OUT, false);
            finish();
        } else {
            super.onBackPressed(animType);
        }

    }
}
