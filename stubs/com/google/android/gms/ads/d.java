package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's interstitial; no network and no real ad. A load completes after the call
 * returns, on the main thread; the shown ad is empty and closes at once.
 */
public class d {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private a_2 listener = new a_2();
    private boolean loaded;

    public d(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 request) {
        main.post(() -> {
            loaded = true;
            listener.a();
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** True while an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which uses it up; it closes at once. */
    public void b() {
        if (loaded) {
            loaded = false;
            main.post(() -> listener.b());
        }
    }
}
