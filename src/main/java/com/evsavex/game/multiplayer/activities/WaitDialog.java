/*
 * Shows a waiting screen with an indeterminate progress spinner in the title bar and one
 * disconnect button. Leaving by Back gives RESULT_CANCELED, while pressing disconnect gives
 * RESULT_OK, so the caller reads a disconnect request from an OK result.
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
public class WaitDialog extends MPDialog {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed before setContentView so the title bar can host the spinner that onResume turns
		// on.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.wait_dialog);
        setTitle(DEInstallerActivity.getString("game_name"));
        TextView title = (TextView)findViewById(R.id.title_wait);
		title.setText(DEInstallerActivity.getString("title_wait"));
        // Default result, so Back reaches the caller as a cancel and not as a disconnect.
        setResult(Activity.RESULT_CANCELED);
      
        // Set disconnect button
        Button buttonClose = (Button)findViewById(R.id.button_disconnect);
        buttonClose.setText(DEInstallerActivity.getString("button_disconnect"));
        buttonClose.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// OK signals that the user asked to disconnect.
        		setResult(Activity.RESULT_OK);
        		finish();
        	}	
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the spinner shows again whenever the dialog returns to the
		// foreground.
		setProgressBarIndeterminateVisibility(true);
	}
}
