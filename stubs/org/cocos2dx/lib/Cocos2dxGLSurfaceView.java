// Stand-in for the cocos2d-x engine glue (org.cocos2dx.lib): a GLSurfaceView that never starts
// a GL thread (there is no GL here); it takes the key focus and runs queued events at once.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	public void onPause()
	{
		// no GL thread to pause
	}

	@Override
	public void onResume()
	{
		// no GL thread to resume
	}

	@Override
	public void queueEvent(Runnable event)
	{
		event.run();
	}
}
