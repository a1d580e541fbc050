// Stand-in for the OUYA console SDK (tv.ouya.console.api): controller player numbers. On OUYA hardware (see
// OuyaFacade.setOUYAHardware) each gamepad or joystick device asked about gets the lowest free player number, which
// it keeps until the device is gone; other devices, and every device off OUYA hardware, have none (-1).
package tv.ouya.console.api;

import android.content.Context;
import android.view.InputDevice;

public class OuyaController
{
	public static final int MAX_CONTROLLERS = 4;

	// Device id of each player number, null when free
	private static final Integer[] playerDevices = new Integer[MAX_CONTROLLERS];

	public static void init(Context context) {
		synchronized(playerDevices)
		{
			for(int i = 0; i < MAX_CONTROLLERS; i++)
			{
				playerDevices[i] = null;
			}
		}
	}

	public static int getPlayerNumByDeviceId(int deviceId) {
		if(!OuyaFacade.getInstance().isRunningOnOUYASupportedHardware())
		{
			return(-1);
		}
		synchronized(playerDevices)
		{
			for(int i = 0; i < MAX_CONTROLLERS; i++)
			{
				if(playerDevices[i] != null && InputDevice.getDevice(playerDevices[i]) == null)
				{
					playerDevices[i] = null;
				}
				else if(playerDevices[i] != null && playerDevices[i] == deviceId)
				{
					return(i);
				}
			}

			InputDevice device = InputDevice.getDevice(deviceId);
			if(device == null)
			{
				return(-1);
			}
			int sources = device.getSources();
			if((sources & InputDevice.SOURCE_GAMEPAD) != InputDevice.SOURCE_GAMEPAD
				&& (sources & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK)
			{
				return(-1);
			}
			for(int i = 0; i < MAX_CONTROLLERS; i++)
			{
				if(playerDevices[i] == null)
				{
					playerDevices[i] = deviceId;
					return(i);
				}
			}
		}
		return(-1);
	}
}
