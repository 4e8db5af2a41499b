/*
 * Holds the comment module's process-wide setup: app credentials, the host callback, a context, a
 * debug flag and the endpoint parts platform, protocol and host. Builder.build creates it once,
 * checks the required values, stores it in the static field and then has CommentConfigManager load
 * its config. Later code reads it through getInstance, which throws until a build has succeeded. A
 * second build throws, so the settings cannot be replaced while the process runs.
 */
package com.yixia.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yixia.comment.host.CommentHost;
import com.yixia.comment.net.task.CommentConfigManager;

public class YXCommentConfig {

    private static YXCommentConfig instance;

    /**
     * These defaults are always overwritten by the constructor with the Builder's values.
     */
    private String platform = "android";
    private String protocol = "https://";
    private String host = "app.service.example";

    private String appKey;
    private String secret;
    private Context context;
    private CommentHost callback;
    private boolean debug;
    private String extra;

    public static class Builder {

        private String platform = "android";
        private String protocol = "https://";
        private String host = "app.service.example";
        private Context context;
        private CommentHost callback;

        private String appKey;
        private String secret;
        private boolean debug;
        private String extra;

        /**
         * The four required values; protocol, host and debug are optional setters. Bad values are
         * not rejected here but when build runs the constructor.
         */
        public Builder(@NonNull Context context, @NonNull CommentHost callback, @NonNull String appKey, @NonNull String secret) {
            this.context = context;
            this.callback = callback;
            this.appKey = appKey;
            this.secret = secret;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public YXCommentConfig build() throws YXCommentException {
            // Only one configuration per process: a second build throws even when its values are
            // the same.
            if (YXCommentConfig.instance != null) {
                throw new YXCommentException("YXCommentConfig already created");
            }
            // If the constructor throws, instance stays null, so build can be called again with
            // corrected values.
            YXCommentConfig.instance = new YXCommentConfig(context, callback,
                    appKey, secret, platform, protocol, host, extra, debug);
            // This runs after instance is assigned, so getInstance already succeeds while
            // loadConfig runs.
            CommentConfigManager.getInstance().loadConfig();
            return YXCommentConfig.instance;
        }
    }

    private YXCommentConfig(Context context, CommentHost callback,
                            String appKey, String secret, String platform,
                            String protocol, String host, String extra, boolean debug) throws YXCommentException {
        // TextUtils.isEmpty is true for both null and zero-length strings, so either one rejects
        // appKey or secret.
        if (context == null || callback == null || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(secret)) {
            throw new YXCommentException("YXCommentConfig create parameter invalid!");
        }
        this.context = context;
        this.callback = callback;
        this.appKey = appKey;
        this.secret = secret;

        this.platform = platform;
        this.protocol = protocol;
        this.host = host;
        this.debug = debug;
        this.extra = extra;
    }

    /**
     * Throws until Builder.build has succeeded, so every caller has to handle YXCommentException.
     */
    public static YXCommentConfig getInstance() throws YXCommentException {
        if (instance == null) {
            throw new YXCommentException("YXCommentConfig has not been created");
        }
        return instance;
    }

    public CommentHost getCallback() {
        return this.callback;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getHost() {
        return this.host;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * A fixed version string, unaffected by any setting.
     */
    public String getVersion() {
        return "1.0";
    }
}
