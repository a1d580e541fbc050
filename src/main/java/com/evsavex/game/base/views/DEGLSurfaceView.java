/*
 * Turns Android key and gamepad motion events into calls on three native methods, each run on the
 * GL thread through queueEvent. Key presses and releases are filtered to a fixed set of key codes;
 * key repeats of those codes are consumed without being forwarded. Generic motion events from
 * hats, and from thumbsticks when DEMainActivity.mProcessMotionAsKey is set, become synthetic
 * D-pad key presses and releases, tracked per player in DPadList. Other thumbstick moves go to
 * native as left-stick motion, but only when the value changes. Each native call carries the
 * result of guessDevice and a player index from getPlayerFromDeviceID, both computed when the
 * queued task runs.
 */
package com.evsavex.game.base.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evsavex.game.base.activities.DEMainActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import tv.ouya.console.api.OuyaController;

	public class DEGLSurfaceView extends Cocos2dxGLSurfaceView
	{
		/**
		 * Cached SDK level that gates the API 12 axis calls and the API 19 vendor and product
		 * lookup.
		 */
		final int ANDROID_API_VERSION = Build.VERSION.SDK_INT;
		
		/**
		 * One D-pad and thumbstick state per player index 0 to 3; its length must match
		 * MAX_GAMEPADS, which every index into it is checked against.
		 */
		private GamePad[] DPadList = {new GamePad(),new GamePad(),new GamePad(),new GamePad()};
		
		/**
		 * Device-type codes sent to native in place of the Android device id; guessDevice produces
		 * only DEVICE_ID_UNKNOWN or DEVICE_ID_SAMSUNG.
		 */
		public static final int DEVICE_ID_UNKNOWN = -1;
		public static final int DEVICE_ID_TOUCH = 1;
		public static final int DEVICE_ID_XPERIA = 2;
		public static final int DEVICE_ID_MOGA = 3;
		public static final int DEVICE_ID_GOOGLE = 4;
		public static final int DEVICE_ID_SAMSUNG = 5;
		public static final int DEVICE_ID_MOJO = 6;
		public static final int DEVICE_ID_IOS = 7;
		public static final int DEVICE_ID_GAMESTICK = 8;
		public static final int DEVICE_ID_OUYA = 9;
		public static final int DEVICE_ID_SHIELD = 10;
		public static final int DEVICE_ID_AMAZON_SBOX = 11;
		public static final int DEVICE_ID_ANDROID_TV = 12;
		public static final int DEVICE_ID_FORGE = 13;
		
		static final int MAX_GAMEPADS = 4;
		
		/**
		 * Per-player record of the last left-stick values sent and of which D-pad directions are
		 * held, so that only changes produce native calls.
		 */
		private class GamePad
		{
			/**
			 * Motion ids passed to nativeProcessMotion; within this class only
			 * MOTION_LEFT_THUMBSTICK is produced, by processJoystickInput.
			 */
			public static final int MOTION_LEFT_THUMBSTICK = 1;
			public static final int MOTION_RIGHT_THUMBSTICK = 2;
			public static final int MOTION_TRIGGERS = 3;
			
			public float lTS_prevX = 0.0f;
			public float lTS_prevY = 0.0f;
			
			public boolean dPAD_LEFT = false;
			public boolean dPAD_RIGHT = false;
			public boolean dPAD_UP = false;
			public boolean dPAD_DOWN = false;
		}

		public DEGLSurfaceView(Context context)
		{
			super(context);
		}
		
		@Override
		public void onPause()
		{
			super.onPause();
			// The native game is paused after the view pauses; onResume sends no matching native
			// call.
			DEMainActivity.nativePauseGame();
		}
		
		@Override
		public void onResume()
		{
			super.onResume();
		}

		// backwards compatibility for older android devices
		private int getPlayerFromOuyaID( int deviceID )
		{
			// Counts the gamepad or joystick devices listed before deviceID. With devices
			// [keyboard, padA, padB], padB gets 1 because only padA was counted. An id not in the
			// list yields 0.
			int playerID = 0;
			
			for ( int devID : InputDevice.getDeviceIds() )
			{
				if ( devID == deviceID )
					return playerID;
				
				InputDevice dev = InputDevice.getDevice(devID);
				if ( dev != null )
				{
					int sources = dev.getSources();
					if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
							((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)))
						playerID++;
				}
			}
			
			return 0;
		}
		
		@SuppressLint("NewApi")
		public int getPlayerFromDeviceID( int deviceID )
		{
			// OuyaController returns -1 for an unknown device, which sends the lookup on to
			// InputDevice.
			int playerID = OuyaController.getPlayerNumByDeviceId(deviceID);
			if ( playerID != -1 )
				return playerID;
			
			InputDevice dev = InputDevice.getDevice(deviceID);
			// A device that is gone or unknown maps to player 0.
			if ( dev == null )
				return 0;
			
			int sources = dev.getSources();
			
			// For a device that is neither gamepad nor joystick, playerID keeps the -1 from
			// OuyaController. Callers that index DPadList reject it by range check.
			if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
					((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK))
			{
				try
				{
					// API 19+
					playerID = dev.getControllerNumber() - 1;
				}
				catch (java.lang.NoSuchMethodError e)
				{
					playerID = getPlayerFromOuyaID(deviceID);
				}
			}
			
			return playerID;
		}
		
		@TargetApi(19)
		public int guessDevice(int deviceID)
		{
			InputDevice pDevice = InputDevice.getDevice(deviceID);
			
			// Below API 19 getVendorId does not exist, so the version check must come before the
			// call.
			if (pDevice != null && ANDROID_API_VERSION >= 19)
			{
				switch (pDevice.getVendorId())
				{
					// One vendor and product pair maps to DEVICE_ID_SAMSUNG; any other device, or
					// an unknown id such as -1, yields DEVICE_ID_UNKNOWN.
					case 1256:
						switch(pDevice.getProductId())
						{
							case 40960:
								return DEVICE_ID_SAMSUNG;
						}
						break;
				}
			}
			
			return DEVICE_ID_UNKNOWN;
		}
		
		private boolean validKeyCode(int nKeyCode)
		{
			// Must list the same codes as processKeyDown and processKeyUp, so that repeats are
			// consumed exactly for the keys that are forwarded.
			switch (nKeyCode)
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_Y:
				case KeyEvent.KEYCODE_BUTTON_START:
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_BUTTON_L1:
				case KeyEvent.KEYCODE_BUTTON_L2:
				case KeyEvent.KEYCODE_BUTTON_R1:
				case KeyEvent.KEYCODE_BUTTON_R2:
				case KeyEvent.KEYCODE_BUTTON_C:
					return true;
			}
			return false;
		}
		
		private final int getXPERIAKeyCode(int nKeyCode, KeyEvent event)
		{
			switch(nKeyCode)
			{
				// BACK with Alt held becomes KEYCODE_0, and KEYCODE_0 stays as it is. Every other
				// code passes through unchanged.
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_0:
					if (event.isAltPressed())
						nKeyCode = KeyEvent.KEYCODE_0;
					break;
				default:
					break;
			}
			
			return nKeyCode;
		}
		
		private final void DE_HandleKeyDown(int nKeyCode, int deviceID, int playerID)
		{
			// The native argument order puts deviceID before the key code.
			DEGLSurfaceView.nativeOnKeyDown(deviceID, nKeyCode, playerID);
		}
		
		private void internKeyDown(final int nKeyCode, final int deviceID)
		{
			// Runs on the GL thread, so guessDevice and the player lookup are evaluated there when
			// the task runs, not when the event arrives.
			this.queueEvent(new Runnable() 
			{
				public void run()
				{
				    DE_HandleKeyDown(nKeyCode, guessDevice(deviceID), getPlayerFromDeviceID(deviceID));
				}
			});
		}
		
		@Override
		public boolean onKeyDown(int keyCode, final KeyEvent event) 
		{
			boolean bKeyProcessed = false;

			if (event != null)
			{
				// The remapped key is used only for the first press; the repeat branch checks the
				// raw keyCode.
				int key = getXPERIAKeyCode(keyCode, event);
				
				// Repeats of a forwarded key return true so they skip super, but they are not sent
				// to native again.
				if ( event.getRepeatCount() == 0 )
					bKeyProcessed = processKeyDown(key, event.getDeviceId());
				else if ( validKeyCode(keyCode) )
					bKeyProcessed = true;
			}
			else
				bKeyProcessed = processKeyDown(keyCode, DEVICE_ID_UNKNOWN);
			
			// Keys this class does not take, such as volume keys, fall back to the Cocos2dx
			// handling.
			if (!bKeyProcessed)
				bKeyProcessed = super.onKeyDown(keyCode, event);
			
			return bKeyProcessed;
		}
		
		public boolean processKeyDown(int nKeyCode, int DeviceID) 
		{
			boolean bKeyProcessed = false;
				
			switch(nKeyCode)
			{
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_Y:
				case KeyEvent.KEYCODE_BUTTON_START:
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_BUTTON_L1:
				case KeyEvent.KEYCODE_BUTTON_L2:
				case KeyEvent.KEYCODE_BUTTON_R1:
				case KeyEvent.KEYCODE_BUTTON_R2:
				case KeyEvent.KEYCODE_BUTTON_C:
					// The key is only queued here; returning true means it was queued, not that
					// native handled it.
					internKeyDown(nKeyCode, DeviceID);
					bKeyProcessed = true;
					break;
					
				default:
					break;
			}
			
			return bKeyProcessed;
		}
		
		private final void DE_HandleKeyUp(int nKeyCode, int deviceID, int playerID)
		{
			DEGLSurfaceView.nativeOnKeyUp(deviceID, nKeyCode, playerID);
		}
		
		public void internKeyUp(final int nKeyCode, final int deviceID)
		{
			// Mirrors internKeyDown: device type and player are resolved on the GL thread when the
			// task runs.
			this.queueEvent(new Runnable() 
			{
				public void run()
				{
				    DE_HandleKeyUp(nKeyCode, guessDevice(deviceID), getPlayerFromDeviceID(deviceID));
				}
			});
		}
		
	    @Override
	    public boolean onKeyUp(int keyCode, final KeyEvent event) 
	    {
	    	boolean bKeyProcessed = false;

	    	if (event != null)
			{
		    	int key = getXPERIAKeyCode(keyCode, event);
		    	
		    	// Same repeat rule as onKeyDown: release events with a repeat count are consumed
		    	// without forwarding.
		    	if ( event.getRepeatCount() == 0 )
		    		bKeyProcessed = processKeyUp(key, event.getDeviceId());
		    	else if ( validKeyCode(keyCode) )
		    		bKeyProcessed = true;
			}
	    	else
	    		bKeyProcessed = processKeyUp(keyCode, DEVICE_ID_UNKNOWN);
	    	
	    	if (!bKeyProcessed)
		    	bKeyProcessed = super.onKeyUp(keyCode, event);
	    	
	        return bKeyProcessed;
	    }
	    
	    public boolean processKeyUp(int nKeyCode, int DeviceID)
	    {
	    	boolean bKeyProcessed = false;
	    	
	    	switch(nKeyCode)
			{
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_Y:
				case KeyEvent.KEYCODE_BUTTON_START:
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_BUTTON_L1:
				case KeyEvent.KEYCODE_BUTTON_L2:
				case KeyEvent.KEYCODE_BUTTON_R1:
				case KeyEvent.KEYCODE_BUTTON_R2:
				case KeyEvent.KEYCODE_BUTTON_C:
					internKeyUp(nKeyCode, DeviceID);
					bKeyProcessed = true;
					break;
					
				default:
					break;
			}
	    	
	    	return bKeyProcessed;
	    }
	
	private final void DE_HandleMotion(int nID, int deviceID, float X, float Y, int playerID)
	{
		// Reorders the arguments to the native signature, which puts deviceID before the motion
		// id.
		DEGLSurfaceView.nativeProcessMotion(deviceID, nID, X, Y, playerID);
	}
	
    @TargetApi(12)
    private final float getCenteredAxis(MotionEvent event, InputDevice device, int axis, int historyPos) 
    {
		// The range comes from the event's source, so the same axis can have a different flat zone
		// per source.
		final InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
		
		if (range != null) 
		{
			final float flat = range.getFlat();
			// A negative historyPos reads the current sample; otherwise it reads the batched
			// sample at that index.
			final float value = historyPos < 0 ? event.getAxisValue(axis):event.getHistoricalAxisValue(axis, historyPos);
			
			// Ignore axis values that are within the 'flat' region of the joystick axis center.
			// A joystick at rest does not always report an absolute value of 0. Use the flat value to compensate.
			if (Math.abs(value) > flat)
				return value;
		}
		
		// A value inside the flat zone reads as 0. With flat 0.1, a reading of 0.05 returns 0
		// while 0.3 returns 0.3. An axis with no range also reads as 0.
		return 0.0f;
    }
    
    @TargetApi(12)
	private void processJoystickInput(MotionEvent event, int historyPos) 
    {
		if ( event == null || this.ANDROID_API_VERSION < 12 )
			return;
		
		int deviceID = event.getDeviceId();
		
		final int playerID = getPlayerFromDeviceID(deviceID);
		
		// The range check keeps the DPadList index in bounds; -1 from an unassigned controller
		// fails it and drops the event.
		if (playerID >= 0 && playerID < MAX_GAMEPADS)
		{
			final InputDevice inputDevice = event.getDevice();
			
			if(inputDevice != null)
		    {
				// Left Thumbstick
				final float x = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X, historyPos);
		        final float y = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y, historyPos);
		        
		        // Stored values start at 0,0, so a stick at rest sends nothing until it moves.
		        // After the stick moves, the first return to centre sends one final 0,0.
		        if (DPadList[playerID].lTS_prevX != x || DPadList[playerID].lTS_prevY != y)
		        {
					// Sends the raw Android device id; processMotion queues the work that later
					// converts it to a device type.
					processMotion(GamePad.MOTION_LEFT_THUMBSTICK, deviceID, x, y);
					DPadList[playerID].lTS_prevX = x;
					DPadList[playerID].lTS_prevY = y;
		        }
		    }
		}
    }
    
    @TargetApi(12)
	private void processDPadMotion(MotionEvent event, boolean bThumbstick)
    {
		if (event == null || this.ANDROID_API_VERSION < 12)
			return;
		
		final int playerID = getPlayerFromDeviceID(event.getDeviceId());
		
		if (playerID >= 0 && playerID < MAX_GAMEPADS)
		{
			float xaxis;
			float yaxis;
			
			if (bThumbstick)
			{
				final InputDevice inputDevice = event.getDevice();
				
				if(inputDevice == null)
					return;
				
				// Rounding snaps the stick to -1, 0 or 1 so it can drive the D-pad logic. For
				// example 0.6 becomes 1 and presses right, 0.4 becomes 0 and releases, and -0.5
				// becomes 0 because Math.round rounds halves up.
				xaxis = Math.round(getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X, -1));
				yaxis = Math.round(getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y, -1));
			}
			else
			{
				xaxis = event.getAxisValue(MotionEvent.AXIS_HAT_X);
				yaxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
			}
			
			int deviceID = event.getDeviceId();
			
			// An exact -1 presses left. The opposite direction is released first so both are never
			// held, and left is pressed only if it was not already held, so it is pressed once.
			if (Float.compare(xaxis, -1.0f) == 0)
			{
				if ( DPadList[playerID].dPAD_RIGHT )
				{
					DPadList[playerID].dPAD_RIGHT = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, deviceID);
				}
				if ( !DPadList[playerID].dPAD_LEFT )
				{
					DPadList[playerID].dPAD_LEFT = true;
					processKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, deviceID);
				}
			}
			else if (Float.compare(xaxis, 1.0f) == 0)
			{
				if ( DPadList[playerID].dPAD_LEFT )
				{
					DPadList[playerID].dPAD_LEFT = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, deviceID);
				}
				if ( !DPadList[playerID].dPAD_RIGHT )
				{
					DPadList[playerID].dPAD_RIGHT = true;
					processKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, deviceID);
				}
			}
			else if (Float.compare(xaxis, 1.0f) < 0
					       && Float.compare(xaxis, -1.0f) > 0)
			{
				if ( DPadList[playerID].dPAD_RIGHT )
				{
					DPadList[playerID].dPAD_RIGHT = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, deviceID);
				}
				if ( DPadList[playerID].dPAD_LEFT )
				{
					DPadList[playerID].dPAD_LEFT = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, deviceID);
				}
			}
			
			// Android's Y axis is negative upward, so -1 presses UP and 1 presses DOWN.
			if (Float.compare(yaxis, -1.0f) == 0)
			{
				if ( DPadList[playerID].dPAD_DOWN )
				{
					DPadList[playerID].dPAD_DOWN = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, deviceID);
				}
				if ( !DPadList[playerID].dPAD_UP )
				{
					DPadList[playerID].dPAD_UP = true;
					processKeyDown(KeyEvent.KEYCODE_DPAD_UP, deviceID);
				}
			}
			else if (Float.compare(yaxis, 1.0f) == 0)
			{
				if ( DPadList[playerID].dPAD_UP )
				{
					DPadList[playerID].dPAD_UP = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_UP, deviceID);
				}
				if ( !DPadList[playerID].dPAD_DOWN )
				{
					DPadList[playerID].dPAD_DOWN = true;
					processKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, deviceID);
				}
			}
			else if (Float.compare(yaxis, 1.0f) < 0
					       && Float.compare(yaxis, -1.0f) > 0)
			{
				if ( DPadList[playerID].dPAD_DOWN )
				{
					DPadList[playerID].dPAD_DOWN = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, deviceID);
				}
				if ( DPadList[playerID].dPAD_UP )
				{
					DPadList[playerID].dPAD_UP = false;
					processKeyUp(KeyEvent.KEYCODE_DPAD_UP, deviceID);
				}
			}
		}
    }
    
    private boolean hasDPADInput(MotionEvent event)
    {
		// A hat axis past 0.5 in either direction counts as D-pad input.
		final float signifiantValue = 0.5f;

		final float xaxis = event.getAxisValue(MotionEvent.AXIS_HAT_X);
		final float yaxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
		
		return  ( java.lang.Math.abs(xaxis) > signifiantValue || java.lang.Math.abs(yaxis) > signifiantValue );
    }
    
    @Override
	public boolean onGenericMotionEvent(MotionEvent event)
    {
    	boolean bProcessed = true;
		
    	if ( event == null )
    		bProcessed = super.onGenericMotionEvent(event);
    	else
    	{
			// Hat events are turned into D-pad keys but still go to super, and its result is
			// returned.
			if ( (event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD )
		    {
		    	processDPadMotion(event, false);
		    	bProcessed = super.onGenericMotionEvent(event);
			}
			else if ( (event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK  && event.getAction() == MotionEvent.ACTION_MOVE )
		    {
		    	// Hat input takes priority over the sticks. Otherwise the left stick is sent as
		    	// motion, or as D-pad keys when mProcessMotionAsKey is set. Every joystick move
		    	// event is reported as handled.
		    	if (hasDPADInput(event))
		    		processDPadMotion(event, false);
		    	else if ( !DEMainActivity.mProcessMotionAsKey )
		    		processJoystickInput(event, -1);
		    	else
		    		processDPadMotion(event, true);
			}
			else
				bProcessed = super.onGenericMotionEvent(event);
    	}
    	return bProcessed;
    }
	
	private void internMotion(final int motionID, final int deviceID, final float X, final float Y)
	{
		// Because processMotion already runs this from a queued task, the native call is queued a
		// second time on the GL thread and happens in a later pass.
		this.queueEvent(new Runnable() 
		{
			public void run()
			{
			    DE_HandleMotion(motionID, guessDevice(deviceID), X, Y, getPlayerFromDeviceID(deviceID));
			}
		});
	}
	
	public boolean processMotion(final int id, final int deviceID, final float X, final float Y)
	{
		boolean processMotion = false;
			
		switch(id)
		{
			case GamePad.MOTION_LEFT_THUMBSTICK:
			case GamePad.MOTION_RIGHT_THUMBSTICK:
			case GamePad.MOTION_TRIGGERS:
				this.queueEvent(new Runnable() 
				{
					public void run()
					{
					    // Y is negated so that up is positive for native: a stick pushed up to
					    // -0.8 arrives as 0.8.
					    internMotion(id, deviceID, X, -Y);
					}
				});
				processMotion = true;
				break;
				
			default:
				break;
		}
		return processMotion;
	}

	/**
	 * The booleans these return are not read by any caller in this class.
	 */
	private static native boolean nativeOnKeyDown(int deviceID, int keyCode, int playerID);
	private static native boolean nativeOnKeyUp(int deviceID, int keyCode, int playerID);
	private static native boolean nativeProcessMotion(int deviceID, int motionID, float X, float Y, int playerID);
}
