package com.dradera.mobile.CKtpybx.response.prodetail;

import android.text.TextUtils;

import com.dradera.mobile.core.utils.SelectState;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One choice of a premium item. Value is its id; a number-widget item carries the chosen number as
 * its addition ("3:5" is option 3 with 5). MinV/MaxV bound the number (for the insured-age item,
 * ages in years) and Inc is its step, in the unit IncU.
 */
public class PriceItemOptions implements Serializable {
    public String Text;
    public String Value;
    public double MinV;
    public double MaxV;
    public double Inc;
    public String IncU;
    public SelectState state = SelectState.NORMAL;
    private String addition;

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getValueWithAddition() {
        return TextUtils.isEmpty(addition) ? Value : Value + ":" + addition;
    }

    public int getMinValue() {
        return (int) MinV;
    }

    public int getMaxValue() {
        return (int) MaxV;
    }

    public double getDMinValue() {
        return MinV;
    }

    public double getDMaxValue() {
        return MaxV;
    }

    /**
     * A step the server leaves out (0) counts as steps of 1.
     */
    public double getDValue(double step) {
        return step > 0 ? step : 1;
    }

    /**
     * The earliest birth date of this age range: one day after the date MaxV + 1 years ago.
     */
    public long getMinTime() {
        Calendar c = today();
        c.add(Calendar.YEAR, -(getMaxValue() + 1));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /**
     * The latest birth date of this age range: the date MinV years ago.
     */
    public long getMaxTime() {
        Calendar c = today();
        c.add(Calendar.YEAR, -getMinValue());
        return c.getTimeInMillis();
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
