/*
 * Base activity that calls MultiplayerAndroid.mpIdle every 500 ms from onCreate until onDestroy.
 * It uses a Handler bound to the thread that builds the activity.
 */
package com.evsavex.game.multiplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.evsavex.game.multiplayer.MultiplayerAndroid;

public class MPDialog extends Activity {
	private Handler handler = new Handler();
    private Runnable idleTask = new Runnable() {
        public void run() {
        	MultiplayerAndroid.mpIdle();
        	// The task reposts itself, so the single post in onCreate keeps the loop going until
        	// onDestroy removes it.
        	handler.postDelayed(idleTask, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	handler.postDelayed(idleTask, 500);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removing the pending task stops the loop, so mpIdle is no longer called once the
    	// activity is destroyed.
    	handler.removeCallbacks(idleTask);
    }
}
