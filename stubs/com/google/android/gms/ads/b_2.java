package com.google.android.gms.ads;

/** Stand-in for AdMob's ad request. */
public class b_2 {
    /** The request's builder. */
    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }
}
