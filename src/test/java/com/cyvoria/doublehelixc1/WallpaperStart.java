package com.cyvoria.doublehelixc1;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import app.graphics.scene.SceneRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the wallpaper in its host: Robolectric plays the phone and this class plays the system
 * and the GL thread, which call the service, its engine and the renderer. Left out of the plain
 * test run; `mvn -q test -Dtest=WallpaperStart` runs it and prints the program's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperStart {

    /** The device stand-in reports OpenGL ES 2.0. */
    public static void reportOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits and the minor in the low, so
        // this is 2.0.
        info.reqGlEsVersion = 0x20000;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(activityManager).setDeviceConfigurationInfo(info);
    }

    /** What the system does: a device with OpenGL ES 2.0 creates the engine and shows it. */
    public static GLWallpaperService.GLEngine startEngine() {
        reportOpenGlEs2();
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        // No SurfaceHolder is passed.
        engine.onCreate(null);
        // Becoming visible loads the stored settings into the statics.
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** The renderer that the engine gave its GLSurfaceView, which the GL thread drives. */
    public static SceneRenderer renderer(GLWallpaperService.GLEngine engine) {
        // Both fields are private; mRenderer is GLSurfaceView's own, so this reads it by name.
        GLSurfaceView view = ReflectionHelpers.getField(engine, "glSurfaceView");
        return ReflectionHelpers.getField(view, "mRenderer");
    }

    @Test
    public void run() throws InterruptedException {
        // Log output goes to standard out, so the run prints the program's log.
        ShadowLog.stream = System.out;
        GLWallpaperService.GLEngine engine = startEngine();
        SceneRenderer renderer = renderer(engine);

        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // Frames are drawn for about three seconds of wall-clock time.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            renderer.onDrawFrame(null);
            // Integer division: a targetFps of 60 sleeps 16 ms, and 0 would throw.
            Thread.sleep(1000 / renderer.targetFps);
        }
        // The engine is hidden before it is destroyed.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
