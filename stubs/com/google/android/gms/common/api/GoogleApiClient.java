// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient): the client a sign-in
// service is reached through. connect() answers at once through the callbacks: it succeeds unless a test has
// called setConnectionFailure(result), then it fails with that result (with or without a resolution).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private final Set<Api> mApis = new HashSet<Api>();
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
		{
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public Builder addApi(Api api)
		{
			mApis.add(api);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(mApis, mCallbacks, mFailedListener);
		}
	}

	// Test hook: the result every connect() fails with; null (the default) lets it succeed
	private static ConnectionResult sConnectionFailure = null;

	public static void setConnectionFailure(ConnectionResult failure)
	{
		sConnectionFailure = failure;
	}

	private final Set<Api> mApis;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected = false;

	private GoogleApiClient(Set<Api> apis, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
	{
		mApis = apis;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public void connect()
	{
		if(mConnected)
			return;

		ConnectionResult failure = sConnectionFailure;
		if(failure != null)
		{
			mFailedListener.onConnectionFailed(failure);
		}
		else
		{
			mConnected = true;
			mCallbacks.onConnected(null);
		}
	}

	public void disconnect()
	{
		mConnected = false;
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public boolean hasConnectedApi(Api api)
	{
		return mConnected && mApis.contains(api);
	}
}
