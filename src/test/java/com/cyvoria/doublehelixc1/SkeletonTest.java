/*
 * Starts the Skeleton activity on a device that reports OpenGL ES 2.0 and reads its private
 * renderer by reflection. It checks two ways the activity closes: a frame drawn after the top
 * scene is deactivated stops the renderer, and a back press disposes of the scenes.
 */
package com.cyvoria.doublehelixc1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.graphics.scene.SceneRenderer;

import com.cyvoria.doublehelixc1.scenes.GameScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {

    private Skeleton activity;
    private SceneRenderer renderer;

    @Before
    public void startSkeleton() {
        WallpaperStart.reportOpenGlEs2();
        activity = Robolectric.buildActivity(Skeleton.class).setup().get();
        // The renderer is a private field, so it is read by reflection.
        renderer = ReflectionHelpers.getField(activity, "renderer");
        assertTrue(renderer.sceneStack.scenes.peek().scene instanceof GameScene);
        assertTrue(renderer.sceneStack.scenes.peek().isActive());
    }

    @Test
    public void closesOnceTheRendererStopsRunning() throws InterruptedException {
        renderer.sceneStack.scenes.peek().deactivate();
        // One frame after the deactivation is enough to clear running.
        renderer.onDrawFrame(null);
        assertFalse(renderer.running);

        // the polling thread looks every 20 ms and posts the close to the main thread
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressDisposesTheScenesAndFinishes() {
        activity.onBackPressed();
        // The back press empties the scene stack before finishing the activity.
        assertTrue(renderer.sceneStack.scenes.isEmpty());
        assertTrue(activity.isFinishing());
        // lets the polling thread end
        renderer.onDrawFrame(null);
    }
}
