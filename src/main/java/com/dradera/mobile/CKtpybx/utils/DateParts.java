package com.dradera.mobile.CKtpybx.utils;

/**
 * The birth date (month from 1) and sex an identity number tells.
 */
public class DateParts {
    private final int year;
    private final int month;
    private final int day;
    private final int genderCode;

    public DateParts(int year, int month, int day, int genderCode) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.genderCode = genderCode;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The sequence digit of the number: odd for a man, even for a woman.
     */
    public int getGenderCode() {
        return genderCode;
    }

    public String getSex() {
        return genderCode % 2 == 0 ? "女" : "男";
    }
}
