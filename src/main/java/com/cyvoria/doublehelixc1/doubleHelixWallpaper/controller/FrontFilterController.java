/*
 * Fills the controller lifecycle with empty initialize, destructor and update methods, so it only
 * holds the wallpaper reference and keeps no state of its own.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IController;

public class FrontFilterController implements IController {
    private DoubleHelixWallpaper wallpaper;

    public FrontFilterController(final DoubleHelixWallpaper wallpaper) {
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

    }
}
