/*
 * List load states: idle, refreshing from the first page, or loading the next page.
 */
package com.dradera.mobile.app.base;

/**
 * 刷新的各种状态，比如正常状态，刷新状态，加载更多状态
 */
public enum RefreshStatus {
    NORMAL,
    FRESHING,
    LOADING
}
