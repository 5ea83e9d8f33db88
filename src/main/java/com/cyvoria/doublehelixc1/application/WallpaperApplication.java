/*
 * Declares an Application subclass that adds nothing to Android's base class.
 */
package com.cyvoria.doublehelixc1.application;

import android.app.Application;

public class WallpaperApplication extends Application {
}
