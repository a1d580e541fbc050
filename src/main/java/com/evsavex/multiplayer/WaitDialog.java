/*
 * Shows a waiting screen with a title-bar spinner and a disconnect button, using texts from
 * LaunchActivity.strings. The caller gets RESULT_OK only when the button is pressed, otherwise
 * RESULT_CANCELED.
 */
package com.evsavex.multiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evsavex.android.LaunchActivity;
import com.evsavex.neogeo.R;

public class WaitDialog extends MPDialog {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.wait_dialog);
		setTitle(LaunchActivity.strings.getString("game_name"));
		
		TextView title_wait = (TextView) findViewById(R.id.title_wait);
		title_wait.setText(LaunchActivity.strings.getString("title_wait"));
		
		setResult(Activity.RESULT_CANCELED);
		Button button_disconnect = (Button) findViewById(R.id.button_disconnect);
		button_disconnect.setText(LaunchActivity.strings.getString("button_disconnect"));
		button_disconnect.setOnClickListener(new View.OnClickListener() {   	 
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Works only because FEATURE_INDETERMINATE_PROGRESS was requested in onCreate.
		setProgressBarIndeterminateVisibility(true);
	}
}
