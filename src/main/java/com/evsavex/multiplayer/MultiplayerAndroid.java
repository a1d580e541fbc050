/*
 * Runs a two-player Bluetooth RFCOMM link between Android devices and bridges it to native game
 * code through the native mp* callbacks. ShowLobby enables Bluetooth and requests discoverability,
 * then opens a server socket with a ListenThread and shows a device list; ActivityResult routes
 * each returned activity to the next step. Whichever finishes first, the accepted socket or the
 * outgoing ConnectThread socket, becomes mSocket in ConnectedToPeer, which starts a ReceiveThread.
 * Every frame is a two-byte little-endian length followed by the payload, and a length of 0xffff
 * means the peer disconnected. Cleanup closes every stream and socket and clears active, which
 * gates the native disconnect and failure callbacks.
 */
package com.evsavex.multiplayer;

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

import com.evsavex.android.EvsaVexActivity;
import com.evsavex.android.LaunchActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

public class MultiplayerAndroid {
	
	/**
	 * Request codes given to startActivityForResult and finishActivity and matched again in
	 * ActivityResult.
	 */
	private static final int DIALOG_WAIT			= 32774;	
	
	private static final int DIALOG_DISCONNECTED	= 32773;	
	private static final int REQUEST_CONNECT_SOCKET	= 32772;
	private static final int REQUEST_ENABLE_DISCOVERY = 32771;
	private static final int REQUEST_ENABLE_BT		= 32770;
	private static final int REQUEST_CONNECT_DEVICE	= 32769;

	private BluetoothAdapter mBluetoothAdapter		= null;
	/**
	 * Non-null only once a connection is established; Failure and ConnectedToPeer test it to tell
	 * whether the session is connected.
	 */
	private BluetoothSocket mSocket					= null;
	/**
	 * Outgoing socket from ConnectThread, kept so ConnectedToPeer or Cleanup can close it when the
	 * accept side wins or the session is torn down.
	 */
	private BluetoothSocket mConnectingSocket 		= null;
	private BluetoothServerSocket mServerSocket		= null;
	private OutputStream mOut						= null;
	private InputStream mIn							= null;
	/**
	 * Held only while the receive thread appends to recvBuffer or FetchPackets swaps the two
	 * lists.
	 */
	private ReentrantLock recvLock					= new ReentrantLock();
	private Activity activity;
	/**
	 * True while a session is in progress; mpDisconnected and mpFailure fire only while it is set,
	 * and the receive loop stops once it is cleared.
	 */
	private boolean active							= false;
	/**
	 * ListenThread keeps retrying accept only while this is true.
	 */
	private boolean listening						= false;
	/**
	 * Set as soon as a wait dialog is requested, before the UI thread builds it.
	 */
	private boolean waiting							= false;
	private AlertDialog waitDialog;
	
    private static MultiplayerAndroid instance 		= new MultiplayerAndroid();
    
    private native void mpDisconnected();
    private native void mpFailure();
    private native void mpReceiveMiscData(byte[] data, int dataSize);
    private native void mpHideDisconnectDialog();
    private native void mpConnectedToPeer(String name, int remotePlayerIdx, int localPlayerIdx);
    private native void mpExit();
    
    public static native void mpIdle();
        
    /**
     * recvBuffer is filled by the receive thread, and fetchBuffer is the spare list that
     * FetchPackets swaps in.
     */
    private ArrayList<byte[]> recvBuffer = new ArrayList<byte[]>(32);
    private ArrayList<byte[]> fetchBuffer = new ArrayList<byte[]>(32);
    
    private static UUID uuid;
    
    private MultiplayerAndroid () {
    	
    }
    
    public static MultiplayerAndroid Singleton() {
        return instance;
    }
    
    /**
     * Both devices hash the same address strings, so each side derives the same pair of player
     * IDs.
     */
    public int AddressToID(String address) {
    	return address.hashCode();
    }
    
    public void ShowLobby() {
    	try {    	
            // Read on every lobby start so that both ListenThread and ConnectThread use the
            // current service UUID.
            uuid = UUID.fromString(EvsaVexActivity.GAME_ANDROID_UUID);
        	if (mBluetoothAdapter == null) {
        	    // Prepares a Looper for the calling thread if it has none, before the adapter is
        	    // first fetched.
        	    if (Looper.myLooper() == null) {
        	    	Looper.prepare();
        	    }
        		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    // Set before Failure because Failure reports to native code only while active
                    // is true.
                    active = true;
                    Failure("no bluetooth adapter");
                    return;
                }
        	}
        	// Ends any previous session first; active is then set again because Cleanup clears it.
        	Cleanup();        	
        	active = true;
        	if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer comes back through ActivityResult under REQUEST_ENABLE_BT.
                activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);        		
        	} else {
        		BluetoothEnabled();
        	}
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
    /**
     * The caller must reserve the first two bytes, which are overwritten with the payload length,
     * low byte first. For example, a 10-byte array carries 8 payload bytes, so its header is 0x08,
     * 0x00. A write IOException ends the session through Disconnected. Other exceptions, such as a
     * null mOut before connecting, are only logged.
     */
    public void SendReliableData(byte[] data) {
    	try {
	    	int dataLen = data.length - 2;
	    	data[0] = (byte)(dataLen & 0xff);
	    	data[1] = (byte)((dataLen & 0xff00) >> 8);
	    	try {
	    		mOut.write(data);
	    	} catch (IOException e) {
	    		Disconnected("send reliable failed");
	    	}
    	} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
    /**
     * Uses the same framing and the same stream as SendReliableData; only the disconnect reason
     * differs.
     */
    public void SendUnreliableData(byte[] data) {
    	try {
	    	int dataLen = data.length - 2;
	    	data[0] = (byte)(dataLen & 0xff);
	    	data[1] = (byte)((dataLen & 0xff00) >> 8);
	    	try {
	    		mOut.write(data);
	    	} catch (IOException e) {
	    		Disconnected("send unreliable failed");
	    	}
    	} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
	/**
	 * Runs on the receive thread. A payload that starts with the bytes 'g','g','p','o' loses those
	 * four bytes and is queued; for example, a 10-byte payload becomes a 6-byte entry. Any other
	 * payload, including one shorter than four bytes, goes straight to native code on this thread.
	 */
	public void PushPacket(byte[] data) {
		if (data.length >= 4 && data[0] == 'g' && data[1] == 'g' && data[2] == 'p' && data[3] == 'o') {
			byte[] unreliable = new byte[data.length - 4];
			System.arraycopy(data, 4, unreliable, 0, unreliable.length);
			recvLock.lock();
			recvBuffer.add(unreliable);
			recvLock.unlock();
		} else {		
			mpReceiveMiscData(data, data.length);
		}
	}

    /**
     * Copies queued packets into buffer, each with its own two-byte little-endian length, and
     * returns the number of bytes written. For example, packets of 3 and 5 bytes give 2+3+2+5 =
     * 12.
     */
    public int FetchPackets(byte[] buffer) {
    	try {
		    if (!recvBuffer.isEmpty()) {
		    	
		    	// The lock covers only the reassignment, so the receive thread goes on appending
		    	// to the emptied list while this thread drains the old one without holding the
		    	// lock.
		    	ArrayList<byte[]> tmpRef = recvBuffer;		    	
		    	recvLock.lock();
		    	recvBuffer = fetchBuffer;
		    	recvLock.unlock();		    	
		    	fetchBuffer = tmpRef;
		    	
		    	int offset = 0;
		    	for (int i = 0; i < fetchBuffer.size(); i++) {
		    		byte[] packetData = fetchBuffer.get(i);
		    		// A packet is copied only if it and its two-byte header still fit. With a
		    		// 100-byte buffer and 32 bytes already written, a packet over 66 bytes stops
		    		// the copy.
		    		if (packetData.length > buffer.length - offset - 2) {
		    			break;
		    		}
		    		buffer[offset++] = (byte)(packetData.length & 0xff);
		    		buffer[offset++] = (byte)((packetData.length >> 8) & 0xff);
		    		System.arraycopy(packetData, 0, buffer, offset, packetData.length);
		    		offset += packetData.length;
		    	}    		    	
		    	fetchBuffer.clear();	    	
		    	return offset;
		    }
		    return 0;
    	} catch (Exception e) {
    		Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
    	}
    	return 0;
    }
    
    /**
     * Reads frames from mIn and hands each payload to PushPacket until the stream fails or the
     * session goes inactive.
     */
    private class ReceiveThread extends Thread {
		private byte[] inLength;
		
		public ReceiveThread() {
			inLength = new byte[2];
		}

		/**
		 * Loops because InputStream.read may return fewer bytes than asked; it returns false at
		 * end of stream.
		 */
		private boolean readBuffer(byte[] buffer) throws IOException {
			int offset = 0;
			while (offset < buffer.length) {
				int readLen = mIn.read(buffer, offset, buffer.length - offset);
				if (readLen < 0) {
					return false;
				} else {
					offset += readLen;
				}
			}
			return true;
		}
		
		private byte[] ReadPacket() throws IOException {
			byte[] packetData = null;
			if (readBuffer(inLength)) {
				// Example: the bytes 0x10, 0x02 give length 0x0210 = 528.
				int packetLength = 	(inLength[0] & 0xff )	|
									((inLength[1] & 0xff) << 8);
				if (packetLength == 0xffff) {
					// packetData stays null here, so run calls Disconnected a second time. Cleanup
					// has already cleared active by then, so native code hears of it once.
					Disconnected("remote disconnected");
				} else {
					// Lengths over 4096 return null and end the session. A zero length yields an
					// empty array that PushPacket sends to native code.
					if (packetLength > 4096) {
						return null;
					}
					packetData = new byte[packetLength];								
					if (!readBuffer(packetData)) {
						return null;
					}
				}
			}
			return packetData;
		}
		
    	@Override
        public void run() {
	    	// Cleanup closes mIn, which makes a blocked read throw and ends this loop through the
	    	// IOException path.
	    	while (true) {
				try {
					byte[] packetData = ReadPacket();
					if (packetData == null) {
						Disconnected("readpacket failed");
						break;
					}					
					PushPacket(packetData);
				} catch (IOException e) {
					Disconnected("receive failed");
					e.printStackTrace();
					break;
				}
				if (!active) {
					break;
				}
			}
    	}
    }
    
    /**
     * Each close has its own try so that one failure does not leave the remaining resources open.
     * It also finishes any lobby activity still shown for these request codes.
     */
    public synchronized void Cleanup() {
    	// Cleared first so that the receive, listen and connect threads stop retrying once their
    	// sockets are closed.
    	active = false;
    		if (mIn != null) {
    			try {
    				mIn.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (mOut != null) {
    			try {
    				mOut.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (mSocket != null) {
    			try {
    				mSocket.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (mConnectingSocket != null) {
    			try {
    				mConnectingSocket.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (mServerSocket != null) {
    			try {
    				mServerSocket.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (mBluetoothAdapter != null) {
    			mBluetoothAdapter.cancelDiscovery();
    		}
    		mIn = null;
    		mOut = null;
    		mSocket = null;
    		mConnectingSocket = null;
    		mServerSocket = null;
    		if (activity != null) {    			
    			activity.finishActivity(REQUEST_CONNECT_SOCKET);
    			activity.finishActivity(REQUEST_CONNECT_DEVICE);
    			activity.finishActivity(REQUEST_ENABLE_BT);
    			activity.finishActivity(REQUEST_ENABLE_DISCOVERY);
    		}
    }
    
    /**
     * The 0xff, 0xff frame is what the peer's ReadPacket reads as a remote disconnect. This path
     * never calls mpDisconnected locally.
     */
    public synchronized void Disconnect(boolean sendPacket) {
    	try {
	    	if (sendPacket) {
	    		byte[] disconnectPacket = { (byte)0xff, (byte)0xff };    		
	    		try {
	    			mOut.write(disconnectPacket);
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	Cleanup();
    	} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
    private class ListenThread extends Thread {
    	/**
    	 * Captured when the thread is built, so DiscoveryStarted must set mServerSocket before
    	 * creating the thread. Cleanup then nulls the field, the comparison below fails, and the
    	 * loop exits.
    	 */
    	private BluetoothServerSocket server = mServerSocket;
        @Override
        public void run() {
        	while(true) {
	            try {
	            	// Blocks until a peer connects; ConnectedToPeer decides whether this socket or
	            	// the outgoing one is kept.
	            	ConnectedToPeer(server.accept());
	            	break;
	            } catch (IOException e) {
	        		if (!active || !listening || server != mServerSocket) {
	        			break;
	        		}
	        		e.printStackTrace();
	        		try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}            	
	            }
        	}
        }
    }

    private class ConnectThread extends Thread {
    	private BluetoothDevice target;
    	public ConnectThread(BluetoothDevice _target) {
    		target = _target;
    	}
    	@Override
        public void run() {
    		BluetoothSocket socket;
			try {
				socket = target.createInsecureRfcommSocketToServiceRecord(uuid);
			} catch (IOException e1) {
				e1.printStackTrace();
				activity.finishActivity(REQUEST_CONNECT_SOCKET);
				return;
			}    		
    		mConnectingSocket = socket;
    		// Gives three connect attempts in total before giving up.
    		int tries = 3;       	
	    	while (true) {
		    	try {		    	
		            socket.connect();
		            ConnectedToPeer(socket);
		            break;
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    		if (--tries == 0) {
		    			// Could not connect: back to the device list
		    			activity.finishActivity(REQUEST_CONNECT_SOCKET);
		    			break;
		    		}         		
				}
	    	}
    	}
    }
 
    /**
     * Each dialog variant hides the wait dialog first and builds its dialog on the UI thread. Here
     * Continue calls mpHideDisconnectDialog and Menu calls mpExit.
     */
    public synchronized void ShowDisconnectDialog() {
    	try {    	
			if (waiting) {
				HideWaitDialog();
			}
	    	activity.runOnUiThread(new Runnable() {
	    		public void run() {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    			builder.setTitle(LaunchActivity.strings.getString("game_name"));
	    			builder.setMessage(LaunchActivity.strings.getString("title_disconnected"))
	    					.setCancelable(false)
	    			       	.setPositiveButton(LaunchActivity.strings.getString("button_continue"), new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   mpHideDisconnectDialog();
	    			           }
	    			    	})
	    			       	.setNegativeButton(LaunchActivity.strings.getString("button_menu"), new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   mpExit();
	    			           }
	    			    	});
	    			builder.show();
	    		}
	    	});  
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
   public synchronized void ShowCustomDisconnectDialog(final String msg) {
    	try {    
			if (waiting) {
				HideWaitDialog();
			}
	    	activity.runOnUiThread(new Runnable() {
	    		public void run() {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    			builder.setTitle(LaunchActivity.strings.getString("game_name"));
	    			// msg is a key looked up in LaunchActivity.strings, not the text itself.
	    			builder.setMessage(LaunchActivity.strings.getString(msg))
	    					.setCancelable(false)
	    			       	.setNegativeButton(LaunchActivity.strings.getString("button_menu"), new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   mpExit();
	    			           }
	    			    	});
	    			builder.show();
	    		}
	    	});  
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
   
    /**
     * Same as ShowDisconnectDialog but offers only the Menu button.
     */
    public synchronized void ShowFGDisconnectDialog() {
    	try {    	
			if (waiting) {
				HideWaitDialog();
			}
	    	activity.runOnUiThread(new Runnable() {
	    		public void run() {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    			builder.setTitle(LaunchActivity.strings.getString("game_name"));
	    			builder.setMessage(LaunchActivity.strings.getString("title_disconnected"))
	    					.setCancelable(false)
	    			       	.setNegativeButton(LaunchActivity.strings.getString("button_menu"), new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	   mpExit();
	    			           }
	    			    	});
	    			builder.show();
	    		}
	    	});  
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
   
    public synchronized void ShowDisconnectAlert() {
    	try {
			if (waiting) {
				HideWaitDialog();
			}
	    	Log.i("NEOJava", "SHOW DISCONNECT ALERT");
			Intent intent = new Intent(activity, DisconnectedAlert.class);
			// ActivityResult turns a RESULT_OK from this activity into mpExit.
			activity.startActivityForResult(intent, DIALOG_DISCONNECTED);
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
    /**
     * The dialog belongs to the old activity, so it is dismissed, and waiting is reset so that
     * ShowWaitDialog's guard lets it rebuild on the new activity.
     */
    public synchronized void ActivityChanged(Activity _activity) {
    	if (waiting && waitDialog != null) {
    		waitDialog.dismiss();
    	}
		activity = _activity;
		if (waiting) {
			waiting = false;
			ShowWaitDialog();
		}
	}
    
	public synchronized void ShowWaitDialog() {
    	try {
			if (!waiting) {
				waiting = true;
				activity.runOnUiThread(new Runnable() {
		    		public void run() {
		    			// Hidden before it could be shown
		    			if (!waiting) {
		    				return;
		    			}
		    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    			builder.setTitle(LaunchActivity.strings.getString("game_name"));
		    			builder.setMessage(LaunchActivity.strings.getString("title_wait"))
		    					.setCancelable(false)
		    			       	.setPositiveButton(LaunchActivity.strings.getString("button_disconnect"), new DialogInterface.OnClickListener() {
		    			           public void onClick(DialogInterface dialog, int id) {
		    			        	   Disconnected("wait dialog cancelled");
		    			           }
		    			    	});
		    			waitDialog = builder.show();
		    		}
		    	});  
			}
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}    	
	}
	
	public synchronized void HideWaitDialog() {
    	try {
			if (waitDialog != null) {
				waitDialog.dismiss();
			}
			waiting = false;
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
 
    public synchronized void Disconnected(String reason) {
    	try {
	    	// Cleanup clears active, so repeated calls from the send, receive and dialog paths
	    	// notify native code only once per session.
	    	if (active) {
	    		mpDisconnected();
	    	}
	    	Cleanup();
		} catch (Exception e) {
			Log.e("NEOJava", "caught exception: " + e);
			e.printStackTrace();
		}
    }
    
    public synchronized void Failure(String reason) {
    	// Acts only before a connection exists; after ConnectedToPeer has set mSocket, a failure
    	// report is ignored.
    	if (mSocket == null) {
	    	if (active) {
	    		mpFailure();
	    	}
	
	    	Cleanup();
    	}
    }
    
    public void BluetoothEnabled() {    	
		// Asks for 300 seconds of discoverability unless the device is already connectable and
		// discoverable; the result reaches DiscoveryStarted through REQUEST_ENABLE_DISCOVERY.
		if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
	        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
	        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
	        activity.startActivityForResult(discoverableIntent, REQUEST_ENABLE_DISCOVERY);
		} else {
			DiscoveryStarted();
		}
    }

    public void DiscoveryStarted() {    	
        // An existing server socket is reused, for example when ActivityResult restarts the lobby.
        if (mServerSocket == null) {
        	try {
				mServerSocket = mBluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("NeoGeo", uuid);
			} catch (IOException e) {
				Failure("listenUsingInsecureRfcommWithServiceRecord() failed");
				e.printStackTrace();
				return;
			}        	
		}
		listening = true;
		new ListenThread().start();
		Intent serverIntent = new Intent(activity, DeviceListActivity.class);
		activity.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }
    
    /**
     * The address comes from the extras that DeviceListActivity returns. ConnectingActivity stays
     * up while ConnectThread runs and is finished on success or after the last retry.
     */
    public void DeviceDiscovered(Intent data) {
    	String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
    	BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
    	mBluetoothAdapter.cancelDiscovery();
    	Intent intent = new Intent(activity, ConnectingActivity.class);
    	activity.startActivityForResult(intent, REQUEST_CONNECT_SOCKET);    	
    	new ConnectThread(device).start();
	}
    
    /**
     * The listen and connect threads can both get here. Because the method is synchronized and
     * checks mSocket, the first socket wins and any later one is closed.
     */
    public synchronized void ConnectedToPeer(BluetoothSocket socket) {
    	if (mSocket != null) {
    		try {
        		socket.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
    	} else {		
			// When the accepted socket wins, the pending outgoing socket is closed, which makes
			// its connect attempt fail.
			if (socket != mConnectingSocket && mConnectingSocket != null) {
				try {
					mConnectingSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			activity.finishActivity(REQUEST_CONNECT_SOCKET);
	        activity.finishActivity(REQUEST_CONNECT_DEVICE);
			mBluetoothAdapter.cancelDiscovery();
			// Clearing listening makes ListenThread exit on its next accept failure instead of
			// retrying.
			listening = false;
		    active = true;
		    mSocket = socket;
			try {
				mOut = mSocket.getOutputStream();
				mIn = mSocket.getInputStream();
			} catch (IOException e) {
				// Reset before Failure so that Failure sees no connection and reports it.
				mSocket = null;
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Failure("broken socket");
				e.printStackTrace();
				return;
			}
	        int myPlayerID = AddressToID(mBluetoothAdapter.getAddress());
	        int remotePlayerID = AddressToID(mSocket.getRemoteDevice().getAddress());
	        mpConnectedToPeer(mSocket.getRemoteDevice().getName(), remotePlayerID, myPlayerID);
	        // Started last, after mIn has been assigned, because the thread reads from mIn.
	        new ReceiveThread().start();
    	}		
    }

    public synchronized void ActivityResult(int request, int resultCode, Intent data) {
    	switch (request) {
    		case DIALOG_WAIT:
	    		if (resultCode == Activity.RESULT_OK) {
	    			Disconnected("wait dialog cancelled");
	    		}
	    		break;
    		case DIALOG_DISCONNECTED:
    			if (resultCode == Activity.RESULT_OK) {
    				mpExit();
    			}
    			break;
    		case REQUEST_CONNECT_SOCKET:
    			//disconnect during socket connection
    			if (resultCode != Activity.RESULT_OK) {
    				if (mSocket == null) {
    					Cleanup();    		
    					active = true;
    					BluetoothEnabled();
    				}
    			}
    			break;
    		case REQUEST_CONNECT_DEVICE:
	            if (resultCode == Activity.RESULT_OK) {
	            	DeviceDiscovered(data);
	            } else {
	            	// If the device list is dismissed after the listen side already connected,
	            	// nothing is reported.
	            	if (mSocket == null) {
	            		Failure("could not connect to any device");
	            	}
	            }
	            break;
    		case REQUEST_ENABLE_BT:	            	
	            if (resultCode == Activity.RESULT_OK) {
		        	BluetoothEnabled();
	            } else {
	            	Failure("could not enable bluetooth");
	            }
	            break;
    		case REQUEST_ENABLE_DISCOVERY:
	    		// Continues to the server socket and device list whatever result code the
	    		// discoverability request returned.
	    		DiscoveryStarted();
			default:
    	}
    }

}
