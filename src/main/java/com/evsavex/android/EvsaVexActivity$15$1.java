package com.evsavex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

class EvsaVexActivity$15$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ EvsaVexActivityClosure15 this$1;

    EvsaVexActivity$15$1(EvsaVexActivityClosure15 this$1) {
        this.this$1 = this$1;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(EvsaVexActivity.instance);
                builder.setTitle(LaunchActivity.strings.getString("android_rate_popup2_title")).setPositiveButton(LaunchActivity.strings.getString("rate-popup-btn1"), new EvsaVexActivity$15$1$1(this)).setNeutralButton(LaunchActivity.strings.getString("rate-popup-btn2"), new EvsaVexActivity$15$1$2(this)).setNegativeButton(LaunchActivity.strings.getString("rate-popup-btn3"), new EvsaVexActivity$15$1$3(this));
                builder.show();
                return;
            case 2:
            case 3:
                EvsaVexActivity.ratingPrefs.edit().putBoolean("showRating", false).commit();
                return;
            default:
                return;
        }
    }
}
