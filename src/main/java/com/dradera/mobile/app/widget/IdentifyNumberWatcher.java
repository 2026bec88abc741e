/*
 * Validates an identity-number field of a ModelItemWidget after each text change. It verifies an
 * ID-card number once it reaches 15 or 18 characters, then broadcasts the value and clears the
 * error on success.
 */
package com.dradera.mobile.app.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradera.mobile.CKtpybx.utils.FieldUtil;

    class IdentifyNumberWatcher implements TextWatcher {
        final ModelItemWidget widget;

        IdentifyNumberWatcher(ModelItemWidget widget) {
            this.widget = widget;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Other fields are ignored entirely, and their inputText is not updated here.
            if (FieldUtil.isIdentifyNumberField(widget.fieldCode)) {
                widget.inputText = s.toString();
                // Lengths other than 15 or 18, or a source type that is not an ID card, hide the
                // error instead of validating partial input.
                if (FieldUtil.isIDCard(widget.sourceType) && (widget.inputText.length() == 15 || widget.inputText.length() == 18)) {
                    widget.checkResult = FieldUtil.VerifyText(widget.fieldCode, widget.controlType, widget.inputText, widget.sourceType);
                    widget.checkSameIdCard(widget.checkResult, widget.sourceType, widget.inputText);
                    if (widget.checkResult.isCheckOK) {
                        widget.sendValueBroadcast();
                        widget.hideError();
                    } else if (widget.inputText.length() == 18) {
                        widget.setErrorView(widget.checkResult.mCheckMsg);
                    }
                } else {
                    widget.hideError();
                }
            }
        }
    }
