/*
 * Shows a disconnected notice with two choices and reports the choice through the activity result.
 * Continue finishes with RESULT_CANCELED, and returning to the menu finishes with RESULT_OK. The
 * title and button labels are looked up by key through DEInstallerActivity.getString, and MPDialog
 * is the base for the dialog window.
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
public class DisconnectedDialog extends MPDialog {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.disconnected_dialog);
        setTitle(DEInstallerActivity.getString("game_name"));
        TextView title = (TextView)findViewById(R.id.title_disconnected);
      	title.setText(DEInstallerActivity.getString("title_disconnected"));
        // Default result, so Back and the continue button both reach the caller as a cancel.
        setResult(Activity.RESULT_CANCELED);
      
        // Set close button
        Button buttonClose = (Button)findViewById(R.id.button_continue);
        buttonClose.setText(DEInstallerActivity.getString("button_continue"));
        buttonClose.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Leaves the cancel result untouched, which the caller reads as a choice to keep
        		// going.
        		finish();
        	}	
        });
      
        // Set exit button 
        Button buttonExit = (Button)findViewById(R.id.button_menu);
        buttonExit.setText(DEInstallerActivity.getString("button_menu"));
        buttonExit.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// OK is how the caller tells the menu choice apart from continue or Back.
        		setResult(Activity.RESULT_OK);
        		finish();
        	}
        });
	}
}
