/*
 * Callback for two-button dialogs, receiving the dialog and which button was pressed.
 */
package com.dradera.mobile.app.dialog;

/**
 * 左右弹层按钮点击监听
 */
public interface DialogButtonClickListener {
    void onClick(HzBaseDialog dialog, ButtonPosition position);
}
