package com.dradera.mobile.CKtpybx.bean.detail;

import com.dradera.mobile.CKtpybx.utils.ControlType;

import java.util.List;

/**
 * A restrict gene as the product detail shows it: how it is chosen, the protected item it sets,
 * and for an area the genes of its levels.
 */
public class RestrictGene extends RestrictBaseGene {
    public Integer protectItemId;
    public List<RestrictBaseGene> subRestrictGeneList;
    /** For a date gene: whether its days lie in the past (a birth date) or the future. */
    public String timeType;
    private Byte controlType;
    /**
     * Whether defaultValue, and the value sent back, carry the unit ("10万元" rather than "10").
     */
    private boolean defauleValueNeedUnit;

    public String getName() {
        return name;
    }

    public ControlType getControlType() {
        return ControlType.valueOf(controlType);
    }

    public void setControlType(byte controlType) {
        this.controlType = controlType;
    }

    public boolean isDefauleValueNeedUnit() {
        return defauleValueNeedUnit;
    }

    public String getDefaultValueWithUnit() {
        if (defaultValue == null || defauleValueNeedUnit || dictionaryList == null || dictionaryList.isEmpty()) {
            return defaultValue;
        }
        return defaultValue + dictionaryList.get(0).getDictionary().get(0).getUnitText();
    }

    /**
     * The gene's own level as a base gene, when it offers choices itself.
     */
    public RestrictBaseGene getSimpleBaseGene() {
        if (dictionaryList == null || dictionaryList.isEmpty()) {
            return null;
        }
        RestrictBaseGene gene = new RestrictBaseGene();
        gene.key = key;
        gene.name = name;
        gene.defaultValue = defaultValue;
        gene.dictionaryList = dictionaryList;
        return gene;
    }
}
