package com.evsavex.android;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnClickListener {
    final RateThisAppPrompt outer;

    RateDismissListener(RateThisAppPrompt outer) {
        this.outer = outer;
    }

    /**
     * Writes nothing, so showRating stays as stored and the prompt can appear again.
     */
    public void onClick(DialogInterface dialog, int id) {
    }
}
