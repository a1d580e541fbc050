/*
 * Contract for a social gaming service: connection state, loading and posting achievements and
 * leaderboard scores, and opening its dashboard screens.
 */
package com.evsavex._3rdParty.interfaces;

public interface _3rdPartySocialInterface
{
	boolean connect();
	
	boolean disconnect();
	
	boolean isConnected();
	
	boolean isSignedOut();
	
	boolean loadAchievements();
	
	boolean postAchievement(String achievementId, boolean increment );
	
	boolean postScore(String leaderboardId, int score );
	
	boolean showAchievements();
	
	boolean showDashboard();
	
	boolean showLeaderboards();
}
