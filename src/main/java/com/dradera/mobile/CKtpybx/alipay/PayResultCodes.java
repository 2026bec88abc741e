/*
 * Maps payment result status codes to display messages and extracts the numeric status from a raw
 * result string.
 */
package com.dradera.mobile.CKtpybx.alipay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果状态码
 *
 */
public class PayResultCodes extends Activity {

    private final static Map<String, String> resultMessages = new HashMap<String, String>();

    static {
        resultMessages.put("9000", "订单支付成功");
        resultMessages.put("8000", "正在处理中");
        resultMessages.put("4000", "订单支付失败");
        resultMessages.put("4001", "数据格式不正确");
        resultMessages.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        resultMessages.put("4004", "该用户已解除绑定");
        resultMessages.put("4005", "绑定失败或没有绑定");
        resultMessages.put("4006", "订单支付失败");
        resultMessages.put("4010", "重新绑定账户");
        resultMessages.put("6000", "支付服务正在进行升级操作");
        resultMessages.put("6001", "用户中途取消支付操作");
        resultMessages.put("6002", "网络连接出错");
        resultMessages.put("7001", "网页支付失败");
    }

    /**
     * Returns null for a code that is not in the table.
     */
    public static String getResultMessage(String code) {
        return resultMessages.get(code);
    }

    /**
     * Takes the text before the first ';' and parses the digits between its first '{' and first
     * '}'. For example, "resultStatus={9000};memo={}" gives 9000. Null or empty input gives 4000,
     * and non-numeric braces make Integer.parseInt throw NumberFormatException.
     */
    public static int parseResultCode(String result) {
        int code = 4000;
        if (result == null || result.length() == 0 || "".equals(result)) {
            code = 4000;
        } else {
            String resultStatus = result.split(";")[0];
            String s = resultStatus.substring(resultStatus.indexOf("{") + 1,
                    resultStatus.indexOf("}"));
            code = Integer.parseInt(s);
        }
        return code;
    }
}
