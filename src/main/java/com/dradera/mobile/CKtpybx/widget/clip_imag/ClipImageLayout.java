/*
 * Holds a decoded picture and one matrix that maps it into the view. loadImage resets the matrix,
 * the first layout or load fits the picture under the frame, and touches post-translate or
 * post-scale it. onDraw and getClipBitmap both draw through the same matrix. The frame is a
 * centred square of 80% of the shorter side, worked out from the current size each time.
 */
package com.dradera.mobile.CKtpybx.widget.clip_imag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crops a picture to a centred square frame: the picture is dragged with one finger and zoomed
 * with two under the frame, and getClipBitmap cuts out what lies inside it.
 */
public class ClipImageLayout extends View {

    private final Matrix matrix = new Matrix();
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF last = new PointF();
    private Bitmap bitmap;
    private float lastSpan;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(0xFFFFFFFF);
        border.setStrokeWidth(2);
    }

    /** Loads the picture at path, scaled down to about maxWidth by maxHeight. */
    public void loadImage(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still reach a limit. For example,
        // a 4000x3000 file with 1000x1000 limits stops at 4 and decodes at 1000x750.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                || bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        bitmap = BitmapFactory.decodeFile(path, options);
        matrix.reset();
        // Before the first layout the size is zero; the identity matrix left here lets
        // onSizeChanged fit the picture later.
        if (getWidth() > 0 && getHeight() > 0) {
            fitPicture(getWidth(), getHeight());
        }
        invalidate();
    }

    private float frameSize() {
        return Math.min(getWidth(), getHeight()) * 0.8f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture(w, h);
    }

    /** A picture not yet moved or scaled is fitted under the frame, centred in a view w by h. */
    private void fitPicture(int w, int h) {
        // Only an untouched, identity matrix is fitted, so a later size change keeps the user's
        // moves.
        if (bitmap != null && matrix.isIdentity()) {
            // The larger ratio makes the picture cover the frame: a frame of 800 and a 1000x750
            // picture give a scale of 1.067, about 1067x800.
            float scale = Math.max(frameSize() / bitmap.getWidth(), frameSize() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            // The first two-finger event only records the span. Later moves scale about the view
            // centre by the span ratio, so a span going from 200 to 220 zooms by 1.1.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, getWidth() / 2f, getHeight() / 2f);
            }
            lastSpan = span;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            lastSpan = 0;
        }
        // If the first pointer is the one lifting, the remaining pointer becomes the reference, so
        // the drag goes on without a jump.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        last.set(event.getX(index), event.getY(index));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        float size = frameSize();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        // Four shade bands surround the frame: full-width bands above and below it, then bands to
        // its left and right.
        canvas.drawRect(0, 0, getWidth(), top, shade);
        canvas.drawRect(0, top + size, getWidth(), getHeight(), shade);
        canvas.drawRect(0, top, left, top + size, shade);
        canvas.drawRect(left + size, top, getWidth(), top + size, shade);
        canvas.drawRect(left, top, left + size, top + size, border);
    }

    /** What lies inside the frame, as a width by height picture. */
    public Bitmap getClipBitmap(int width, int height) {
        float size = frameSize();
        // A zero or negative size falls back to the frame size in pixels, at least 1.
        int w = width > 0 ? width : Math.max(1, (int) size);
        int h = height > 0 ? height : Math.max(1, (int) size);
        Bitmap clip = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(clip);
            Matrix toClip = new Matrix(matrix);
            // Moves the frame's corner to the origin, then scales the frame to the output size. A
            // frame of 800 and an output of 400 halve the picture; unequal width and height
            // stretch it.
            toClip.postTranslate(-(getWidth() - size) / 2, -(getHeight() - size) / 2);
            toClip.postScale(w / size, h / size);
            canvas.drawBitmap(bitmap, toClip, null);
        }
        return clip;
    }
}
