/*
 * Validates a ModelItemWidget field when its view loses focus and clears the error shown when it
 * gains focus. On losing focus it stores the FieldUtil.VerifyText result in the widget's
 * checkResult, runs the same-name, same-ID-card and name checks on that shared result, then shows
 * its message if the result is not OK.
 */
package com.dradera.mobile.app.widget;

import android.view.View;
import android.widget.EditText;

import com.dradera.mobile.CKtpybx.utils.FieldUtil;

    class FieldFocusListener implements View.OnFocusChangeListener {

    final ModelItemWidget widget;

        FieldFocusListener(ModelItemWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String text = null;
            // The hint-aware text is taken when available; for views that are not edit texts, text
            // stays null and null is what gets verified.
            if (v instanceof WithEmailHintEditText) {
                text = ((WithEmailHintEditText) v).getTextWithHint();
            } else if (v instanceof EditText) {
                text = ((EditText) v).getText().toString();
            }
            // Gaining focus only hides the error and never validates.
            if (hasFocus) {
                widget.hideError();
            } else {
                widget.checkResult = FieldUtil.VerifyText(widget.fieldCode, widget.controlType, text, widget.sourceType);
                widget.checkSameName(widget.checkResult, text);
                widget.checkSameIdCard(widget.checkResult, widget.sourceType, text);
                widget.onNameChecked(widget.checkResult, text);
                if (!widget.checkResult.isCheckOK) {
                    widget.setErrorView(widget.checkResult.mCheckMsg);
                }
            }
        }

    }
