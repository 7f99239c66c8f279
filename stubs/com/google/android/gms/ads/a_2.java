package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: loaded a(), failed to load a(int), closed b(). */
public class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
