/*
 * Saves showRating as true, so RateThisAppPrompt shows its dialog again the next time it runs.
 */
package com.evsavex.android;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {
    final RateChoiceListener outer;

    RateLaterListener(RateChoiceListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int id) {
        EvsaVexActivity.ratingPrefs.edit().putBoolean("showRating", true).commit();
    }
}
