/*
 * Holds the settings that one HzRequest is built from: HTTP method, base URL and path, body,
 * timeout, retries, tag, callback and cache rules. Caching is on only for POST requests with a
 * positive max age. Unless a cache key is already set, it is derived from path, query and params
 * on first request and then kept.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.text.TextUtils;

import com.android.volley.Request;
import com.dradera.mobile.CKtpybx.net.multipart.MultipartParams;

/**
 * 请求配置信息类
 */
public class RequestConfig {
    /**
     * 请求方式
     */
    private int cacheMode = Request.Method.POST;
    /**
     * 缓存的最大寿命
     */
    private int maxAge;
    /**
     * 放在Host中的URL
     */
    private String url;
    /**
     * 接口路径，拼接在url之后
     */
    private String path;

    /**
     * query defaults to empty so it adds nothing to the cache key when unset. path and params have
     * no default, so when unset each adds the text "null".
     */
    private String query = "";

    private String params;

    private String body;

    private MultipartParams handler = null;
    /**
     * 请求标签，用于取消操作
     */
    private Object tag;

    /**
     * 请求超时时间，默认设置为60秒
     */
    private int timeout = 60000;

    /**
     * 网络请求重试次数，默认3次
     */
    private int retryCount = 3;

    /**
     * 网络请求回调callback
     */
    private ResponseCallback callback;

    /**
     * 如果不指定缓存key，默认的缓存key是根据url计算出来的
     */
    private String cacheKey;

    /**
     * Hashes each half of the input separately and joins the two decimal hash codes. For "abcd",
     * "ab" gives 3105 and "cd" gives 3169, so the key is "31053169". The result is also stored in
     * cacheKey.
     */
    private String hashKey(String string) {
        int mid = string.length() / 2;
        cacheKey = String.valueOf(string.substring(0, mid).hashCode()) + String.valueOf(string.substring(mid).hashCode());
        return cacheKey;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setMaxAge(int max_age) {
        this.maxAge = max_age;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setTimeout(int timeout) {
        // Only values above 60000 ms are taken, so the timeout can be raised but never set below
        // the 60-second default.
        if (timeout > 60000) {
            this.timeout = timeout;
        }
    }

    public void setCallback(Object callback) {
        // The cast throws ClassCastException for any non-null object that is not a
        // ResponseCallback.
        this.callback = (ResponseCallback) callback;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getTag() {
        return tag;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getPath() {
        return path;
    }

    public String getParams() {
        return params;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Object getCallback() {
        return callback;
    }

    public boolean isCacheEnabled() {
        // cacheMode holds the HTTP method. Only POST with a positive maxAge enables caching, so
        // GET requests are never cached here.
        return cacheMode == Request.Method.POST && maxAge > 0;
    }

    /**
     * 自动计算缓存的唯一标识key
     */
    public String getCacheKey() {
        // Once computed, the key is kept, so later setPath, setQuery or setParams calls do not
        // change it.
        return TextUtils.isEmpty(cacheKey) ? hashKey(path + query + params) : cacheKey;
    }

    public MultipartParams getHandler() {
        return handler;
    }

}
