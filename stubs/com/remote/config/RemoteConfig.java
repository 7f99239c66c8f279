package com.remote.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.remote.config.listener.ConfigListener;

/**
 * Replacement for the client of a remote-config server that can't be had here. The config is kept
 * where a fetched one is kept: string values by key in the app's SharedPreferences file named by
 * the app id given to ConfigSetup.
 */
public class RemoteConfig {
    private static ConfigListener listener;

    /** Loads the config after the call returns, on the main thread, then tells the listener. */
    public static void init(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onConfigLoaded();
        });
    }

    public static void setListener(ConfigListener listener) {
        RemoteConfig.listener = listener;
    }

    /** The stored value, "" for a missing key. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(ConfigSetup.appId, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
