/*
 * Empty public class with no fields or methods.
 */
package com.yixia.hetun.stub;

public class StubA {
}
