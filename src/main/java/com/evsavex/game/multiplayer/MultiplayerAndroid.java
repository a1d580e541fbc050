/*
 * Runs a two-player Bluetooth RFCOMM link and reports connection events to native game code.
 * ShowLobby asks for Bluetooth to be enabled and then for discoverability. DiscoveryStarted then
 * starts a ListenThread for incoming peers and opens a device list for outgoing ones.
 * ConnectedToPeer keeps the first socket from either path, opens its streams, notifies native code
 * and starts a ReceiveThread. Frames carry a two-byte little-endian length; received packets are
 * queued by PushPacket and drained by FetchPackets. The current Activity must be set through
 * ActivityChanged before the lobby starts, and launched activities report back through
 * ActivityResult.
 */
package com.evsavex.game.multiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.game.multiplayer.activities.ConnectingActivity;
import com.evsavex.game.multiplayer.activities.DeviceListActivity;
import com.evsavex.game.multiplayer.activities.DisconnectedAlert;
import com.evsavex.installer.activities.DEInstallerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class MultiplayerAndroid 
{
	/**
	 * Request codes for startActivityForResult, matched in ActivityResult; Cleanup finishes the
	 * four REQUEST_ activities by these codes.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 0x8001;
	private static final int REQUEST_ENABLE_BT = 0x8002;
	private static final int REQUEST_ENABLE_DISCOVERY = 0x8003;
	private static final int REQUEST_CONNECT_SOCKET = 0x8004;
	private static final int DIALOG_DISCONNECTED = 0x8005;
	private static final int DIALOG_WAIT = 0x8006;
 
	/**
	 * Eager singleton; the private constructor leaves Singleton as the only way in.
	 */
	private static MultiplayerAndroid instance = new MultiplayerAndroid();
 
	// Get uuid from main
	private static UUID uuid;

	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothSocket mSocket = null;
	/**
	 * Outgoing socket set by ConnectThread, kept so ConnectedToPeer or Cleanup can close it if
	 * another socket wins or the session ends.
	 */
	private BluetoothSocket mConnectingSocket = null;
	private BluetoothServerSocket mServerSocket = null;
	private OutputStream mOut = null;
	private InputStream mIn = null;
	
	/**
	 * Guards recvBuffer between the receive thread adding packets and FetchPackets swapping the
	 * lists.
	 */
	private ReentrantLock recvLock = new ReentrantLock();
	
	/**
	 * Gates the native mpDisconnected and mpFailure callbacks; Cleanup clears it so repeated
	 * teardown reports only once.
	 */
	private boolean active = false;
	/**
	 * While true, an accept error makes ListenThread retry instead of exit.
	 */
	private boolean listening = false;
	/**
	 * Set while the wait dialog is requested or shown, including before the UI thread has built
	 * it.
	 */
	private boolean waiting = false;
	
	/**
	 * Double buffer: the receive thread fills one list while FetchPackets reads the other.
	 */
	private ArrayList<byte[]> recvBuffer = new ArrayList<byte[]>(32);
	private ArrayList<byte[]> fetchBuffer = new ArrayList<byte[]>(32);
	
	private AlertDialog waitDialog;
	
	private Activity activity;
	
	private MultiplayerAndroid() { }
	
	public static MultiplayerAndroid Singleton() 
	{
		return instance;
	}
	
	/**
	 * Uses String.hashCode, so two different addresses can map to the same ID.
	 */
	public int AddressToID(String address)
	{
		return address.hashCode();
	}
	
	public void ShowLobby()
	{
		try
		{
			// Parsed on every lobby start; both the server and client sockets use this UUID.
			uuid = UUID.fromString(DEMainActivity.mGameUUID);
			
			if(mBluetoothAdapter == null)
			{
				if(Looper.myLooper() == null) Looper.prepare();
				
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if(mBluetoothAdapter == null)
				{
					// Set before Failure because Failure only calls mpFailure when active is true.
					active = true;
					Failure("no bluetooth adapter");
					return;
				}
			}
			
			// Tears down any previous session; Cleanup clears active, so it is set again
			// afterwards.
			Cleanup();
			
			active = true;
			
			// The enable request answers in ActivityResult under REQUEST_ENABLE_BT, which
			// continues to BluetoothEnabled.
			if(!mBluetoothAdapter.isEnabled()) 
			{		    	
		    	Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    	activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		    }
			else BluetoothEnabled();
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	/**
	 * Callers reserve the first two bytes of data for the length header, which is filled in here
	 * in place.
	 */
	public void SendReliableData(byte[] data)
	{
		try
		{
			// A 10-byte array gives len 8 and a header of 0x08, 0x00; lengths above 0xffff lose
			// their high bits.
			int len = data.length-2;
			data[0] = (byte)(len & 0xff);
			data[1] = (byte)((len&0xff00)>>8);
			
			try 
			{ 
				// Writes to the same stream as SendUnreliableData, so the two differ only in the
				// reason logged on failure.
				mOut.write(data); 
			} 
			catch (IOException e) 
			{
				// Disconnected notifies native code if the session is active and then releases
				// every socket.
				Disconnected("send reliable failed");
			}
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	public void SendUnreliableData(byte[] data)
	{
		try
		{
			int len = data.length-2;
			data[0] = (byte)(len & 0xff);
			data[1] = (byte)((len&0xff00)>>8);
			
			try 
			{ 
				mOut.write(data); 
			} 
			catch (IOException e) 
			{
				Disconnected("send unreliable failed");
			}
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace();
		}
	}
	
	public void PushPacket(byte[] data)
	{
		// Packets tagged "ggpo" are queued without the 4-byte tag: a 6-byte packet queues 2 bytes.
		// Other packets go straight to native code on the receive thread.
		if(data.length >= 4 && data[0] == 'g' && data[1] == 'g' && data[2] == 'p' && data[3] == 'o')
		{
			byte[] pushData = new byte[data.length-4];
			System.arraycopy(data, 4, pushData, 0, pushData.length);
	        
	        recvLock.lock();
	        recvBuffer.add(pushData);
	        recvLock.unlock();
		}
		else mpReceiveMiscData(data, data.length);
	}
	
	/**
	 * Writes each queued packet into buffer as a two-byte little-endian length plus payload and
	 * returns the bytes written. Packets of 3 and 5 bytes give 2+3+2+5 = 12.
	 */
	public int FetchPackets(byte[] buffer)
	{
		int offset = 0;
		try
		{
			// Read without the lock; a packet added just after this check is picked up on the next
			// call.
			if(recvBuffer.isEmpty()) return 0;
			
			// After the swap the receive thread adds to the list emptied by the previous fetch, so
			// this thread can read the old list without holding the lock.
			ArrayList<byte[]> temp = recvBuffer;
			
			recvLock.lock();
			recvBuffer = fetchBuffer;
			recvLock.unlock();
			
			fetchBuffer = temp;
			
			for(int i=0; i<fetchBuffer.size(); i++)
			{
				byte[] data = fetchBuffer.get(i);
				
				int len = data.length;
				// Copying stops at a packet too long for the two-byte header or too big for the
				// space left; that packet and the rest are then dropped by the clear below.
				if(len > 0xffff || offset + 2 + len > buffer.length) break;
				buffer[offset++] = (byte)(len & 0xff);
				buffer[offset++] = (byte)((len >> 8)&0xff);
				
				System.arraycopy(data, 0, buffer, offset, data.length);
				offset += data.length;
			}
			
			fetchBuffer.clear();
			
			return offset;
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace();
		}
		
		return 0;
	}
 	
	/**
	 * Closing the streams and the server socket makes blocked read and accept calls in the worker
	 * threads throw. Those threads then see active as false and exit without native callbacks.
	 */
	public synchronized void Cleanup()
	{		
		active = false;
		
		if(mIn != null) 
		{
			try { mIn.close(); } 
			catch (IOException e) { e.printStackTrace(); }
		}
	
		if(mOut != null) 
		{
			try { mOut.close(); } 
			catch (IOException e) { e.printStackTrace(); }
		}
		
		if(mSocket != null) 
		{ 
			try { mSocket.close(); } 
			catch (IOException e) { e.printStackTrace(); }
		}
		
		if(mConnectingSocket != null) 
		{ 
			try { mConnectingSocket.close(); } 
			catch (IOException e) { e.printStackTrace(); }
		}
		
		if(mServerSocket != null) 
		{ 
			try { mServerSocket.close(); } 
			catch (IOException e) { e.printStackTrace(); }
		}
		
		if(mBluetoothAdapter != null) 
		{ 
			mBluetoothAdapter.cancelDiscovery();
		}
		
		mIn = null;
		mOut = null;
		mSocket = null;
		mConnectingSocket = null;
		mServerSocket = null;
		
		if(activity != null)
		{
			activity.finishActivity(REQUEST_CONNECT_SOCKET);
			activity.finishActivity(REQUEST_CONNECT_DEVICE);
			activity.finishActivity(REQUEST_ENABLE_BT);
			activity.finishActivity(REQUEST_ENABLE_DISCOVERY);
		}
	}
	
	/**
	 * The 0xff 0xff header means length 65535, which the peer's ReceiveThread treats as a
	 * disconnect marker.
	 */
	public synchronized void Disconnect(boolean should_notify)
	{
		try
		{
			if(should_notify)
			{
			
				// Tell remote that we are disconnecting
				byte[] data = new byte[2];
				data[0] = (byte)0xff;
				data[1] = (byte)0xff;
				
				try 
				{ 
					mOut.write(data); 
				} 
				catch (IOException e) { e.printStackTrace(); }
			}
						
			Cleanup();
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	/**
	 * Hides the wait dialog first, then builds a non-cancelable dialog on the UI thread: continue
	 * calls mpHideDisconnectDialog, menu calls mpExit.
	 */
	public synchronized void ShowDisconnectDialog()
	{
		try
		{
			if(waiting) HideWaitDialog();
			
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(DEInstallerActivity.getString("game_name"));
					builder.setMessage(DEInstallerActivity.getString("title_disconnected"))
					       .setCancelable(false)
					       .setPositiveButton(DEInstallerActivity.getString("button_continue"), new DialogInterface.OnClickListener() 
					       {
					       public void onClick(DialogInterface dialog, int id) 
					       {
					            mpHideDisconnectDialog();
					       }
					       })
					       .setNegativeButton(DEInstallerActivity.getString("button_menu"), new DialogInterface.OnClickListener() 
					       {
					       public void onClick(DialogInterface dialog, int id) 
					       {
					    	    mpExit();
					       }
					       });
					
					builder.show();
				}
			});
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	/**
	 * msg is a string key looked up through DEInstallerActivity.getString, not the text shown; the
	 * only button leads to mpExit.
	 */
	public synchronized void ShowCustomDisconnectDialog(final String msg)
	{
		try
		{
			if(waiting) HideWaitDialog();
			
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(DEInstallerActivity.getString("game_name"));
					builder.setMessage(DEInstallerActivity.getString(msg))
					       .setCancelable(false)
					       .setNegativeButton(DEInstallerActivity.getString("button_menu"), new DialogInterface.OnClickListener() 
					       {
					       public void onClick(DialogInterface dialog, int id) 
					       {
					    	    mpExit();
					       }
					       });
					
					builder.show();
				}
			});
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	/**
	 * Like ShowDisconnectDialog but without the continue button, so the only choice is mpExit.
	 */
	public synchronized void ShowFGDisconnectDialog()
	{
		try
		{
			if(waiting) HideWaitDialog();
			
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(DEInstallerActivity.getString("game_name"));
					builder.setMessage(DEInstallerActivity.getString("title_disconnected"))
					       .setCancelable(false)
					       .setNegativeButton(DEInstallerActivity.getString("button_menu"), new DialogInterface.OnClickListener() 
					       {
					       public void onClick(DialogInterface dialog, int id) 
					       {
					    	    mpExit();
					       }
					       });
					
					builder.show();
				}
			});
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	/**
	 * The DisconnectedAlert result returns to ActivityResult, which calls mpExit on RESULT_OK.
	 */
	public synchronized void ShowDisconnectAlert()
	{
		try
		{
			if(waiting) HideWaitDialog();
			
			Log.i("NEOJava", "SHOW DISCONNECT ALERT");
		    
			// Display the disconnect alert and wait for the result
			Intent dialogIntent = new Intent(activity, DisconnectedAlert.class);
			activity.startActivityForResult(dialogIntent, DIALOG_DISCONNECTED);
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	/**
	 * Moves a pending wait dialog to the new activity: the old one is dismissed, and waiting is
	 * cleared so ShowWaitDialog's guard lets it be shown again.
	 */
	public synchronized void ActivityChanged(Activity a)
	{
		if(waiting && waitDialog != null) waitDialog.dismiss();
		
		activity = a;
		
		if(waiting)
		{
			waiting = false;
			ShowWaitDialog();
		}
	}
	
	public synchronized void ShowWaitDialog()
	{
		try
		{
			if(!waiting)
			{
				// Set before posting so HideWaitDialog, running before the UI thread does, can
				// stop the dialog appearing.
				waiting = true;
				
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Hidden before it could be shown
						if(!waiting) return;
						
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(DEInstallerActivity.getString("game_name"));
						builder.setMessage(DEInstallerActivity.getString("title_wait"))
						       .setCancelable(false)
						       .setPositiveButton(DEInstallerActivity.getString("button_disconnect"), new DialogInterface.OnClickListener() 
						       {
						       public void onClick(DialogInterface dialog, int id) 
						       {
						    	   // Tears the link down as if it had dropped, including the
						    	   // native notification.
						    	   Disconnected("wait dialog cancelled");
						       }
						       });
						
						// Kept so HideWaitDialog and ActivityChanged can dismiss it later.
						waitDialog = builder.show();
					}
				});
			}
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	public synchronized void HideWaitDialog()
	{
		try
		{
			if(waitDialog != null) waitDialog.dismiss();
			waiting = false;
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	public synchronized void Disconnected(String reason)
	{
		try
		{
			// Suppose the wait dialog's button calls this: Cleanup closes mIn, the receive
			// thread's read fails and calls this again, but active is now false so native code
			// hears once.
			if(active) mpDisconnected();
			Cleanup();
		}
		catch(Exception e)
		{
		    Log.e("NEOJava", "caught exception: "+e);
		    e.printStackTrace(); 
		}
	}
	
	public synchronized void Failure(String reason)
	{
		// Ignored once a peer socket exists, so a late lobby error cannot tear down a live link.
		if(mSocket == null) 
		{
			if(active) mpFailure();
			Cleanup();
		}
	}
	
	public void BluetoothEnabled()
	{
		if(mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) 
	    {
	        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
	        // Asks for 60 seconds of discoverability; ActivityResult calls DiscoveryStarted
	        // whatever the user answers.
	        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 60);
	        activity.startActivityForResult(discoverableIntent, REQUEST_ENABLE_DISCOVERY);
	    }
		else DiscoveryStarted();
	}
	
	public void DiscoveryStarted()
	{
		// An existing server socket is reused, as Cleanup nulls it whenever it is closed.
		if(mServerSocket == null) 
		{	
			try { mServerSocket = mBluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("NeoGeo", uuid); } 
			catch (IOException e) 
			{ 
				Failure("listenUsingInsecureRfcommWithServiceRecord() failed");
				e.printStackTrace();
				return;
			}
		}
		
		listening = true;
		// The listener and the device list run together, so whichever side connects first wins.
		new ListenThread().start();
		
		Intent serverIntent = new Intent(activity, DeviceListActivity.class);
        activity.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
	}
	
	public void DeviceDiscovered(Intent data)
	{
		String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        
        // Discovery is cancelled before the outgoing connection starts.
        mBluetoothAdapter.cancelDiscovery();
        
        Intent intent = new Intent(activity, ConnectingActivity.class);
        activity.startActivityForResult(intent, REQUEST_CONNECT_SOCKET);
        
        new ConnectThread(device).start();
	}
	
	/**
	 * Called from ListenThread and ConnectThread; being synchronized, only the first socket
	 * becomes mSocket and any later one is closed.
	 */
	public synchronized void ConnectedToPeer(BluetoothSocket sock)
	{		
		if(mSocket != null)
		{
			try { sock.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		else
		{		
			// When the accepted socket wins, the outgoing attempt is closed, which makes
			// ConnectThread's connect fail.
			if(sock != mConnectingSocket)
			{		
				if(mConnectingSocket != null)
				{
					try { mConnectingSocket.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
			
			activity.finishActivity(REQUEST_CONNECT_SOCKET);
			activity.finishActivity(REQUEST_CONNECT_DEVICE);
			mBluetoothAdapter.cancelDiscovery();
			
			listening = false;
			active = true;
			
			mSocket = sock;
			
			try
			{
				mOut = mSocket.getOutputStream();
				mIn = mSocket.getInputStream();
			} 	
			catch (IOException e) 
			{ 
				// Cleared before Failure so its mSocket check passes and mpFailure fires.
				mSocket = null;
				try { sock.close(); } catch (IOException e2) { e2.printStackTrace(); }
				Failure("broken socket"); 
				e.printStackTrace();
				return;
			}
					
			// Each side hashes both addresses, so the two peers see the same pair of IDs with
			// roles swapped.
			int myID = AddressToID(mBluetoothAdapter.getAddress());
			int remoteID = AddressToID(mSocket.getRemoteDevice().getAddress());
			Log.i("TAG", "MY ID = "+myID);
			Log.i("TAG", "REMOTE ID = "+remoteID);
			
			mpConnectedToPeer(mSocket.getRemoteDevice().getName(), remoteID, myID);
			
			// Started only after the streams are set and native code has been told of the peer.
			new ReceiveThread().start();
		}
	}
	
	/**
	 * Dispatches results of the activities and dialogs launched above by their request code.
	 */
	public synchronized void ActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		case REQUEST_CONNECT_DEVICE:
		{
			if(resultCode == Activity.RESULT_OK) DeviceDiscovered(data);
            else 
            {
            	// The list can be dismissed after a peer reached us through ListenThread; failure
            	// is reported only if no socket exists.
            	if(mSocket == null) Failure("could not connect to any device");
            }
			break;
		}
		case REQUEST_ENABLE_BT:
			if(resultCode == Activity.RESULT_OK) BluetoothEnabled();
			else Failure("could not enable bluetooth");
			break;
		case REQUEST_ENABLE_DISCOVERY:
			DiscoveryStarted();
			break;
		case REQUEST_CONNECT_SOCKET:
		{
			// ConnectThread finishes the connecting screen after failing, giving a non-OK result.
			// With no peer, the lobby restarts from BluetoothEnabled, and active is set again
			// because Cleanup clears it.
			if(resultCode != Activity.RESULT_OK)
			{
				if(mSocket == null)
				{
					Cleanup();
					active = true;
					BluetoothEnabled();
				}
			}
			break;
		}
		case DIALOG_DISCONNECTED:
		{
			if(resultCode == Activity.RESULT_OK) mpExit();
			break;
		}
		case DIALOG_WAIT:
		{
			if(resultCode == Activity.RESULT_OK) Disconnected("wait dialog cancelled");
			break;
		}
		}
	}
	
	/**
	 * Makes up to three connect attempts to the chosen device and hands the first connected socket
	 * to ConnectedToPeer.
	 */
	private class ConnectThread extends Thread
	{
		private BluetoothDevice target;
		
		public ConnectThread(BluetoothDevice dev)
		{
			target = dev;
		}
		
		public void run()
		{
			BluetoothSocket socket = null;
			
			try 
			{ 
				socket = target.createInsecureRfcommSocketToServiceRecord(uuid); 
			} 
			catch (IOException e) 
			{ 
				e.printStackTrace();
				activity.finishActivity(REQUEST_CONNECT_SOCKET);
				return;
			} 
			
			// Published so a competing incoming connection or Cleanup can close it while connect
			// blocks.
			mConnectingSocket = socket;
			for(int i=0; i<3; i++)
			{
				try 
				{ 
					socket.connect(); 
					ConnectedToPeer(socket);
					return;
				} 
				catch (IOException e) { e.printStackTrace(); }
			}
			
			// Could not connect: back to the device list
			activity.finishActivity(REQUEST_CONNECT_SOCKET);
		}
	}
	
	private class ListenThread extends Thread
	{
		/**
		 * Captured at creation so the loop can tell when Cleanup or a new lobby has replaced the
		 * server socket.
		 */
		private BluetoothServerSocket server = mServerSocket;
		
		public void run()
		{
			while(true)
			{
				try
				{
					ConnectedToPeer(server.accept());
					return;
				}
				catch(IOException e)
				{ 
					// Exits when the session ended, a peer was chosen or the socket was replaced;
					// otherwise retries after the sleep.
					if(!active || !listening || server != mServerSocket) return;
					else e.printStackTrace(); 
				}
				
				// Prevent busy waiting
				try { Thread.sleep(500); } 
				catch (InterruptedException e) { }
			}
		}
	}
	
	private class ReceiveThread extends Thread
	{
		private byte inLength[] = new byte[2];
		
		/**
		 * Loops because read can return fewer bytes than asked; returns false at end of stream.
		 */
		private boolean readBuffer(byte[] buffer) throws IOException
		{
			int len = buffer.length;
			int offset = 0;
			while(offset < len)
			{
				int res = mIn.read(buffer, offset, len-offset);
				if(res < 0) return false;
				offset += res;
			}
			
			return true;
		}
		
		private byte[] ReadPacket() throws IOException
		{
			if(!readBuffer(inLength)) return null;
			
			// Little-endian: bytes 0x10, 0x01 give 16 + 256 = 272. The mask removes sign extension
			// from the high byte, so 0xff, 0xff gives 65535, not -1.
			int len = inLength[0] & 0xff;
			len |= inLength[1]<<8;
			len &= 0xffff;
			
			// 65535 is the marker Disconnect sends. The null return makes run call Disconnected
			// again, which finds active false and only cleans up.
			if(len == 65535) { Disconnected("remote disconnected"); return null; }
			
			byte[] data;
			// Lengths above 4096 end the connection through the null path in run.
			if(len > 4096) return null;
			else
			{	
				data = new byte[len];
				if(!readBuffer(data)) return null;
			}
			
			return data;
		}
		
		public void run()
		{
			while(true)
			{		
				try
				{
					byte[] data = ReadPacket();
					if(data == null)
					{
						Disconnected("readpacket failed");
						return;
					}
					PushPacket(data);
				}
				catch(IOException e)
				{
					Disconnected("receive failed");
					e.printStackTrace();
					return;
				}
				
				// Cleanup clears active, so the loop ends after the current packet once the
				// session is torn down.
				if(!active) break;
			}
		}
	}
	
	/**
	 * Native callbacks: mpExit and mpHideDisconnectDialog come from dialog buttons, the rest from
	 * the connection events above.
	 */
	private native void mpExit();
	private native void mpDisconnected();
	private native void mpFailure();
	private native void mpConnectedToPeer(String mpUserName, int mpConnectedID, int mpMyConnectedID);
	private native void mpHideDisconnectDialog();
	
	public native static void mpIdle();
	private native void mpReceiveMiscData(byte[] data, int len);
}
