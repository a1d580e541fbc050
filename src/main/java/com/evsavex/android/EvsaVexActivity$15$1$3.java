package com.evsavex.android;

import android.content.DialogInterface;

class EvsaVexActivity$15$1$3 implements DialogInterface.OnClickListener {
    final /* synthetic */ EvsaVexActivity$15$1 this$2;

    EvsaVexActivity$15$1$3(EvsaVexActivity$15$1 this$2) {
        this.this$2 = this$2;
    }

    public void onClick(DialogInterface dialog, int id) {
        EvsaVexActivity.ratingPrefs.edit().putBoolean("showRating", false).commit();
    }
}
