/*
 * Result of one API call: state, message and JSON data text, plus optional binary content with its
 * file name, and a method name.
 */
package com.dradera.mobile.CKtpybx.net.base;

import com.dradera.mobile.core.utils.FileUtils;

public class ResponseBean {
    /**
     * 状态编号
     */
    private Integer State;
    /**
     * 错误提示
     */
    private String Msg;
    /**
     * 返回的json数据
     */
    private String Data;

    /**
     * Raw bytes and file name for file responses; getMultiFileName passes the stored name through
     * FileUtils.parseFileName.
     */
    private byte[] multiData;
    private String multiFileName;

    private String methodName;


    public String getData() {
        return Data;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMsg() {
        return Msg;
    }

    public byte[] getMultiData() {
        return multiData;
    }

    public String getMultiFileName() {
        return FileUtils.parseFileName(multiFileName);
    }

    /**
     * A missing state reads as 0, as in beans built for transport errors or plain string
     * responses.
     */
    public int getState() {
        return State == null ? 0 : State;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setMultiData(byte[] multiData) {
        this.multiData = multiData;
    }

    public void setMultiFileName(String multiFileName) {
        this.multiFileName = multiFileName;
    }

    public void setState(Integer state) {
        State = state;
    }
}
