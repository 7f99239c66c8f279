/*
 * Runs a full-screen, screen-on activity whose picture comes from an RGB_565 bitmap handed to m.g
 * and copied onto a SurfaceView, and whose sound is pushed through a streaming AudioTrack, with
 * Google Mobile Ads, Chartboost and a remote config lookup around it. The static methods
 * drawRegion, writeAudio, handleCommand, applySetting and the preference pair reach the activity
 * through the static instance, gameView and audioOutput fields set in onCreate, so they need
 * onCreate to have run first. Work that touches views or ads is posted as an integer code to the
 * static handler and runs on that handler's looper. Lifecycle, focus and touch events go to m.s as
 * numeric codes, and the ad callbacks share static flags so a back press can show an ad first and
 * the exit dialog after it closes.
 */
package com.melbelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.m;
import com.quickattack.sniper.R;
import com.remote.config.ConfigSetup;
import com.remote.config.RemoteConfig;
import com.remote.config.listener.ConfigListener;

public class quick extends Activity
{
    /**
     * Set in onCreate and cleared in onDestroy; the handler and ad callbacks test it for null so
     * that posted work arriving after destruction is dropped.
     */
    public static quick instance = null;
    public static GameView gameView = null;
    // Carries out UI work requested from the game side, keyed by message code
    public static Handler handler = new Handler() {
        // Code 1 hides the banner, 2 shows it, 3 and 6 open the promo, 7 finishes the activity, 8
        // loads and 9 shows an interstitial, and 10 starts the ad loading; any other code,
        // including the 4 and 5 sent by handleCommand, falls through every branch and does
        // nothing.
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (quick.bannerView != null)
                    quick.bannerView.setVisibility(View.INVISIBLE);
            } else if (msg.what == 2) {
                if (quick.bannerView != null)
                    quick.bannerView.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                if (quick.instance != null)
                    quick.showMoreApps();
            } else if (msg.what == 6) {
                if (quick.instance != null)
                    quick.showMoreApps();
            } else if (msg.what == 7) {
                if (quick.instance != null)
                    quick.instance.finish();
            } else if (msg.what == 8) {
                if (quick.instance != null)
                    quick.loadInterstitial();
            } else if (msg.what == 9) {
                if (quick.instance != null)
                    quick.showInterstitial();
            } else if (msg.what == 10) {
                if (quick.instance != null)
                    quick.loadBannerAd();
            }
        }
    };
    
    /**
     * Stays null until the first banner load succeeds; the handler's show and hide codes do
     * nothing before then.
     */
    public static View bannerView = null;
    public static InterstitialAd interstitialAd = null;
    /**
     * Passed to ConfigSetup in onCreate before RemoteConfig.init.
     */
    public static String configAppId = "YOUR_CONFIG_APP_ID";
    public static AudioOutput audioOutput = null;
    public static FrameLayout rootLayout = null;
    public static ProgressDialog progressDialog = null;
    
	/**
	 * onConfigLoaded may replace both ids; an id of four characters or fewer makes the loader skip
	 * that ad type.
	 */
	public static String bannerAdId = "YOUR_ADMOB_BANNER_ID";
	public static String interstitialAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
	
	/**
	 * Read in onCreate to pick the orientation and screen dimensions, and in
	 * onConfigurationChanged to decide when the window is shown.
	 */
	public boolean landscape = true;
	/**
	 * Set by onBackPressed before it shows an interstitial, so that onAdClosed opens the exit
	 * dialog instead of loading the next ad.
	 */
	public static boolean exitAfterAd = false;
	/**
	 * True from the moment a new InterstitialAd is made until onAdLoaded first shows one.
	 */
	public static boolean interstitialPending = false;
    /**
     * Set when showInterstitial has to ask Chartboost to cache first; the delegate then shows the
     * ad once it is cached, or falls back to showPromo on failure, clearing the flag either way.
     */
    public static boolean interstitialRequested = false;
    /**
     * Set when a back press shows a Chartboost ad, so that dismissing it leads to confirmExit.
     */
    public static boolean moreAppsRequested = false;
    public static AdView bannerAd = null;
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = false;
    	// The menu key is consumed here and opens the promo; every other key keeps its default
    	// handling.
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
    		showPromo();
    		result = true;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }
    
    @Override
    public void onBackPressed() {
        // Chartboost.onBackPressed gets first claim on the key; when it does not take it, the
        // first available of an AdMob interstitial, a Chartboost interstitial, the Chartboost
        // more-apps page or the exit dialog is shown, and each ad path sets a flag so its close
        // callback opens the exit dialog afterwards.
        if (!Chartboost.onBackPressed()){
        	if (interstitialAd != null && interstitialAd.isLoaded()) {
                exitAfterAd = true;
        		interstitialAd.show();
        	} else if (Chartboost.hasInterstitial("Default")) {
        		moreAppsRequested = true;
        		Chartboost.showInterstitial("Default");
        	} else if(Chartboost.hasMoreApps("Main Menu")) {
        		moreAppsRequested = true;
                Chartboost.showMoreApps("Main Menu");
            } else {
        		confirmExit();
            }
        }
    }

	public ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
		@Override
		public void didCacheInterstitial(String location) {
            // Shows the cached ad only when showInterstitial asked for it; caching done ahead of
            // time in loadBannerAd leaves the flag false and shows nothing.
            if (interstitialRequested) {
                interstitialRequested = false;
                Chartboost.showInterstitial("Default");           
            }
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            if (interstitialRequested) {
                interstitialRequested = false;
                showPromo();
            }
		}

		@Override
		public void didDismissInterstitial(String location) {
            // moreAppsRequested is set only by onBackPressed, so the exit dialog appears after an
            // ad opened by the back key and not after ads opened any other way.
            if (moreAppsRequested)
            {
                moreAppsRequested = false;
                quick.this.confirmExit();          
            }
		}

		@Override
		public void didCacheRewardedVideo(String location) {
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
		}

		@Override
		public void didDismissRewardedVideo(String location) {
		}

		@Override
		public void didDismissMoreApps(String location) {
            if (moreAppsRequested)
            {
                moreAppsRequested = false;
                quick.this.confirmExit();           
            }
		}
	};

    public void onResume()
	{       
		super.onResume();
        Chartboost.onResume(this);
        RemoteConfig.onResume(this);
        // Passes code 6 with zero coordinates to m.s; onPause passes code 5, and
        // onWindowFocusChanged uses the same pair.
        m.s(6, 0, 0);
	}
    


    public void onDestroy()
	{
        // The AdView is destroyed only when the banner was already placed in the layout; bannerAd
        // itself is destroyed only inside that branch.
        if (bannerView != null) {
        	if (bannerAd != null) {
        		bannerAd.destroy();
        		bannerAd = null;
        	}
            bannerView = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        Chartboost.onDestroy(this);

        m.s(7, 0, 0);
        
        // Cleared before super.onDestroy so that handler messages and ad callbacks still queued
        // see null and skip their work.
        instance = null;
		super.onDestroy();
	}
 
    public final void confirmExit()
    {
    	// Offers three choices: More opens the promo, Yes finishes the activity, and No closes the
    	// dialog and keeps the game running.
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Are you sure to exit ?");
		alertbox.setIcon(R.drawable.gehn);

		// set three option buttons
		alertbox.setPositiveButton("More", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {showMoreApps();}
		});
		alertbox.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
                if (quick.instance != null)
                    quick.instance.finish();
			}
		});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
		});
		alertbox.show();
    }

   @Override
	public boolean onCreateOptionsMenu(Menu menu)
   {
       // Returns true with no items added, so no option items are shown.
       return true;
   }
   
   public boolean onOptionsItemSelected(MenuItem item)
   {
       super.onOptionsItemSelected(item);
       item.getItemId();

       // The item id is read and dropped; every selection is reported as handled.
       return (true);
   }

	public void onStop()
	{
		super.onStop();
        Chartboost.onStop(this);

	}

	@Override
    public void onStart()
	{
		super.onStart();
        Chartboost.onStart(this);
	}
	
	public void onPause()
	{
        super.onPause();
        Chartboost.onPause(this);
        RemoteConfig.onPause(this);
        m.s(5, 0, 0);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Coordinates are truncated to whole pixels; move, down and up are passed to m.s as codes
		// 3, 1 and 2, while any other action value, including multi-touch actions carrying a
		// pointer index, goes to the superclass.
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();

		if (action == MotionEvent.ACTION_MOVE) {
			m.s(3, x, y);
		} else if (action == MotionEvent.ACTION_DOWN) {
        	m.s(1, x, y);
        } else if (action == MotionEvent.ACTION_UP) {
        	m.s(2, x, y);
        } else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus sends code 6 to m.s and also posts code 2 so the banner is made visible
        // again; losing focus sends code 5.
        if (hasFocus) {
            m.s(6, 0, 0);
            quick.handler.sendEmptyMessageDelayed(2, 0);
        } else {
            m.s(5, 0, 0);
        }
        super.onWindowFocusChanged(hasFocus);
    }
    
    /**
     * Owns at most one AudioTrack at a time; start replaces it, write feeds it and release drops
     * it, and the mute flag only decides whether write passes samples on.
     */
    public final class AudioOutput {
        private AudioTrack track;
        private PlaybackListener listener;
        private boolean muted;
        
        
        public AudioOutput() {
            super();
            this.listener = new PlaybackListener();
            this.muted = false;
        }
        
        /**
         * Returns 1 when a track is playing and 0 otherwise; the old track is stopped and released
         * before the arguments are checked, so a call with an unsupported format or channel count
         * also silences the previous track.
         */
        public final int start(int rate, int channels, int format, int bufferSize) {
            // 2 and 3 are the values of AudioFormat's legacy mono and stereo channel
            // configurations, which the period formula below also multiplies by.
            int channelConfig = 2;
            int state = 1;
            if (this.track != null) {
                this.track.stop();
                this.track.release();
                this.track = null;
            }
            
            int encoding;
            // Only 8 or 16 bits per sample is accepted; any other format returns 0.
            if (format == 16) {
                encoding = AudioFormat.ENCODING_PCM_16BIT;
            } else {
                if (format != 8) {
                    return 0;
                }
                encoding = AudioFormat.ENCODING_PCM_8BIT;
            }
            // Only 1 or 2 channels are accepted; any other count returns 0.
            if (channels == 2) {
                channelConfig = 3;
            } else if (channels != 1) {
                return 0;
            }
            int minBufferSize = AudioTrack.getMinBufferSize(rate, channelConfig, encoding);
            // Notification period in frames; the system minimum buffer wins over a smaller request
            int period;
            if (bufferSize < minBufferSize) {
                // For 16-bit mono the divisor is 16*2*2/8 = 8, so a 4096-byte minimum gives a
                // period of 512; for 16-bit stereo it is 16*2*3/8 = 12.
                period = minBufferSize / (format * 2 * channelConfig / 8);
            } else {
                // A request at or above the minimum keeps the requested buffer size and uses a
                // fixed period of 4096.
                period = 4096;
                minBufferSize = bufferSize;
            }
            // In MODE_STREAM the samples are pushed through write().
            this.track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig, encoding, minBufferSize, AudioTrack.MODE_STREAM);
            this.track.setPlaybackPositionUpdateListener(this.listener);
            this.track.setPositionNotificationPeriod(period);
            // Only a track that is STATE_INITIALIZED (1) and reports PLAYSTATE_STOPPED (1) right after
            // construction is started. Any other state releases it, and 0 is returned.
            if (this.track.getState() != AudioTrack.STATE_INITIALIZED || this.track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                this.track.release();
                this.track = null;
                state = 0;
            } else {
                this.track.play();
            }
            return state;
        }
        
        public final int write(short[] buffer, int length) {
            // While muted or not playing, the full length is reported as written and the samples
            // are dropped rather than queued; otherwise the track's own result is returned.
            if (!this.muted && this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                return this.track.write(buffer, 0, length);
            }
            return length;
        }
        
        /**
         * Safe to call repeatedly because the track is nulled after release.
         */
        public final void release() {
            if (this.track != null) {
                this.track.stop();
                this.track.release();
            }
            this.track = null;
        }
        
        public final void mute() {
            this.muted = true;
        }
        
        public final void unmute() {
            this.muted = false;
        }

        /**
         * Both the periodic notifications set up in start and any marker callback call m.c.
         */
        private final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {
            public final void onMarkerReached(AudioTrack track)
            {
                m.c();
            }
            
            public final void onPeriodicNotification(AudioTrack track) {
                m.c();
            }
        }
    }
    
    /**
     * Bridges for callers without an activity reference; each goes through audioOutput, so
     * onCreate must have run first.
     */
    public static int startAudio(int rate, int channels, int format, int bufferSize) {
        return quick.audioOutput.start(rate, channels, format, bufferSize);
    }
    
    public static int writeAudio(short[] buffer, int length) {
        return quick.audioOutput.write(buffer, length);
    }
    
    public static void releaseAudio() {
        quick.audioOutput.release();
    }
    
    /**
     * Holds the bitmap that m.g receives in onCreate and copies it onto the surface on request;
     * drawing is only attempted between surfaceCreated and surfaceDestroyed.
     */
    public final class GameView extends SurfaceView implements SurfaceHolder.Callback {
        private Bitmap buffer;
        private int pixelFormat;
        private int height;
        private int width;
        private SurfaceHolder holder;
        private boolean surfaceReady;
        
        public GameView(Context context, int width, int height, Bitmap.Config config) {
            super(context);
            this.surfaceReady = false;
            this.width = width;
            this.height = height;
            // Matches the RGB_565 bitmap created in onCreate.
            this.pixelFormat = PixelFormat.RGB_565;
            this.holder = this.getHolder();
            this.holder.addCallback(this);
            this.buffer = Bitmap.createBitmap(width, height, config);
        }
        
        public final void surfaceCreated(SurfaceHolder holder) {
            // Sets the RGB_565 format on the holder and marks the surface usable for drawRect.
            holder.setFormat(this.pixelFormat);
            this.surfaceReady = true;
        }
        
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Repaints the whole area using the sizes given to the constructor; the new width and
            // height passed to this callback are ignored.
            this.drawRect(0, 0, this.width, this.height);
        }
        
        public final void surfaceDestroyed(SurfaceHolder holder) {
            this.surfaceReady = false;
        }
        
        /**
         * Locks only the given rectangle but draws the whole bitmap at the origin, so the canvas
         * clip limits the copy to that rectangle, e.g. drawRect(0, 0, 100, 50) updates just the
         * top-left 100 by 50 pixels; returns false when the surface is not ready or cannot be
         * locked.
         */
        public final boolean drawRect(int left, int top, int right, int bottom) {
            boolean result = true;
            if (this.surfaceReady) {
                Canvas canvas = this.holder.lockCanvas(new Rect(left, top, right, bottom));
                if (canvas != null) {
                    canvas.drawBitmap(this.buffer, 0.0f, 0.0f, null);
                    this.holder.unlockCanvasAndPost(canvas);
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }
        
        public final Bitmap getBitmap() {
            return this.buffer;
        }
    }
    
    /**
     * Does nothing before the view exists; the drawRect result is discarded.
     */
    public static void drawRegion(int x, int y, int right, int bottom) {
        if (quick.gameView != null) {
            quick.gameView.drawRect(x, y, right, bottom);
        }
    }
    
    /**
     * Commands are matched ignoring case and passed on as handler codes, so the work runs on the
     * handler's looper rather than on the caller's thread; unknown commands are ignored and 1 is
     * returned in every case.
     */
    public static int handleCommand(String command) {
    	if(command.equalsIgnoreCase("more")) {
        	if (quick.handler != null) {
                quick.handler.sendEmptyMessageDelayed(6, 0);
        	}
        } else if(command.equalsIgnoreCase("showkeypad")) {
            if (quick.handler != null) {
                quick.handler.sendEmptyMessageDelayed(5, 0);
            }
        } else if(command.equalsIgnoreCase("hidekeypad")) {
            if (quick.handler != null) {
                quick.handler.sendEmptyMessageDelayed(4, 0);
            }
        } else if(command.equalsIgnoreCase("exit")) {
            if (quick.handler != null) {
                quick.handler.sendEmptyMessageDelayed(7, 0);
            }
        } else if(command.equalsIgnoreCase("showinterstitial")) {
            if (quick.handler != null) {
                quick.handler.sendEmptyMessageDelayed(9, 0);
            }
        }
    	return 1;
    }
    
    public static int applySetting(String setting, String value) {
    	if(setting.equalsIgnoreCase("score")) {
    		// A value that does not parse falls back to 0.0; either way code 3 is posted, which
    		// opens the promo.
    		Double score = 0.0;
    		try {
    			score = Double.valueOf(value);
    		} catch(NumberFormatException e) {
    			score = 0.0;
    		}
    		quick.handler.sendEmptyMessageDelayed(3, 0);
        } else if(setting.equalsIgnoreCase("sound")) {
            // Only the exact words true or false, in any case, change the mute state; other values
            // leave it as it is.
            if(value.equalsIgnoreCase("true")) {
            	quick.audioOutput.unmute();
            } else if(value.equalsIgnoreCase("false")) {
            	quick.audioOutput.mute();
            }
        } else if(setting.equalsIgnoreCase("ads")) {
            // true posts code 2 to show the banner and false posts code 1 to hide it.
            if(value.equalsIgnoreCase("true")) {
                if (quick.handler != null)
                    quick.handler.sendEmptyMessageDelayed(2, 0);
            } else if(value.equalsIgnoreCase("false")) {
                if (quick.handler != null)
                    quick.handler.sendEmptyMessageDelayed(1, 0);
            }
        } else if(setting.equalsIgnoreCase("url")) {            
            // The value is opened with ACTION_VIEW, so whichever app handles that URI takes over.
            Uri uri = Uri.parse(value);
            Intent newActivity = new Intent(Intent.ACTION_VIEW, uri);
            quick.instance.startActivity(newActivity);
        }
    	return 1;
    }
    
    public static String getPreference(String namespace, String name) {
        // A missing key returns an empty string.
        SharedPreferences preferences = quick.instance.getSharedPreferences(namespace, Context.MODE_PRIVATE);
        return preferences.getString(name, "");
    }
    
    /**
     * commit writes synchronously; its boolean result is not passed on and 1 is returned either
     * way.
     */
    public static int setPreference(String namespace, String name, String value) {
        SharedPreferences preferences = quick.instance.getSharedPreferences(namespace, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.commit();
        return 1;
    }
    
    public static void loadInterstitial()
    {
        // An id of four characters or fewer skips AdMob and goes straight to the Chartboost
        // interstitial.
        if (quick.interstitialAdId.length() > 4){
            if (quick.interstitialAd == null) {
                quick.interstitialAd = new InterstitialAd(quick.instance);
                // The pending flag is set only when the object is created, so onAdLoaded shows an
                // ad automatically at most once per object.
                interstitialPending = true;
            }
            // The unit id and a fresh load request are applied on every call, whether or not the
            // object is new.
            quick.interstitialAd.setAdUnitId(quick.interstitialAdId);
            AdRequest request = new AdRequest.Builder().build();
            quick.interstitialAd.loadAd(request);

            AdListener listener = new AdListener() {
                public void onAdLoaded() {
                    if (quick.interstitialAd != null && quick.interstitialAd.isLoaded() && interstitialPending) {
                        quick.interstitialAd.show();
                        interstitialPending = false;
                    }
                }

                // A failed AdMob load falls back to a Chartboost interstitial.
                public void onAdFailedToLoad(int errorCode) {
                    if (quick.instance != null)
                        quick.showInterstitial();
                }

                // After a close triggered by the back key the exit dialog is shown; after any
                // other close the next ad is requested at once so one is ready later.
                public void onAdClosed() {
                    if (quick.exitAfterAd) {
                        quick.exitAfterAd = false;
                        if (quick.instance != null) {
                            quick.instance.confirmExit();
                        }
                    } else {
                        AdRequest request = new AdRequest.Builder().build();
                        quick.interstitialAd.loadAd(request);
                    }
                }};
                    
                quick.interstitialAd.setAdListener(listener);
        } else {
            quick.showInterstitial();
        }
    }

    public static void showInterstitial() {
        // Shows a cached Chartboost ad right away; otherwise requests caching and sets
        // interstitialRequested so that didCacheInterstitial shows it once it arrives.
        if (Chartboost.hasInterstitial("Default")) {
            Chartboost.showInterstitial("Default");
        } else {
            interstitialRequested = true;
            Chartboost.cacheInterstitial("Default");
        }
    }
    
    public static void showPromo()
    {
        if (quick.instance != null)
        {
            // Prefers the more-apps page over an interstitial and shows nothing when neither is
            // cached.
            if(Chartboost.hasMoreApps("Main Menu")) {
                Chartboost.showMoreApps("Main Menu");
            } else if(Chartboost.hasInterstitial("Default")) {
                Chartboost.showInterstitial("Default");
            }
        }
    }

    public static void showMoreApps()
    {
        showPromo();
    }

    @SuppressLint("NewApi")
	public static void addOverlay(View banner, FrameLayout.LayoutParams layoutParams) {
        // Pins the banner to the top-left corner over the game view.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // View.setAlpha exists only from Honeycomb on, so older devices get an opaque banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
           banner.setAlpha(0.6f);
        }
        rootLayout.addView(banner, layoutParams);
    }

    public static void loadBannerAd()
    {
        // Runs only while interstitialAd is still null; once an AdMob interstitial exists, later
        // code 10 messages do nothing, but with a short interstitial id it stays null and each
        // code 10 repeats the banner check and the Chartboost caching.
        if (quick.instance != null && quick.interstitialAd == null)
        {
            loadInterstitial();
            // The AdView is made at most once; it is only added to the layout when its first ad
            // loads, and bannerView guards against adding it twice.
            if (quick.bannerAd == null && quick.bannerAdId.length() > 4) {
				quick.bannerAd = new AdView(quick.instance);
				quick.bannerAd.setAdSize(AdSize.BANNER);
				quick.bannerAd.setAdUnitId(quick.bannerAdId);
				AdRequest request = new AdRequest.Builder().build();
				quick.bannerAd.loadAd(request);
				AdListener listener = new AdListener() {
					public void onAdLoaded() {
						if (quick.bannerView == null) {
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
							addOverlay(quick.bannerAd, layoutParams);
							quick.bannerView = quick.bannerAd;
						}
					}

					public void onAdFailedToLoad(int errorCode) {
					}
				};

				quick.bannerAd.setAdListener(listener);
			}
            
            // Pre-caches all three Chartboost placements so that later has-checks in onBackPressed
            // and showPromo can succeed.
            Chartboost.cacheInterstitial("Default");
            Chartboost.cacheMoreApps("Main Menu");
            Chartboost.cacheRewardedVideo("Game Screen");
        }
    }

	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ConfigSetup.setAppId(quick.configAppId);
        RemoteConfig.init(this);
        // When config arrives with at least one non-empty id, both ids are overwritten and code 10
        // is posted; an empty one then fails the length check, e.g. an empty interstitial id sends
        // that ad type to Chartboost.
        RemoteConfig.setListener(new ConfigListener()
        {
            @Override
            public void onConfigLoaded() {
                if (quick.instance != null) {
                    String banner = RemoteConfig.getString(quick.instance, "ADMOB_BANNER_ID");
                    String interstitial = RemoteConfig.getString(quick.instance, "ADMOB_FULL_ID");
                    if (banner.length() != 0 || interstitial.length() != 0) {
                        quick.bannerAdId = banner;
                        quick.interstitialAdId = interstitial;
                        quick.handler.sendEmptyMessageDelayed(10, 0);
                    }
                }
            }
        });
        
        // Set before the views and before m.g, so static entry points called from there can
        // already reach the activity.
        instance = this;
        
        // Window features have to be requested before setContentView, which comes near the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        
		int width;
		int height;
		
		// Dimensions are taken from the current metrics whatever the present rotation, e.g.
		// metrics of 1080 by 1920 give width 1920 and height 1080 in landscape, and 1080 by 1920
		// in portrait.
		if (landscape == true) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			width = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
			height = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);			
		} else {   
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			width = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
			height = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
		}
		quick.rootLayout = new FrameLayout(this);
        
        quick.audioOutput = new AudioOutput();
        quick.gameView = new GameView(this, width, height, Bitmap.Config.RGB_565);
        // m.g receives the SDK level, the chosen dimensions, the view's backing bitmap and a new m
        // instance; gameView has to exist here because its bitmap is passed.
        m.g(Build.VERSION.SDK_INT, width, height, quick.gameView.getBitmap(), new m());
        
        quick.rootLayout.addView(quick.gameView);
        
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(chartboostDelegate);
		Chartboost.onCreate(this);
		
		setContentView(quick.rootLayout);
		
        // Code 10 is posted again after 4000 ms so ad loading starts even if the remote config
        // never reports.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                quick.handler.sendEmptyMessageDelayed(10, 0);
            } }, 4000);

    }
	

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window is hidden while the device is in the orientation opposite to the one
        // requested and shown again once it matches.
        if (landscape == true) {
        	if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
        		setVisible(true);
        	} else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
        		setVisible(false);
        	}            
        } else {
        	if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
        		setVisible(true);
        	} else if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
        	   setVisible(false);
        	}
        }
    }
}
