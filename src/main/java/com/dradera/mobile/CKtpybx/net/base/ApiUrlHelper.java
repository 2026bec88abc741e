package com.dradera.mobile.CKtpybx.net.base;

import android.text.TextUtils;

/**接口请求地址
 */
public class ApiUrlHelper {

    public final static String[] defaultUrls = {
            "https://app.example/compatible/",
    };

    /**
     * This is the last URL that got a server answer, shared by all requests.
     */
    public static String currentUrl=null;

    /**
     * Returns currentUrl unless that URL just failed; then currentUrl is cleared and the first
     * default is returned. Otherwise it returns the default after lastUrl, or null when none
     * follows.
     */
    public static String getNextUrl(String lastUrl){
        String url=null;
        if(!TextUtils.isEmpty(currentUrl)){
            if(!currentUrl.equals(lastUrl))
                url=currentUrl;
            else{ // 清除当前url
                currentUrl =null;
                url=defaultUrls[0];
            }
        }
        else if(!TextUtils.isEmpty(lastUrl)){
            for (int i = 0; i < defaultUrls.length; i++) {
                if(lastUrl.equals(defaultUrls[i])&&i< defaultUrls.length -1){
                    url= defaultUrls[i + 1];
                    break;
                }
            }
        }else {
           url=defaultUrls[0];
        }
        return url;
    }

    public static void setCurrentUrl(String baseUrl){
        ApiUrlHelper.currentUrl=baseUrl;
    }
}
