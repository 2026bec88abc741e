/*
 * Drives one RequestConfig through Volley and turns the outcome into ResponseCallback calls.
 * execute queues a multipart or plain request, with this object as both listeners. On success, or
 * on a server result error, the request's address is recorded as ApiUrlHelper's current address.
 * Auth, server, timeout and no-connection errors go through shouldRetry, which re-runs execute on
 * the same or the next address; the other errors map to a message. The callback gets onPreExecute
 * for each attempt, then onFailed or onSuccess, then onFinished, except for two result states that
 * skip onFailed.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.net.error.ApiResultError;
import com.dradera.mobile.CKtpybx.net.error.CancelError;
import com.dradera.mobile.CKtpybx.net.error.UnsupportedDownloadError;
import com.dradera.mobile.CKtpybx.net.multipart.MultipartRequest;
import com.dradera.mobile.core.utils.LogUtils;

/**接口请求回调
 */
public class ApiRequestCallback implements Response.ErrorListener, Response.Listener<ResponseBean> {

    /**
     * Failures seen on the current address; shouldRetry sets it back to 1 after switching
     * addresses.
     */
    private int retryCount;
    private RequestConfig request;
    private ResponseCallback callback;
    private Context context;

    public ApiRequestCallback(RequestConfig request, Context context) {
        this.request = request;
        this.context = context;
        // Starting address from ApiUrlHelper: the last address that answered, or else the first
        // default. setUrl may replace it before execute.
        this.request.setUrl(ApiUrlHelper.getNextUrl(null));
    }

    /**
     * The first failure returns true and keeps the same address. Each later failure asks
     * getNextUrl for the address after the current one. With one default address and none
     * remembered as current: fail once → retry the same address; fail again → getNextUrl returns
     * null → false, so there are at most two attempts.
     */
    private boolean shouldRetry() {
        // 首次失败直接重试当前地址，之后切换到下一个地址
        if (retryCount++ >= 1) {
            String nextUrl = ApiUrlHelper.getNextUrl(this.request.getUrl());
            if (nextUrl == null) {
                return false;
            }
            // Set to 1, not 0, so the new address gets a single attempt before the next switch.
            retryCount = 1;
            this.request.setUrl(nextUrl);
            return true;
        }
        return true;
    }

    public ApiRequestCallback setUrl(String url) {
        request.setUrl(url);
        return this;
    }

    public void execute() {
        // The callback must be a ResponseCallback or this cast fails. execute runs again on each
        // retry, so onPreExecute fires once per attempt.
        callback = (ResponseCallback) request.getCallback();
        callback.onPreExecute(request.getPath());
        // A handler on the config means multipart params, which are sent with MultipartRequest;
        // otherwise HzRequest is used.
        if (request.getHandler() !=null) {
            RequestHelper.getQueue(context).add(new MultipartRequest(request, this, this));
        } else {
            RequestHelper.getQueue(context).add(new HzRequest(request, this, this));
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseBean resp;
        // An ApiResultError means the server replied with a result, so its address is remembered
        // as current.
        if (volleyError != null && volleyError instanceof ApiResultError) {
            ApiUrlHelper.setCurrentUrl(request.getUrl());
            resp = ((ApiResultError) volleyError).getBean();
            // States 1005 and 1004 each broadcast an intent with the message and code and end with
            // onFinished only. Any other state falls through to onFailed and onFinished with the
            // error's bean, which may be null.
            if (resp != null && 1005 == resp.getState()) {
                Intent intent = new Intent("com.dradera.InsertingReceive");
                intent.putExtra("ErrMsg", resp.getMsg());
                intent.putExtra("ErrCode", resp.getState());
                DraderaApplication.broadcast(intent);
                callback.onFinished(resp);
                return;
            } else if (resp != null && 1004 == resp.getState()) {
                Intent intent= new Intent("com.dradera.SessionCleared");
                intent.putExtra("ErrMsg", resp.getMsg());
                intent.putExtra("ErrCode", resp.getState());
                DraderaApplication.broadcast(intent);
                callback.onFinished(resp);
                return;
            }
        } else {
            // Transport errors get a new bean whose state reads 0, plus a user message.
            resp = new ResponseBean();
            LogUtils.log(this, volleyError.toString());
            // Auth, server, timeout and no-connection errors retry while shouldRetry allows it; a
            // retry returns without calling the callback.
            if (volleyError instanceof AuthFailureError) {
                //认证失败,重试
                if (shouldRetry()) {
                    execute();
                    return;
                } else {
                    resp.setMsg("账户认证失败!");
                }
            } else if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                resp.setMsg("网络不可用!");
            } else if (volleyError instanceof ParseError) {
                resp.setMsg("数据解析失败!");
            } else if (volleyError instanceof ServerError) {
                if (shouldRetry()) {
                    execute();
                    return;
                } else {
                    resp.setMsg("网络不可用!");
                }
            } else if (volleyError instanceof TimeoutError) {
                if (shouldRetry()) {
                    execute();
                    return;
                } else {
                    resp.setMsg("网络不可用!");
                }
            } else if (volleyError instanceof NoConnectionError) {
                if (shouldRetry()) {
                    execute();
                    return;
                } else {
                    resp.setMsg("网络不可用!");
                }
            } else if (volleyError instanceof UnsupportedDownloadError) {
                resp.setMsg("暂不支持打包文件的下载哦，请您登录pc端下载~");
            } else if (volleyError instanceof CancelError) {
                resp.setMsg("请求已取消");
            } else {
                // Any other error uses its own message.
                resp.setMsg(volleyError == null ? "未知错误" : volleyError.getMessage());
            }
        }

        // Every failure that is not retried ends here, with onFailed before onFinished.
        callback.onFailed(resp);
        callback.onFinished(resp);
    }

    @Override
    public void onResponse(ResponseBean resp) {

        // A success makes this address the one that later requests start from.
        ApiUrlHelper.setCurrentUrl(request.getUrl());
        LogUtils.log(this, "成功回调-->" + request.getPath());
        callback.onSuccess(resp);
        callback.onFinished(resp);
    }
}
