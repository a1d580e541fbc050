package com.evsavex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Handles the four items shown by RateThisAppPrompt.
 */
class RateChoiceListener implements DialogInterface.OnClickListener {
    final RateThisAppPrompt outer;

    RateChoiceListener(RateThisAppPrompt outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Items 0 and 1 open a second dialog with Now, Later and No Thanks. Items 2 and 3 stop the
        // prompt for good. Any other value does nothing.
        switch (which) {
            case 0:
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(EvsaVexActivity.instance);
                builder.setTitle(LaunchActivity.strings.getString("android_rate_popup2_title")).setPositiveButton(LaunchActivity.strings.getString("rate-popup-btn1"), new RateNowListener(this)).setNeutralButton(LaunchActivity.strings.getString("rate-popup-btn2"), new RateLaterListener(this)).setNegativeButton(LaunchActivity.strings.getString("rate-popup-btn3"), new RateNoThanksListener(this));
                builder.show();
                return;
            case 2:
            case 3:
                // commit() writes synchronously, before the next prompt can read the value.
                EvsaVexActivity.ratingPrefs.edit().putBoolean("showRating", false).commit();
                return;
            default:
                return;
        }
    }
}
