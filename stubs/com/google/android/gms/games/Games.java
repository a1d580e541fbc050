// Stand-in for Google Play Games services (com.google.android.gms.games.Games): achievements and leaderboards.
// Each call needs a connected client built with Games.API, like the service; what the calls are given is
// kept so tests can read it back (test hooks: Achievements.getUnlockedIds/getIncrements,
// Leaderboards.getSubmittedScores, reset).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Games
{
	public static final Api API = new Api();

	private static void checkClient(GoogleApiClient client)
	{
		if(client == null || !client.hasConnectedApi(API))
			throw new IllegalStateException("GoogleApiClient is not connected to Games.API");
	}

	/** Test hook: forgets everything the calls were given */
	public static void reset()
	{
		Achievements.sUnlocked.clear();
		Achievements.sIncrements.clear();
		Leaderboards.sScores.clear();
	}

	public static final class Achievements
	{
		public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

		private static final List<String> sUnlocked = new ArrayList<String>();
		private static final Map<String, Integer> sIncrements = new LinkedHashMap<String, Integer>();

		public static void unlock(GoogleApiClient client, String id)
		{
			checkClient(client);
			sUnlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps)
		{
			checkClient(client);
			Integer steps = sIncrements.get(id);
			sIncrements.put(id, (steps == null ? 0 : steps) + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			checkClient(client);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}

		/** Test hook: the ids unlocked, in call order */
		public static List<String> getUnlockedIds()
		{
			return new ArrayList<String>(sUnlocked);
		}

		/** Test hook: the steps incremented, summed per id */
		public static Map<String, Integer> getIncrements()
		{
			return new LinkedHashMap<String, Integer>(sIncrements);
		}
	}

	public static final class Leaderboards
	{
		public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

		private static final Map<String, List<Long>> sScores = new LinkedHashMap<String, List<Long>>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			checkClient(client);
			List<Long> scores = sScores.get(leaderboardId);
			if(scores == null)
			{
				scores = new ArrayList<Long>();
				sScores.put(leaderboardId, scores);
			}
			scores.add(score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			checkClient(client);
			return new Intent(ACTION_SHOW_LEADERBOARDS);
		}

		/** Test hook: the scores submitted to a leaderboard, in call order */
		public static List<Long> getSubmittedScores(String leaderboardId)
		{
			List<Long> scores = sScores.get(leaderboardId);
			return scores == null ? new ArrayList<Long>() : new ArrayList<Long>(scores);
		}
	}
}
