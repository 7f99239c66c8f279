/*
 * Drives the game's launcher activity, quick, under Robolectric and checks what it hands to the
 * engine stub m, to the ad stubs and to Android. Each test builds a fresh activity through
 * start(), then advances the paused main looper with idle() so that posted work runs. That work
 * includes the 4 s ad setup, the stubs' ad loads and closes, and dialog clicks. Results are read
 * from quick's static fields and the stubs' static state. finish() runs after every test: it
 * destroys the activity if it is still alive and puts back the two static ad ids that some tests
 * change. Two shadows, named per test, replace the game's surface and the audio track.
 */
package com.melbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.google.m;
import com.quickattack.sniper.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickTest {
    /**
     * Read once, when the class loads and before any test changes them, so finish() can restore
     * them.
     */
    private static final String BANNER_ID = quick.bannerAdId, INTERSTITIAL_ID = quick.interstitialAdId;
    /**
     * Set by start(); finish() and the lifecycle tests drive this same controller.
     */
    private ActivityController<quick> controller;

    private quick start() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // when it is returned.
        controller = Robolectric.buildActivity(quick.class).setup();
        return controller.get();
    }

    /**
     * The main looper is paused, so only tasks due within the given time run; idle(0) runs what is
     * already due, such as posted callbacks.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A press is a down and then an up; idle(0) then runs anything the handler posted, such as an
     * ad's close.
     */
    private static void press(quick activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(0);
    }

    /**
     * idle(0) lets the click's posted work, such as the dialog's dismissal, happen before the test
     * checks.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    /**
     * The engine stub keeps only the last event it was given, so this checks the most recent call.
     */
    private static void assertEngine(int event, int x, int y) {
        assertEquals(event, m.event);
        assertEquals(x, m.x);
        assertEquals(y, m.y);
    }

    /**
     * Takes the last dialog shown anywhere in the run and proves it is the exit dialog by its
     * title and icon.
     */
    private static AlertDialog exitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure to exit ?", shadowOf(dialog).getTitle());
        assertEquals(R.drawable.gehn, shadowOf(dialog).getIconId());
        return dialog;
    }

    @After
    public void finish() {
        // A test that has already destroyed the activity leaves quick.instance null, and then the
        // second destroy is skipped.
        if (quick.instance != null) controller.destroy();
        // Some tests change these statics, which outlive the activity, so the next test would
        // otherwise start with the changed ids.
        quick.bannerAdId = BANNER_ID;
        quick.interstitialAdId = INTERSTITIAL_ID;
    }

    @Test
    public void theLauncherStartsTheGameFullScreenInLandscapeAndSetsUpAdsAfterFourSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(quick.class.getName(), launch.getComponent().getClassName());
        quick activity = start();
        // Robolectric's display is 320x470.
        assertEquals(470, m.width);
        // The engine gets 470 by 320, the display's long side as width, which matches the
        // landscape orientation checked below.
        assertEquals(320, m.height);
        // The engine draws into the very bitmap that the game view holds, not into a copy.
        assertSame(quick.gameView.getBitmap(), m.screen);
        assertEquals(Bitmap.Config.RGB_565, m.screen.getConfig());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getActionBar());
        assertNull(quick.bannerAd);
        // Ad setup waits 4000 ms: there is no banner at 3900 ms, and there is one once the clock
        // reaches 4000.
        idle(3900);
        assertNull(quick.bannerAd);
        idle(100);
        assertNotNull(quick.bannerAd);
    }

    @Test
    public void touchesReachTheEngineAndOtherActionsGoToTheDefaultHandler() {
        quick activity = start();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        // Down, move and up reach the engine as 1, 3 and 2, with the touch's x and y.
        assertEngine(1, 10, 20);
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0)));
        assertEngine(3, 30, 40);
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0)));
        assertEngine(2, 50, 60);
        // Cancel is not handled: dispatch returns false, and the engine keeps the earlier up
        // event.
        assertFalse(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 70, 80, 0)));
        assertEngine(2, 50, 60);
    }

    @Test
    public void lifecycleReachesTheEngineAndDestroyClearsTheAdsFirst() {
        start();
        idle(4000);
        controller.pause();
        // Pause reports 5 and resume reports 6, each with a position of 0, 0.
        assertEngine(5, 0, 0);
        controller.resume();
        assertEngine(6, 0, 0);
        // Losing window focus also reports a pause, and regaining it reports a resume.
        controller.windowFocusChanged(false);
        assertEngine(5, 0, 0);
        // Ads are set off before focus comes back, yet after idle(0) the banner is visible, so the
        // focus regain leaves it shown.
        quick.applySetting("ads", "false");
        controller.windowFocusChanged(true);
        idle(0);
        assertEngine(6, 0, 0);
        assertEquals(View.VISIBLE, quick.bannerView.getVisibility());
        // Destroy reports 7 and leaves both ad fields, the banner view and the instance null.
        controller.pause().stop().destroy();
        assertEngine(7, 0, 0);
        assertNull(quick.bannerAd);
        assertNull(quick.bannerView);
        assertNull(quick.interstitialAd);
        assertNull(quick.instance);
    }

    /** The device's surface: lends a canvas over its own pixels and keeps the region it locked. */
    @Implements(SurfaceView.class)
    public static class ShadowScreen extends ShadowSurfaceView {
        /**
         * Static so that the test can read what the game's one surface did after a draw.
         */
        static Rect locked;
        static Bitmap pixels;
        static boolean posted;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                // Keeps the dirty rectangle that the caller asked for and hands out a canvas over
                // a fresh RGB_565 bitmap of the engine's size, which the test reads back.
                locked = dirty;
                pixels = Bitmap.createBitmap(m.width, m.height, Bitmap.Config.RGB_565);
                return new Canvas(pixels);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // Only notes that a post happened; nothing is shown.
                posted = true;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Each call returns the same holder, so the callbacks the game adds to it are the ones
            // the test fires.
            return holder;
        }
    }

    @Test
    @Config(shadows = ShadowScreen.class)
    public void drawRegionPostsTheBitmapOnlyOnceTheSurfaceIsReady() {
        start();
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) quick.gameView.getHolder();
        quick.gameView.getBitmap().setPixel(5, 6, Color.RED);
        // The surface is not created yet, so drawing locks nothing.
        quick.drawRegion(0, 0, 10, 10);
        assertNull(ShadowScreen.locked);
        // The holder does not announce creation by itself, so each callback the game registered is
        // told by hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        quick.drawRegion(1, 2, 30, 40);
        // The lock covers just the region asked for, 1,2 to 30,40.
        assertEquals(new Rect(1, 2, 30, 40), ShadowScreen.locked);
        assertTrue(ShadowScreen.posted);
        // The red pixel set on the game's bitmap before the draw appears on the surface, so
        // drawRegion copies the bitmap onto the canvas.
        assertEquals(Color.RED, ShadowScreen.pixels.getPixel(5, 6));
        holder.emitSurfaceChanged(4, 1, 1);
        // After a size change the whole bitmap is redrawn: the lock spans 0,0 to the full width
        // and height.
        assertEquals(new Rect(0, 0, m.width, m.height), ShadowScreen.locked);
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        // Cleared so that any later lock would show; after surfaceDestroyed none happens.
        ShadowScreen.locked = null;
        quick.drawRegion(1, 2, 30, 40);
        assertNull(ShadowScreen.locked);
    }

    @Test
    public void soundPlaysAcceptedFormatsAndAsksTheEngineForMore() {
        start();
        // Three channels, or 12-bit samples, are refused with 0; two channels of 8 bits give 1 and
        // start a track.
        assertEquals(0, quick.startAudio(22050, 3, 16, 0));
        assertEquals(0, quick.startAudio(22050, 1, 12, 0));
        assertEquals(1, quick.startAudio(22050, 2, 8, 0));
        // The track is private to the audio output, so it is read by reflection.
        AudioTrack track = ReflectionHelpers.getField(quick.audioOutput, "track");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        int requests = m.soundRequests;
        // Calls AudioTrack's static native callback with event code 4, which Robolectric never
        // sends by itself; the game's listener then runs on the looper.
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, 4),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        idle(0);
        // That one event makes the game ask the engine for more samples exactly once.
        assertEquals(requests + 1, m.soundRequests);
        quick.releaseAudio();
        // Releasing the audio frees the track, so it reads as uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
    }

    /** A device that can't open a track: each one is left uninitialized. */
    @Implements(AudioTrack.class)
    public static class ShadowFailingTrack extends ShadowAudioTrack {
        @Implementation
        @Override
        protected int native_setup(Object attributes, Object format, int[] rate, int channelMask, int channelIndexMask,
                int encoding, int bufferSize, int mode, int[] session, Parcel attribution, long nativeTrack,
                boolean offload, int encapsulationMode, Object tunerConfiguration, String packageName) {
            // A nonzero result from native setup makes the AudioTrack constructor leave the track
            // uninitialized.
            return -20;
        }
    }

    @Test
    @Config(shadows = ShadowFailingTrack.class)
    public void soundAnswersZeroWhenNoTrackCanBeOpened() {
        start();
        // Even mono 16-bit sound, which is accepted elsewhere, answers 0 when the track fails to
        // open.
        assertEquals(0, quick.startAudio(22050, 1, 16, 0));
    }

    @Test
    public void engineCommandsInAnyCaseAlwaysAnswerOne() {
        quick activity = start();
        Chartboost.cacheMoreApps("Main Menu");
        Chartboost.cacheInterstitial("Default");
        // Commands ignore case: "More" shows the cached more-apps ad and "SHOWINTERSTITIAL" shows
        // the interstitial, each seen as its cache emptying.
        assertEquals(1, quick.handleCommand("More"));
        idle(0);
        assertFalse(Chartboost.hasMoreApps("Main Menu"));
        assertEquals(1, quick.handleCommand("SHOWINTERSTITIAL"));
        idle(0);
        assertFalse(Chartboost.hasInterstitial("Default"));
        // The keypad commands and an unknown word still answer 1; only "exit" finishes the
        // activity.
        assertEquals(1, quick.handleCommand("showkeypad"));
        assertEquals(1, quick.handleCommand("hidekeypad"));
        assertEquals(1, quick.handleCommand("jump"));
        idle(0);
        assertFalse(activity.isFinishing());
        assertEquals(1, quick.handleCommand("exit"));
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineSettingsShowThePromoMuteToggleTheBannerAndOpenUrls() {
        quick activity = start();
        idle(4000);
        Chartboost.cacheMoreApps("Main Menu");
        // A "Score" setting shows the more-apps promo whatever its value, even one that is not a
        // number.
        quick.applySetting("Score", "not a number");
        idle(0);
        assertFalse(Chartboost.hasMoreApps("Main Menu"));
        quick.startAudio(22050, 1, 16, 0);
        short[] samples = new short[64];
        // With sound off, writeAudio reports all 64 samples as taken; with sound on, it returns
        // the track's own count.
        quick.applySetting("sound", "false");
        assertEquals(64, quick.writeAudio(samples, 64));
        // Both the key and the value are matched without regard to case.
        quick.applySetting("SOUND", "TRUE");
        // Robolectric's track takes none of the samples.
        assertEquals(0, quick.writeAudio(samples, 64));
        quick.applySetting("ads", "false");
        idle(0);
        // Ads off hides the banner as INVISIBLE, so it keeps its place in the layout; ads on shows
        // it again.
        assertEquals(View.INVISIBLE, quick.bannerView.getVisibility());
        quick.applySetting("ads", "true");
        idle(0);
        assertEquals(View.VISIBLE, quick.bannerView.getVisibility());
        // A "url" setting starts an ACTION_VIEW activity for that address.
        quick.applySetting("url", "https://example.com/game");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/game"), view.getData());
    }

    @Test
    public void preferencesReadBackWhatWasStoredAndEmptyWhenMissing() {
        start();
        // Storing a value answers 1; an unknown file or an unknown key reads back as "" and not
        // null.
        assertEquals(1, quick.setPreference("game", "level", "7"));
        assertEquals("7", quick.getPreference("game", "level"));
        assertEquals("", quick.getPreference("other", "level"));
        assertEquals("", quick.getPreference("game", "score"));
    }

    @Test
    public void adSetupShowsTheInterstitialOnceReloadsItAndLaysTheBannerOver() {
        start();
        idle(4000);
        // The stubs post their loads, so idle(4000) runs them too: the interstitial has loaded and
        // nothing is left pending.
        assertTrue(quick.interstitialAd.isLoaded());
        assertFalse(quick.interstitialPending);
        // The banner ad is itself the view placed in the root layout, at the top left and at 0.6
        // alpha.
        assertSame(quick.bannerAd, quick.bannerView);
        assertSame(quick.rootLayout, quick.bannerView.getParent());
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) quick.bannerView.getLayoutParams()).gravity);
        assertEquals(0.6f, quick.bannerView.getAlpha(), 0);
        assertTrue(Chartboost.hasInterstitial("Default"));
        // Setup also caches a Chartboost interstitial and a more-apps ad.
        assertTrue(Chartboost.hasMoreApps("Main Menu"));
    }

    @Test
    public void aShortInterstitialIdSkipsAdMobAndChartboostStandsIn() {
        // With the id "none", no AdMob interstitial is made, and the setup shows Chartboost's
        // interstitial instead.
        quick.interstitialAdId = "none";
        quick activity = start();
        idle(4000);
        assertNull(quick.interstitialAd);
        // Back closes that Chartboost ad, so no exit dialog appears.
        press(activity, KeyEvent.KEYCODE_BACK);
        // Back closed the interstitial shown at the setup: the one cached after it is still there.
        assertTrue(Chartboost.hasInterstitial("Default"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void showInterstitialShowsACachedOneElseCachesOneElseFallsBackToThePromo() {
        quick activity = start();
        // Nothing is cached, so the stub reports a failure; the game still ends with an ad on
        // screen, which back then closes, and the request flag ends false.
        quick.showInterstitial();
        assertFalse(quick.interstitialRequested);
        assertTrue(Chartboost.onBackPressed());
        Chartboost.cacheInterstitial("Default");
        quick.showInterstitial();
        assertFalse(Chartboost.hasInterstitial("Default"));
        assertTrue(Chartboost.onBackPressed());
        // When a request is already pending, a further load failure shows the cached more-apps ad
        // and clears the flag.
        quick.interstitialRequested = true;
        Chartboost.cacheMoreApps("Main Menu");
        activity.chartboostDelegate.didFailToLoadInterstitial("Default", CBError.CBImpressionError.NO_AD_FOUND);
        assertFalse(quick.interstitialRequested);
        assertFalse(Chartboost.hasMoreApps("Main Menu"));
    }

    @Test
    public void theMenuKeyShowsCachedMoreAppsFirstThenAnInterstitial() {
        quick activity = start();
        Chartboost.cacheMoreApps("Main Menu");
        Chartboost.cacheInterstitial("Default");
        // The first Menu press shows more-apps and leaves the interstitial cached; the second,
        // with no more-apps left, shows the interstitial.
        press(activity, KeyEvent.KEYCODE_MENU);
        assertFalse(Chartboost.hasMoreApps("Main Menu"));
        assertTrue(Chartboost.hasInterstitial("Default"));
        press(activity, KeyEvent.KEYCODE_MENU);
        assertFalse(Chartboost.hasInterstitial("Default"));
    }

    @Test
    public void backShowsEachReadyAdAndItsCloseOpensTheExitDialog() {
        quick activity = start();
        idle(4000);
        // The first back shows the AdMob interstitial; the stub closes it at once, and its close
        // opens the exit dialog.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(quick.interstitialAd.isLoaded());
        exitDialog().dismiss();
        // The next back shows Chartboost's interstitial, and no dialog is shown while it is up.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(Chartboost.hasInterstitial("Default"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Back while Chartboost's ad is up closes it, and the close opens the exit dialog.
        press(activity, KeyEvent.KEYCODE_BACK);
        exitDialog().dismiss();
        // Then the more-apps ad is shown, and a further back closes it into the exit dialog again.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(Chartboost.hasMoreApps("Main Menu"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        press(activity, KeyEvent.KEYCODE_BACK);
        exitDialog().dismiss();
        // Once no ad is ready, back opens the exit dialog directly.
        press(activity, KeyEvent.KEYCODE_BACK);
        exitDialog();
    }

    @Test
    public void theExitDialogShowsThePromoFinishesOrCloses() {
        quick activity = start();
        activity.confirmExit();
        Chartboost.cacheMoreApps("Main Menu");
        // The positive button shows the more-apps promo, the negative only closes the dialog, and
        // the neutral finishes the activity.
        click(exitDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(Chartboost.hasMoreApps("Main Menu"));
        activity.confirmExit();
        AlertDialog dialog = exitDialog();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.confirmExit();
        click(exitDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configIdsReplaceTheAdIdsUnlessBothAreEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Both config ids are empty, so the built-in ids stay.
        context.getSharedPreferences(quick.configAppId, 0).edit()
                .putString("ADMOB_BANNER_ID", "").putString("ADMOB_FULL_ID", "").commit();
        start();
        assertEquals(BANNER_ID, quick.bannerAdId);
        assertEquals(INTERSTITIAL_ID, quick.interstitialAdId);
        assertNull(quick.bannerAd);
        // Each start builds a new activity, so the first one is destroyed before the config is
        // changed.
        controller.destroy();
        context.getSharedPreferences(quick.configAppId, 0).edit().putString("ADMOB_BANNER_ID", "config-banner").commit();
        start();
        // Once one config id is set, both ids come from the config: the missing interstitial id
        // becomes "", a banner is made at start, and no interstitial is made.
        assertEquals("config-banner", quick.bannerAdId);
        assertEquals("", quick.interstitialAdId);
        assertNotNull(quick.bannerAd);
        assertNull(quick.interstitialAd);
    }

    @Test
    public void inLandscapeModeTheWindowHidesInPortrait() {
        quick activity = start();
        // Turning to portrait keeps the same activity without recreating it but hides its window;
        // back in landscape it is shown again.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertSame(activity, controller.get());
        // Robolectric's window never becomes visible from the server side, so the activity's own
        // visibility is read.
        assertEquals(false, ReflectionHelpers.getField(activity, "mVisibleFromClient"));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(true, ReflectionHelpers.getField(activity, "mVisibleFromClient"));
    }

    @Test
    public void theOptionsMenuIsEmptyAndConsumesSelections() {
        quick activity = start();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is created with no items, and any selection is reported as consumed.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(0, menu.size());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem()));
    }
}
