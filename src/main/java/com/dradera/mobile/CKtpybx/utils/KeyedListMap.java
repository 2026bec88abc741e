package com.dradera.mobile.CKtpybx.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map that keeps its keys in the order they were first put, and hands out keys and values as
 * lists at the same positions.
 */
public class KeyedListMap<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public void put(K key, V value) {
        map.put(key, value);
    }

    public V get(K key) {
        return map.get(key);
    }

    public List<K> getKeys() {
        return new ArrayList<>(map.keySet());
    }

    public List<K> keyList() {
        return getKeys();
    }

    public List<V> getValues() {
        return new ArrayList<>(map.values());
    }
}
