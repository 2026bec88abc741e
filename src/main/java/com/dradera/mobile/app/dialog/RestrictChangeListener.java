package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.callback.RestrictChangeExtra;
import com.dradera.mobile.CKtpybx.request.GeneParam;

import java.util.List;

/**
 * RestrictParamProvider passes null for changed, so implementations must accept null.
 */
public interface RestrictChangeListener {
    /**
     * 在规则项发生变更时进行回调
     *
     * @param curValues 当前选中的所有变更项
     * @param last      最后一次变更的项
     * @param changed   其它被变更的项
     */
    void onRestrictChange(List<GeneParam> curValues, GeneParam last, RestrictChangeExtra changed);
}
