/*
 * Base for API classes. The request methods other than getStringAsync turn a bean or a parameter
 * map into a JSON string, and sendRequest then wraps it in a RequestConfig. That config's body is
 * a signed query string, and ApiRequestCallback queues it on Volley. The query is built in a fixed
 * order (timestamp, appType, lt, session, then an optional args), and it is signed over those same
 * values. The secure flag picks the backend base address; without it, the first default address is
 * used. getStringAsync is a separate path that fetches a URL as plain text with no signing.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.utils.SignUtils;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**接口基类
 */
public abstract class AbsApi {
    /**
     * Used for the session lookup, lt, version info and the Volley queue.
     */
    private Context context;

    /**
     * Without an argument, the application context from CoreApplication is used.
     */
    public AbsApi(){
        this(CoreApplication.appContext);
    }

    public AbsApi(Context context){
        this.context = context;
    }

    /**
     * Default timeout for the request methods here: 60 * 1000 = 60,000 ms. It is public, so
     * changing it affects later calls on this instance.
     */
    public int timeoutMillis=60*1000;
    /**
     * uriBuilder and params are shared by every call on this instance and rebuilt from empty in
     * buildQuery, so they only hold the most recent request's query.
     */
    private Uri.Builder uriBuilder;
    private Map<String, String> params;

    /**
     * Builds the request body. params mirrors each query pair in insertion order (it is a
     * LinkedHashMap), so SignUtils.sign sees exactly the values that are sent, and the signature
     * is appended last as sign. It reads request.getParams() as the session, so createRequest must
     * set that first.
     */
    @SuppressLint("NewApi")
    private String buildQuery(String bodyString, RequestConfig request) {
        if (params == null) {
            params = new LinkedHashMap<>();
        } else {
            params.clear();
        }

        // Uri.Builder.clearQuery exists only from API 11, so older devices get a fresh builder
        // instead of clearing the old one.
        if (Build.VERSION.SDK_INT >= 11 && uriBuilder != null) {
            uriBuilder.clearQuery();
        } else {
            uriBuilder = new Uri.Builder();
        }
        params.put("timestamp", DateUtils.formatTime(System.currentTimeMillis()));
        uriBuilder.appendQueryParameter("timestamp", params.get("timestamp"));
        params.put("appType", "1");
        uriBuilder.appendQueryParameter("appType", "1");
        params.put("lt", UrlUtils.getLt(context));
        uriBuilder.appendQueryParameter("lt", UrlUtils.getLt(context));
        params.put("session", request.getParams());
        uriBuilder.appendQueryParameter("session", request.getParams());
        // A null, empty or "{}" body adds no args pair; requestWithParams with a null map is one
        // such case. Otherwise the JSON body is also recorded on the request through setQuery.
        if (!TextUtils.isEmpty(bodyString)&& !"{}".equals(bodyString)) {
            params.put("args", bodyString);
            request.setQuery(bodyString);
            uriBuilder.appendQueryParameter("args", bodyString);
        }

        // The signature covers only the pairs put before it. If signing throws IOException, the
        // query goes out with no sign pair.
        try {
            params.put("sign", SignUtils.sign(params, "YOUR_SIGN_KEY"));
            uriBuilder.appendQueryParameter("sign", params.get("sign"));
        } catch (IOException e) {
        }
        // Returns the percent-encoded query, shaped like
        // timestamp=...&appType=1&lt=...&session=...&args=...&sign=...
        return uriBuilder.build().getEncodedQuery();

    }

    /**
     * Fills a RequestConfig for ApiRequestCallback. The session must be set before buildQuery,
     * because buildQuery reads it back as the session pair; the finished query becomes the body.
     */
    private RequestConfig createRequest(Object callback, String path, String bodyString, int maxAge, int timeoutMillis, boolean isSignal,Object tag) {
        RequestConfig request = new RequestConfig();
        request.setTag(tag);
        request.setCallback(callback);
        request.setPath(path);
        request.setMaxAge(maxAge);
        request.setTimeout(timeoutMillis);
        request.setParams(UserManager.getInstance(context).getSession());
        request.setBody(buildQuery(bodyString, request));
        return request;
    }


    /**
     * Shortest bean form: maxAge 0, the instance timeout, and the default address.
     */
    public void requestWithBean(ResponseCallback callback, RequestBean bean, String methodName) {
        requestWithBean(callback, bean, methodName, 0);
    }

    public void requestWithBean(ResponseCallback callback, RequestBean bean, String methodName, int maxAge) {
        requestWithBeanTimeout(callback, bean, methodName, maxAge, timeoutMillis);
    }

    /**
     * Serialises the bean to JSON and sends it as args, so bean fields such as VersionStr travel
     * inside args.
     */
    public void requestWithBeanTimeout(ResponseCallback callback, RequestBean bean, String methodName, int maxAge, int timeoutMillis) {
        String args = JsonUtils.toJson(bean);
        sendRequest(callback, methodName, args, maxAge, timeoutMillis, false);
    }

    public void requestWithParams(ResponseCallback callback, String methodName, HashMap<String, Object> params) {
        requestWithParams(callback, methodName, params, methodName, false);
    }

    /**
     * Copies each entry into a JSONObject with putOpt, which skips null values, then adds
     * VersionStr, IDCode and AppMarket, replacing any caller entries with those names. A null map
     * sends no args at all. Every call here uses maxAge 0.
     */
    public void requestWithParams(ResponseCallback callback, String methodName, HashMap<String, Object> params, Object tag, boolean isSecure) {
        String args = null;
        if (params != null) {
            JSONObject jsonObject = new JSONObject();
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            try {
                for (Map.Entry<String, Object> entry :
                        entries) {
                    jsonObject.putOpt(entry.getKey(), entry.getValue());
                }
                jsonObject.putOpt("VersionStr", FileUtils.getVersionName(context));
                jsonObject.putOpt("IDCode", FileUtils.getIdCode(context));
                jsonObject.putOpt("AppMarket", (UrlUtils.getAppMarket(context)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            args = jsonObject.toString();
        }
        if (isSecure) {
            sendRequest(callback, methodName, args, 0, timeoutMillis, true,tag);
        } else {
            sendRequest(callback, methodName, args, 0, timeoutMillis, false,tag);
        }
    }

    /**
     * Uses the context as the request tag.
     */
    public void sendRequest(Object callback, String methodName, String args, int maxAge, int timeoutMillis, boolean isSecure) {
        sendRequest(callback, methodName, args, maxAge, timeoutMillis, isSecure, context);
    }

    /**
     * Secure requests go to the backend property's address when it is set, and to the app's own
     * base otherwise; other requests use defaultUrls[0]. Each call creates a new
     * ApiRequestCallback, so retry state is kept per request.
     */
    public void sendRequest(Object callback, String methodName, String args, int maxAge, int timeoutMillis, boolean isSecure, Object tag) {
        RequestConfig request = createRequest(callback, methodName, args, maxAge, timeoutMillis, isSecure, tag);
        if (isSecure)
            new ApiRequestCallback(request, context).setUrl(ApiUrlHelper.backendUrl("", "https://app.example/"))
                    .execute();
        else
            new ApiRequestCallback(request, context).setUrl(ApiUrlHelper.defaultUrls[0])
                    .execute();
    }

    /**
     * Unlike requestWithBean, this always takes the secure address and uses maxAge 0.
     */
    public void requestWithBeanAsync(ResponseCallback callback, RequestBean bean, String methodName) {
        sendRequest(callback, methodName, JsonUtils.toJson(bean), 0, timeoutMillis, true);
    }

    public void requestWithParamsAsync(ResponseCallback callback, String methodName, HashMap<String, Object> params) {
        requestWithParams(callback, methodName, params, methodName, true);
    }

    /**
     * Sends a bean that holds only the app info fields.
     */
    public void requestSimple(ResponseCallback callback, String methodName) {
        requestWithBean(callback, new RequestBean(context), methodName, 0);
    }

    /**
     * Plain GET of the full url through Volley, with caching off. There is no signing, session or
     * retry, and results arrive through SuccessListener and ErrorListener with the raw text in
     * data.
     */
    public void getStringAsync(ResponseCallback callback, String url) {
        callback.onPreExecute(url);
        StringRequest request = new StringRequest(url, new SuccessListener(this, callback), new ErrorListener(this, callback));
        request.setShouldCache(false);
        RequestHelper.getQueue(context).add(request);
    }

    /**
     * Same as requestSimple, but on the secure address.
     */
    public void requestAsync(ResponseCallback callback, String methodName) {
        requestWithBeanAsync(callback, new RequestBean(context), methodName);
    }

    /**
     * The parameters of a request from name, value, name, value, ... Beans and lists go in as the
     * JSON objects and arrays Gson makes of them.
     */
    protected static HashMap<String, Object> params(Object... namesAndValues) {
        // Pairs are read two at a time, and a trailing name with no value is dropped: params("a",
        // 1, "b") gives {a=1}. A repeated name keeps its last value, and a name that is not a
        // String throws ClassCastException.
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            // Strings, numbers and booleans go in as they are. Any other value that fails to parse
            // back from JSON becomes null, which putOpt in requestWithParams then skips.
            if (value != null && !(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                try {
                    value = new JSONTokener(JsonUtils.toJson(value)).nextValue();
                } catch (JSONException e) {
                    value = null;
                }
            }
            params.put((String) namesAndValues[i], value);
        }
        return params;
    }
}
