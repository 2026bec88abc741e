package com.dradera.mobile.CKtpybx.net.base;

/**
 * 网络请求结果回调接口
 *
 * 网络请求都会按照以下流程返回结果给外层：
 * 1、onPreExecute
 * 2、onAsyncParse
 * 3、onSuccess/onFailed
 * 4、onFinished
 *
 */
public interface ResponseCallback {
    /**
     * 执行前操作
     * @param url 接口地址
     */
    void onPreExecute(String url);

    /**
     * 子线程中进行数据解析操作
     * @param bean 请求结果数据
     */
    void onAsyncParse(ResponseBean bean);

    /**
     * 执行成功
     *
     * @param bean
     */
    void onSuccess(ResponseBean bean);

    /**
     * 执行失败
     *
     * @param bean
     */
    void onFailed(ResponseBean bean);

    /**
     * 执行完毕
     *
     * @param bean
     */
    void onFinished(ResponseBean bean);
}
