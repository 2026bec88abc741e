package com.dradera.mobile.app.base;

/**
 * <p>
 * title:RefreshStatus2
 * </p>
 * <p>
 * Description:刷新状态
 * </p>
 *
 */
public enum RefreshStatus2 {
    /**
     * Only NORMAL lets a new pull-down or pull-up start.
     */
    NORMAL,//默认
    FRESHING,//刷新中
    LOADING;//加载中
}
