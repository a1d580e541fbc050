/*
 * Shows the rate dialog unless the stored showRating flag is false.
 */
package com.evsavex.android;

import android.app.AlertDialog;

class RateThisAppPrompt implements Runnable {
    RateThisAppPrompt() {
    }

    public void run() {
        // Sets the shared ratingPrefs that the choice listeners write to, so this must run before
        // any of them fires; mode 0 keeps the file private.
        EvsaVexActivity.ratingPrefs = EvsaVexActivity.instance.getSharedPreferences("ratingPrefs", 0);
        // Defaults to true, so the dialog keeps appearing until a listener stores false.
        boolean showRating = EvsaVexActivity.ratingPrefs.getBoolean("showRating", true);
        if (showRating) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EvsaVexActivity.instance);
            AlertDialog.Builder builder = alertDialogBuilder.setTitle(LaunchActivity.strings.getString("android_rate_popup1_title"));
            String[] items = new String[4];
            items[0] = LaunchActivity.strings.getString("android_rate_popup1_btn1");
            items[1] = LaunchActivity.strings.getString("android_rate_popup1_btn2");
            items[2] = LaunchActivity.strings.getString("android_rate_popup1_btn3");
            items[3] = LaunchActivity.strings.getString("android_rate_popup1_btn4");
            // show works on alertDialogBuilder because setTitle returns that same builder.
            builder.setItems(items, new RateChoiceListener(this)).setNegativeButton(LaunchActivity.strings.getString("android_rate_popup1_cancel"), new RateDismissListener(this));
            alertDialogBuilder.show();
        }
    }
}
