/*
 * Carries one server choice: a display name and an address given at construction, plus a checked
 * flag that starts false and that the server list sets to mark the current address.
 */
package com.yixia.base.debug;

/**
 * Http服务器地址Bean
 */
public class HttpServerBean {

    //显示名字
    private String name;
    //服务器地址
    private String address;
    //是否选中
    private boolean checked;

    public HttpServerBean(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
