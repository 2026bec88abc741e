package com.dradera.mobile.CKtpybx.bean.detail;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One choice of a restrict gene. A single value (type 1) such as "10" "万元", a span of time
 * (type 2) reckoned from today, or a range (type 3) from min to max by step; byname is what the
 * user reads. A dictionary may group further choices in dictionary.
 */
public class RestrictDictionary implements Serializable, Cloneable {
    public static final byte TYPE_VALUE = 1;
    public static final byte TYPE_TIME = 2;
    public static final byte TYPE_RANGE = 3;
    /**
     * A time span counted back from today (a birth date) or on from today (a start date).
     */
    public static final String TIME_PAST = "past";
    public static final String TIME_FUTURE = "future";

    public String value;
    public String byname;
    public String unit;
    public Byte type;
    public Integer min;
    public Integer max;
    public Integer step;
    public List<RestrictDictionary> dictionary;

    public String getValue() {
        return value;
    }

    public String getUnitText() {
        return unit == null ? "" : unit;
    }

    public String getValueWithUnit() {
        return (value == null ? "" : value) + getUnitText();
    }

    public String getShowText(boolean withUnit) {
        if (!TextUtils.isEmpty(byname)) {
            return byname;
        }
        return withUnit ? getValueWithUnit() : value;
    }

    public String getPickerViewText() {
        return getShowText(true);
    }

    /**
     * A wheel shows a choice as its picker text.
     */
    @Override
    public String toString() {
        return getPickerViewText();
    }

    /**
     * The grouped choices, or this choice alone when it groups none.
     */
    public List<RestrictDictionary> getDictionary() {
        if (dictionary == null || dictionary.isEmpty()) {
            return Collections.singletonList(this);
        }
        return dictionary;
    }

    /**
     * A single value is its own minimum and maximum.
     */
    public int getMinValue() {
        return min != null ? min : parseValue();
    }

    public int getMaxValue() {
        return max != null ? max : parseValue();
    }

    public int getStepValue() {
        return step == null ? 1 : step;
    }

    public boolean isContainSelected(String selected) {
        if (selected == null) {
            return false;
        }
        if (type != null && type == TYPE_RANGE) {
            try {
                int number = Integer.parseInt(selected);
                return number >= getMinValue() && number <= getMaxValue();
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return selected.equals(value) || selected.equals(getValueWithUnit());
    }

    public int getDaysByMinValue() {
        return getMinValue() * daysPerUnit();
    }

    public int getDaysByMaxValue() {
        return getMaxValue() * daysPerUnit();
    }

    /**
     * The latest day allowed: today less the minimum for a past span, today plus the maximum for a
     * future one.
     */
    public long getNearestTimeValue(String timeType) {
        return TIME_PAST.equals(timeType) ? fromToday(-getMinValue()) : fromToday(getMaxValue());
    }

    /**
     * The earliest day allowed: today less the maximum for a past span, today plus the minimum for
     * a future one.
     */
    public long getFarthestTimeValue(String timeType) {
        return TIME_PAST.equals(timeType) ? fromToday(-getMaxValue()) : fromToday(getMinValue());
    }

    @Override
    public RestrictDictionary clone() {
        try {
            return (RestrictDictionary) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    int parseValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int daysPerUnit() {
        if (unit != null && (unit.contains("年") || unit.contains("岁"))) {
            return 365;
        }
        if (unit != null && unit.contains("月")) {
            return 30;
        }
        return 1;
    }

    long fromToday(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int field = Calendar.DAY_OF_MONTH;
        if (unit != null && (unit.contains("年") || unit.contains("岁"))) {
            field = Calendar.YEAR;
        } else if (unit != null && unit.contains("月")) {
            field = Calendar.MONTH;
        }
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }
}
