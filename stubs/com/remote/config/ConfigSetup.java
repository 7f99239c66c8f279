package com.remote.config;

/** Replacement for the remote-config client's setup: the app id names the app's config. */
public class ConfigSetup {
    static String appId;

    public static void setAppId(String appId) {
        ConfigSetup.appId = appId;
    }
}
