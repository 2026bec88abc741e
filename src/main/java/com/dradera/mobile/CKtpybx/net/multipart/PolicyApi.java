/*
 * Singleton API for policy calls; getInsureDetail sends the insure number, along with app info,
 * through requestWithParams.
 */
package com.dradera.mobile.CKtpybx.net.multipart;

import android.content.Context;

import com.dradera.mobile.CKtpybx.base.ConstantValue;
import com.dradera.mobile.CKtpybx.net.base.AbsApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;

import java.util.HashMap;

public class PolicyApi extends AbsApi {
    private static PolicyApi instance;

    private PolicyApi(Context context) {
        super(context);
    }

    /**
     * Created on the first call with that context; later calls return the same instance and ignore
     * their context.
     */
    public static PolicyApi getInstance(Context context) {
        if (instance == null) {
            instance = new PolicyApi(context);
        }
        return instance;
    }

    /**
     * Goes to the default address, with the method path as the tag.
     */
    public void getInsureDetail(ResponseCallback callback,String insureNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ConstantValue.INSURENUM, insureNum);
        requestWithParams(callback, "MyPolicy/GetInsureDetail", map);
    }

}
