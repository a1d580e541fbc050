// Stand-in for Amazon GameCircle (com.amazon.ags.api.leaderboards): keeps the scores submitted to each leaderboard id
// and counts the leaderboards overlays shown, so a test can read them back.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient
{
	private final Map<String, List<Long>> scores = new LinkedHashMap<String, List<Long>>();
	private int overlaysShown = 0;

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
		if(leaderboardId == null)
		{
			return(new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(true)));
		}
		if(!scores.containsKey(leaderboardId))
		{
			scores.put(leaderboardId, new ArrayList<Long>());
		}
		scores.get(leaderboardId).add(score);
		return(new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(false)));
	}

	public void showLeaderboardsOverlay() {
		overlaysShown++;
	}

	// Test read-back
	public Map<String, List<Long>> getScores() {
		return(scores);
	}

	public int getOverlaysShown() {
		return(overlaysShown);
	}
}
