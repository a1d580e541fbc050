/*
 * Hosts a game engine that lives in native code inside a Cocos2d-x activity, and connects that
 * engine to one store backend plus several shop and tracking helpers. Class loading pulls in the
 * native libraries. onCreate then picks the first enabled store, initializes the other helpers,
 * creates folders on external storage and hands them and a device label to native code before
 * nativeCreate. The live activity is kept in the static instance, which most static entry points
 * check for null before forwarding to it. Social calls go to mStoreInUse, and those touching the
 * UI, like the WebView overlay methods, are posted with runOnUiThread.
 */
package com.evsavex.game.base.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex._3rdParty.impls.shop._3rdPartyShop_FabZat;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_Amazon;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_GooglePlay;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_Standalone;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_TStore;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_WorkerBee;
import com.evsavex._3rdParty.impls.track._3rdPartyTrack_ChartBoost;
import com.evsavex._3rdParty.impls.track._3rdPartyTrack_Facebook;
import com.evsavex._3rdParty.impls.track._3rdPartyTrack_Flurry;
import com.evsavex._3rdParty.interfaces._3rdPartySocialInterface;
import com.evsavex.game.base.views.DEGLSurfaceView;
import com.evsavex.game.multiplayer.MultiplayerAndroid;
import com.evsavex.utils.SDCardHandler;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class DEMainActivity extends Cocos2dxActivity implements _3rdPartySocialInterface
{
	//##################
	// STATIC DATA
	//##################
	
	static {
		
		// Loading happens in the static block, so the library is present before any native method
		// of this class can run; a failure of this first library is only logged.
		try { System.loadLibrary("fmodex");  } catch (UnsatisfiedLinkError e) { Log.i("LOAD LIB FMODEX", "FAILED LOADING LIB IN - INSTALLER ACTIVITY -" + e);  }
		
		// Failing to load this library ends the process: with a live activity the user gets a
		// dialog that cannot be cancelled and whose button calls System.exit, otherwise the
		// process exits at once.
		try { System.loadLibrary("Emulator");  } catch (UnsatisfiedLinkError e) { Log.i("LOAD LIB", "FAILED LOADING LIB IN - MAIN ACTIVITY -" + e);  
    		 
    		if (DEMainActivity.instance != null) {
    		  
    		  AlertDialog.Builder builder = new AlertDialog.Builder(DEMainActivity.instance);
    		  builder.setMessage(DEMainActivity.ERROR__INIT)
    		       .setCancelable(false)
    		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		           public void onClick(DialogInterface dialog, int id) {
    		                System.exit(0);
    		           }
    		       });
    		  
    		  builder.show();
    		}    	
    		else
    				System.exit(0);   				
		}	
	}

	private static String LOG_TAG = "DEMAinActivity";

	/**
	 * Text of the load-failure dialog; being protected and non-final, a subclass can assign
	 * another message.
	 */
	protected static String ERROR__INIT = "An error occured. Your device might be incompatible with the game.\nPlease contact support@studio.example to get a refund.";

	/**
	 * Of these ids, guessControllerId only ever returns TOUCH, XPERIA, AMAZON_SBOX or ANDROID_TV.
	 */
	public static final int CONTROLLER_TOUCH         = 1;
	public static final int CONTROLLER_XPERIA        = 2;
	public static final int CONTROLLER_MOGA          = 3;
	public static final int CONTROLLER_GOOGLE        = 4;
	public static final int CONTROLLER_SAMSUNG       = 5;
	public static final int CONTROLLER_MOJO          = 6;
	public static final int CONTROLLER_IOS           = 7;
	public static final int CONTROLLER_GAMESTICK     = 8;
	public static final int CONTROLLER_OUYA          = 9;
	public static final int CONTROLLER_SHIELD        = 10;
	public static final int CONTROLLER_AMAZON_SBOX   = 11;
	public static final int CONTROLLER_ANDROID_TV    = 12;
	public static final int CONTROLLER_FORGE         = 13;
	
	/**
	 * One helper object per backend, created at class load and shared by every activity instance;
	 * initStoreInUse picks one of the store helpers, and the shop and tracking helpers are
	 * initialized in onCreate.
	 */
	public static _3rdPartyShop_FabZat       mExtFabZat       = new _3rdPartyShop_FabZat        ();
	public static _3rdPartyStore_GooglePlay  mExtGooglePlay   = new _3rdPartyStore_GooglePlay   ();
	public static _3rdPartyStore_Amazon      mExtAmazon       = new _3rdPartyStore_Amazon       ();
	public static _3rdPartyStore_TStore      mExtTStore       = new _3rdPartyStore_TStore       ();
	public static _3rdPartyStore_WorkerBee   mExtWorkerBee    = new _3rdPartyStore_WorkerBee    ();
	public static _3rdPartyStore_Standalone  mExtStandalone   = new _3rdPartyStore_Standalone   ();
	public static _3rdPartyTrack_Flurry      mExtFlurry       = new _3rdPartyTrack_Flurry       ();
	public static _3rdPartyTrack_ChartBoost  mExtChartBoost   = new _3rdPartyTrack_ChartBoost   ();
	public static _3rdPartyTrack_Facebook    mExtFacebook     = new _3rdPartyTrack_Facebook     ();

	
	
	/**
	 * Overwritten in onCreate with getGameUUID(), just as mProcessMotionAsKey is overwritten with
	 * getProcessMotionAsKey().
	 */
	public static String mGameUUID           = "";  // to be initialized by game
	public static boolean mProcessMotionAsKey  = true;
	
	//##################
	// MEMBER DATA
	//##################
	public static DEMainActivity instance = null;
	
	
	/**
	 * Property values passed to each helper's init; they stay -1 unless a subclass assigns them
	 * before super.onCreate reaches initStoreInUse.
	 */
	protected int mProps_Social					         = -1;
	protected int mProps_FabZat					         = -1;
	protected int mProps_GooglePlay				         = -1;
	protected int mProps_Amazon					         = -1;
	protected int mProps_TStore					         = -1;
	protected int mProps_WorkerBee                       = -1;
	/**
	 * The single store chosen by initStoreInUse; the lifecycle and social methods call it without
	 * a null check, so they depend on onCreate having found an enabled store.
	 */
	protected _3rdPartyStore mStoreInUse                 = null;
	protected int mProps_Flurry					         = -1;
	protected int mProps_ChartBoost				         = -1;
	protected int mProps_Facebook				         = -1;
	/**
	 * Created in onCreate and unregistered as a receiver in onDestroy; its mounted flag decides in
	 * onResume whether native code hears that the card is mounted.
	 */
	private SDCardHandler sdcard;
	
	/**
	 * Obtained only when mForceAudioFous is already true when onCreate runs; while it is null,
	 * every focus request and release below is skipped.
	 */
	private AudioManager mAudioManager = null;
    public boolean mForceAudioFous = false;
    
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
    	
    	@Override
        public void onAudioFocusChange(int focusChange) {
            
    		if (mAudioManager == null)
            	return;
            
            // Only a permanent loss releases focus here; transient losses are ignored, and
            // onResume requests focus again.
            if (focusChange==AudioManager.AUDIOFOCUS_LOSS) {
            	int result = mAudioManager.abandonAudioFocus(afChangeListener);//User has performed an action that stops our app (ie. opens another that plays music) so we release focus. 
            	Log.d(LOG_TAG, "Audio focus loss: " + result);
            }
        }
    };

    /**
     * Assigned in onCreateView, which Cocos2dxActivity calls to build its GL view.
     */
    protected DEGLSurfaceView glSurfaceView = null;
    
    
    /////////////////////////////////////////////////////////////////////////////
    // GAMEKIT
    /////////////////////////////////////////////////////////////////////////////
    protected void gameGSGamekitLogin() {
    	Log.i("GSGAMEKIT", "Not specified...");
    }




    /**
     * Takes the first enabled store in the order checked below, so if several report enabled only
     * the earliest is initialized and used. Returns false when none is enabled; on success it asks
     * the subclass to build its achievement and leaderboard lists, after the store's init has run.
     */
    private boolean initStoreInUse() {
        
    	boolean success = false;
    	
    	if (mExtGooglePlay.isEnabled()) {
            mExtGooglePlay.init(this, mProps_GooglePlay);
            mStoreInUse = mExtGooglePlay;
        }
        else if (mExtTStore.isEnabled()) {
            mExtTStore.init(this, mProps_TStore);
            mStoreInUse = mExtTStore;
        }
        else if (mExtAmazon.isEnabled()) {
            mExtAmazon.init(this, mProps_Amazon);
            mStoreInUse = mExtAmazon;
        }
        else if (mExtWorkerBee.isEnabled()) {
            mExtWorkerBee.init(this, mProps_WorkerBee);
            mStoreInUse = mExtWorkerBee;
        }
        else if(mExtStandalone.isEnabled()) {
            // This store gets -1 in place of a property value.
            mExtStandalone.init(this, -1);
            mStoreInUse = mExtStandalone;
        }
        
        if (mStoreInUse != null) {
            success = true;
         
            buildAchievementsList();
            buildLeaderboardsList();
        }
        return success;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{         
		// requestWindowFeature has to run before any content view is set, so both window calls
		// come before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);      
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Published early, so the static entry points and the Toast below can reach this activity.
		instance = this;
	    sdcard = new SDCardHandler(this);
	    
	    
	    
	    // finish does not stop onCreate itself, but the else branch means none of the setup below
	    // runs when no store is enabled.
	    if (initStoreInUse() == false) {  //Returns false if no store in use... not a good thing for the game ;)
	    	Toast.makeText(instance, "You must enable a store", Toast.LENGTH_SHORT).show();
	    	finish();
	    }
	    else {
	    	
	    	mExtFabZat.init(this, mProps_FabZat);
		    mExtFlurry.init(this, mProps_Flurry);
		    mExtChartBoost.init(this, mProps_ChartBoost);
			mExtFacebook.init(this, mProps_Facebook);
	    	
		    
		    mAudioManager = mForceAudioFous ? (AudioManager) getSystemService(Context.AUDIO_SERVICE) : null;

	    	
		    // Subclass answers are cached here; mInfinitGame then drives showLeaderBoardsImpl and
		    // isInfinitGame.
		    mGameUUID = getGameUUID();
		    mProcessMotionAsKey = getProcessMotionAsKey();
	        mInfinitGame = getInfinitGame();

	        
	    	// For package com.a.b these are <external>/Android/data/com.a.b/files, /data and
	    	// /data/record; mkdirs also creates missing parents and just returns false when a
	    	// folder already exists, so repeated launches are fine.
	    	final String dir_assets       = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/files";
			final String dir_save         = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/data";
			final String dir_descriptions = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/data/record";
			
			File f = new File(dir_save);
			f.mkdirs();
			
			f = new File(dir_assets);
			f.mkdirs();
			
			f = new File(dir_descriptions);
			f.mkdirs();
			
			// Both directories and the device label are given to native code before nativeCreate
			// receives the activity.
			nativeSetAssetDir(dir_assets);
			nativeSetWriteDir(dir_save);
			
			String manufacturer   = android.os.Build.MANUFACTURER;
			String modelName      = android.os.Build.MODEL;
			
			// For example, MANUFACTURER "M" with MODEL "X1" gives the label "M X1".
			nativeSetDeviceID(manufacturer + " " + modelName);
		    
	        nativeCreate(this);      
	        
	        
	        // Immersive flags need API 19; the listener hides the bars again whenever the
	        // FULLSCREEN bit shows up cleared, that is, whenever the system has shown them.
	        if (Build.VERSION.SDK_INT >= 19) {
	            hideSystemUI(getWindow().getDecorView());
	            final View decorView = getWindow().getDecorView();

	              	      
	            decorView.setOnSystemUiVisibilityChangeListener
	                    (new View.OnSystemUiVisibilityChangeListener() {
	                        @Override
	                        public void onSystemUiVisibilityChange(int flags) {
	                            if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
	                            	hideSystemUI(decorView);
	                            }
	                        }
	                    });
	        }
	    
	        if (mStoreInUse != null)
	            mStoreInUse.validate();
	        
	        
	        // Empty full-screen layout added over the GL view; displayWebView places its WebView
	        // in it, so it must exist before any web view call.
	        m_webLayout = new LinearLayout(this);
	        instance.addContentView(m_webLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
	       
	    }
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// mExtFacebook is skipped whenever the chosen store is WORKERBEE; the same test guards its
		// stop, resume and pause calls.
		mStoreInUse.onStart();
		if (!mStoreInUse.isStoreID(_3rdPartyStore.StoreID.WORKERBEE))
		    mExtFacebook.onStart();
		mExtFlurry.onStart();
		mExtChartBoost.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		mStoreInUse.onStop();
		if (!mStoreInUse.isStoreID(_3rdPartyStore.StoreID.WORKERBEE))
		    mExtFacebook.onStop();
		mExtFlurry.onStop();
		mExtChartBoost.onStop();
	}


	@Override
	protected void onResume()
	{
		// Native code is told of a mounted card only when sdcard.mounted is set, while onPause
		// always calls nativeUnmount, so each resume announces the card again.
		if(sdcard.mounted)
	        SDCardHandler.nativeMount();
	    
		super.onResume();
		mStoreInUse.onResume();
		
		if (!mStoreInUse.isStoreID(_3rdPartyStore.StoreID.WORKERBEE))
		    mExtFacebook.onResume();
		// validate runs on every resume, as well as once in onCreate.
		mStoreInUse.validate();
		mExtChartBoost.onResume();
	    

		// Focus is requested on each resume and abandoned in onPause, so it is only held while the
		// activity is in the foreground.
		if (mAudioManager != null)
			mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
		// Called on every resume, so the multiplayer singleton always holds the activity that is
		// currently resumed.
		MultiplayerAndroid.Singleton().ActivityChanged(this);
	}	
 
	@Override
	protected void onPause()    
	{   
	   
		super.onPause();
	    SDCardHandler.nativeUnmount();
	    mStoreInUse.onPause();
	    
	    if (!mStoreInUse.isStoreID(_3rdPartyStore.StoreID.WORKERBEE))
		    mExtFacebook.onPause();
		
	    mExtChartBoost.onPause();
	    
		if (mAudioManager != null) 
			mAudioManager.abandonAudioFocus(afChangeListener);
			
	}






	@Override
	protected void onDestroy() {
		if(sdcard != null)
			unregisterReceiver(sdcard);
		// With instance null, the null-checked static entry points do nothing until the next
		// onCreate; unregisterReceiver requires sdcard to be a receiver registered with this
		// activity.
		sdcard = null;
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed ()
	{
		// mExtChartBoost gets the back key first; the default handling, which finishes the
		// activity, runs only when it returns false.
		if(!mExtChartBoost.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);  
		
		// Multiplayer and store both see every result; neither call here filters by request code.
		MultiplayerAndroid.Singleton().ActivityResult(requestCode, resultCode, data);

	    mStoreInUse.onActivityResult(requestCode, resultCode, data);
	   
	}


	
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus can bring the bars back, so they are hidden again on API 19 and later.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
		    hideSystemUI(getWindow().getDecorView());
		}
	}


	@TargetApi(19)
	private void hideSystemUI(View v)
	{
	    // IMMERSIVE_STICKY lets a swipe show the bars briefly and then hides them again on its
	    // own; the LAYOUT flags lay out content as if the bars were absent, so it does not shift
	    // when they appear.
	    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Native methods are bound from the libraries loaded in the static block; calling one whose
	 * library failed to load throws UnsatisfiedLinkError.
	 */
	public static native void nativePauseGame();


	final native void nativeSaveReplay();	

	private native void nativeCreate(Activity inst);
	private native void nativeSetAssetDir(String file);
	private native void nativeSetWriteDir(String file);
	private native void nativeSetDeviceID(String manufacturer);
	
	public native void closePayment(int id);
	public static native void nativeSetSignIn(boolean signedIn);


	/////////
	// SOCIAL
	/////////
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// EGL config with 5-6-5 RGB, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView = new DEGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView; 
	}
	
	/**
	 * False without a live activity, otherwise the chosen store's connection state;
	 * socialIsEnabled returns exactly the same value.
	 */
	public static boolean socialIsConnected() {
		return instance == null ? false : instance.isConnected();		
	}
	
	public static boolean socialIsEnabled() {
		return DEMainActivity.socialIsConnected();
	}

	@Override
	public boolean isConnected() {		
		return mStoreInUse.isConnected();
	}

	@Override
	public boolean isSignedOut() {		
		return mStoreInUse.isSignedOut();
	}

	@Override
	public boolean loadAchievements() {
		return mStoreInUse.loadAchievements();
	}

	public static void startPlayGameServices() {
		if (instance != null) {
			instance.connect();
		}
	}
	
	@Override
	public boolean connect() {
		return mStoreInUse.connect();
	}

	public static void stopPlayGameServices() {
		if (instance != null) {
			instance.disconnect();
		}
	}
	
	@Override
	public boolean disconnect() {
		return mStoreInUse.disconnect();
	}
	
	
	public static void postAchievementImpl(String achievementId, boolean increment) {
		if (instance != null) {
			instance.postAchievement(achievementId, increment);
		}
	}		
	
	@Override
	public boolean postAchievement(final String achievementId, final boolean increment) {	
		// The store call is posted to the UI thread and true is returned at once, before it has
		// run, so the result never reports success or failure of the post itself; postScore,
		// showAchievements, showLeaderboards and showDashboard work the same way.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStoreInUse.postAchievement(achievementId, increment);
			}
		});
		return true;
	}
	
	
	/**
	 * Forwarded to the gamePostLeaderboard hook, which in this base class only logs, so scores
	 * reach a leaderboard only if a subclass overrides it.
	 */
	public static void postLeaderboardImpl(int score, int difficulty, int controlState, int gameTag) {
		if (instance != null) {
			instance.gamePostLeaderboard(score, difficulty, controlState, gameTag);
		}
	}
	
	// Specify the code which upload the score in the good leaderboard
	protected void gamePostLeaderboard(int score, int difficulty, int controlState, int gameTag) {
		Log.i("Leaderboard", "NEED TO IMPLEMENT GAME SPECIFIC POST LEADERBOARD FUNC\n");
	}

   
	@Override
	public boolean postScore(final String leaderboardId, final int score) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStoreInUse.postScore(leaderboardId, score);
			}
		});
		return true;
	}
	
	
	public static void showAchievementsImpl() {
		if (instance != null) {
			instance.showAchievements();			
		}		
	}

	@Override
	public boolean showAchievements() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStoreInUse.showAchievements();
			}
		});
		return true;	
	}
	

	public static void showLeaderBoardsImpl() {	
		if (instance != null) {
			// In infinit-game mode the subclass hook is used instead of the store's leaderboards;
			// the base hook throws, so such a subclass has to override it.
			if(DEMainActivity.instance.mInfinitGame)
				instance.gameShowInfinitGameLeaderboards();
			else
				instance.showLeaderboards();
		}		
	}

	@Override
	public boolean showLeaderboards() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStoreInUse.showLeaderboards();
			}
		});
		return true;
	}

	
	public static void showDashBoardImpl() {
		if (instance != null) {
			instance.showDashboard();
		}		
	}
	
	
	@Override
	public boolean showDashboard() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStoreInUse.showDashboard();
			}
		});
		return true;
	}
	
	public static void gotoMoreGames() {
		if (instance != null)
			instance.mStoreInUse.gotoMoreGames();
	}
	
	public static void gotoRateThisApp() {
		if (instance != null)
			instance.mStoreInUse.gotoRateThisApp();
	}
	
	public static void rateThisApp() {	
        // Prompts only when the store reports usable and has a non-empty mRateThisAppURL; the
        // prompt runs on the UI thread.
        if (instance != null && instance.mStoreInUse.usable() && instance.mStoreInUse.mRateThisAppURL.length() != 0)
            instance.runOnUiThread(new RateThisAppPrompt());
	}
	
	public static void openURL(String url) {
		if (instance != null) {
			// With the generic VIEW action the system chooses which app opens the URI, based on
			// its scheme.
			Intent intent = new Intent("android.intent.action.VIEW",  Uri.parse(url));
			instance.startActivity(intent);
		}
	}

	public static String getAppVersion() {
		String version = "";
		if (instance != null) {
			try {
				// Returns the empty string when there is no activity or the package lookup fails;
				// flags 0 request no extra package data.
				PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(),  0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
		}
		return version;
	}

	
	public static void ForceFeedback(long timer)
	{
		if (instance != null)
		{		
			Vibrator vibrator = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
			// The vibration length is in milliseconds.
			vibrator.vibrate(timer);
		}
	}
	
	/*
	 * Return true if this game is played on TV
     */
	public static boolean isOnTv()
	{
		boolean result = false; 
		if (instance != null)
		{		
			UiModeManager uiManager = (UiModeManager) instance.getSystemService(Context.UI_MODE_SERVICE);		  
			// The device counts as a TV only when the current UI mode type is television; the
			// result is false with no activity.
			if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
				Log.i("UIMANAGER", "isOnTv: yes");
				result = true;
		    }
			else
				Log.i("UIMANAGER", "isOnTv: no");
		}
		return result;		
	}
	
	
	public static void SaveReplay()
	{		
		if (DEMainActivity.instance != null) {	
			// SaveReplayPrompt is run on the UI thread; nothing happens when there is no live
			// activity.
			DEMainActivity.instance.runOnUiThread(new SaveReplayPrompt());
		}
    }	
	
	
	private native static void nativeSetScreenCategory(int category);
	
	public static void GetScreenSize() {
		if (instance != null)
		{		
			// The mask keeps only the size bits of screenLayout, so a LARGE screen yields
			// SCREENLAYOUT_SIZE_LARGE (3); the switch only logs, and the raw category, UNDEFINED
			// (0) included, is always passed to native code.
			int category = instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			switch ( category )
			{
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				Log.i("SCREEN SIZE", "SCREEN CATEGORY UNDEFINED");
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				Log.i("SCREEN SIZE", "SCREEN CATEGORY SMALL");
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				Log.i("SCREEN SIZE", "SCREEN CATEGORY NORMAL");
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				Log.i("SCREEN SIZE", "SCREEN CATEGORY LARGE");
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				Log.i("SCREEN SIZE", "SCREEN CATEGORY XLARGE");
				break;
			}
			nativeSetScreenCategory(category);
		}
	}
	
    
    /**
     * Set from getInfinitGame in onCreate; read by showLeaderBoardsImpl and isInfinitGame.
     */
    private boolean mInfinitGame = false;

    /**
     * Each hook is called once from onCreate; the two list builders run only after a store has
     * been initialized.
     */
    protected abstract String getGameUUID();
    protected abstract boolean getProcessMotionAsKey();
    protected abstract boolean getInfinitGame();
    
    protected abstract void buildLeaderboardsList();
	protected abstract void buildAchievementsList();
	
	public static void gsGameKitLogin()	{
		if (instance != null) {
			instance.gameGSGamekitLogin();
		}
	}

		

	
	public static void workerBeeMoreGames() {
		if (instance != null)
			instance.mStoreInUse.gotoMoreGames();
	}
	
	/////////////////////////////////////////////////////////////////////////////
    // T-Store
    /////////////////////////////////////////////////////////////////////////////
	public static void tStoreMoreGames() {
		if (instance != null)
			instance.mStoreInUse.gotoMoreGames();
    }
	
	/////////////////////////////////////////////////////////////////////////////
    // infinitgame
    /////////////////////////////////////////////////////////////////////////////

	protected boolean gameCheckEligibility() {
		// The base versions of these three hooks throw, so a subclass whose code paths reach them
		// has to override them.
		throw new RuntimeException("subclass must override checkEligibility");		
	}
	
	protected void gameInfinitGameMoreGames() {
		throw new RuntimeException("subclass must override checkEligibility");
	}
	
	protected void gameShowInfinitGameLeaderboards() {
        throw new RuntimeException("subclass must override gameShowInfinitGameLeaderboards");
    }
	
	public static void infinitGameMoreGames()
	{
        if (instance != null)
            instance.gameInfinitGameMoreGames();
    }

	public static boolean checkEligibility() {
		return instance == null ? false : instance.gameCheckEligibility();
	}
	
	public static boolean isInfinitGame() {
		return instance == null ? false : instance.mInfinitGame;
	}
	
	public static int guessControllerId() 
	{
		int controllerId = CONTROLLER_TOUCH;
		
		// Unlike most static helpers this reads instance without a null check, so it needs a live
		// activity. TV mode wins; otherwise a manufacturer and model prefix matching the first
		// literals give AMAZON_SBOX, DEVICE starting with "R800" or equal to "R88i" gives XPERIA,
		// and anything else stays TOUCH.
		UiModeManager uiManager = (UiModeManager) instance.getSystemService(Context.UI_MODE_SERVICE);		  
		if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) 
		{
			controllerId = CONTROLLER_ANDROID_TV;			
				
		}
		else 
		{
			String deviceName = Build.DEVICE;
			String modelName = Build.MODEL;
			if (android.os.Build.MANUFACTURER.equals("Amazon") && modelName.startsWith("AFT")) {
				controllerId = CONTROLLER_AMAZON_SBOX;
	        }
			else if (deviceName != null && (deviceName.startsWith("R800") || deviceName.equals("R88i"))) {
				controllerId = CONTROLLER_XPERIA;
			}
		}
		return controllerId;
	}
	
	
	
	/**
	 * Also reads instance without a null check, so it needs a live activity.
	 */
	public static void workerBeeContactSupport()
	{
		// JavaInterface to workerBeeContactSupport
		instance.gameWorkerBeeContactSupport();		
	}
	
	protected void gameWorkerBeeContactSupport() {
		if (instance != null) {
			// mAppID is set on the shared helper and keeps this value for later calls until
			// another method below changes it.
			mExtWorkerBee.mAppID = "<WORKERBEE_RTYPE_APP_ID>";
			mExtWorkerBee.gotoContact();
		}
	}
	
	
	/**
	 * Each of these three methods sets a different app id on the shared helper just before
	 * gotoMoreGames.
	 */
	public static void workerBeeURLRtype()
	{
		if (instance != null) {			
			instance.mExtWorkerBee.mAppID = "<WORKERBEE_RTYPE_APP_ID>";
			instance.mExtWorkerBee.gotoMoreGames();
		}			
	}
	
	public static void workerBeeURLRtype2()
	{
		if (instance != null) {			
			instance.mExtWorkerBee.mAppID = "<WORKERBEE_RTYPE2_APP_ID>";			
			instance.mExtWorkerBee.gotoMoreGames();
		}			
	}
	
	public static void workerBeeURLRaiden()
	{
		if (instance != null) {			
			instance.mExtWorkerBee.mAppID = "<WORKERBEE_RAIDEN_APP_ID>";			
			instance.mExtWorkerBee.gotoMoreGames();
		}			
	}						

	/**
	 * Returns the live activity, or null when there is none, typed as Object.
	 */
	public static Object getJavaActivity()
    {
        return instance;
    }
	

	/**
	 * m_webView holds the view from the latest displayWebView call; removeWebView clears it.
	 */
	private LinearLayout m_webLayout;
	private WebView m_webView;
	
	
	@SuppressLint("SetJavaScriptEnabled")
    public void displayWebView(final int x, final int y, final int w, final int h){
    	runOnUiThread(new Runnable() {
    		public void run() {
    			
    			// Runs on the UI thread as views require; addView gives the view default
    			// LinearLayout params, so the cast holds, and x and y become left and top margins
    			// in pixels.
    			m_webView = new WebView(instance);
    	        m_webLayout.addView(m_webView);
    	        
    			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
    	        linearParams.leftMargin = x;
    	        linearParams.topMargin = y;
    	        linearParams.width = w;
    	        linearParams.height = h;
    	        m_webView.setLayoutParams(linearParams);
    	        m_webView.setBackgroundColor(Color.TRANSPARENT);
    	        
    	        // Uses no cache and enables JavaScript; returning false from
    	        // shouldOverrideUrlLoading keeps link navigation inside this WebView instead of
    	        // handing it to another app.
    	        m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	        m_webView.getSettings().setJavaScriptEnabled(true);
    	        m_webView.setWebViewClient(new WebViewClient()
    			    {
    			         public boolean shouldOverrideUrlLoading(WebView view, String url)
    			         {
    			        	 return false;
    			         }
    			    });
    	    };
    	});	
    }
	
	public void updateURL(final String url) {
		
		runOnUiThread(new Runnable() {
    		public void run() {
    			
    			// m_webView is read when the posted task runs, and posted tasks run in order, so
    			// displayWebView followed by updateURL loads into the new view.
    			m_webView.loadUrl(url);
    			
    		};
    	});
		
	};
	
	public void removeWebView() {
		
		runOnUiThread(new Runnable() {
			public void run() {
				
				// Because of the null check, calling removeWebView again, or before any display,
				// does nothing.
				if(m_webView != null) {
				
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
				
					m_webView = null;
				
				};
			
			};
		
		});
	
	};
	
	public void scrollWebViewDown() {
		
		runOnUiThread(new Runnable() {
			public void run() {
				
				// Moves 40 pixels per call within 0..3000: y=100 becomes 140, y=3000 becomes 3040,
				// and a later call at 3040 snaps back to 3000.
				int y = m_webView.getScrollY();
				
				if(y >= 0 && y <= 3000){
					y += 40;
				}
				else if(y > 3000){
					y = 3000;
				}
				else if(y < 0){
					y = 0;
				}
				
				Log.i("GAMESTUDIO", "y is " + y);
				
				m_webView.scrollTo(m_webView.getScrollX(), y);
			
			};
		
		});
		
	};
	
	public void scrollWebViewDown(int limit) {
		
		// Copied into a final local so the anonymous Runnable can capture it; with limit 500,
		// y=480 becomes 520 and the next call clamps it to 500.
		final int newlimit = limit;
		
		runOnUiThread(new Runnable() {
			public void run() {
				
				int y = m_webView.getScrollY();
				
				if(y >= 0 && y <= newlimit){
					y += 40;
				}
				else if(y > newlimit){
					y = newlimit;
				}
				else if(y < 0){
					y = 0;
				}
				
				m_webView.scrollTo(m_webView.getScrollX(), y);
			
			};
		
		});
		
	};
	
	public void scrollWebViewUp() {
		
		runOnUiThread(new Runnable() {
			public void run() {
				
				int y = m_webView.getScrollY();
				
				if(y >= 0 && y <= 3000){
					// Moves up by 40 but never below 0: y=25 becomes 0, and y=3200 is clamped to
					// 3000 without stepping.
					y = Math.max(y - 40, 0);
				}
				else if(y > 3000){
					y = 3000;
				}
				else if(y < 0){
					y = 0;
				}
				
				m_webView.scrollTo(m_webView.getScrollX(), y);
			
			};
		
		});
		
	};
	
	public void scrollWebViewUp(int limit) {
		
		final int newlimit = limit;
		
		runOnUiThread(new Runnable() {
			public void run() {
				
				int y = m_webView.getScrollY();
				
				// Same stepping with a caller's limit; with limit 500, y=60 becomes 20 and y=700
				// becomes 500.
				if(y >= 0 && y <= newlimit){
					y = Math.max(y - 40, 0);
				}
				else if(y > newlimit){
					y = newlimit;
				}
				else if(y < 0){
					y = 0;
				}
				
				m_webView.scrollTo(m_webView.getScrollX(), y);
			
			};
		
		});
		
	};
	
}
