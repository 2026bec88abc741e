package com.dradera.mobile.share.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dradera.mobile.CKtpybx.net.base.RequestHelper;

/**
 * Plain GET requests for a text answer, sent on the app's request queue.
 */
public class StringRequests {

    public static void requestString(Context context, String url, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        RequestHelper.getQueue(context).add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }
}
