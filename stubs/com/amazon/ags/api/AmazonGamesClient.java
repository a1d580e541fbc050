// Stand-in for Amazon GameCircle (com.amazon.ags.api), a sign-in service: initialize signs in at once and hands the
// callback a ready client; the client keeps the features it was given and its achievements and leaderboards clients.
// release signs out and tells that callback the service is gone.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

public class AmazonGamesClient
{
	private static AmazonGamesClient instance = null;
	private static AmazonGamesCallback callback = null;

	private final EnumSet<AmazonGamesFeature> features;
	private final AchievementsClient achievementsClient = new AchievementsClient();
	private final LeaderboardsClient leaderboardsClient = new LeaderboardsClient();

	private AmazonGamesClient(EnumSet<AmazonGamesFeature> features) {
		this.features = features;
	}

	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		if(instance == null)
		{
			instance = new AmazonGamesClient(features);
		}
		AmazonGamesClient.callback = callback;
		callback.onServiceReady(instance);
	}

	public static void release() {
		instance = null;
		if(callback != null)
		{
			callback.onServiceNotReady(AmazonGamesStatus.SERVICE_DISCONNECTED);
			callback = null;
		}
	}

	public AchievementsClient getAchievementsClient() {
		return(achievementsClient);
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return(leaderboardsClient);
	}

	// Test read-back: the signed-in client (null before initialize and after release) and its features
	public static AmazonGamesClient getInstance() {
		return(instance);
	}

	public EnumSet<AmazonGamesFeature> getFeatures() {
		return(features);
	}
}
