package com.dradera.mobile.app.widget;

/**
 * 字符串索引解析接口
 */
public interface StringIndexResolver {
    /**根据value，返回对应的index*/
    int resolveIndex(String value);
}
