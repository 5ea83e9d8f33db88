/*
 * Holds camera focus settings as mutable statics that any code can read or change without an
 * instance.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

public class CameraController {
    public static float focalLength = 13.1f;
    public static float focusScale = 0.1f;
}
