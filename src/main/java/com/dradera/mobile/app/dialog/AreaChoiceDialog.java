/*
 * Lets the user pick a province, city and district for a shipping address, one level at a time, in
 * a ChoiceBaseDialog list. setAddress() seeds currentArea from an existing address, and show()
 * renders its levels as tabs. requestAreas() fetches a level's list through RequestManager, using
 * an AreaLoadCallback that carries the selected key and the auto-select flag. handleAreas() fills
 * the list or, when no list is given, hands currentArea to the ResultCallback.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.bean.pay.ShipAddress;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.response.AreaV2;

import java.util.HashMap;
import java.util.List;

/**
 * 选择收件地址省市区的Dialog。
 */
public class AreaChoiceDialog extends ChoiceBaseDialog<AreaV2> {

    ResultCallback<AreaV2> callback;
    HashMap<String, List<AreaV2>> areaCache = new HashMap<>();
    AreaV2 currentArea;

    public AreaChoiceDialog(Context context) {
        super(context);
        initViews();
    }

    void handleAreas(List<AreaV2> areas, String selectedKey, boolean autoSelect) {
        // A null list ends the picking, and the current area is delivered as the result.
        if (areas == null) {
            notifyResult();
        } else {
            setData(areas, selectedKey);
            if (autoSelect) {
                setTabs(currentArea.getNameListByLevel(context));
                //只有一个市，直接点击，进入到区县
                if (areas.size() == 1 && currentArea.getLevelType() == AreaV2.AREA_LEVEL.LEVEL_CITY) {
                    listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
                }
            }
        }
    }

    private void notifyResult() {
        if (callback != null) {
            callback.onResult(currentArea);
        }
    }

    void initViews() {
        setTitleText("选择省市区");
        setOnItemClickListener(new AreaItemClickListener(this));
        setOnTabClickListener(new AreaLevelListener(this));
    }

    public void setAddress(ShipAddress address) {
        // show() and handleAreas() read currentArea, so this must run before the dialog is shown.
        currentArea = new AreaV2(context);

        if (address != null) {
            // Each deeper level is applied only when its parent code is present, and name and
            // level follow the deepest one. For example, province and city codes with an empty
            // district code give level 2, named after the city.
            if (!TextUtils.isEmpty(address.provinceCode)) {
                currentArea.provinceCode = address.provinceCode;
                currentArea.provinceName = address.provinceName;
                currentArea.name = address.provinceName;
                currentArea.level = 1;
                if (!TextUtils.isEmpty(address.cityCode)) {
                    currentArea.cityCode = address.cityCode;
                    currentArea.cityName = address.cityName;
                    currentArea.name = address.cityName;
                    currentArea.level = 2;
                    if (!TextUtils.isEmpty(address.districtCode)) {
                        currentArea.districtCode = address.districtCode;
                        currentArea.districtName = address.districtName;
                        currentArea.name = address.districtName;
                        currentArea.level = 3;
                    }
                }
            }
        } else {
            // A null address starts the picker at province level with no codes set.
            currentArea.level = 1;
        }
    }


    public void setCallback(ResultCallback<AreaV2> callback) {
        this.callback = callback;
    }

    /**
     * 请求下一级地区列表
     *
     * @param param         参数
     * @param selectedKey   选中行的Key
     * @param changeTabView 选择后，是否自动选择下一级
     */
    void requestAreas(AreaV2 param, final String selectedKey, final boolean changeTabView) {
        RequestManager.getInstance(context).getAreaList(new AreaLoadCallback(this, param, selectedKey, changeTabView), param.copyThisForRequest(context));
    }

    @Override
    public void show() {
        super.show();
        setTabs(currentArea.getNameListByLevel(context));
    }
}
