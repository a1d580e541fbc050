/*
 * Shows a modal connecting screen on top of MPDialog, with a localized title and a single cancel
 * button. The only result this code sets is RESULT_CANCELED, so a caller waiting on this dialog
 * sees a cancel when the user leaves.
 */
package com.evsavex.game.multiplayer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evsavex.installer.activities.DEInstallerActivity;
import com.evsavex.neogeo.R;

// Utility class for the dialog window
public class ConnectingActivity extends MPDialog {
	public static String EXTRA_TARGET_DEVICE = "target_device";
	public static String EXTRA_CONNECTED_SOCKET = "connected_socket";
		
	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.connecting);
        setTitle(DEInstallerActivity.getString("game_name"));
        TextView title = (TextView)findViewById(R.id.title_connecting);
      	title.setText(DEInstallerActivity.getString("title_connecting"));
        // Set before any button is wired, so pressing Back or the cancel button still hands a
        // cancel result to the caller.
        setResult(Activity.RESULT_CANCELED);
      
        // Set cancel button
        Button buttonCancel = (Button)findViewById(R.id.button_cancel);
        buttonCancel.setText(DEInstallerActivity.getString("button_cancel"));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Finishing keeps the RESULT_CANCELED value already set in onCreate.
        		finish();
        	}
        });
	}
}
