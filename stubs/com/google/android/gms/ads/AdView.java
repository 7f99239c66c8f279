package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for AdMob's banner; no network and no real ad. It shows as a plain solid shape of its
 * size. A load completes after the call returns, on the main thread; once destroyed it calls no
 * listener.
 */
public class AdView extends View {
    private c_2 size;
    private String adUnitId;
    private a_2 listener = new a_2();
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.YELLOW);
    }

    public void a(c_2 size) {
        this.size = size;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) listener.a();
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Destroys the banner. */
    public void a() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}
