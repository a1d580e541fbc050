// Stand-in for Amazon GameCircle (com.amazon.ags.api.achievements): keeps the progress given for each achievement id
// and counts the achievements overlays shown, so a test can read them back.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient
{
	private final Map<String, Float> progress = new LinkedHashMap<String, Float>();
	private int overlaysShown = 0;

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
		if(achievementId == null)
		{
			return(new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(true)));
		}
		progress.put(achievementId, percentComplete);
		return(new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(false)));
	}

	public void showAchievementsOverlay() {
		overlaysShown++;
	}

	// Test read-back
	public Map<String, Float> getProgress() {
		return(progress);
	}

	public int getOverlaysShown() {
		return(overlaysShown);
	}
}
