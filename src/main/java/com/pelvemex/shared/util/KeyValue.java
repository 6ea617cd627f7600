/*
 * Holds one serializable string key and string value; toString renders them as key=value, for
 * example plan=gold.
 */
package com.pelvemex.shared.util;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
