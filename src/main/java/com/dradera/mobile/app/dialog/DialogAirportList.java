/*
 * Lets the user pick a domestic airport from a sectioned city list with a letter index. Rows are
 * CityAirportJson entries, either section titles or cities. Tapping a city with one airport
 * reports it at once and closes the dialog. A city with several airports opens a secondary
 * DialogList of Airports, which uses this dialog as its item listener, so a tap there comes back
 * into onItemClick(), reports the airport and closes both dialogs. Each choice goes out through
 * onAirportSelected() to the AirportSelectListener.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.Airports;
import com.dradera.mobile.app.widget.DialogList;
import com.dradera.mobile.app.widget.LetterIndexView;
import com.dradera.mobile.app.widget.PinnedSectionListView;
import com.dradera.mobile.core.widget.BaseDialog;

import java.util.List;

/**
 * 国内机场选择器
 */
public class DialogAirportList extends BaseDialog implements AdapterView.OnItemClickListener {
    PinnedSectionListView listView;
    private LetterIndexView letterIndex;
    private LinearLayout titleLayout;
    private RelativeLayout sectionToastLayout;
    private TextView titleView;
    private Context context;
    AirportSelectListener airportListener;
    /**
     * The secondary airport list most recently opened, kept so the Airports branch of
     * onItemClick() can dismiss it.
     */
    DialogList dialogList;
    TextView sectionToastText;

    public DialogAirportList(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 显示城市的机场列表
     */
    private void showCityAirports(List<Airports> itemBeanList) {
        // A new DialogList is built for every multi-airport city, replacing the previous
        // reference.
        this.dialogList = new DialogList(this.context);
        AirportAdapter adapter = new AirportAdapter(this, context, R.layout.item_dialog_listview, itemBeanList);
        dialogList.setAdapter(adapter);
        dialogList.setItemClickListener(this);
        dialogList.show();
    }

    public void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_airport_list);
        listView = (PinnedSectionListView) findViewById(R.id.lv_dialog);
        letterIndex = (LetterIndexView) findViewById(R.id.letteriv_dialog_list);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_dialog_title);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        ImageView closeView = (ImageView) findViewById(R.id.iv_close_dialog);
        sectionToastLayout = (RelativeLayout) findViewById(R.id.insuranceList_rl_section_toast_layout);
        sectionToastText = (TextView) findViewById(R.id.insuranceList_tv_section_toast_text);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);

        // Links the letter index to the list and to the toast views it pops up.
        letterIndex.setListView(listView);
        //设定弹出的字母提示框
        letterIndex.setPopupViews(sectionToastText, sectionToastLayout);
        //滚动时，弹出框显示的内容
        listView.setOnScrollListener(new AirportScrollListener(this));

        closeView.setOnClickListener(new AirportDismissListener(this));
        listView.setOnItemClickListener(this);
    }

    /**
     * 设置ListView的Adapter
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }

    /**
     * 监听选中某一个机场
     */
    public void onAirportSelected(Airports airport) {
        if (this.airportListener != null) {
            airportListener.onAirportSelected(airport);
        }
    }

    public void setAirportListener(AirportSelectListener airportListener) {
        this.airportListener = airportListener;
    }

    protected void setOldSelect(String str) {
        // Invalidates so the index redraws with the new letter.
        letterIndex.setOldSelect(str);
        letterIndex.invalidate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The main list and the secondary list both route clicks here, so the item's type tells
        // which one fired.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson) {
            com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson airportItem = (com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson) object;

            // Section title rows cannot be selected.
            if (!airportItem.isTitle) {
                //多个机场，显示机场列表
                if (airportItem.Airports.size() > 1) {
                    showCityAirports(airportItem.Airports);
                } else {//一个机场，直接显示
                    // City rows must hold at least one airport, because this branch reads index 0.
                    onAirportSelected(airportItem.Airports.get(0));
                    dismiss();
                }
            }
        } else if (object instanceof Airports) {
            //在多机场对话框中选择机场
            Airports airport = (Airports) object;
            onAirportSelected(airport);
            // Closes the secondary list as well as this dialog.
            dialogList.dismiss();
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // An empty title leaves the title bar's visibility as it was.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }
}
