/*
 * Hosts the game's native engine in a cocos2d-x GL surface and exposes static entry points that
 * act through the shared static instance: social services, web overlays, store links, rating and
 * replay prompts, and controller detection. onCreate sets instance and pm before anything else, so
 * every static method that dereferences them depends on onCreate having run. Social calls choose
 * one backend by testing USE_SL, USE_GOOGLE_PLAY_GAME_SERVICES and USE_AMAZON_GAMECIRCLE in that
 * order, and UI work is posted to the main thread with runOnUiThread. Lifecycle callbacks are
 * forwarded to the SD card handler, Flurry sessions, the controller managers and the multiplayer
 * singleton.
 */
package com.evsavex.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evsavex.googleLicensing.GoogleLicensing;
import com.evsavex.googleServices.BaseGameActivity;
import com.evsavex.multiplayer.MultiplayerAndroid;
import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EvsaVexActivity extends BaseGameActivity implements OnScoreSubmitObserver
{
	/**
	 * Request codes passed to startActivityForResult for the achievements and leaderboards
	 * screens; their results come back through onActivityResult.
	 */
	final int REQUEST_ACHIEVEMENTS = 5001;
	final int REQUEST_LEADERBOARDS = 5002;
	public EvsaVexGLSurfaceView surfaceView;	
	private SDCardHandler 		sdcard;	
	//create a static instance of the current activity
	//since we want to use it in many places in the app
	//this will be set in onCreate
	public static EvsaVexActivity instance;

	/**
	 * Assigned in onCreate and read by checkClient, so checkClient must not run before onCreate.
	 */
	private static PackageManager pm;

	/**
	 * Runs once when the class loads, before any activity exists. It loads "fmodex" first, and
	 * only when LaunchActivity.USE_FMOD is set, then "Emulator", which the native methods declared
	 * below rely on.
	 */
	static
	{					
		try
		{   
			if (LaunchActivity.USE_FMOD)
			{
				System.loadLibrary("fmodex");
			}
			
			System.loadLibrary( "Emulator" );						
		}
		catch(UnsatisfiedLinkError e) 
		{
			// A failed load either shows a non-cancelable dialog whose only button exits the
			// process, or exits at once when no instance is set.
			Log.i("LOAD LIB","FAILED LOADING LIB DOT ACTIVITY" + e);
			
			// Display dialog
			if(instance != null)
			{
				// Setup a popup to warn the user about his device
				AlertDialog.Builder builder = new AlertDialog.Builder(instance);
				builder.setMessage("An error occured. Your device might be incompatible with the game.\nPlease contact support@game-studio.example to get a refund.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						System.exit(0);
					}});
				builder.show();
			}
			else
			{
				System.exit(0);
			}
		}		
	}
	public static String LICENSING_KEY;
	/**
	 * Each social method tests these flags in the order SL, Play Game Services, GameCircle, so if
	 * several are true only the first counts. With none set, the methods do nothing and the
	 * queries return false.
	 */
	public static boolean USE_SL = false;
	public static boolean USE_GOOGLE_PLAY_GAME_SERVICES = false;
	public static boolean USE_AMAZON_GAMECIRCLE = false;
	public static boolean T_STORE_BUILD = false;
	public static String T_STORE_URL = "http://tsto.re";
	/**
	 * Passed to FlurryAgent.onStartSession in onStart.
	 */
	public static String FLURRY_KEY;
	public static String GAME_ANDROID_UUID;
	protected static String APP_PNAME;
	public Hashtable<Integer, String> leaderboards_id_ht;
	/**
	 * Maps the game's achievement IDs to Play Game Services IDs for postAchievement; a missing key
	 * yields null for the unlock call.
	 */
	public Hashtable<String, String> achievements_id_ht;
	static SharedPreferences ratingPrefs;
	
	// Controller codes
	// CONTROLLER_TOUCH	= Android tap screen controller
	// CONTROLLER_XPERIA= Sony Xperia controller
	// CONTROLLER_MOGA	= Moga controller
	// CONTROLLER_GOOGLE= Android keyboard controller
	// CONTROLLER_SAMSUNG   = Samsung controller
	// CONTROLLER_MOJO  = Mojo controller
	// CONTROLLER_GAMESTICK 	= Gamestick controller (Gameroom)
	// CONTROLLER_OUYA  = Ouya
	// CONTROLLER_SHIELD= Shield
	public static final int CONTROLLER_TOUCH = 1;
	/**
	 * guessControllerId only ever returns CONTROLLER_MOGA, CONTROLLER_OUYA, CONTROLLER_XPERIA or
	 * CONTROLLER_TOUCH.
	 */
	public static final int CONTROLLER_XPERIA = 2;
	public static final int CONTROLLER_MOGA = 3;
	public static final int CONTROLLER_GOOGLE = 4;
	public static final int CONTROLLER_SAMSUNG = 5;
	public static final int CONTROLLER_MOJO = 6;
	public static final int CONTROLLER_GAMESTICK = 7;
	public static final int CONTROLLER_OUYA = 8;
	public static final int CONTROLLER_SHIELD = 9;
	
	private boolean							findClient = false;
	
	//declare other classes we need
	public MogaManager						mogaMng;
	private OuyaManager						ouyaMng;
	
	// Google Play Game services
	public boolean b_connectedToPlayGameServices = false;
	/**
	 * Computed once in onCreate. When false, every Play Game Services path shows the "ggs_missing"
	 * toast instead of acting.
	 */
	public boolean googleServicesDetected = false;
	
	// GameCircle
	public boolean b_connectedToGameCircle = false;
	
	// webview
	@SuppressWarnings("deprecation")
	private LinearLayout m_webLayout;
	/**
	 * updateURL and removeWebView act on whichever view displayWebView created last, so
	 * displayWebView must have run first.
	 */
	private WebView m_webView;
	
	/**
	 * Order matters: instance is assigned before doesContainGsfPackage and before any static
	 * helper can run. The web layout is added over the content view, and the controller managers
	 * are created last so the lifecycle callbacks can forward to them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{				
		super.onCreate(savedInstanceState);
		// Sends manufacturer and model joined by one space to native code; manufacturer "X" and
		// model "Y" give "X Y". The native library must already be loaded by the static
		// initializer.
		setDevice(Build.MANUFACTURER+" "+Build.MODEL);
		WindowManager.LayoutParams windowLayoutParams = super.getWindow().getAttributes();
		// OR-ing keeps the window's existing flags while adding turn-screen-on and keep-screen-on.
		windowLayoutParams.flags |= (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.getWindow().setAttributes(windowLayoutParams);
		
		//init the singleton instance;
		instance = this;
		googleServicesDetected = doesContainGsfPackage(this.instance);
		
		//initialize some stuff
		APP_PNAME				= instance.getApplicationContext().getPackageName();	
		
		pm = this.getPackageManager();
		
		// WebView
		m_webLayout = new LinearLayout(this);
		// Full-size container placed on top of the existing content; displayWebView adds its views
		// here.
		instance.addContentView(m_webLayout, new android.view.WindowManager.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.FILL_PARENT));
		
		//initialize members
		sdcard		= new SDCardHandler(this);

		//init licensing
		GoogleLicensing.doCheck();	

		//setup moga
		mogaMng = MogaManager.getInstance(this);

		//setup ouya
		ouyaMng = OuyaManager.getInstance(this);			
	}
	
	/**
	 * The returned view is kept in surfaceView, which both key handlers forward to, so key events
	 * before this runs would fail.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		surfaceView = new EvsaVexGLSurfaceView(this);
		return surfaceView;		
	}
	
		
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown(keyCode, event);

		// The base handler runs for its side effects, but its result is discarded; the surface
		// view alone decides whether the event is consumed.
		return surfaceView.onKeyDown(keyCode, event);
	}		
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		super.onKeyUp(keyCode, event);
		
		return surfaceView.onKeyUp(keyCode, event);
	}	
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period forms one analytics session.
		FlurryAgent.onStartSession(this, FLURRY_KEY);
		ouyaMng.onStart();
	}
		
	@Override
	public void onStop()
	{	
		super.onStop();
		FlurryAgent.onEndSession(this);
		ouyaMng.onStop();		
	}

	@Override
	protected void onPause() 
	{
		super.onPause();				
		// The native SD card mount is dropped on every pause. onResume restores it only if the
		// handler still reports it mounted.
		SDCardHandler.nativeUnmount();
		mogaMng.onPause();
	}
		
	@Override
	protected void onResume() 
	{
		// The remount happens before super.onResume, so native storage is back before the base
		// class resumes.
		if(sdcard.mounted)
		{
			SDCardHandler.nativeMount();
		}
		
		super.onResume();
		// The multiplayer layer is handed this activity again on every resume.
		MultiplayerAndroid.Singleton().ActivityChanged(this);
		
		mogaMng.onResume(instance,true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The multiplayer layer sees every result first, including REQUEST_ACHIEVEMENTS and
		// REQUEST_LEADERBOARDS, before the base class handles it.
		MultiplayerAndroid.Singleton().ActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Implements Socials according to platform.
	 * @return socials are connected
	 */
	public static boolean socialIsConnected()
	{
		// Scoreloop counts as connected unless the user rejected its terms; on rejection
		// EvsaVexActivityClosure2 is posted to the UI thread and false is returned. The other
		// backends return their connection flag.
		boolean rValue = false;
		
		if (USE_SL)
		{
			// Scoreloop
			boolean rejectedTerms = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);			
			// rejected does not equal connected
			if (rejectedTerms)
			{
				instance.runOnUiThread(new EvsaVexActivityClosure2());
			}
			else
			{
				rValue = true;
			}
		}
		else if (USE_GOOGLE_PLAY_GAME_SERVICES)
		{
			// Google play game services
			rValue = instance.b_connectedToPlayGameServices;
		}
		else if (USE_AMAZON_GAMECIRCLE)
		{
			rValue = instance.b_connectedToGameCircle;
		}
				
		return rValue;				
	}

	public static boolean socialIsEnabled()
	{
		// Unlike socialIsConnected, Play Game Services counts as enabled once the package was
		// detected, even when not signed in, and the Scoreloop path posts nothing on rejection.
		boolean rValue = false;
		
		if (USE_SL)
		{
			// Scoreloop
			boolean rejectedTerms = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);			
			// rejected does not equal connected
			if (!rejectedTerms)
			{
				rValue = true;
			}
		}
		else if (USE_GOOGLE_PLAY_GAME_SERVICES)
		{
			// Google play game services
			rValue = instance.googleServicesDetected;
		}
		else if (USE_AMAZON_GAMECIRCLE)
		{
			rValue = instance.b_connectedToGameCircle;
		}
				
		return rValue;						
	}

	/**
	 * Does nothing while instance is null. The Scoreloop and Play Game Services branches post
	 * their work to the UI thread, while the GameCircle branch runs on the caller's thread.
	 */
	public static void startPlayGameServices()
	{
		if(instance != null)
		{
			if ( USE_SL ) { 
				// register this activity as the Scoreloop score submit observer
				instance.runOnUiThread(new Runnable(){
					public final void run()
					{
						// Registering this activity makes onScoreSubmit open the result overlay
						// after each score submission.
						ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(instance);
						
						ScoreloopManagerSingleton.get().loadAchievements(null);
					}
				});
			}
			else if ( USE_GOOGLE_PLAY_GAME_SERVICES ) { 
				// check if google play is present on device				
				instance.runOnUiThread(new Runnable(){
					public final void run()
					{
						if(instance.googleServicesDetected == false) {
							// display message box Play Game Service isn't installed and localize it
							Toast.makeText(instance, LaunchActivity.strings.getString("ggs_missing"), Toast.LENGTH_SHORT).show();
						} else {				
				      	   // Sign-in completes asynchronously; onSignInSucceeded and
				      	   // onSignInFailed set the connection flag and tell native code.
				      	   instance.beginUserInitiatedSignIn();
						} 
					}
				});
			}
			else if ( USE_AMAZON_GAMECIRCLE ) { 
				instance.gameInitializeAmazonClient();
			}
		}      
	}

	protected void gameInitializeAmazonClient()
	{
      	Log.i("TAG","NEED TO IMPLEMENT GAME SPECIFIC INITIALIZE AMAZON FUNC\n");
	}
   
	public static void stopPlayGameServices()
	{
		if(instance != null)
		{
			// Only Play Game Services and GameCircle have a stop path; with USE_SL set this method
			// does nothing.
			if ( USE_GOOGLE_PLAY_GAME_SERVICES ) {
        		instance.runOnUiThread(new Runnable(){
				public final void run()
				{

				if(instance.googleServicesDetected == false) {
				// display message box Play Game Service isn't installed and localize it
				Toast.makeText(instance, LaunchActivity.strings.getString("ggs_missing"), Toast.LENGTH_SHORT).show();
				} else 
					{
					// signOff Google Play
					instance.signOut();

		  	      	// The Java flag and the native sign-in state are both cleared so the queries
		  	      	// and the engine agree.
		  	      	instance.b_connectedToPlayGameServices = false;
					// JNI call to C++
					nativeSetSignIn(false);
					Toast.makeText(instance, LaunchActivity.strings.getString("ggs_signout"), Toast.LENGTH_LONG).show();
					} 
				}
			});
			}	
			else if ( USE_AMAZON_GAMECIRCLE ) { 
				instance.gameReleaseAmazonClient();
			}       
    	}            
	}

	protected void gameReleaseAmazonClient()
	{
      	Log.i("TAG","NEED TO IMPLEMENT GAME SPECIFIC RELEASE AMAZON FUNC\n");
	}



   
	public static void showAchievements()
	{      
		if (USE_SL) {
			// Create Scoreloop Achievement screen
			boolean rejectedTerms = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
			// With terms rejected, EvsaVexActivityClosure6 is posted instead of opening the
			// screen. Otherwise the Scoreloop screen is started from the caller's thread.
			if (rejectedTerms)
			{
				instance.runOnUiThread(new EvsaVexActivityClosure6());
			}
			else
			{
				instance.startActivity(new Intent(instance, AchievementsScreenActivity.class));
			}
		}
		else if ( USE_GOOGLE_PLAY_GAME_SERVICES) {  		
            
			instance.runOnUiThread(new Runnable(){
				public final void run()
				{

					// Three outcomes: package missing gives the "ggs_missing" toast, signed in
					// opens the achievements screen, and detected but signed out gives
					// "ggs_error".
					if(instance.googleServicesDetected == false) {
	
						Toast.makeText(instance, LaunchActivity.strings.getString("ggs_missing"), Toast.LENGTH_SHORT).show();
        		}
					else if (instance.b_connectedToPlayGameServices) {
						instance.startActivityForResult(instance.getGamesClient().getAchievementsIntent(), instance.REQUEST_ACHIEVEMENTS);
        		}
        		else {
        			Toast.makeText(instance, LaunchActivity.strings.getString("ggs_error"), Toast.LENGTH_SHORT).show();
        		}
                                       	
}
			});
		}
		else if ( USE_AMAZON_GAMECIRCLE ) { 
			instance.gameShowAmazonAchievements();
		}       
	}


	protected void gameShowAmazonAchievements()
	{
      	Log.i("TAG","NEED TO IMPLEMENT GAME SPECIFIC SHOW ACHIEVEMENTS AMAZON FUNC\n");
	}




	public static void showLeaderBoards()
	{
		if (USE_SL)
		{
			// Create Scoreloop Leaderboard screen
			boolean rejectedTerms = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
			if (rejectedTerms)
			{
				instance.runOnUiThread(new EvsaVexActivityClosure8());
			}
			else
			{
				Intent intent = new Intent(instance, LeaderboardsScreenActivity.class);
				instance.startActivity(intent);
			}
		}
		else if (USE_GOOGLE_PLAY_GAME_SERVICES) {					
			instance.runOnUiThread(new Runnable(){
				public final void run()
				{
        		// Same three-way check as showAchievements, but it opens the all-leaderboards
        		// screen with REQUEST_LEADERBOARDS.
        		if(instance.googleServicesDetected == false) {			
        			Toast.makeText(instance, LaunchActivity.strings.getString("ggs_missing"), Toast.LENGTH_SHORT).show();
        			} 
        			else
        			{
        	    			if (instance.b_connectedToPlayGameServices) {
        	    				instance.startActivityForResult(instance.getGamesClient().getAllLeaderboardsIntent(), instance.REQUEST_LEADERBOARDS);
        	   			} else {
        	   				Toast.makeText(instance, LaunchActivity.strings.getString("ggs_error"), Toast.LENGTH_SHORT).show();
        	   			}

        			}
			    }
			});
		}
		else if ( USE_AMAZON_GAMECIRCLE ) { 
			instance.gameShowAmazonLeaderboards();
		}
	}

protected void gameShowAmazonLeaderboards()
{
   	Log.i("TAG","NEED TO IMPLEMENT GAME SPECIFIC SHOW LEADERBOARDS AMAZON FUNC\n");
}

public static void showDashBoard()
{
}
   
/**
 * Calling this on a class that does not override it throws RuntimeException.
 */
protected String getLeaderBoard(int difficulty, int fastControlState)
{
	throw new RuntimeException("subclass must override getLeaderBoard");
}

/**
 * Forwards to the gamePostLeaderboard hook on the current instance, so instance must be set.
 */
public static void postLeaderboard(int score, int difficulty, int fastControlState, int gameTag)
{
	instance.gamePostLeaderboard(score,difficulty,fastControlState,gameTag);
}

protected void gamePostLeaderboard(int score, int difficulty, int fastControlState, int gameTag)
{
	Log.i("TAG","NEED TO IMPLEMENT GAME SPECIFIC POST LEADERBOARD FUNC\n");
}

public static void postAchievement(String ID)
{
	if ( USE_SL )
	{
		// Copied into a final local so the anonymous Runnable can capture it.
		final String SLID = ID;				
		instance.runOnUiThread(new Runnable() 
		{
	    public void run() 
	    {
		    // The ID is used directly as a Scoreloop achievement identifier, and its award is
		    // incremented.
		    Achievement _achievement = ScoreloopManagerSingleton.get().getAchievement(SLID);
		    Log.i("TAG","ACHIEVEMENT UNLOCKED : " + _achievement);
		    ScoreloopManagerSingleton.get().incrementAward(_achievement.getAward().getIdentifier(), false, true);
	    }
		});
	}
	else if ( USE_GOOGLE_PLAY_GAME_SERVICES ) 
	{
		final String finalID = ID;				
        instance.runOnUiThread(new Runnable() {
        	public final void run() {	
        			//unlock
        			if(instance.b_connectedToPlayGameServices){
        			// The game ID is translated through achievements_id_ht before unlocking. When
        			// not signed in, the "ggs_error_show_achiev" toast is shown instead.
        			Log.i("PLAY GAME SERVICES","ACHIEVEMENT PLAY GAME ID = "+ instance.achievements_id_ht.get(finalID));
        			instance.getGamesClient().unlockAchievement(instance.achievements_id_ht.get(finalID));
        		} else {
        			Toast.makeText(instance, LaunchActivity.strings.getString("ggs_error_show_achiev"), Toast.LENGTH_SHORT).show();
        			}

        		}
        });
	}
	else if ( USE_AMAZON_GAMECIRCLE ) 
	{
		instance.gamePostAmazonAchievements(ID);
	}
}

protected void gamePostAmazonAchievements(String ID)
{
	Log.i("TAG","NEED TO IMPLEMENT GAME SPECIFIC POST ACHIEVEMENTS AMAZON FUNC\n");
}

/**
 * Ignores status and error, so the overlay opens after failed submissions too.
 */
@Override
public void onScoreSubmit(int status, Exception error)
{
		startActivity(new Intent(this, ShowResultOverlayActivity.class));
}

@Override
public void onDestroy() 
{	
	// The null check guards unregisterReceiver, and sdcard is cleared afterwards. The Ouya and
	// Moga managers are released before super.onDestroy.
	if(sdcard != null)
	{
		unregisterReceiver(sdcard);
	}
	sdcard = null;
	ouyaMng.onDestroy();
	mogaMng.onDestroy();
	super.onDestroy();
}
	
	final native void saveReplay();
	
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW. Called on the caller's thread and
	 * requires instance.
	 */
	public static void openURL(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        instance.startActivity(i);
	}
	
	
	
	/**
	 * Does nothing while instance is null; otherwise SaveReplayPrompt runs on the UI thread.
	 */
	public static void SaveReplay()
	{
		if(instance != null)
		{
			instance.runOnUiThread(new SaveReplayPrompt());
		}
	}

static native void pauseGame();

static native void resumeGame();

   
private native void setDevice(String device);
   
private static native void nativeSetSignIn(boolean signedIn);

/**
 * Scans every installed application and stops at the first one whose package name contains the
 * string, so a longer name containing it also matches. Each package name scanned is logged. It
 * builds a dialog, so it must run on the UI thread, as tStoreMoreGames does.
 */
static boolean checkClient()
{
	boolean bClient = false;

	/* Search in all Applications */
	List<ApplicationInfo> appList = pm.getInstalledApplications(0);
	int nSize = appList.size();
	for (int i = 0; i < nSize; ++i) 
	{
		ApplicationInfo app = appList.get(i);
		Log.i("TSTORE","PACKAGE NAME:"+app.packageName);

		if (app.packageName.indexOf("com.skt.skaf.A000Z00040") != -1)
		{
			bClient = true;
			Log.i("TSTORE","App TSTORE installed");
			break;
		} 
		else
		{
			bClient = false;
		}
	}

	// When nothing matched, a localized dialog with an OK button is shown; the button only
	// dismisses it, and false is returned.
	if (!bClient) 
	{
		Log.i("TSTORE","App TSTORE NOT installed");
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage(LaunchActivity.strings.getString("tstore_client_error")).setPositiveButton(LaunchActivity.strings.getString("ok"), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
			}
		});
		builder.show();
	}

	return bClient;
}
   
public static void tStoreMoreGames()
{
	if(instance != null)
	{		
		instance.runOnUiThread(new Runnable() 
		{
			public void run() 
			{   
				// Outside a T_STORE_BUILD the posted Runnable does nothing.
				if (T_STORE_BUILD)			
				{
					boolean client_found = false;
					client_found = checkClient();	
					if (client_found)
					{
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// Explicit component launch; SINGLE_TOP reuses the target activity if it
						// is already on top.
						intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
						intent.setAction("COLLAB_ACTION");   
						// The URI extra is sent as bytes from getBytes, which uses the platform
						// default charset.
						intent.putExtra("com.skt.skaf.COL.URI", "SEARCH_ACTION/0/evsavex".getBytes());
						intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");         
						instance.startActivity(intent); 
					}        
				}
			}
		});	
	}		
}

/**
 * Does nothing while instance is null; otherwise RateThisAppPrompt runs on the UI thread.
 */
public static void RateApp()
{
	if(instance != null)
	{		
		instance.runOnUiThread(new RateThisAppPrompt());
	}
}

   /**
    * Returns the shared instance typed as Object; null before onCreate.
    */
   public static Object getJavaActivity(){
	  return instance;
   }

	/**
	 * Each call builds a new WebView inside m_webLayout at offset (x, y) with size width by
	 * height, using layout margins. displayWebView(20, 40, 300, 200) gives a 300 by 200 view whose
	 * top-left corner sits 20 from the layout's left and 40 from its top.
	 */
	public void displayWebView(final int x, final int y, final int width, final int height)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				m_webView = new WebView(instance);
				m_webLayout.addView(m_webView);
				
				// position and size the web view inside its layout
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
				// The cast holds because adding a view to a LinearLayout without parameters gives
				// it LinearLayout.LayoutParams.
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;
				m_webView.setLayoutParams(linearParams);
				
				// The transparent background lets the game surface show through; caching is off so
				// every load comes from the network.
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						// Returning false keeps link navigation inside this view instead of
						// handing it to another app.
						return false;
					}
				});
			}
		});
	}
	
	public void updateURL(final String url)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Runs on the UI thread like creation, so it is queued after any earlier
				// displayWebView call from the same thread.
				m_webView.loadUrl(url);
			}
		});
	}
	
	public void removeWebView()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The view is detached from the layout before destroy releases it.
				m_webLayout.removeView(m_webView);
				m_webView.destroy();
			}
		});
	}

	static native void setMogaInfos(boolean connected, boolean isPro);
	static native void setScreenCategory(int screenCategory);

	/**
	 * Masks screenLayout down to its size bits, logs the category and passes the masked value to
	 * native code. A screenLayout of 0x13 masks to 3, SCREENLAYOUT_SIZE_LARGE, so 3 is sent.
	 */
	public static void GetScreenSize(){
		switch (instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		{
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				Log.i("SCREEN SIZE","SCREEN CATEGORY SMALL");
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				Log.i("SCREEN SIZE","SCREEN CATEGORY NORMAL");
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				Log.i("SCREEN SIZE","SCREEN CATEGORY LARGE");
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				Log.i("SCREEN SIZE","SCREEN CATEGORY XLARGE");
				break;
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				Log.i("SCREEN SIZE","SCREEN CATEGORY UNDEFINED");
				break;
			default:
				break;
		}
		setScreenCategory(instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	}
		/**
		 * Logs and forwards the Moga connection and model state to native code unchanged.
		 */
		public static void GetMogaInfos(boolean isConnected, boolean isMogaPro){
			Log.i("MOGA", "CONNECTED = " + isConnected + "     PRO? = "+isMogaPro);
			setMogaInfos(isConnected, isMogaPro);
		}


/**
 * Linear scan of installed packages with an exact name match; returns false on an empty list.
 */
public boolean doesContainGsfPackage(Context context) {
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packages = pm.getInstalledPackages(0);
    for (PackageInfo packageInfo : packages) {
        if (packageInfo.packageName.equals("com.google.android.gsf")) {
            return true;
        }
    }
    return false;
}

/**
 * Keeps the Java flag and the native sign-in state in step; onSignInSucceeded does the same with
 * true.
 */
public void onSignInFailed()
{
	Log.i("PLAY GAME SERVICES","SIGN IN FAILED");
	b_connectedToPlayGameServices = false;
	nativeSetSignIn(false);
}
   
public void onSignInSucceeded()
{
	Log.i("PLAY GAME SERVICES","SIGN IN SUCCEEDED");
	b_connectedToPlayGameServices = true;
	nativeSetSignIn(true);
}


public native void closePayment(int paymentcode);

	/**
	 * Priority order: a connected Moga, then a connected Ouya, then a device name check, and touch
	 * otherwise.
	 */
	public static final int guessControllerId() {
		// if moga connected we assume it's the controller used
		if (MogaManager.getInstance(instance).isConnected()) {
			return CONTROLLER_MOGA;
		} else {
			// Check if OUYA
			if (OuyaManager.getInstance(instance).isConnected()) {
				return CONTROLLER_OUYA;
			} else {
				// Check if Xperia or Touch
				
				// Get device name
				String deviceName=Build.DEVICE;
				if( null != deviceName )
				{
					// Build.DEVICE "R800i" starts with "R800" and gives CONTROLLER_XPERIA. "R88i"
					// must match exactly, so "R88ix" falls through to touch.
					if( deviceName.startsWith("R800") || deviceName.equals("R88i") )
					{
						return CONTROLLER_XPERIA;
			        }
				}
			}
			// Also reached when Build.DEVICE is null.
			return CONTROLLER_TOUCH;
		}
	}

}
