/*
 * Callback fired after an input method finishes composing text, as NumEditInputConnection does.
 */
package com.dradera.mobile.app.widget;

/**
 * Description: 选字结束监听
 */
public interface ComposingFinishListener {
    void onComposingFinished();
}
