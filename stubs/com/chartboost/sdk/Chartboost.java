/*
 * Ads here are only names in a set, ready at once with no network, unlike the real SDK, which
 * fetches them from its servers; the lifecycle calls and setLoggingLevel do nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK; no network and no real ad. Caching makes an empty ad of a kind
 * ready at a location; showing uses it up and keeps it on screen until back closes it.
 */
public class Chartboost {
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static Set<String> ready = new HashSet<>();
    private static String shownLocation;
    private static boolean shownInterstitial;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        ready = new HashSet<>();
        shownLocation = null;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        ready.add("interstitial " + location);
        delegate.didCacheInterstitial(location);
    }

    public static void cacheMoreApps(String location) {
        ready.add("more apps " + location);
    }

    public static void cacheRewardedVideo(String location) {
        ready.add("rewarded video " + location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasInterstitial(String location) {
        return ready.contains("interstitial " + location);
    }

    public static boolean hasMoreApps(String location) {
        return ready.contains("more apps " + location);
    }

    public static void showInterstitial(String location) {
        if (ready.remove("interstitial " + location)) {
            shownLocation = location;
            shownInterstitial = true;
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showMoreApps(String location) {
        if (ready.remove("more apps " + location)) {
            shownLocation = location;
            shownInterstitial = false;
        }
    }

    /** Closes an ad on screen and tells the delegate; false when none is shown. */
    public static boolean onBackPressed() {
        String location = shownLocation;
        if (location == null) return false;
        shownLocation = null;
        if (shownInterstitial) {
            delegate.didDismissInterstitial(location);
        } else {
            delegate.didDismissMoreApps(location);
        }
        return true;
    }
}
