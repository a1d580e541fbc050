/*
 * Main game activity that configures the shared base activity. Loading the class enables the
 * Google Play extension. onCreate sets the TStore IDs and then hands over to the base class.
 * Achievement and leaderboard lists are filled only when the store in use is GOOGLE_PLAY.
 * gamePostLeaderboard maps a mode index to one of those same leaderboard names before posting a
 * score.
 */
package com.evsavex.ddtrilogy;

import android.os.Bundle;

import com.evsavex.game.base.activities.DEMainActivity;

public final class DDTMainActivity extends DEMainActivity 
{
	static {
		// Runs once, when the class is loaded, before any instance reaches onCreate.
		mExtGooglePlay.enable();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Assigned before super.onCreate, so both values are already in place when the base
		// class's startup code runs.
		mExtTStore.mAppID	= "YOUR_TSTORE_APP_ID";
		mExtTStore.mPID		= "YOUR_TSTORE_PID";
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String getGameUUID() {
		// The same fixed identifier is returned on every call.
		return "62466ae0-95ca-11e1-b0c4-0800200c9a42";
	}

	@Override
	protected boolean getProcessMotionAsKey() {
		return true;
	}

	@Override
	protected boolean getInfinitGame() {
		return false;
	}
	
	@Override
	protected void buildAchievementsList() {

		// Only GOOGLE_PLAY registers entries here; for any other store this method adds nothing.
		switch( mStoreInUse.getStoreID() )
		{
			case GOOGLE_PLAY:
			{
				// Each entry pairs a localized display string with a fixed id, from ddtrilogy_001
				// to ddtrilogy_015.
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_001), "ddtrilogy_001");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_002), "ddtrilogy_002");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_003), "ddtrilogy_003");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_004), "ddtrilogy_004");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_005), "ddtrilogy_005");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_006), "ddtrilogy_006");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_007), "ddtrilogy_007");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_008), "ddtrilogy_008");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_009), "ddtrilogy_009");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_010), "ddtrilogy_010");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_011), "ddtrilogy_011");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_012), "ddtrilogy_012");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_013), "ddtrilogy_013");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_014), "ddtrilogy_014");
				mStoreInUse.addAchievement(getString(R.string.ddtrilogy_015), "ddtrilogy_015");
				
				break;
			}
			default:
			{
				break;
			}
		
		}
	}
	
	@Override
	protected void buildLeaderboardsList() {
		
		switch( mStoreInUse.getStoreID() )
		{
			case GOOGLE_PLAY:
			{
				// The same resource string is passed as both the name and the key. The order
				// matches leaderboardIds in gamePostLeaderboard.
				mStoreInUse.addLeaderboard(getString(R.string.dd1_arcade_mobile), 	getString(R.string.dd1_arcade_mobile));
				mStoreInUse.addLeaderboard(getString(R.string.dd1_arcade_original), getString(R.string.dd1_arcade_original));
				mStoreInUse.addLeaderboard(getString(R.string.dd1_arcade_expert), 	getString(R.string.dd1_arcade_expert));
				mStoreInUse.addLeaderboard(getString(R.string.dd2_arcade_mobile), 	getString(R.string.dd2_arcade_mobile));
				mStoreInUse.addLeaderboard(getString(R.string.dd2_arcade_original), getString(R.string.dd2_arcade_original));
				mStoreInUse.addLeaderboard(getString(R.string.dd2_arcade_expert), 	getString(R.string.dd2_arcade_expert));
				mStoreInUse.addLeaderboard(getString(R.string.dd1_story_mobile), 	getString(R.string.dd1_story_mobile));
				mStoreInUse.addLeaderboard(getString(R.string.dd1_story_original), 	getString(R.string.dd1_story_original));
				mStoreInUse.addLeaderboard(getString(R.string.dd1_story_expert), 	getString(R.string.dd1_story_expert));
				mStoreInUse.addLeaderboard(getString(R.string.dd2_story_mobile), 	getString(R.string.dd2_story_mobile));
				mStoreInUse.addLeaderboard(getString(R.string.dd2_story_original), 	getString(R.string.dd2_story_original));
				mStoreInUse.addLeaderboard(getString(R.string.dd2_story_expert), 	getString(R.string.dd2_story_expert));
				
				break;
			}
			default:
			{
				break;
			}
		
		}
	}
	
	@Override
	protected void gamePostLeaderboard(int _score, int _mode, int _controls, int _gametype)
	{
		// Indexed by _mode: 0–2 are dd1 arcade (mobile, original, expert), 3–5 are dd2 arcade, 6–8
		// are dd1 story and 9–11 are dd2 story. For example, _mode 7 posts to dd1_story_original.
		int leaderboardIds[] =
		{
			/*Arcade*/	R.string.dd1_arcade_mobile,
						R.string.dd1_arcade_original,
						R.string.dd1_arcade_expert,
			
						R.string.dd2_arcade_mobile,
						R.string.dd2_arcade_original,
						R.string.dd2_arcade_expert,
			
			/*Story*/	R.string.dd1_story_mobile,
						R.string.dd1_story_original,
						R.string.dd1_story_expert,
			
						R.string.dd2_story_mobile,
						R.string.dd2_story_original,
						R.string.dd2_story_expert
		};
		
		// A negative mode, or one of 12 or above, posts nothing and raises no error.
		if( _mode >= 0 && _mode < leaderboardIds.length )
		{
			// Posts under the resolved string, which is the same name registered in
			// buildLeaderboardsList.
			postScore(getString(leaderboardIds[_mode]), _score);
		}
	}
}
