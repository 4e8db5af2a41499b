/*
 * Immutable name/value pair for request params; executeRequest copies these into two-column rows
 * for signing.
 */
package com.yixia.base.network.bean;

public class NameValuePair {

    private String name;

    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
