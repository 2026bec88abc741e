/*
 * Maps numeric policy status codes to a display name and to a drawable id for a status badge.
 * Codes 1 to 16 are listed in order, plus -99 for the error state. States without a badge use 0 as
 * the drawable id. Both static lookups scan values() in order and return the first match.
 */
package com.dradera.mobile.CKtpybx.bean;

import android.support.annotation.DrawableRes;

import com.dradera.mobile.CKtpybx.R;

public enum InsuranceInfoState {

    DAIWANCHENG(1, "待完成", 0),
    DAITIJIAO(2, "待提交", 0),
    DAISHENHE(3, "待审核", R.drawable.ic_insurance_info_state_daishenhe),
    SHENHEBUTONGGUO(4, "审核不通过", 0),
    DAIZHIFU(5, "", 0),
    YIZHIFU(6, "已支付", 0),
    BAOZHANGZHONG(7, "保障中", R.drawable.ic_insurance_info_state_baozhangzhong),
    TUIBAOSHENQINGZHONG(8, "退保申请中", R.drawable.ic_insurance_info_state_tuibaosqz),
    TUIBAOCHULIZHONG(9, "退保处理中", R.drawable.ic_insurance_info_state_tuibaoclz),
    YITUIBAO(10, "已退保", R.drawable.ic_insurance_info_state_yituibao),
    YISHIXIAO(11, "已失效", R.drawable.ic_insurance_info_state_yishixiao),
    YIGUOQI(12, "已过期", R.drawable.ic_insurance_info_state_yiguoqi),
    YIQUXIAO(13, "已取消", R.drawable.ic_insurance_info_state_yiquxiao),
    YISHANCHU(14, "已删除", 0),
    YICHUDAN(15, "已出单", R.drawable.ic_insurance_info_state_yichudan),
    DAICHUDAN(16, "待出单", R.drawable.ic_insurance_info_state_daichudan),
    YICHANG(-99, "异常", R.drawable.ic_insurance_info_state_yichang);

    int value;
    String name;
    int picId;

    InsuranceInfoState(int value, String name, @DrawableRes int picId) {
        this.value = value;
        this.name = name;
        this.picId = picId;
    }

    public static String getNameByValue(int value) {
        // An unknown code, for example 0 or 17, returns null, so callers must handle a missing
        // name.
        String name = null;
        for (InsuranceInfoState insuranceInfoState : InsuranceInfoState.values()) {
            if (insuranceInfoState.value == value) {
                name = insuranceInfoState.name;
                break;
            }
        }
        return name;
    }

    public static int getPicIdByValue(int value) {
        // A result of 0 means both "no badge" and "unknown code", so the result alone cannot tell
        // them apart. For example, getPicIdByValue(1) and getPicIdByValue(99) both return 0.
        int picId = 0;
        for (InsuranceInfoState insuranceInfoState : InsuranceInfoState.values()) {
            if (insuranceInfoState.value == value) {
                picId = insuranceInfoState.picId;
                break;
            }
        }
        return picId;
    }

    public String getName() {
        return name;
    }

    public int getPicId() {
        return picId;
    }

    public int getValue() {
        return value;
    }
}
