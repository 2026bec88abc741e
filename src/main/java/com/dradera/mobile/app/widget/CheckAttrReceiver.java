/*
 * Broadcast receiver that lets a ModelItemWidget react when another field's value has been
 * checked. It reads the request bean and the insurance type from the intent, maps the changed
 * field's name to a field code, and ignores messages about the widget's own field. A change to the
 * ID number or ID type, for the same insurance type, updates the widget's stored input or source
 * type and runs validation again. A birth date change updates the choices of a relationship field.
 */
package com.dradera.mobile.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;

class CheckAttrReceiver extends BroadcastReceiver {

    final ModelItemWidget widget;

    CheckAttrReceiver(ModelItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "value" extra carries the check request and the "type" extra the insurance type.
        // When the type is missing it falls back to the widget's own, so such messages count as
        // the same type.
        CheckAttrReqBean bean = (CheckAttrReqBean) intent.getSerializableExtra("value");
        int type = intent.getIntExtra("type", widget.insureType);

        //mCheckRec
        if (bean != null) {
            int changed = FieldUtil.getFieldValue(bean.mCheckRec.model.FieldName);

            if (changed == widget.fieldCode) // the same, omit
                return;

            if (FieldUtil.isIdentifyNumberField(changed)) { // 证件号码

                if (type != widget.insureType) // 不是同一个险种的请求结果，忽略
                    return;

                String val = (String) bean.mCheckRec.result;

                // A null stored input never counts as equal, so the first number received always
                // triggers validation.
                if (widget.inputText != null && widget.inputText.equals(val)) // 值未变化，忽略
                    return;

                widget.inputText = val;
                widget.validateInput();

            } else if (FieldUtil.isIdentifyTypeField(changed)) { // 证件类型

                if (type != widget.insureType) // 不是同一个险种的请求结果，忽略
                    return;

                // The selected option's Value string is parsed as the numeric ID type code.
                int sourceType = Integer.parseInt(((ModelLite) bean.mCheckRec.result).Value );

                if (widget.sourceType == sourceType) // 值未变化，忽略
                    return;

                widget.sourceType = sourceType;

                widget.validateInput();

            } else if (FieldUtil.isBirthField(changed) && FieldUtil.isRelationshipField(widget.fieldCode)) { // 出生日期 && 与主被保人关系

                final String birthDate = (String) bean.mCheckRec.result;

                // A valid date reloads the relationship choices and returns early, so the clearing
                // below runs only for a date that is not valid.
                if (DateUtils.isValidDate(birthDate)) {
                    // 通过出生日期获取主被保人关系的可选项
                    widget.loadChildOptions();
                    return;
                }

                // 主被保人关系的旧值不是父母时，清空旧值
                if (widget.value != null && !FieldUtil.isFatherOrMotherRelationship(((ModelLite) widget.value).Name)) {
                    widget.value = null;
                    widget.contentView.setText("");
                }

                // Reached only for a date that is not valid; a father or mother relationship kept
                // above stays selected while the choices are filtered.
                widget.filterRelations();
            }
        }
    }
}
