package com.evsavex.android;

import android.content.DialogInterface;

class EvsaVexActivity$15$2 implements DialogInterface.OnClickListener {
    final /* synthetic */ EvsaVexActivityClosure15 this$1;

    EvsaVexActivity$15$2(EvsaVexActivityClosure15 this$1) {
        this.this$1 = this$1;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
