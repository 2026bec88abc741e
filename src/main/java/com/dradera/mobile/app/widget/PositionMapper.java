/*
 * Converts one int position into another.
 */
package com.dradera.mobile.app.widget;

/**
 * 目的: 映射到ViewPager所在位置
 */
public interface PositionMapper {

    int mapPosition(int position);

}
