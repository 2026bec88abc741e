/*
 * Three-step progress indicator that inflates custom_view_ins_state_progress into itself. setState
 * marks steps as reached by setting the selected state on step icons, labels and the two connector
 * images, so their look follows each view's selected state.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

public class InsStateProgressView extends LinearLayout {

    Context context;

    ImageView progress1;
    ImageView progress2;

    ImageView state1;
    ImageView state2;
    ImageView state3;

    TextView text1;
    TextView text2;
    TextView text3;

    public InsStateProgressView(Context context) {
        super(context);
        initViews();
    }

    public InsStateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The context is taken from getContext rather than from a constructor argument, so both
        // constructors share this method.
        context = getContext();
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout.
        View.inflate(context, R.layout.custom_view_ins_state_progress, this);

        progress1 = (ImageView) findViewById(R.id.iv_progress_1);
        progress2 = (ImageView) findViewById(R.id.iv_progress_2);
        state1 = (ImageView) findViewById(R.id.iv_state_1);
        state2 = (ImageView) findViewById(R.id.iv_state_2);
        state3 = (ImageView) findViewById(R.id.iv_state_3);
        text1 = (TextView) findViewById(R.id.tv_text_1);
        text2 = (TextView) findViewById(R.id.tv_text_2);
        text3 = (TextView) findViewById(R.id.tv_text_3);
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        // Values outside 1..4 are ignored. States 1 and 2 both select only step one, and state 2
        // also replaces the first label's text. State 3 adds step two and the first connector;
        // state 4 selects all three steps and both connectors. Views are only ever set to
        // selected, so setState(4) followed by setState(1) leaves everything selected.
        if (!(state < 1 || state > 4)) {
            if (1 == state) {
                text1.setSelected(true);
                state1.setSelected(true);
            } else if (2 == state) {
                text1.setSelected(true);
                state1.setSelected(true);
                text1.setText("已支付");
            } else if (3 == state) {
                text1.setText("已支付");
                text1.setSelected(true);
                state1.setSelected(true);
                text2.setSelected(true);
                state2.setSelected(true);
                progress1.setSelected(true);
            } else if (4 == state) {
                text1.setText("已支付");
                text1.setSelected(true);
                state1.setSelected(true);
                text2.setSelected(true);
                state2.setSelected(true);
                text3.setSelected(true);
                state3.setSelected(true);
                progress1.setSelected(true);
                progress2.setSelected(true);
            }
        }
    }
}
