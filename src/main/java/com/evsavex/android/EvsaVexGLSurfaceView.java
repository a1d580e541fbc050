package com.evsavex.android;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EvsaVexGLSurfaceView extends Cocos2dxGLSurfaceView {
    public EvsaVexGLSurfaceView(Context context) {
        super(context);
    }

    private static native boolean nativeOnKeyDown(int keyCode);

    private static native boolean nativeOnKeyUp(int keyCode);

    private final void EvsaVexHandleKeyDown(int pKeyCode) {
        nativeOnKeyDown(pKeyCode);
    }

    private final void EvsaVexHandleKeyUp(int pKeyCode) {
        nativeOnKeyUp(pKeyCode);
    }

    public void onPause() {
        super.onPause();
        EvsaVexActivity.pauseGame();
    }

    public void onResume() {
        super.onResume();
    }

    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        switch (pKeyCode) {
            case 4:
            case 7:
                // Alt+Back on Xperia Play is reported as key code 7
                final int kc;
                if (pKeyEvent.isAltPressed()) {
                    kc = 7;
                } else {
                    kc = pKeyCode;
                }
                queueEvent(new Runnable() {
                    public void run() {
                        EvsaVexGLSurfaceView.this.EvsaVexHandleKeyDown(kc);
                    }
                });
                return true;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 82:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 102:
            case 103:
            case 108:
            case 109:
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
            case 4:
            case 7:
                // Alt+Back on Xperia Play is reported as key code 7
                final int kc;
                if (pKeyEvent.isAltPressed()) {
                    kc = 7;
                } else {
                    kc = pKeyCode;
                }
                queueEvent(new Runnable() {
                    public void run() {
                        EvsaVexGLSurfaceView.this.EvsaVexHandleKeyUp(kc);
                    }
                });
                return true;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 82:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 102:
            case 103:
            case 108:
            case 109:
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
