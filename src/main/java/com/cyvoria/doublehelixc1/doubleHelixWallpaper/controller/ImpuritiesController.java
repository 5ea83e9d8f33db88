/*
 * Builds a fixed set of evenly spaced angles, in degrees, once at construction and exposes them
 * through getImpuritiePlanes. Its lifecycle methods are empty, so the angles never change after
 * the constructor.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IController;

import java.util.Vector;

public class ImpuritiesController implements IController {
    private DoubleHelixWallpaper wallpaper;

    private final int IMPURITIE_PLANES_COUNT = 3;
    private Vector<Float> impuritiePlanes = new Vector<Float>();

    /**
     * Returns the live vector, not a copy.
     */
    public Vector<Float> getImpuritiePlanes() {
        return impuritiePlanes;
    }

    public ImpuritiesController(final DoubleHelixWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        for (int i = 0; i < IMPURITIE_PLANES_COUNT; i++) {
            // 360 / 3 is integer division giving 120, so the angles are 0, 120 and 240. A count
            // that does not divide 360 would truncate the step.
            impuritiePlanes.add((float) (i * (360 / IMPURITIE_PLANES_COUNT)));
        }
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
