package com.dradera.mobile.CKtpybx.net.base;

import android.text.TextUtils;

/**接口请求地址
 */
public class ApiUrlHelper {

    public final static String[] defaultUrls = {
            "https://app.example/compatible/",
    };

    /**
     * The server's address on this machine (for the backend stand-in): a system property that,
     * when set, replaces the host of every address; without it the app's own addresses stay.
     */
    public static final String BACKEND_PROPERTY = "dradera.backend";

    static {
        defaultUrls[0] = backendUrl("compatible/", defaultUrls[0]);
    }

    /**
     * path under the address the backend property names, or ownUrl when it names none.
     */
    public static String backendUrl(String path, String ownUrl) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        return TextUtils.isEmpty(backend) ? ownUrl : backend + path;
    }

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
