/*
 * Creates one ParticlesField at construction and exposes it through getParticlesField. It also
 * keeps a screen-based particle scale that is static and so shared across all instances. The
 * lifecycle methods are empty, so the field is never changed here.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

import app.math.vector.Vector3;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh.ParticlesField;

public class ParticlesController implements IController {
    /**
     * Stays at 1.0 until updateParticleScaleFromScreenDimensionsAndOrientation is called.
     */
    private static float particleScaleScreen = 1.0f;
    public static float particlesSize = 15.0f;

    private DoubleHelixWallpaper wallpaper;

    private ParticlesField particlesField;

    public ParticlesController(final DoubleHelixWallpaper wallpaper) {
        this.wallpaper = wallpaper;
        particlesField = new ParticlesField(40f, 40f, 40f, new Vector3(0f, 0f, 0f), 5000);
    }

    public static void updateParticleScaleFromScreenDimensionsAndOrientation(float screenWidth, float screenHeight) {
        // Uses the shorter screen side divided by 100, so the scale is the same in either
        // orientation. For example, 1080 × 1920 gives 10.8.
        particleScaleScreen = (screenWidth < screenHeight) ? screenWidth : screenHeight;
        particleScaleScreen = ParticlesController.particleScaleScreen / 100.0f;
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

    public static float getParticleScaleScreen() {
        return ParticlesController.particleScaleScreen;
    }

    public ParticlesField getParticlesField() {
        return this.particlesField;
    }
}
