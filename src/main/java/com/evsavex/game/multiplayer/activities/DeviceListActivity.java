/*
 * Dialog activity that scans for nearby Bluetooth devices when the scan button is pressed and
 * lists each one as "name\naddress". Tapping a row returns that device's address under
 * EXTRA_DEVICE_ADDRESS with RESULT_OK. Leaving any other way reports RESULT_CANCELED. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, fills the list and updates the
 * title, and all visible text comes from DEInstallerActivity.getString.
 */
package com.evsavex.game.multiplayer.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavex.installer.activities.DEInstallerActivity;
import com.evsavex.neogeo.R;

// Utility class for the dialog window: finds the nearby Bluetooth devices and returns the chosen one
public class DeviceListActivity extends MPDialog {
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	
	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; calling it afterwards throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        setTitle(DEInstallerActivity.getString("game_name"));
        title = (TextView)findViewById(R.id.title_new_devices);
      	title.setText(DEInstallerActivity.getString("title_other_devices"));
        // Set as the default so that backing out of the dialog reports that no device was chosen.
        setResult(Activity.RESULT_CANCELED);
        
        // Set device list: a row is "name\naddress"
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        ListView newDevicesListView = (ListView)findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        		// A device has been chosen, so the scan still in progress is stopped before
        		// returning.
        		mBtAdapter.cancelDiscovery();
        		
        		String info = mNewDevicesArrayAdapter.getItem(position);
        		Intent intent = new Intent();
        		// A Bluetooth address always has 17 characters (six hex pairs and five colons), so
        		// it is the tail of the row. For example, "Phone\n00:11:22:33:44:55" yields
        		// "00:11:22:33:44:55".
        		intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
        		setResult(Activity.RESULT_OK, intent);
        		finish();
        	}
        });
        
        // Set scan button
        Button buttonScan = (Button)findViewById(R.id.button_scan);
        buttonScan.setText(DEInstallerActivity.getString("button_scan"));
        buttonScan.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		doDiscovery();
        	}
        });
        
        // Found devices and the end of the discovery
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);
        
        // The listeners above only use mBtAdapter after a click or broadcast, which comes after
        // onCreate, so assigning it last is enough.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}
	
	private void doDiscovery() {
		title.setText(DEInstallerActivity.getString("scanning"));
		// Clearing first keeps rows from an earlier scan out of the new results.
		mNewDevicesArrayAdapter.clear();
		
		// A scan already running is cancelled so that startDiscovery begins a fresh one.
		if(mBtAdapter.isDiscovering())
			mBtAdapter.cancelDiscovery();
		mBtAdapter.startDiscovery();
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Each ACTION_FOUND adds a row. Nothing checks for repeats, so a device reported
				// twice appears twice.
				mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// When discovery ends, the title shows none_found if no rows were added and
				// select_device otherwise.
				title.setText(DEInstallerActivity.getString(mNewDevicesArrayAdapter.getCount() == 0 ? "none_found" : "select_device"));
			}
		}
	};
}
