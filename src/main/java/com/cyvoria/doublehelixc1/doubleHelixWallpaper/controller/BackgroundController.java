/*
 * Keeps one background rotation angle, in degrees, that advances each frame at the speed
 * DNAController.rotationSpeed sets for the helix spin, so the two turn together. Other code reads
 * the angle through getRotation; initialize and destructor do nothing.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IController;

public class BackgroundController implements IController {
    private DoubleHelixWallpaper wallpaper;

    private float rotation = 0f;

    public BackgroundController(final DoubleHelixWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destructor() {

    }

    @Override
    public void update(final float deltaSeconds) {
        rotation += DNAController.rotationSpeed * deltaSeconds;
        // Float % keeps the sign of the dividend, so the angle stays within (-360, 360). For
        // example, 358 + 5 × 0.5 gives 360.5, which wraps to 0.5.
        rotation = rotation % 360f;
    }

    public float getRotation() {
        return this.rotation;
    }
}
