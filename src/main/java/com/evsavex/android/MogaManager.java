/*
 * Bridges a MOGA game controller to an Android Activity by turning its buttons and analog stick
 * into ordinary onKeyDown and onKeyUp calls. One shared instance owns the controller. The activity
 * hands itself in through onResume, and onPause, onResume and onDestroy follow the activity
 * lifecycle. A connection event starts a PollingThread, which calls handleEvents about every 16 ms
 * while autoPolling is on. handleEvents compares each polled state with the state saved in
 * keysMapping and posts an event to the UI thread only when it changes. Key events the controller
 * pushes itself are forwarded to the activity directly.
 */
package com.evsavex.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.bda.controller.Controller;
import com.bda.controller.ControllerListener;
import com.bda.controller.KeyEvent;
import com.bda.controller.MotionEvent;
import com.bda.controller.StateEvent;

public final class MogaManager implements ControllerListener {

	public static final String DEBUG_KEY = "GT_MOGA";
	public static final boolean DEBUG_MODE = false;
	
	/**
	 * Stick deflection an axis must pass to count as a D-pad press, so small drift near the centre
	 * sends nothing.
	 */
	public static final float AXIS_THRESHOLD = 0.5f;
	
	/**
	 * These values are compared with controller.getKeyCode results. In handleEvents a polled value
	 * equal to KEY_RELEASED produces onKeyDown, and one equal to KEY_PRESSED produces onKeyUp.
	 */
	private static final int KEY_RELEASED = 0;
	private static final int KEY_PRESSED = 1;
	
	// Singleton :
	private static MogaManager instance = null;

	/**
	 * Builds the shared instance lazily without synchronization. The context passed on later calls
	 * is ignored until onDestroy clears the instance.
	 */
	public static MogaManager getInstance(Context context) {
		if (instance == null) {
			instance = new MogaManager(context);
		}

		return instance;
	}
	
	private Controller controller;
	/**
	 * Written by the state callback and read by the polling thread, hence volatile.
	 */
	private volatile boolean connected = false;
	/**
	 * Stays true until the first connection, so a disconnect reported before any connection shows
	 * no toast and leaves the thread field alone.
	 */
	private boolean neverConnected = true;
	/**
	 * Each row is one polled key. Column 0 is the code queried on the controller, column 1 the
	 * code sent to the activity, column 2 whether the stick is holding that direction, and column
	 * 3 the value polled on the previous pass. The L2 and R2 rows send the L1 and R1 codes.
	 */
	private int[][] keysMapping = {
			{ KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_A, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_B, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_X, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_Y, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_SELECT, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_START, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L1, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_R1, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_L1, KEY_RELEASED, KEY_RELEASED},
			{ KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_BUTTON_R1, KEY_RELEASED, KEY_RELEASED}
		};
	/**
	 * Set in onStateEvent on connect, and cleared there on disconnect or in onDestroy.
	 */
	private Thread pollingThread = null;
	
	/**
	 * Target of every forwarded key. It stays null until onResume, so onResume must run before
	 * controller events or polling reach it.
	 */
	private Activity activity = null; 
	private volatile boolean autoPolling = true;

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so listener callbacks run on
	 * the thread that first called getInstance, and that thread must have a Looper.
	 */
	private MogaManager(Context context) {
		controller = Controller.getInstance(context);
		controller.init();
		controller.setListener(this, new Handler());
	}

	/**
	 * Only halts polling: the thread keeps looping and the controller stays connected.
	 */
	public void onPause() {
		autoPolling = false;
	}

	public void onResume(Activity activity, boolean autoPolling) {
		this.activity = activity;
		this.autoPolling = autoPolling;
		this.resetKeys();
	}

	/**
	 * Stops polling, releases the controller and drops the shared instance, so the next
	 * getInstance call creates and initialises a fresh controller.
	 */
	public void onDestroy() {
		if (pollingThread != null) {
			pollingThread.interrupt();
			pollingThread = null;
		}
		controller.exit();
		instance = null;
	}

	// /////////////////////////////////////////
	// HELPER METHODS
	// /////////////////////////////////////////

	public Controller getController() {
		return controller;
	}

	public boolean isConnected() {
		return connected;
	}

	public int getVersion() {
		return controller.getState(Controller.STATE_CURRENT_PRODUCT_VERSION);
	}

	public boolean isMogaPro() {
		return getVersion() == Controller.ACTION_VERSION_MOGAPRO;
	}

	// /////////////////////////////////////////
	// CONTROLLER LISTENER METHODS
	// /////////////////////////////////////////

	public void onKeyEvent(KeyEvent event) {
		// Pushed events bypass keysMapping, so the controller's own code reaches the activity
		// unchanged. Any action other than ACTION_DOWN is sent as a key up.
		final int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			activity.onKeyDown(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		else
			activity.onKeyUp(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
	}

	public void onMotionEvent(MotionEvent event) {
		// Nothing to do here,
		// all the joystick inputs are done by polling...
	}

	public void onStateEvent(StateEvent event) {
		switch (event.getState()) {
		case StateEvent.STATE_CONNECTION:
			// Any action other than ACTION_CONNECTED counts as not connected.
			connected = (event.getAction() == StateEvent.ACTION_CONNECTED);
			// Runs on every connection change, including disconnects, and reports the state and
			// the Pro check to the activity class.
			EvsaVexActivity.GetMogaInfos(connected, isMogaPro());
			// We create the polling thread (that handle the mogas inputs)
			if (connected) {
				// This guard keeps repeated connect events from starting a second polling thread.
				if (pollingThread == null) {
				
						activity.runOnUiThread(new Runnable() {
							  @Override
							  public void run() {
							      Toast.makeText(activity, "Moga controller connected!", Toast.LENGTH_LONG).show();
							  }
						});
						
						pollingThread = new PollingThread();
						pollingThread.start();
				}
				neverConnected = false;
			} else if (! neverConnected && pollingThread != null ) {
				
						activity.runOnUiThread(new Runnable() {
							  @Override
							  public void run() {
							      Toast.makeText(activity, "Moga controller disconnected!", Toast.LENGTH_LONG).show();
							  }
						});
				// The thread is interrupted and then joined, so its last handleEvents pass has
				// finished before the field is cleared. This blocks the callback thread until it
				// ends.
				pollingThread.interrupt();
				try {
					pollingThread.join();
				} catch (InterruptedException e) {
				}
				pollingThread = null;
			}
			break;
		}
	}
	
	// /////////////////////////////////////////
	// INTERNAL HANDLING EVENT METHODS
	// /////////////////////////////////////////
	
	private synchronized void resetKeys() {
		// Synchronized with handleEvents because onResume calls this from the activity while the
		// polling thread may be walking the same rows. Setting column 3 to KEY_PRESSED means the
		// next pass sends onKeyDown only for keys held down and no up events.
		for(int i = 0; i < keysMapping.length; i++) {
			keysMapping[i][2] = KEY_RELEASED;
			keysMapping[i][3] = KEY_PRESSED;
		}
	}
	

	// This method loop through the array and check if the keys are pressed
	// the array is use to make simple the process of finding the mapping of a moga key to an android key
	 // 0 = moga key index
	 // 1 = android key index
	 // 2 = axis state before polling
	 // 3 = moga key action before polling (0 = down, 1 = up)
	public synchronized void handleEvents() {
		// check if the controller is connected
		if(connected) {
    		// we just parse the array to check key events.
    		for(int i = 0; i < keysMapping.length; i++) {
    			int keyCodeOrigin = keysMapping[i][0];
    			int keyCodeMapped = keysMapping[i][1];
    			int keyState = keysMapping[i][2]; // get current event stats (because polling is asynchronous)
    			int oldKeyState = keysMapping[i][3]; // get previous event stats
    			// The switch below treats a polled value of KEY_RELEASED (0) as a press and any
    			// other value as a release.
    			int mogaKeyState = controller.getKeyCode(keyCodeOrigin); // query the moga API
    			// when the digital key is not down, the analog stick can drive the directions
    			if (mogaKeyState != KEY_RELEASED) {
    			// For the four directions the stick can stand in for the button. A deflection past
    			// AXIS_THRESHOLD forces a press and sets column 2, and a return to centre while
    			// column 2 is set forces a release. Example: AXIS_Y at -0.8 is below -0.5, so
    			// DPAD_UP becomes KEY_RELEASED and posts onKeyDown if the previous pass stored
    			// KEY_PRESSED; at -0.2 on the next pass the forced release posts onKeyUp.
    			switch(keyCodeOrigin) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    	if (controller.getAxisValue(MotionEvent.AXIS_Y) < -AXIS_THRESHOLD) {
                            keyState = KEY_PRESSED;
                            mogaKeyState = KEY_RELEASED;
                        } else if (keyState == KEY_PRESSED) {
                            keyState = KEY_RELEASED;
                            mogaKeyState = KEY_PRESSED;
                        }
                       	break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    	if (controller.getAxisValue(MotionEvent.AXIS_Y) > AXIS_THRESHOLD) {
                            keyState = KEY_PRESSED;
                            mogaKeyState = KEY_RELEASED;
                        } else if (keyState == KEY_PRESSED) {
                            keyState = KEY_RELEASED;
                            mogaKeyState = KEY_PRESSED;
                        }
                       	break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    	if (controller.getAxisValue(MotionEvent.AXIS_X) < -AXIS_THRESHOLD) {
                            keyState = KEY_PRESSED;
                            mogaKeyState = KEY_RELEASED;
                        } else if (keyState == KEY_PRESSED) {
                            keyState = KEY_RELEASED;
                            mogaKeyState = KEY_PRESSED;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    	if (controller.getAxisValue(MotionEvent.AXIS_X) > AXIS_THRESHOLD) {
                            keyState = KEY_PRESSED;
                            mogaKeyState = KEY_RELEASED;
                        } else if (keyState == KEY_PRESSED) {
                            keyState = KEY_RELEASED;
                            mogaKeyState = KEY_PRESSED;
                        }
                        break;
                }
    			}
    			// send an event only when the action changed since the last poll
                final int keyCode = keyCodeMapped;
                // runOnUiThread is needed because this runs on the polling thread. A value equal
                // to the one stored last pass sends nothing, so a held key gives one down event
                // and one up event.
                switch (mogaKeyState) {
	                case KEY_RELEASED:
	                    // if the state has changed, then send a key DOWN event!
	                    if (oldKeyState != KEY_RELEASED)
	                    		activity.runOnUiThread(new Runnable() {
									public void run() {
										activity.onKeyDown(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
								}});
	                    	
	                    break;
	                case KEY_PRESSED:
	                    // if the state has changed, then send a key UP event!
	                    if (oldKeyState != KEY_PRESSED)
	                    		activity.runOnUiThread(new Runnable() {
									public void run() {
										activity.onKeyUp(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
								}});
	                	break;
                }
                // Stored after dispatch so the next pass compares against this pass's result,
                // including any value forced by the stick.
                keysMapping[i][2] = keyState;
                keysMapping[i][3] = mogaKeyState;
    		}
    	}
	}
	
	
	// /////////////////////////////////////////
	// POLLING THREAD 
	// /////////////////////////////////////////
	
	public class PollingThread extends Thread {
		  /**
		   * Polls about sixty times a second and skips handleEvents while autoPolling is off. An
		   * interrupt during sleep clears the flag, so the catch sets it again and the loop test
		   * then ends the thread.
		   */
		  @Override
		  public void run() {
		    while (!interrupted()) {
		    	if(autoPolling) handleEvents();
		      try {
		        sleep(16);
		      } catch (InterruptedException e) {
		        interrupt();
		      }
		    }
		  }
		}
}
