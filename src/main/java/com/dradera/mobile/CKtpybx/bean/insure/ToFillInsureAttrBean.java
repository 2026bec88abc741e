package com.dradera.mobile.CKtpybx.bean.insure;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers given for one person (or one group of fields) of an insure form, and whether they
 * were saved.
 */
public class ToFillInsureAttrBean implements Serializable {
    public boolean isSave;
    private ArrayList<CheckAttrReqBean> data = new ArrayList<>();

    public ArrayList<CheckAttrReqBean> getData() {
        return data;
    }

    public void setData(List<CheckAttrReqBean> data) {
        this.data = data == null ? new ArrayList<CheckAttrReqBean>() : new ArrayList<>(data);
    }

    public void addData(List<CheckAttrReqBean> more) {
        if (more != null) {
            data.addAll(more);
        }
    }

    public void addSingeData(CheckAttrReqBean answer) {
        if (answer != null) {
            data.add(answer);
        }
    }

    /**
     * The insured is the applicant: each insured field takes the applicant's answer to the field
     * of the same name.
     */
    public void addInsurantData(List<ModelItem> insurantFields, List<CheckAttrReqBean> applicantAnswers) {
        data.clear();
        if (insurantFields == null || applicantAnswers == null) {
            return;
        }
        for (ModelItem field : insurantFields) {
            for (CheckAttrReqBean answer : applicantAnswers) {
                if (answer.mCheckRec != null && answer.mCheckRec.model != null
                        && TextUtils.equals(answer.mCheckRec.model.FieldName, field.Model.FieldName)) {
                    CheckAttrReqBean copy = new CheckAttrReqBean();
                    copy.mCheckRec = new AttrReqBean();
                    copy.mCheckRec.model = field.Model;
                    copy.mCheckRec.result = answer.mCheckRec.result;
                    data.add(copy);
                    break;
                }
            }
        }
    }
}
