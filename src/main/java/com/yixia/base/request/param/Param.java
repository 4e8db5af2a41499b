/*
 * Read-only name/value pair for request params. executeRequest copies these in list order into the
 * signer's input.
 */
package com.yixia.base.request.param;

public class Param {

  private String name;
  private String value;

  public Param(String name, String value) {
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
