/*
 * Tests the wallpaper's parts without the service: the HSV to RGB conversion, the hue wrapping as
 * it cycles, the six frustum planes built from the camera on update, and a user particle's motion
 * and expiry. The colour statics changed here are reset after each test by the shared defaults
 * helper.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.graphics.camera.Camera;
import app.graphics.color.Color2;
import app.math.vector.Vector3;

import com.cyvoria.doublehelixc1.WallpaperServiceTest;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.UserParticlesController;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperRulesTest {

    @After
    public void restoreColour() {
        WallpaperServiceTest.restoreDefaultSettings();
    }

    /**
     * Channels are compared to within 1e-5.
     */
    private static void assertColour(float red, float green, float blue, Color2 colour) {
        assertEquals(red, colour.red, 1e-5f);
        assertEquals(green, colour.green, 1e-5f);
        assertEquals(blue, colour.blue, 1e-5f);
    }

    @Test
    public void hsv2rgbPicksTheChannelsOfEachSector() {
        // the middle of each sixth of the hue circle
        assertColour(1f, 0.5f, 0f, DNAController.hsv2rgb(0.5f / 6, 1, 1));
        assertColour(0.5f, 1f, 0f, DNAController.hsv2rgb(1.5f / 6, 1, 1));
        assertColour(0f, 1f, 0.5f, DNAController.hsv2rgb(2.5f / 6, 1, 1));
        assertColour(0f, 0.5f, 1f, DNAController.hsv2rgb(3.5f / 6, 1, 1));
        assertColour(0.5f, 0f, 1f, DNAController.hsv2rgb(4.5f / 6, 1, 1));
        assertColour(1f, 0f, 0.5f, DNAController.hsv2rgb(5.5f / 6, 1, 1));
        // a hue of 1 is red again, and saturation and value scale the channels
        assertColour(1f, 0f, 0f, DNAController.hsv2rgb(1f, 1, 1));
        // With value 0.8 and saturation 0.5, the top channel is 0.8, the bottom is 0.8 * (1 - 0.5)
        // = 0.4, and the middle one lies half way between, at 0.6.
        assertColour(0.8f, 0.6f, 0.4f, DNAController.hsv2rgb(0.5f / 6, 0.5f, 0.8f));
    }

    @Test
    public void colourCyclingWrapsTheHue() {
        DNAController.hue = 0.9f;
        DNAController.cycleSpeed = 0.5f;
        // One update of 0.4 s at cycle speed 0.5 moves the hue from 0.9 to 1.1, which wraps to
        // 0.1.
        new DNAController(null).update(0.4f);
        assertEquals(0.1f, DNAController.hue, 1e-5f);
        // The static colour must be rebuilt from the wrapped hue in the same update.
        Color2 expected = DNAController.hsv2rgb(DNAController.hue, DNAController.saturation, DNAController.value);
        assertColour(expected.red, expected.green, expected.blue, DNAController.color);
    }

    /**
     * The signed distance of a point from a plane (a, b, c, d); it is positive on the inside and
     * is in world units because the normals are checked to be unit length.
     */
    private static float distance(float[] plane, float x, float y, float z) {
        return plane[0] * x + plane[1] * y + plane[2] * z + plane[3];
    }

    @Test
    public void updateBuildsTheSixFrustumPlanesOfTheCamera() {
        DoubleHelixWallpaper wallpaper = new DoubleHelixWallpaper(RuntimeEnvironment.getApplication(), new Camera());
        // The surface size is set before update so the planes are built from a projection of that
        // aspect ratio.
        wallpaper.onSurfaceChanged(1080, 1920);
        wallpaper.update(0.016f);
        float[][] planes = wallpaper.getFrustum().planes;

        for (float[] plane : planes) {
            assertEquals(1f, (float) Math.sqrt(plane[0] * plane[0] + plane[1] * plane[1] + plane[2] * plane[2]), 1e-5f);
            // the point the camera looks at is inside every plane
            assertTrue(distance(plane, 0, -1, 0) > 0);
        }
        // right, left, bottom, top, far and near, with the camera at (0, -2, 15)
        assertTrue(distance(planes[0], 60, -1, 0) < 0);
        // Points 60 units to each side, or above or below the target, must fall outside the
        // matching plane.
        assertTrue(distance(planes[1], -60, -1, 0) < 0);
        assertTrue(distance(planes[2], 0, -60, 0) < 0);
        assertTrue(distance(planes[3], 0, 60, 0) < 0);
        // z = -600 lies beyond the far plane, and z = 15.5 is half a unit behind the camera at z =
        // 15, so it lies outside the near plane.
        assertTrue(distance(planes[4], 0, -2, -600) < 0);
        assertTrue(distance(planes[5], 0, -2, 15.5f) < 0);
    }

    @Test
    public void aUserParticleMovesAndDiesAfterItsLifetime() throws InterruptedException {
        DoubleHelixWallpaper wallpaper = new DoubleHelixWallpaper(RuntimeEnvironment.getApplication(), new Camera());
        wallpaper.onSurfaceChanged(1080, 1920);
        UserParticlesController controller = wallpaper.getUserParticlesController();
        Vector<UserParticlesController.UserParticles> pool = ReflectionHelpers.getField(controller, "userParticlesVector");
        // The 30 ms wait clears the minimum gap between spawns, so the drag below adds a particle.
        Thread.sleep(30);
        controller.handleTouchDrag(0f, 0f);
        UserParticlesController.UserParticles particles = pool.get(0);
        assertTrue(particles.isAlive());

        // with a damping of 1 the velocity holds, and the position follows it
        Vector3 start = new Vector3(particles.getParticle().position);
        // The particle's rotation vector is read as its velocity here.
        Vector3 velocity = new Vector3(particles.getParticle().rotation);
        // A 0.5 s step moves the position by velocity times 0.5.
        controller.update(0.5f);
        assertEquals(start.x + velocity.x * 0.5f, particles.getParticle().position.x, 1e-5f);
        assertEquals(start.z + velocity.z * 0.5f, particles.getParticle().position.z, 1e-5f);
        assertEquals(velocity.x, particles.getParticle().rotation.x, 1e-6f);

        // Only 0.516 s of deltas have been passed to update when the particle dies, so its
        // lifetime runs on the wall clock slept here, not on those deltas.
        Thread.sleep(1050);
        controller.update(0.016f);
        assertFalse(particles.isAlive());
        // A dead particle is moved to y = 100.
        assertEquals(100f, particles.getParticle().position.y, 0f);
    }
}
