/*
 * Saves showRating as false, so RateThisAppPrompt skips its dialog on later runs; commit writes
 * the preference synchronously.
 */
package com.evsavex.android;

import android.content.DialogInterface;

class RateNoThanksListener implements DialogInterface.OnClickListener {
    final RateChoiceListener outer;

    RateNoThanksListener(RateChoiceListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int id) {
        EvsaVexActivity.ratingPrefs.edit().putBoolean("showRating", false).commit();
    }
}
