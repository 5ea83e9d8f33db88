/*
 * Live wallpaper service whose engine draws a SceneRenderer through a GLSurfaceView that renders
 * into the wallpaper's own surface. onCreate checks for OpenGL ES 2.0, or an emulator build, and
 * then wires the view to the renderer and sets up a double-tap detector; without ES 2.0 it only
 * shows a toast and leaves rendererSet false. Touches go to the renderer while scroll is set and
 * to the detector, which opens SettingsActivity on a double tap while doubleTap is set. Becoming
 * visible reloads saved settings and resumes the GL thread; becoming hidden pauses it.
 */
package com.cyvoria.doublehelixc1;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.graphics.scene.SceneRenderer;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;

public class GLWallpaperService extends WallpaperService {

    /**
     * Read on every touch event, so a change takes effect on the next touch without recreating the
     * engine.
     */
    public static boolean scroll = true;

    /**
     * Written by the settings checkbox and read on each double tap.
     */
    public static boolean doubleTap = true;

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        private float aspectRatio;
        private WallpaperGLSurfaceView glSurfaceView;
        private boolean rendererSet;
        private SceneRenderer rendererSkeleton;
        private GestureDetector gestureDetector;
        private float screenWidth;
        private float screenHeight;

        public class WallpaperGLSurfaceView extends GLSurfaceView {
            public WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * Hands the engine's wallpaper surface holder to GLSurfaceView in place of its own, so
             * the GL thread draws onto the wallpaper surface even though the view is never
             * attached to a window here.
             */
            @Override
            public SurfaceHolder getHolder() {
                return GLEngine.this.getSurfaceHolder();
            }

            /**
             * Calls onDetachedFromWindow directly because no window detach will ever happen;
             * GLSurfaceView stops its render thread there.
             */
            public void onWallpaperDestroy() {
                super.onDetachedFromWindow();
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0
            // and a 3.0 device (0x30000) also passes.
            boolean supportsEs2 = ((ActivityManager) getSystemService(GLWallpaperService.ACTIVITY_SERVICE))
                    .getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
            if (!supportsEs2) {
                // Emulators are treated as supporting OpenGL ES 2.0
                supportsEs2 = Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.startsWith("unknown")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("Android SDK built for x86");
            }

            // Created on both paths, so onDestroy and onTouchEvent can call it even when ES 2.0 is
            // missing.
            rendererSkeleton = new SceneRenderer(GLWallpaperService.this);
            rendererSkeleton.targetFps = 24;

            if (supportsEs2) {
                glSurfaceView.setEGLContextClientVersion(2);
                // Asks GLSurfaceView to keep the EGL context, and with it the loaded GL resources,
                // while paused; the device may still lose it.
                glSurfaceView.setPreserveEGLContextOnPause(true);
                glSurfaceView.setRenderer(rendererSkeleton);

                rendererSet = true;

                DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
                // Measured once at creation; e.g. 1080 by 1920 pixels gives 0.5625.
                aspectRatio = screenWidth / screenHeight;

                gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if(GLWallpaperService.doubleTap) {
                            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                            // Starting an activity from a service context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            GLWallpaperService.this.startActivity(intent);
                            // True marks the double tap as consumed; when the setting is off it
                            // returns false and nothing opens.
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                Toast.makeText(GLWallpaperService.this,
                        "This device does not support OpenGL ES 2.0.",
                        Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Runs on both paths since the renderer always exists; the view's render thread is
            // stopped afterwards.
            rendererSkeleton.disposeScenes();
            glSurfaceView.onWallpaperDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // The null check guards only the renderer call; the detector below is given the event
            // as it is.
            if(GLWallpaperService.scroll && event != null) {
                rendererSkeleton.handleTouchEvent(event, glSurfaceView);
            }
            // gestureDetector is set only on the ES 2.0 path.
            if (gestureDetector != null)
                gestureDetector.onTouchEvent(event);

            // The base Engine gets the event after the renderer and the detector.
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Without a renderer the view has no GL thread, so pause and resume are skipped.
            if (rendererSet) {
                if (visible) {
                    Log.d( "onVisibilityChanged", "onResume");
                    // Runs on every show, so values saved by SettingsActivity.onPause are loaded
                    // before rendering resumes.
                    DoubleHelixWallpaper.loadFromSharedPreferences(getApplicationContext());
                    glSurfaceView.onResume();
                } else {
                    Log.d( "onVisibilityChanged", "onPause");
                    glSurfaceView.onPause();
                }
            }
        }

    }

}
