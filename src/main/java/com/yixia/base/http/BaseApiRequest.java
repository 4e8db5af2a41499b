package com.yixia.base.http;

/**
 * An ApiRequest whose middle URL part is the host: URL = getBaseUrl() + getHost() + getSuffix().
 */
public abstract class BaseApiRequest<T> extends ApiRequest<T> {

    protected abstract String getHost();

    @Override
    protected String getTimestamp() {
        return getHost();
    }
}
