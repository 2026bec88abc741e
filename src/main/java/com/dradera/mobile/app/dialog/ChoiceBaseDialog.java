/*
 * Bottom-anchored dialog that lists items of type T, with optional tab titles, a close icon, an
 * optional confirm button and a no-data placeholder. Construction inflates the layout, binds the
 * views, installs a ChoiceListAdapter and internal click wrappers, then sizes the window to full
 * width and 70% of screen height. Subclasses feed rows through setData() and register their own
 * item and tab listeners. These are kept in fields that the wrappers, which are given this dialog,
 * can reach.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.GeneAreaTitle;
import com.dradera.mobile.app.widget.IndexSelectListener;
import com.dradera.mobile.core.adapter.CommonAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 单项选择Dialog。
 */
public class ChoiceBaseDialog<T> extends Down2UpDialog {

    Context context;
    TextView sureView;
    TextView leftTitleView;
    TextView titleView;
    ListView listView;
    CommonAdapter<T> adapter;
    /**
     * Only stored for the wrapper listeners installed in bindViews(); setting it does not touch
     * the ListView directly.
     */
    AdapterView.OnItemClickListener itemClickListener;
    GeneAreaTitle tabTitle;
    IndexSelectListener tabClickListener;
    /**
     * Key of the highlighted row; setSelectedKey() only stores it, so call refresh() to redraw the
     * rows.
     */
    String selectedKey;
    Custom_View noDataView;
    /**
     * 0 and null make showNoData() fall back to the default icon and text, e.g. icon 0 selects
     * R.drawable.ic_no_data.
     */
    int noDataIcon = 0;
    CharSequence noDataText = null;

    public ChoiceBaseDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 调用ToString，或者执行自定义的invokeShowText方法。
     * <p>
     * 在T是个POJO的时候，可以自定义实现invokeShowText方法。
     */
    String getDisplayText(T item) {
        String text = "";
        if (item != null) {
            // toString() is the fallback; a public no-argument invokeShowText() on the item's
            // class overrides it.
            text = item.toString();

            try {
                Method method = item.getClass().getMethod("invokeShowText");
                Object invoke = method.invoke(item);
                // If invokeShowText() is missing, throws, or returns null (the toString on null
                // throws and is caught), the toString() text stays; a null item gives an empty
                // string.
                text = invoke.toString();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                //do nothing
            } catch (Exception ex) {
                //do nothing
            }
        }
        return text;
    }

    public T getItem(int position) {
        // Delegates to whichever adapter is current, so the position must be within its item
        // range.
        return adapter.getItem(position);
    }

    /**
     * 设置空数据。
     *
     * @param iconId         要显示的图标
     * @param noDataHintText 当没有数据的时候
     */
    public void setNoDataHint(@DrawableRes int iconId, CharSequence noDataHintText) {
        // Only showNoData() reads these, so set them before it runs.
        this.noDataIcon = iconId;
        this.noDataText = noDataHintText;
    }


    void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.choice_base_dialog);
        final Window window = this.getWindow();
        // Bottom gravity plus full width give the sheet-style placement.
        window.setGravity(Gravity.BOTTOM);
        // dialog 可以取消
        setCanceledOnTouchOutside(true);

        // The views exist only after setContentView(), so binding must follow it.
        bindViews();

        //可以动态设置的大小
        Window window1 = this.getWindow();
        WindowManager windowManager = window1.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams att = this.getWindow().getAttributes();
        //设置Dialog的宽高
        att.width = displayMetrics.widthPixels;
        // 70% of the screen height, truncated; e.g. 1920 px gives 1344 px.
        att.height = (int) (displayMetrics.heightPixels * 0.7);
        window1.setAttributes(att);
    }

    public void setSureClickListener(View.OnClickListener listener) {
        // The confirm view becomes visible only once a listener is supplied.
        sureView.setVisibility(View.VISIBLE);
        sureView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnTabClickListener(IndexSelectListener listener) {
        this.tabClickListener = listener;
    }


    public void setAdapter(CommonAdapter<T> adapter) {
        // Replaces the ChoiceListAdapter created in bindViews().
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftTitle(CharSequence title, View.OnClickListener callback) {
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(title);
        leftTitleView.setOnClickListener(callback);
    }


    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }


    public void setTabs(List<String> titles) {
        // A null list hides the tab bar; any non-null list, even an empty one, shows it.
        if (titles == null) {
            tabTitle.setVisibility(View.GONE);
        } else {
            tabTitle.setVisibility(View.VISIBLE);
            tabTitle.setTextList(titles);
        }
    }

    public void setData(List<T> results, String selectedKey) {
        // Null or empty results only show the placeholder; the adapter keeps its previous items
        // and the selected key is not updated.
        if (results == null || results.size() == 0) {
            showNoData();
        } else {
            hideNoData();
            adapter.set(results);
            setSelectedKey(selectedKey);
        }
    }


    void bindViews() {
        tabTitle = (GeneAreaTitle) findViewById(R.id.gene_area_title);
        listView = (ListView) findViewById(R.id.list_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        sureView = (TextView) findViewById(R.id.tv_sure);
        leftTitleView = (TextView) findViewById(R.id.tv_left_title);
        noDataView = (Custom_View) findViewById(R.id.layout_no_data);

        //设置关闭按钮监听
        findViewById(R.id.iv_close_dialog).setOnClickListener(new ChoiceDismissListener(this));

        //设置ListView的选择事件
        adapter = new ChoiceListAdapter(this, context, R.layout.item_gene_area_picker_dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));

        //设置Tab上的点击事件Listener
        tabTitle.setOnTabClickEvent(new ChoiceSelectListener(this));
    }


    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setImageVisible(true);
        noDataView.setTextViewVisible(true);
        noDataView.setButtonVisible(false);
        noDataView.setImageResource(noDataIcon == 0 ? R.drawable.ic_no_data : noDataIcon);
        noDataView.setTextViewText(noDataText == null ? context.getString(R.string.no_data_normal) : noDataText);
    }

    public void hideNoData() {
        noDataView.setVisibility(View.GONE);
        noDataView.setImageVisible(false);
        noDataView.setTextViewVisible(false);
        noDataView.setButtonVisible(false);
    }

    public void refresh() {
        // Re-binds every visible row, e.g. after setSelectedKey().
        adapter.notifyDataSetChanged();
    }
}
