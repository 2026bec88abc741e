/*
 * Detail section view that inflates insure_detail_item, then fills its content layout from
 * DetailItemBean data in one of three formats. setItems builds one row per bean, with an expand
 * button when the bean has children. setGroupItems builds one row per group from keys ending in
 * cName and cardNumber, and setLegalItems builds detail_sure_legal_item rows. Each setter sets the
 * title and replaces old rows, except that setItems and setLegalItems return early on empty data.
 * The first two hide the divider of the last row.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.DetailItemBean;

import java.util.ArrayList;

public class InsureDetailItem extends LinearLayout implements View.OnClickListener {
    private Context context;
    LayoutInflater inflater;
    private LinearLayout rootView;
    private TextView titleView;
    private LinearLayout groupLayout;
    private View groupLine;
    private LinearLayout contentLayout;

    public InsureDetailItem(Context context) {
        super(context);
        init(context);
    }

    public InsureDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InsureDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // rootView is searched directly, so the child lookups work before it is added to this
        // view.
        rootView = (LinearLayout) inflater.inflate(R.layout.insure_detail_item, null);
        titleView = (TextView) findChildView(R.id.textview_title);
        groupLine = findChildView(R.id.group_line);
        groupLayout = (LinearLayout) findChildView(R.id.group_linearlayout);
        contentLayout = (LinearLayout) findChildView(R.id.content_item);
        this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    public View findChildView(int resID) {
        return rootView.findViewById(resID);
    }

    /**
     * data must not be null. An empty list clears the rows but still shows the title and the group
     * views.
     */
    public void setGroupItems(ArrayList<ArrayList<DetailItemBean>> data, String title) {
        // Only this method makes the group line and layout visible; the other setters leave their
        // visibility as it is.
        groupLine.setVisibility(View.VISIBLE);
        groupLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
        contentLayout.removeAllViews();
        int index = 0;
        for (ArrayList<DetailItemBean> items : data) {
            View view = inflater.inflate(R.layout.insure_detail_item_child, null);
            TextView textView = (TextView) view.findViewById(R.id.title_textview);
            TextView content = (TextView) view.findViewById(R.id.content_textview);
            View line = view.findViewById(R.id.colse_line);
            // Every bean in the group is scanned, so a later match overwrites an earlier one. A
            // group with neither key keeps the layout's default texts, and each keyCode must be
            // non-null.
            for (DetailItemBean bean : items) {
                if (bean.keyCode.endsWith("cName") || bean.keyCode.endsWith("cardNumber")) {
                    if (bean.keyCode.endsWith("cName")) {
                        textView.setText(bean.value);
                    }
                    if (bean.keyCode.endsWith("cardNumber")) {
                        content.setText(bean.value);
                    }
                }
            }

            // index counts groups; with 3 groups, the one at index 2 hides its closing line.
            if (index == data.size() - 1) {
                line.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(view, params);
            index++;
        }


    }

    public void setItems(ArrayList<DetailItemBean> data, String title) {
        // Returns before touching the title or rows, so old content stays on screen when data is
        // null or empty.
        if (data == null || data.size() == 0) {
            return;
        }
        titleView.setText(title);
        contentLayout.removeAllViews();
        int index = 0;
        for (DetailItemBean bean : data) {
            View view = inflater.inflate(R.layout.insure_detail_item_child, null);
            TextView textView = (TextView) view.findViewById(R.id.title_textview);
            ImageView imageView = (ImageView) view.findViewById(R.id.btn_imagview);
            TextView content = (TextView) view.findViewById(R.id.content_textview);
            View colseLine = view.findViewById(R.id.colse_line);
            View openLine = view.findViewById(R.id.open_line);
            LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.child_linearlayout);
            // Each row starts collapsed, and the expand button's tag starts as Boolean false.
            childLayout.setVisibility(View.GONE);
            textView.setText(bean.cName);
            imageView.setTag(false);
            content.setText(bean.value);
            // The expand button appears only for beans with children; its listener receives this
            // row's lines, child layout and bean.
            if (bean.child == null || bean.child.size() == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new DetailItemClickListener(this, imageView, colseLine, openLine, childLayout, bean));
            }

            if (index == data.size() - 1) {
                colseLine.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(view, params);
            index++;
        }

    }

    public void setLegalItems(ArrayList<DetailItemBean> data, String title) {
        if (data == null || data.size() == 0) {
            return;
        }
        titleView.setText(title);
        contentLayout.removeAllViews();
        // Unlike the other two setters, legal rows keep every divider, including the last.
        for (DetailItemBean bean : data) {
            View view = inflater.inflate(R.layout.detail_sure_legal_item, null);
            TextView textView = (TextView) view.findViewById(R.id.child_title_textview);
            TextView content = (TextView) view.findViewById(R.id.child_content_textview);
            view.findViewById(R.id.child_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            content.setText(bean.value);
            textView.setText(bean.cName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(view, params);
        }
    }

    /**
     * Empty, and this class never registers itself as a listener in this code.
     */
    @Override
    public void onClick(View v) {

    }
}
