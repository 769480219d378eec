/*
 * Copies the stored remote config into the AppConfig singleton through one static call.
 */
package com.zalrolio.zwibe.model;

/**
 * Loaded in Application.onCreate, before the first screen: the remote config that the last
 * heartbeat stored, so the version check and the feed read the server's values.
 */
public class DefaultData {

    public static void load() {
        AppConfig.getInstance().loadRemoteConfigs();
    }
}
