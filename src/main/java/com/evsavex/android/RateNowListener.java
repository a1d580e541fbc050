/*
 * Opens the app's store review page for the build in use, then turns the rating prompt off.
 */
package com.evsavex.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateNowListener implements DialogInterface.OnClickListener {
    final RateChoiceListener outer;

    RateNowListener(RateChoiceListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int id) {
        // On store builds the review screen opens only if checkClient returns true; otherwise
        // nothing opens, but the prompt is still switched off below.
        if (EvsaVexActivity.T_STORE_BUILD) {
            boolean checkClient = EvsaVexActivity.checkClient();
            if (checkClient) {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
                i.setAction("COLLAB_ACTION");
                // Each package gets its own product path, which is passed as a byte array in the
                // URI extra.
                if (EvsaVexActivity.APP_PNAME.equals("com.evsavex.ddtrilogy")) {
                    i.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000647164/0/REVIEW".getBytes());
                } else {
                    i.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000388298/0/REVIEW".getBytes());
                }
                i.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
                EvsaVexActivity.instance.startActivity(i);
            }
        } else if (EvsaVexActivity.USE_GOOGLE_PLAY_GAME_SERVICES) {
            // Other builds open this package's Play Store details page through a market URI, but
            // only when the Play Games flag is set.
            EvsaVexActivity.instance.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + EvsaVexActivity.APP_PNAME)));
        }
        EvsaVexActivity.ratingPrefs.edit().putBoolean("showRating", false).commit();
    }
}
