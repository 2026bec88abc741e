/*
 * Shows an image, named by a path in the launching intent, inside a clipping layout and returns
 * the clipped result to the caller. init reads the path and a target width and height; confirm
 * clips to that size and hands the bytes back in a result extra.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.utils.BitmapUtils;
import com.dradera.mobile.CKtpybx.widget.clip_imag.ClipImageLayout;
import com.dradera.mobile.core.activity.AnimType;

public class ACT_ClipImage extends BaseActivity implements View.OnClickListener {

    public static final String IMAGE_PATH = "image_path";
    public static final String BITMAP_DATA = "bitmap_data";//裁剪后返回的图片数据

    ClipImageLayout id_clipImageLayout;
    Button btn_confrm;
    Button btn_cancel;
    /**
     * Target clip size from the widget_w and widget_h extras, or -1 when the caller leaves them
     * out.
     */
    int widget_w;
    int widget_h;


    //确认，把所裁剪的图片的数据返回去。
    private void confrm() {
        Bitmap bitmap = id_clipImageLayout.getClipBitmap(widget_w, widget_h);
        // The clipped bitmap goes to BitmapUtils.bitmapToBytes with 100 as its second argument,
        // and the returned bytes become the BITMAP_DATA extra.
        byte[] datas = BitmapUtils.bitmapToBytes(bitmap, 100);
        Intent intent = new Intent();
        intent.putExtra(BITMAP_DATA, datas);
        // The result code is 100, not RESULT_OK, so the caller must test for 100 before reading
        // BITMAP_DATA.
        setResult(100, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_clip_image;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.clip_image, null);
        btn_confrm = (Button) findViewById(R.id.btn_confrm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confrm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra(IMAGE_PATH);
        widget_w = intent.getIntExtra("widget_w", -1);
        widget_h = intent.getIntExtra("widget_h", -1);
        id_clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        if (!TextUtils.isEmpty(imagePath)) {
            // The image is loaded against the full display size; with an empty or missing path
            // nothing is loaded.
            id_clipImageLayout.loadImage(imagePath, dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public void onClick(View v) {
        final int who = v.getId();
        switch (who) {
            case R.id.btn_confrm:
                confrm();
                break;

            case R.id.btn_cancel:
                // Cancel finishes without setResult, so the caller gets Android's default canceled
                // result.
                finish();
                break;
        }
    }
}
