/*
 * Holds the SDK's startup settings and exposes them only through getters, since the class has no
 * setters. Callers fill a Builder through its chained setters and call build(), which copies each
 * builder field into a new SdkConfig. build() also pushes the debug flag into the global DebugUtil
 * and LogUtil switches, which AppBootstrap.init later reads. It replaces an empty fallbackKey with
 * suffix. The builder's field defaults are the ones a caller sees, because build() overwrites
 * every field initializer in SdkConfig.
 */
package com.telravik.tool.bucket;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telravik.tool.utils.DebugUtil;
import com.telravik.tool.utils.LogUtil;

import java.util.List;

import unnamed.ModelConfig;
import unnamed.RouterConfig;

/**
 * SDK 初始化配置，通过 {@link Builder} 构建。
 */
public class SdkConfig {

    private String hostUrl;
    private String testHostUrl;
    private String routeClasses;
    private String sourceId;
    private boolean sendEnabled;
    private ModelConfig modelClass;
    private RouterConfig routerConfig;
    private Object dataProxy;
    @NonNull
    private Class<?> serviceClass;
    private List<Class<?>> routeList;
    private String extraKey;
    private boolean sensorsEnabled;
    /**
     * build() always overwrites this 0 with the builder's level, which defaults to 1.
     */
    private int level;
    private String sensorsRemote;
    private int dataType;
    private String trackId;
    @NonNull
    private Class<?> dataClass;
    private boolean autoTrack;
    private boolean enabled;
    /**
     * These initializers only matter for an SdkConfig made with the default constructor; build()
     * replaces each of them with the builder's value.
     */
    private String suffix = "";
    /**
     * The timeout is kept as a String, not a number, and any parsing is left to the caller.
     */
    private String timeout = "200000";
    private String secret = "";
    private String version = "";
    private String channelId = "";
    private String salt = "";
    private int retryCount = 0;
    private String prefix = "";
    private String appId = "";
    private String sourceTag = "";
    private String path = "";
    private String authToken = "";
    private String modelKey = "";
    private String appKey = "";
    private String channel = "";
    private String sensorsUrl = "https://analytics.example:4006/sa?project=app";
    private String sensorsTestUrl = "http://analytics-test.example/sa?project=app_test";
    private String fallbackKey = "";
    private String apiVersion = "1";
    private String prdPrefix = "17305_prdid_";
    @NonNull
    private String tag = "";
    /**
     * build() copies this from the builder, and at the same moment it sets the global DebugUtil
     * and LogUtil flags to the same value.
     */
    private boolean debug = false;
    private boolean testFlag = false;
    private int mode = 1;
    private String toolBaseUrl = "https://tool.example/";
    private String toolTestBaseUrl = "https://test.tool.example/";
    private String toolUrl = "https://tool.example/";
    private String toolTestUrl = "https://test.tool.example/";
    private String ipUrl = "http://portal.example/";

    /**
     * The getters only read fields. The fields are private and the class has no setters, so after
     * build() they change only through code inside this class.
     */
    public String getChannel() { return channel; }

    public String getAppId() { return appId; }

    /**
     * build() assigns the builder's list reference, so this returns that same List object, not a
     * copy.
     */
    public List<Class<?>> getRouteList() { return routeList; }

    public String getToolBaseUrl() { return toolBaseUrl; }

    public String getToolTestBaseUrl() { return toolTestBaseUrl; }

    public String getTimeout() { return timeout; }

    public String getSecret() { return secret; }

    public String getSensorsRemote() { return sensorsRemote; }

    public RouterConfig getRouterConfig() { return routerConfig; }

    public String getSensorsUrl() { return sensorsUrl; }

    public String getPrefix() { return prefix; }

    public boolean isDebug() { return debug; }

    @Deprecated
    public int getMode() { return mode; }

    public String getToolUrl() { return toolUrl; }

    public String getAppKey() { return appKey; }

    public int getDataType() { return dataType; }

    public boolean isEnabled() { return enabled; }

    public String getVersion() { return version; }

    public String getToolTestUrl() { return toolTestUrl; }

    /**
     * After build() this is the builder's fallbackKey, or suffix when that key was null or empty.
     */
    public String getFallbackKey() { return fallbackKey; }

    public String getSourceTag() { return sourceTag; }

    public String getSuffix() { return suffix; }

    public int getLevel() { return level; }

    public String getModelKey() { return modelKey; }

    public String getPath() { return path; }

    public String getTrackId() { return trackId; }

    public String getSensorsTestUrl() { return sensorsTestUrl; }

    /**
     * Fluent builder: each setter stores its argument unchecked and returns this, so calls can be
     * chained in any order. The last call for a field wins.
     */
    public static final class Builder {
        private RouterConfig routerConfig;
        private String sourceId;
        private boolean enabled;
        private String extraKey;
        private String testHostUrl;
        private String trackId;
        private String sensorsRemote;
        private int mode;
        @NonNull
        private Class<?> dataClass;
        private ModelConfig modelClass;
        private String routeClasses;
        private String hostUrl;
        private Object dataProxy;
        @NonNull
        private Class<?> serviceClass;
        private boolean sendEnabled;
        private List<Class<?>> routeList;
        private boolean autoTrack;
        private int dataType;
        /**
         * level defaults to 1 here, unlike the 0 in SdkConfig's own field, and build() carries 1
         * over unless level() is called.
         */
        private int level = 1;
        private String suffix = "";
        private String timeout = "200000";
        private String secret = "";
        private String version = "";
        private String channelId = "";
        private String salt = "";
        private int retryCount = 0;
        private String prefix = "";
        private String appId = "";
        private String sourceTag = "";
        private String path = "";
        private String authToken = "";
        private String modelKey = "";
        private String appKey = "";
        private String channel = "";
        private String sensorsUrl = "https://analytics.example:4006/sa?project=app";
        private String sensorsTestUrl = "http://analytics-test.example/sa?project=app_test";
        private String fallbackKey = "";
        private String apiVersion = "1";
        private String prdPrefix = "17305_prdid_";
        private String networkName = "bbznet";
        /**
         * sensorsEnabled defaults to true in the builder, while SdkConfig's field defaults to
         * false; build() copies the builder's true.
         */
        private boolean sensorsEnabled = true;
        @NonNull
        private String tag = "";
        private boolean debug = false;
        private boolean testFlag = false;

        public Builder sensorsEnabled(boolean enabled) {
            this.sensorsEnabled = enabled;
            return this;
        }

        public Builder dataClass(@NonNull Class<?> cls) {
            this.dataClass = cls;
            return this;
        }

        public Builder appId(String id) {
            this.appId = id;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder serviceClass(@NonNull Class<?> cls) {
            this.serviceClass = cls;
            return this;
        }

        public Builder autoTrack(boolean autoTrack) {
            this.autoTrack = autoTrack;
            return this;
        }

        public Builder sensorsTestUrl(String url) {
            this.sensorsTestUrl = url;
            return this;
        }

        /**
         * Callers must pass a non-null tag; the default is the empty string.
         */
        public Builder tag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        public Builder modelKey(String key) {
            this.modelKey = key;
            return this;
        }

        public Builder dataType(int type) {
            this.dataType = type;
            return this;
        }

        public Builder sourceTag(String tag) {
            this.sourceTag = tag;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        /**
         * The flag is stored here and only takes effect globally when build() runs, not when this
         * setter is called.
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder prefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder salt(String salt) {
            this.salt = salt;
            return this;
        }

        public Builder suffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder sendEnabled(boolean sendEnabled) {
            this.sendEnabled = sendEnabled;
            return this;
        }

        public Builder sensorsUrl(String url) {
            this.sensorsUrl = url;
            return this;
        }

        public Builder sensorsRemote(String name) {
            this.sensorsRemote = name;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder timeout(String timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder secret(String secret) {
            this.secret = secret;
            return this;
        }

        /**
         * Passing null or "" here makes build() use suffix instead, so only a non-empty key
         * survives.
         */
        public Builder fallbackKey(String fallbackKey) {
            this.fallbackKey = fallbackKey;
            return this;
        }

        public Builder prdPrefix(String prefix) {
            this.prdPrefix = prefix;
            return this;
        }

        public Builder routerConfig(RouterConfig config) {
            this.routerConfig = config;
            return this;
        }

        public Builder authToken(String token) {
            this.authToken = token;
            return this;
        }

        public Builder retryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public Builder routeClasses(String classes) {
            this.routeClasses = classes;
            return this;
        }

        /**
         * Copies every builder field into a fresh SdkConfig. The builder keeps its values, so
         * calling build() twice yields two configs that share the same routeList, routerConfig and
         * class references.
         */
        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.salt = this.salt;
            config.prefix = this.prefix;
            config.channel = this.channel;
            config.suffix = this.suffix;
            config.prdPrefix = this.prdPrefix;
            config.sensorsUrl = this.sensorsUrl;
            config.modelKey = this.modelKey;
            config.appKey = this.appKey;
            config.timeout = this.timeout;
            config.appId = this.appId;
            config.channelId = this.channelId;
            config.path = this.path;
            config.apiVersion = this.apiVersion;
            config.sensorsTestUrl = this.sensorsTestUrl;
            config.fallbackKey = this.fallbackKey;
            config.authToken = this.authToken;
            config.version = this.version;
            config.sourceTag = this.sourceTag;
            config.secret = this.secret;
            config.retryCount = this.retryCount;
            config.autoTrack = this.autoTrack;
            config.level = this.level;
            config.sensorsEnabled = this.sensorsEnabled;
            config.trackId = this.trackId;
            config.sensorsRemote = this.sensorsRemote;
            config.sendEnabled = this.sendEnabled;
            config.modelClass = this.modelClass;
            config.dataClass = this.dataClass;
            config.serviceClass = this.serviceClass;
            config.tag = this.tag;
            config.dataType = this.dataType;
            config.dataProxy = this.dataProxy;
            config.routeList = this.routeList;
            config.extraKey = this.extraKey;
            config.sourceId = this.sourceId;
            config.debug = this.debug;
            config.testFlag = this.testFlag;
            config.routerConfig = this.routerConfig;
            config.hostUrl = this.hostUrl;
            config.testHostUrl = this.testHostUrl;
            config.routeClasses = this.routeClasses;
            config.enabled = this.enabled;
            config.mode = this.mode;

            // This is a global side effect of build(). The DebugUtil and LogUtil flags follow
            // debug, and the last config built wins. AppBootstrap.init reads
            // DebugUtil.isDebug(), so build before calling init.
            DebugUtil.setDebug(this.debug);
            LogUtil.setDebug(this.debug);

            // 未设置 fallbackKey 时沿用 suffix
            if (TextUtils.isEmpty(this.fallbackKey)) {
                config.fallbackKey = this.suffix;
            }
            // The returned config is not registered anywhere; the caller must pass it to
            // AppBootstrap.init.
            return config;
        }

        /**
         * Unlike the other setters, this one comes after build(); build() still copies channelId
         * into the config.
         */
        public Builder channelId(String id) {
            this.channelId = id;
            return this;
        }
    }
}
