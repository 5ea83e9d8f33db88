/*
 * Runs the live wallpaper service with Robolectric: each test starts an engine through
 * WallpaperStart, drives its SceneRenderer by hand as the GL thread would, and reads private state
 * by reflection. The tests cover the camera built for the surface, the helix and background
 * turning with elapsed time, and particles spawned under a dragged finger. They also cover
 * double-tap opening the settings, stored preferences loaded on visibility, a device without ES
 * 2.0, and teardown. The settings are static fields, so they are reset after every test by a
 * helper that other test classes reuse.
 */
package com.cyvoria.doublehelixc1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.graphics.scene.SceneRenderer;
import app.input.touch.TouchDispatcher;
import app.math.vector.Vector3;
import app.scene.SceneEntry;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.UserParticlesController;
import com.cyvoria.doublehelixc1.scenes.GameScene;

import java.nio.FloatBuffer;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    private GLWallpaperService.GLEngine engine;
    private SceneRenderer renderer;

    @Before
    public void startWallpaper() {
        engine = WallpaperStart.startEngine();
        renderer = WallpaperStart.renderer(engine);
        // Created and then changed, in the order a GLSurfaceView calls them; the portrait 1080 by
        // 1920 size sets the aspect ratio checked below.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // the first frame's delta is the whole clock time, which the game skips
        renderer.onDrawFrame(null);
    }

    /** The settings are static: each test that changes them puts the defaults back. */
    public static void restoreDefaultSettings() {
        // SettingsActivityTest and WallpaperRulesTest call this too, so changing a value here
        // changes the baseline for all three classes.
        GLWallpaperService.scroll = true;
        GLWallpaperService.doubleTap = true;
        DNAController.hue = 0.7f;
        DNAController.saturation = 0.85f;
        DNAController.value = 0.55f;
        DNAController.cycleSpeed = 0.0f;
        DNAController.rotationSpeed = 5.0f;
        DNAController.particlesSize = 20.0f;
    }

    @After
    public void restoreSettings() {
        restoreDefaultSettings();
    }

    private GameScene scene() {
        // Assumes the top scene is a GameScene, which the first test asserts.
        return (GameScene) renderer.sceneStack.scenes.peek().scene;
    }

    private DoubleHelixWallpaper wallpaper() {
        // The wallpaper is a private field of the game handler.
        return ReflectionHelpers.getField(scene().gameHandler, "wallpaper");
    }

    private void touch(int action, float x, float y, long downTime, long eventTime) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    /**
     * The controller's vector keeps dead entries as well, as the lifetime test in
     * WallpaperRulesTest shows, so only the live ones are counted.
     */
    private Vector<UserParticlesController.UserParticles> alive() {
        Vector<UserParticlesController.UserParticles> alive = new Vector<>();
        for (UserParticlesController.UserParticles particles :
                ReflectionHelpers.<Vector<UserParticlesController.UserParticles>>getField(
                        wallpaper().getUserParticlesController(), "userParticlesVector")) {
            if (particles.isAlive())
                alive.add(particles);
        }
        return alive;
    }

    private void drag() throws InterruptedException {
        // a particle is added at most every 20 ms
        Thread.sleep(30);
        // Both events share this down time, and the move comes 16 ms later, dragging from the
        // centre (540, 960) to (600, 1000).
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 540, 960, now, now);
        touch(MotionEvent.ACTION_MOVE, 600, 1000, now, now + 16);
    }

    @Test
    public void drawsTheSceneNamedInTheManifestAndTurnsTheHelix() throws InterruptedException {
        assertTrue(renderer.sceneStack.scenes.peek().scene instanceof GameScene);
        assertTrue(renderer.sceneStack.scenes.peek().isActive());

        // the camera looks at the helix through a frustum of the surface's aspect ratio
        assertEquals(15f, scene().mainCamera.position.z, 0f);
        // Element 0 over element 5 is the frustum's height over its width, here 1920 / 1080 ≈
        // 1.778, so the frustum is taller than wide like the surface.
        assertEquals(1920f / 1080f, scene().mainCamera.projectionMatrix[0], 1e-4f);
        assertEquals(1f, scene().mainCamera.projectionMatrix[5], 1e-4f);

        DoubleHelixWallpaper wallpaper = wallpaper();
        float dnaBefore = wallpaper.getDnaController().getDnaVector().get(0).getDnaRotationY();
        float backgroundBefore = wallpaper.getBackgroundController().getRotation();
        // Sleeping about 100 ms makes the next frame's delta near 0.1 s; the accepted range of
        // 0.09 to 0.5 s leaves room for a slow machine.
        Thread.sleep(100);
        renderer.onDrawFrame(null);
        float seconds = renderer.timer.delta / 1000f;
        assertTrue(seconds > 0.09f && seconds < 0.5f);

        // Both rotations advance by speed times seconds; with the default speed of 5 and a 0.1 s
        // frame that is 0.5.
        float turn = DNAController.rotationSpeed * seconds;
        assertEquals(dnaBefore + turn, wallpaper.getDnaController().getDnaVector().get(0).getDnaRotationY(), 1e-4f);
        assertEquals(backgroundBefore + turn, wallpaper.getBackgroundController().getRotation(), 1e-4f);
    }

    @Test
    public void draggingSpawnsAParticleOnTheRayThroughTheTouch() throws InterruptedException {
        drag();
        Vector<UserParticlesController.UserParticles> alive = alive();
        // The single move after a 30 ms pause spawns exactly one particle.
        assertEquals(1, alive.size());

        // projected back onto the screen, the particle sits under the finger
        Vector3 position = alive.get(0).getParticle().position;
        float[] viewProjection = new float[16];
        float[] clip = new float[4];
        // Projection times view, applied to the particle, gives clip coordinates; dividing x and y
        // by w gives the screen position in -1 to 1.
        Matrix.multiplyMM(viewProjection, 0, scene().mainCamera.projectionMatrix, 0, scene().mainCamera.viewMatrix, 0);
        Matrix.multiplyMV(clip, 0, viewProjection, 0, new float[]{position.x, position.y, position.z, 1f}, 0);
        // The finger's x of 600 gives 600 / 1080 * 2 - 1 ≈ 0.111, and its y of 1000 gives -(1000 /
        // 1920 * 2 - 1) ≈ -0.042 once flipped.
        assertEquals(600f / 1080f * 2f - 1f, clip[0] / clip[3], 1e-3f);
        assertEquals(-(1000f / 1920f * 2f - 1f), clip[1] / clip[3], 1e-3f);

        // the next frame moves it and writes its position into the mesh
        renderer.onDrawFrame(null);
        // The index is taken in the full vector, dead entries included, because that index is the
        // particle's slot in the mesh, at three floats per particle.
        int index = ReflectionHelpers.<Vector<?>>getField(
                wallpaper().getUserParticlesController(), "userParticlesVector").indexOf(alive.get(0));
        FloatBuffer buffer = wallpaper().getUserParticlesController().getUserParticlesMesh().getPositionBuffer();
        position = alive.get(0).getParticle().position;
        // A tolerance of 0 requires the mesh to hold exactly the particle's floats.
        assertEquals(position.x, buffer.get(index * 3), 0f);
        assertEquals(position.y, buffer.get(index * 3 + 1), 0f);
        assertEquals(position.z, buffer.get(index * 3 + 2), 0f);
    }

    @Test
    public void draggingWithScrollOffSpawnsNothing() throws InterruptedException {
        // With scrolling off, the same drag must not spawn a particle.
        GLWallpaperService.scroll = false;
        drag();
        assertEquals(0, alive().size());
    }

    /**
     * Two taps at the same point, each held 50 ms, with the second down 150 ms after the first, so
     * the gesture detector can read them as a double tap.
     */
    private Intent doubleTap() {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 500, 900, now, now);
        touch(MotionEvent.ACTION_UP, 500, 900, now, now + 50);
        touch(MotionEvent.ACTION_DOWN, 500, 900, now + 150, now + 150);
        touch(MotionEvent.ACTION_UP, 500, 900, now + 150, now + 200);
        // The engine is an inner class, and this field holds its enclosing service; the shadow
        // returns null when no activity was started, which the double-tap-off test relies on.
        GLWallpaperService service = ReflectionHelpers.getField(engine, "this$0");
        return Shadows.shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void doubleTapOpensTheSettingsAsANewTask() {
        Intent intent = doubleTap();
        assertNotNull(intent);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The settings are started from a service rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void doubleTapOffOpensNothing() {
        GLWallpaperService.doubleTap = false;
        assertNull(doubleTap());
    }

    @Test
    public void becomingVisibleLoadsTheStoredSettings() {
        // commit writes synchronously, so the values are stored before the visibility change reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("hue", 0.3f).putFloat("saturation", 0.5f).putFloat("value", 0.45f)
                .putFloat("cycleSpeed", 0f).putFloat("rotationSpeed", 2f).putFloat("particlesSize", 17f)
                .putBoolean("doubleTap", false).commit();
        engine.onVisibilityChanged(true);
        assertEquals(0.3f, DNAController.hue, 0f);
        assertEquals(0.5f, DNAController.saturation, 0f);
        assertEquals(0.45f, DNAController.value, 0f);
        assertEquals(0f, DNAController.cycleSpeed, 0f);
        assertEquals(2f, DNAController.rotationSpeed, 0f);
        assertEquals(17f, DNAController.particlesSize, 0f);
        assertFalse(GLWallpaperService.doubleTap);
        // The load also raises colorChanged, so the colour is rebuilt from the new hue, saturation
        // and value.
        assertTrue(DNAController.colorChanged);

        // while the colour cycles, the stored hue stays out
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("hue", 0.9f).putFloat("cycleSpeed", 0.02f).commit();
        // The stored cycle speed is taken, but because it is non-zero the stored hue of 0.9 is
        // skipped and the hue stays at 0.3.
        engine.onVisibilityChanged(true);
        assertEquals(0.02f, DNAController.cycleSpeed, 0f);
        assertEquals(0.3f, DNAController.hue, 0f);
    }

    @Test
    public void aTouchOnADeviceWithoutOpenGlEs2IsPassedOn() {
        // An empty ConfigurationInfo reports GL ES version 0, so this device has no OpenGL ES 2.0.
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(new ConfigurationInfo());
        // A fresh engine is needed because the one from the setup was created while ES 2.0 was
        // reported.
        engine = (GLWallpaperService.GLEngine) Robolectric.setupService(GLWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 500, 900, now, now);
        // The touch must not fail even though no gesture detector was ever created.
        assertNull(ReflectionHelpers.getField(engine, "gestureDetector"));
    }

    @Test
    public void destroyingTheEngineStopsAndDestroysTheScene() {
        SceneEntry entry = renderer.sceneStack.scenes.peek();
        // Before teardown each list holds exactly one listener, and the assertions below require
        // onDestroy to remove all three.
        assertEquals(1, TouchDispatcher.downListeners.size());
        assertEquals(1, TouchDispatcher.moveListeners.size());
        assertEquals(1, TouchDispatcher.upListeners.size());

        engine.onDestroy();

        // Both the stack entry and the scene itself must report STOPPED.
        assertEquals(SceneEntry.SceneState.STOPPED, entry.state);
        assertEquals(SceneEntry.SceneState.STOPPED, entry.scene.sceneState);
        assertTrue(renderer.sceneStack.scenes.isEmpty());
        assertTrue(TouchDispatcher.downListeners.isEmpty());
        assertTrue(TouchDispatcher.moveListeners.isEmpty());
        assertTrue(TouchDispatcher.upListeners.isEmpty());
    }
}
