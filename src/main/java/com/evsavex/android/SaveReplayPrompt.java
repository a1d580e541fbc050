package com.evsavex.android;

import android.app.AlertDialog;

class SaveReplayPrompt implements Runnable {
    SaveReplayPrompt() {
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EvsaVexActivity.instance);
        // Not cancelable, so back or an outside touch won't close it; only Yes or No does.
        alertDialogBuilder.setMessage(LaunchActivity.strings.getString("save_replay")).setCancelable(false).setPositiveButton(LaunchActivity.strings.getString("yes"), new SaveReplayYesListener(this)).setOnCancelListener(new SaveReplayCancelListener(this)).setNegativeButton(LaunchActivity.strings.getString("no"), new SaveReplayNoListener(this));
        alertDialogBuilder.show();
    }
}
