package com.evsavex._3rdParty.interfaces;

public interface _3rdPartySocialInterface
{
	boolean connect();
	
	boolean disconnect();
	
	boolean isConnected();
	
	boolean isSignedOut();
	
	boolean loadAchievements();
	
	boolean postAchievement(String _achievementID, boolean _unlocked );
	
	boolean postScore(String _leaderboardID, int _score );
	
	boolean showAchievements();
	
	boolean showDashboard();
	
	boolean showLeaderboards();
}
