/*
 * Vertical index bar that draws 27 entries, one leading entry followed by A to Z, in equal slices
 * of its height. Touches are mapped to an entry index. If the linked ListView's adapter implements
 * StringIndexResolver, the list jumps to the position it resolves for that entry. While dragging,
 * the popup views show the current entry, and release or cancel hides them. setPopupViews must be
 * called before the first touch, since hideIndex and showLetter use the popup views. isIndexing is
 * static, so all instances share it.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.Styleable;
import com.dradera.mobile.core.utils.FileUtils;

/**
 * 字母索引栏
 */
public class LetterIndexView extends View {

    //A-Z字体显示
    private String[] letters = {"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private int textSize;
    private ListView listView;
    private String selectedLetter;
    /**
     * Static, so it holds the state of whichever instance was touched last and can be read from
     * outside.
     */
    public static boolean isIndexing;
    private RelativeLayout popupLayout;
    private TextView popupText;
    /**
     * Set on down and cleared by hideIndex. onDraw shades the background while it is set.
     */
    private boolean touched = false;

    public LetterIndexView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Ends an index gesture: clears both flags, hides the popup and redraws so the shading goes
     * away.
     */
    private void hideIndex() {
        isIndexing = false;
        touched = false;
        popupLayout.setVisibility(View.INVISIBLE);
        invalidate();
    }

    /**
     * An out-of-range index leaves selectedLetter unchanged, and setSelection also ignores it.
     */
    private void showLetter(int index, boolean isShowing) {
        if (index >= 0 && index < letters.length) {
            this.selectedLetter = letters[index];
            if (isShowing) {
                popupText.setText(this.selectedLetter);
                popupLayout.setVisibility(View.VISIBLE);
            }
        }
        this.setSelection(index);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        paint = new Paint();
        final TypedArray d = getContext().obtainStyledAttributes(
                attrs, Styleable.LetterIndexPaint, defStyle, 0
        );
        if (d != null) {
            // Reads attribute index 0 as an int. If it is absent, 10dp is converted to pixels by
            // FileUtils.dp2px.
            textSize = d.getInt(0, FileUtils.dp2px(getContext(), 10.0F));
            d.recycle();
        }

    }

    /**
     * 设置弹出提示的视图
     */
    public void setPopupViews(TextView popupText, RelativeLayout popupLayout) {
        this.popupText = popupText;
        this.popupLayout = popupLayout;
    }

    /**
     * 点击事件拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean result = true;
        int action = motionEvent.getAction();
        // Float division mapped onto 27 slices. With height 540 and y 110, 110/540*27 = 5.5, which
        // truncates to 5, entry E.
        int index = (int) (motionEvent.getY() / getHeight() * letters.length);
        if (index >= 0 && index <= letters.length) {
            int y = (int) motionEvent.getY();
            switch (action) {
                // Down scrolls to the entry at once but shows no popup.
                case MotionEvent.ACTION_DOWN:
                    touched = true;
                    isIndexing = true;
                    setSelection(index);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isIndexing = true;
                    // viewHeight is only updated in onDraw. Moving inside the bar shows the popup,
                    // and moving outside it hides the popup.
                    if (y <= viewHeight && y > 0) {
                        showLetter(index, true);
                    } else {
                        hideIndex();
                    }
                    break;
                // Release hides the popup first, then selects the final entry without showing it
                // again.
                case MotionEvent.ACTION_UP:
                    isIndexing = false;
                    hideIndex();
                    showLetter(index, false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hideIndex();
                    break;
                default:
                    break;
            }
        } else {
            // Even outside the index range, up and cancel still end the gesture. Returning false
            // marks the event as not consumed.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hideIndex();
            }
            result = false;
        }
        return result;
    }

    /**
     * touch 的时候变深
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touched) {
            canvas.drawColor(Color.parseColor("#ffefefef"));//#efefef
        }

        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);//抗锯齿
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equals(selectedLetter)) {
                paint.setColor(Color.parseColor("#09a9f0"));
            } else {
                paint.setColor(Color.parseColor("#666666"));
            }
            //X坐标
            float pointX = viewWidth / 2 - paint.measureText(letters[i]) / 2;
            //Y坐标
            float pointY = (viewHeight / letters.length) * (i + 1);
            // Each baseline sits at the bottom of its slice. With height 540 the slice is 540/27 =
            // 20 px in integer division, so entry 0 is drawn at y 20 and entry 26 at 540. x
            // centres the measured text.
            canvas.drawText(letters[i], pointX, pointY, paint);
        }

    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Only changes the highlighted entry. It neither scrolls the list nor redraws.
     */
    public void setOldSelect(String letter) {
        this.selectedLetter = letter;
    }

    /**
     * A resolved index of -1 leaves the list where it is, but the bar is still redrawn.
     */
    public void setSelection(int index) {
        if (index >= 0 && index < letters.length) {
            if (listView != null) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof StringIndexResolver) {
                    int element = ((StringIndexResolver) adapter).resolveIndex(letters[index]);
                    if (element != -1) {
                        listView.setSelection(element);
                    }
                }
            }
            invalidate();
        }
    }
}
