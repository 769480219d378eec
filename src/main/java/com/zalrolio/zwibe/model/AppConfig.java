/*
 * Keeps app-wide settings as a map of strings, with a default for every key the app reads.
 * loadRemoteConfigs builds a fresh map from the defaults with the stored heartbeat values laid
 * over them, then swaps it in as a whole. Callers read through getValue, which never returns null,
 * and parse numbers, flags and versions themselves.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.service.AppPrefs;

import java.util.HashMap;
import java.util.List;

/**
 * App-wide settings. Every key the app reads has a default here, and the values the server sends
 * with the heartbeat (AppPrefs.getHeartbeatConfig) replace them in loadRemoteConfigs. Numbers are
 * kept as decimal strings, and versions in "x.y.z" form, because callers parse them.
 */
public class AppConfig {
    public static final String configVersionKey = "config_version";
    public static final String heartbeatIntervalKey = "heartbeat_interval";
    public static final String heartbeatIntervalOnAppOpeningKey = "heartbeat_interval_on_app_opening";
    public static final String androidMinVersionKey = "android_min_version";
    public static final String androidMinVersionDescKey = "android_min_version_desc";
    public static final String latestAndroidAppVersionKey = "latest_android_app_version";
    public static final String latestAndroidAppDescKey = "latest_android_app_desc";
    public static final String androidUpgradeViewFrequencyKey = "android_upgrade_view_frequency";
    public static final String amazonProductUrlKey = "amazon_product_url";
    public static final String amazonCheckoutUrlKey = "amazon_checkout_url";
    public static final String amazonPayselectUrlKey = "amazon_payselect_url";
    public static final String amazonPlaceOrderUrlKey = "amazon_place_order_url";
    public static final String amazonBilldeskUrlKey = "amazon_billdesk_url";
    public static final String amazonThankyouUrlKey = "amazon_thankyou_url";
    private static final String newHomeFeedKey = "new_home_feed";

    private static AppConfig instance;

    /**
     * Volatile and replaced as a whole, never changed in place, so a reader sees either the old
     * map or the new one and never a half-filled one.
     */
    private volatile HashMap<String, String> values = defaults();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * The min version is at or below the running 1.0.54 and the latest equals it, so by default
     * nobody is asked to upgrade. Intervals of -1 mean the callers' own defaults.
     */
    private static HashMap<String, String> defaults() {
        HashMap<String, String> map = new HashMap<>();
        map.put(configVersionKey, "0");
        // "-1" is a value the callers recognise as meaning "use your own default".
        map.put(heartbeatIntervalKey, "-1");
        map.put(heartbeatIntervalOnAppOpeningKey, "-1");
        map.put(androidMinVersionKey, "1.0.0");
        map.put(androidMinVersionDescKey, "This version is no longer supported. Please update the app to continue.");
        map.put(latestAndroidAppVersionKey, "1.0.54");
        map.put(latestAndroidAppDescKey, "A new version of the app is available. Update now to get the latest features.");
        // Kept as a decimal string, like every number here, for callers to parse.
        map.put(androidUpgradeViewFrequencyKey, "3");
        map.put(amazonProductUrlKey, "/dp/");
        map.put(amazonCheckoutUrlKey, "/gp/cart/");
        map.put(amazonPayselectUrlKey, "/gp/buy/payselect/");
        map.put(amazonPlaceOrderUrlKey, "/gp/buy/spc/");
        map.put(amazonBilldeskUrlKey, "billdesk.com");
        map.put(amazonThankyouUrlKey, "/gp/buy/thankyou/");
        // These three flags default to "1". Their keys have no constants and are read by string
        // elsewhere.
        map.put("show_sold_out", "1");
        map.put("show_starting_price", "1");
        map.put("show_grouped_notifications", "1");
        map.put("android_image_size_cap", "1048576");
        map.put("android_compress_percent", "80");
        map.put(newHomeFeedKey, "1");
        return map;
    }

    /**
     * Never null: a key that is neither stored nor defaulted gives "".
     */
    public String getValue(String key) {
        String value = values.get(key);
        // A key that is neither stored nor defaulted gives "", so callers that parse numbers need
        // to handle an empty string.
        return value != null ? value : "";
    }

    /**
     * Starts again from the defaults and puts the stored server values over them. A pair without
     * a name or value is skipped, so getValue keeps its default.
     */
    public void loadRemoteConfigs() {
        // Starting from the defaults means a key the server stops sending goes back to its default
        // instead of keeping an old value.
        HashMap<String, String> loaded = defaults();
        List<NameValuePair> remote = AppPrefs.getHeartbeatConfig();
        for (NameValuePair pair : remote) {
            if (pair.name != null && pair.value != null) {
                loaded.put(pair.name, pair.value);
            }
        }
        // The new map is published only after it is complete.
        values = loaded;
    }

    public boolean isNewHomeFeedEnabled() {
        // Only the exact string "1" turns the feature on, so a server value of "true" or "01"
        // turns it off.
        return "1".equals(getValue(newHomeFeedKey));
    }
}
