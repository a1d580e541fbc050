package com.evsavex.android;

import android.app.AlertDialog;

class EvsaVexActivityClosure12 implements Runnable {
    EvsaVexActivityClosure12() {
    }

    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EvsaVexActivity.instance);
        alertDialogBuilder.setMessage(LaunchActivity.strings.getString("save_replay")).setCancelable(false).setPositiveButton(LaunchActivity.strings.getString("yes"), new EvsaVexActivityClosure12x1(this)).setOnCancelListener(new EvsaVexActivityClosure12x2(this)).setNegativeButton(LaunchActivity.strings.getString("no"), new EvsaVexActivityClosure12x3(this));
        alertDialogBuilder.show();
    }
}
