package com.dradera.mobile.CKtpybx;

/**
 * The app widgets' attribute arrays, declared in res/values/attrs.xml in the order the widgets read them.
 */
public final class Styleable {
    public static final int[] EditTextWithDel = R.styleable.EditTextWithDel;
    public static final int[] InsureAttrWidget = R.styleable.InsureAttrWidget;
    public static final int[] LetterIndexPaint = R.styleable.LetterIndexPaint;
}
