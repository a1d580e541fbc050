/*
 * Empty abstract Application base class; only concrete subclasses can be instantiated.
 */
package com.evsavex.android;

import android.app.Application;

public abstract class EmulatorApplication extends Application {
}
