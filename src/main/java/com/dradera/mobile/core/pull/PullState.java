package com.dradera.mobile.core.pull;

/**
 * The states of a pull-to-refresh header or load-more footer.
 */
public enum PullState {
    NONE,
    RESET,
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING,
    NO_MORE_DATA,
    NO_MORE_DATA_SHOWCOMPANYBUTTON
}
