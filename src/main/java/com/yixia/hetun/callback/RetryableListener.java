/*
 * Extends ListCallback with two more events, a retry request and a dismissal.
 */
package com.yixia.hetun.callback;

public interface RetryableListener extends ListCallback{

    void onRetry();

    void onDismiss();
}
