package com.google;

import android.graphics.Bitmap;

/**
 * Stand-in for the game's native engine, which is not part of this source. It keeps what it was
 * last given, where a run can read it, and does nothing else.
 */
public class m {
    public static Bitmap screen;
    public static int width, height;
    public static int event, x, y;
    /** How many times the sound asked for more samples. */
    public static int soundRequests;

    /** Starts the engine on the screen bitmap. */
    public static void g(int sdkVersion, int width, int height, Bitmap screen, m callbacks) {
        m.screen = screen;
        m.width = width;
        m.height = height;
    }

    /** An event: 1 touch down, 2 up, 3 move (at x, y); 5 pause, 6 resume, 7 destroy. */
    public static void s(int event, int x, int y) {
        m.event = event;
        m.x = x;
        m.y = y;
    }

    /** The sound's request for more samples. */
    public static void c() {
        soundRequests++;
    }
}
