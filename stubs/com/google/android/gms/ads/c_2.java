package com.google.android.gms.ads;

/** Stand-in for AdMob's ad size, in dp. */
public class c_2 {
    /** The banner's size. */
    public static final c_2 a = new c_2(320, 50);

    final int width, height;

    c_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
