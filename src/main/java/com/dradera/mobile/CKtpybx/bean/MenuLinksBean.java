package com.dradera.mobile.CKtpybx.bean;

import java.io.Serializable;

/**
 * <p>
 * title:MenuLinksBean
 * </p>
 * <p>
 * Description:分类连接实体
 * </p>
 *
 */
public class MenuLinksBean implements Serializable {

    /**
     * 菜单名
     */
    public String Name;
    /**
     * 已登录的链接
     */
    public String UrlForLogin;
    /**
     * 未登录的链接
     */
    public String UrlForNotLogin;
}
