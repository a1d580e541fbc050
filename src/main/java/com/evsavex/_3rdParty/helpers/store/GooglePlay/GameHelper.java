package com.evsavex._3rdParty.helpers.store.GooglePlay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Sign-in helper on the Google Play games client
 * 
 * Call {@link setup()} once, then forward onStart(), onStop() and onActivityResult()
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Every constant and flag below belongs to one helper instance; nothing is shared between
	 * helpers.
	 */
	private static final String LOG_TAG = "GameHelper";

	/** Client to use: Google Play games */
	public static final int CLIENT_GAMES = 0x01;

	// Request code of the sign-in resolution screen
	private static final int RC_RESOLVE = 9001;

	/** Sign-in results */
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private Activity mActivity;
	/**
	 * A bit set of CLIENT_ flags. setup() adds Games.API only when the CLIENT_GAMES bit is set.
	 */
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;

	private boolean mDebugLog = false;
	/**
	 * onStart() connects by itself at most this many times. mAutoSignInAttempts is only ever
	 * incremented, so once the limit is reached only mConnectOnStart or the user can start a
	 * sign-in.
	 */
	private int mMaxAutoSignInAttempts = 3;
	private int mAutoSignInAttempts = 0;

	// Signed in once and not signed out: connect again on start
	private boolean mConnectOnStart = false;
	// The resolution screen is up: wait for its result
	private boolean mExpectingResolution = false;

	public GameHelper(Activity activity, int clientsToUse)
	{
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled)
	{
		mDebugLog = enabled;
	}

	/** @param max - how many times onStart() may sign in by itself (0: only the user signs in) */
	public void setMaxAutoSignInAttempts(int max)
	{
		mMaxAutoSignInAttempts = max;
	}

	/** Builds the API client; the listener is told of each sign-in result */
	public void setup(GameHelperListener listener)
	{
		mListener = listener;

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if((mRequestedClients & CLIENT_GAMES) != 0)
			builder.addApi(Games.API);

		mGoogleApiClient = builder.build();
	}

	public GoogleApiClient getApiClient()
	{
		return mGoogleApiClient;
	}

	public boolean isSignedIn()
	{
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public boolean isSignedOut()
	{
		return !isSignedIn();
	}

	public void onStart(Activity activity)
	{
		// Kept current so a resolution screen starts from the activity that is now in front.
		mActivity = activity;

		// While the resolution screen is up, connecting again would hit the same failure.
		// onActivityResult() connects instead.
		if(mExpectingResolution)
			return;

		if(mConnectOnStart)
		{
			connect();
		}
		else if(mAutoSignInAttempts < mMaxAutoSignInAttempts)
		{
			mAutoSignInAttempts++;
			debugLog("Auto sign-in attempt " + mAutoSignInAttempts + "/" + mMaxAutoSignInAttempts);
			connect();
		}
	}

	public void onStop()
	{
		// Disconnects but keeps mConnectOnStart, so the next onStart() signs in again.
		if(mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
	}

	/** Result of the sign-in resolution screen: other requests are not ours */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != RC_RESOLVE)
			return;

		mExpectingResolution = false;
		debugLog("Resolution result: " + resultCode);

		if(resultCode == Activity.RESULT_OK)
			connect();
		else
			signInFailed();
	}

	public void beginUserInitiatedSignIn()
	{
		// If already connected, success is reported to the listener again without reconnecting.
		if(mGoogleApiClient.isConnected())
		{
			// Already signed in
			onConnected(null);
			return;
		}

		connect();
	}

	public void signOut()
	{
		// Cleared before disconnecting so later onStart() calls don't reconnect. Auto sign-in
		// attempts still can while they are under the maximum.
		mConnectOnStart = false;

		if(mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
	}

	private void connect()
	{
		debugLog("Connecting");
		mGoogleApiClient.connect();
	}

	private void signInFailed()
	{
		mConnectOnStart = false;
		mListener.onSignInFailed();
	}

	@Override public void onConnected(Bundle connectionHint)
	{
		debugLog("Connected");
		// Set on every success, so onStart() reconnects after each onStop().
		mConnectOnStart = true;
		mListener.onSignInSucceeded();
	}

	@Override public void onConnectionFailed(ConnectionResult result)
	{
		debugLog("Connection failed: " + result.getErrorCode());

		if(result.hasResolution())
		{
			// Let the user resolve it, the result comes back to onActivityResult()
			mExpectingResolution = true;
			try
			{
				result.startResolutionForResult(mActivity, RC_RESOLVE);
			}
			catch(IntentSender.SendIntentException e)
			{
				// The resolution screen is gone: try again
				mExpectingResolution = false;
				connect();
			}
		}
		else
		{
			// With no resolution the failure is final, and mConnectOnStart is cleared.
			signInFailed();
		}
	}

	private void debugLog(String message)
	{
		if(mDebugLog)
			Log.d(LOG_TAG, message);
	}
}
