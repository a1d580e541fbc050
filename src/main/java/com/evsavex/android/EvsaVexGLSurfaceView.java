/*
 * Routes selected hardware key presses and releases to native game code. onKeyDown and onKeyUp
 * handle the back key, the 0 key, the D-pad, menu and gamepad buttons. Each of these is wrapped in
 * a Runnable and passed to queueEvent, so the native call runs on the GL render thread rather than
 * the UI thread. Any other key falls through to the Cocos2d-x base view, and a pause of the GL
 * surface also pauses the game through the activity.
 */
package com.evsavex.android;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EvsaVexGLSurfaceView extends Cocos2dxGLSurfaceView {
    public EvsaVexGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Both native handlers return a boolean, but the wrappers below drop it, so these keys are
     * reported as consumed whatever native code decides.
     */
    private static native boolean nativeOnKeyDown(int keyCode);

    private static native boolean nativeOnKeyUp(int keyCode);

    /**
     * Called only from Runnables posted with queueEvent, so the native key handler runs on the GL
     * thread.
     */
    private final void EvsaVexHandleKeyDown(int pKeyCode) {
        nativeOnKeyDown(pKeyCode);
    }

    private final void EvsaVexHandleKeyUp(int pKeyCode) {
        nativeOnKeyUp(pKeyCode);
    }

    /**
     * Pauses the GL surface first, then asks the activity to pause the game; onResume does not
     * resume the game itself.
     */
    public void onPause() {
        super.onPause();
        EvsaVexActivity.pauseGame();
    }

    public void onResume() {
        super.onResume();
    }

    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_0:
                // Alt+Back on Xperia Play is reported as key code 7
                final int kc;
                // With Alt held, either key is forwarded as KEYCODE_0, so native code sees one
                // code for Alt+Back and for the 0 key; without Alt the back key keeps its own
                // code.
                if (pKeyEvent.isAltPressed()) {
                    kc = KeyEvent.KEYCODE_0;
                } else {
                    kc = pKeyCode;
                }
                queueEvent(new Runnable() {
                    public void run() {
                        EvsaVexGLSurfaceView.this.EvsaVexHandleKeyDown(kc);
                    }
                });
                // Returning true marks the key handled, so it is not passed on to the base view's
                // handler.
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_C:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                // Copied to a final local so the anonymous Runnable can capture it.
                final int keyCode = pKeyCode;
                queueEvent(new Runnable() {
                    public void run() {
                        EvsaVexGLSurfaceView.this.EvsaVexHandleKeyDown(keyCode);
                    }
                });
                return true;
            default:
                return super.onKeyDown(pKeyCode, pKeyEvent);
        }
    }

    public boolean onKeyUp(int pKeyCode, KeyEvent pKeyEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_0:
                // Alt+Back on Xperia Play is reported as key code 7
                final int kc;
                // Uses the same Alt mapping as onKeyDown, so each press and its release reach
                // native code with matching codes.
                if (pKeyEvent.isAltPressed()) {
                    kc = KeyEvent.KEYCODE_0;
                } else {
                    kc = pKeyCode;
                }
                queueEvent(new Runnable() {
                    public void run() {
                        EvsaVexGLSurfaceView.this.EvsaVexHandleKeyUp(kc);
                    }
                });
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_C:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                final int keyCode = pKeyCode;
                queueEvent(new Runnable() {
                    public void run() {
                        EvsaVexGLSurfaceView.this.EvsaVexHandleKeyUp(keyCode);
                    }
                });
                return true;
            default:
                return super.onKeyUp(pKeyCode, pKeyEvent);
        }
    }
}
