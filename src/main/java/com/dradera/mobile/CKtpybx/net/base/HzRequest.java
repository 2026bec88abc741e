/*
 * Turns a RequestConfig into a Volley request and turns each raw HTTP reply into a ResponseBean or
 * a typed error. The constructor copies the method, URL, tag, caching and retry settings from the
 * config. parseNetworkResponse runs on Volley's worker thread: it passes PDF bodies through as
 * bytes, rejects zip or rar downloads, and otherwise reads a JSON envelope with Data, Msg and
 * State. Successful beans go to the config's callback through onAsyncParse before Volley hands
 * them to the listener via deliverResponse.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dradera.mobile.core.utils.LogUtils;
import com.dradera.mobile.CKtpybx.net.error.BusinessError;
import com.dradera.mobile.CKtpybx.net.error.CancelError;
import com.dradera.mobile.CKtpybx.net.error.SessionError;
import com.dradera.mobile.CKtpybx.net.error.UnsupportedDownloadError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * volley Request child class
 */
public class HzRequest extends Request {
    String body;
    /**
     * Kept after construction because parsing and getCacheKey still read max age, path and cache
     * key from it.
     */
    RequestConfig config;
    Response.Listener<ResponseBean> listener;
    ResponseCallback callback;

    public HzRequest(RequestConfig config, Response.Listener<ResponseBean> listener, Response.ErrorListener errorListener) {
        // The URL is url and path joined as they are, with no separator added, so url "host" and
        // path "/a" give "host/a".
        super(config.getCacheMode(), config.getUrl() + config.getPath(), errorListener);
        setTag(config.getTag());
        setShouldCache(config.isCacheEnabled());
        // Timeout is in milliseconds and retryCount is Volley's maximum number of retries, so the
        // defaults of 60000 and 3 allow up to four attempts.
        setRetryPolicy(new DefaultRetryPolicy(config.getTimeout(), config.getRetryCount(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.config = config;
        this.body = config.getBody();
        this.listener = listener;
        this.callback = (ResponseCallback) config.getCallback();
    }

    @Override
    protected Response<ResponseBean> parseNetworkResponse(NetworkResponse response) {
        Response<ResponseBean> volleyResponse;
        // A request that is already cancelled skips parsing entirely and ends in a CancelError
        // instead of a result.
        if (isCanceled()) {
            LogUtils.log(this, "请求已取消，没必要去解析数据了，不会执行回调，抛个异常。");
            volleyResponse = Response.error(new CancelError(response));
        } else {
            try {
                if (response.headers.containsKey("Content-Type")) {
                    String contentType = response.headers.get("Content-Type");
                    if (contentType != null) {
                        // Any Content-Type containing "pdf" counts as a file download: the raw
                        // bytes go into the bean unparsed, and no State check is made.
                        if (contentType.contains("pdf")) {
                            ResponseBean bean = new ResponseBean();
                            bean.setMultiData(response.data);
                            final String CONTENT_DISPOSITION = "Content-Disposition";
                            String fileName = response.headers.get(CONTENT_DISPOSITION);
                            if (!TextUtils.isEmpty(fileName) && fileName.contains("filename=")) {
                                final String KEY = "filename=";
                                // The file name is everything after the first "filename=", so
                                // "attachment; filename=a.pdf" yields "a.pdf". Any quotes or
                                // trailing parameters stay in the name.
                                int startIndex = fileName.indexOf(KEY);
                                if (startIndex >= 0) {
                                    bean.setMultiFileName(fileName.substring(startIndex + KEY.length()));
                                }
                            }
                            callback.onAsyncParse(bean);
                            return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
                        } else if (contentType.contains("zip") || contentType.contains("rar")) {
                            return Response.error(new UnsupportedDownloadError(response));
                        }
                    }
                }

                // The body is decoded with the charset that HttpHeaderParser reads from the
                // response headers.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                ResponseBean bean = parseResponse(json);
                // Any non-zero State but 2005, the session's end, becomes a BusinessError.
                if (bean.getState() != 0 && bean.getState() != 2005) {
                    volleyResponse = Response.error(new BusinessError(bean));
                } else {
                    if (bean.getState() == 2005) {
                        volleyResponse = Response.error(new SessionError(bean));
                    } else {
                        Map<String, String> headers = response.headers;
                        // headers is the response's own map, so this edit is what
                        // parseCacheHeaders below sees. With maxAge 300 and no header the value
                        // becomes "max-age=300", and "no-cache" becomes "no-cache,max-age=300".
                        if (config.isCacheEnabled()) {
                            if (headers.containsKey("Cache-Control")) {
                                String control = headers.get("Cache-Control");
                                if (!control.contains(",max-age=")) {
                                    headers.put("Cache-Control", control + ",max-age=" + config.getMaxAge());
                                }
                            } else {
                                headers.put("Cache-Control", "max-age=" + config.getMaxAge());
                            }
                        }
                        // onAsyncParse runs here on the worker thread, before the result is posted
                        // for delivery, and only for State 0 or PDF replies.
                        callback.onAsyncParse(bean);
                        volleyResponse = Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
                    }
                }
            } catch (Exception e) {
                LogUtils.log(this, "数据解析失败-->" + config.getPath());
                e.printStackTrace();
                volleyResponse = Response.error(new ParseError(e));
            }
        }
        return volleyResponse;
    }

    /**
     * optString and optInt return empty text and 0 for missing keys, so a body without State
     * counts as success. A body that is not a JSON object throws JSONException.
     */
    private ResponseBean parseResponse(String json) throws JSONException {
        ResponseBean bean = new ResponseBean();
        JSONObject dataObject = new JSONObject(json);
        bean.setData(dataObject.optString("Data"));
        bean.setMsg(dataObject.optString("Msg"));
        bean.setState(dataObject.optInt("State"));
        return bean;
    }

    /**
     * Hands a parsed bean to the listener. Subclasses can override this to change delivery.
     */
    protected void deliverResult(ResponseBean response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        // The raw Request type gives Object here. The cast holds because parseNetworkResponse only
        // builds successes from a ResponseBean.
        deliverResult((ResponseBean) response);
    }

    @Override
    public String getCacheKey() {
        // With caching off, the current time in milliseconds serves as the key, so each call
        // normally gets a fresh key.
        return config.isCacheEnabled() ? config.getCacheKey() : String.valueOf(System.currentTimeMillis());
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A config body is sent as its bytes in the platform default charset. Without one,
        // Volley's default body is used.
        return this.body == null ? super.getBody() : body.getBytes();
    }
}
