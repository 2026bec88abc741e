package com.dradera.mobile.core.widget.pickerview.lib;

// What started a wheel scroll
public enum ActionType {
    /**
     * FLING is passed once a fling has slowed to a stop.
     */
    CLICK, FLING, DAGGLE
}
