/*
 * Wraps one DoubleHelixWallpaper, built in the constructor, and passes lifecycle, update, draw and
 * touch calls straight to it. Around drawing it adds GL state: a transparent black clear color
 * when the surface is created, and a depth-tested pass each frame.
 */
package com.cyvoria.doublehelixc1.gameHandlers;

import android.content.Context;
import android.opengl.GLES20;

import app.graphics.camera.Camera;
import app.input.touch.TouchPoint;
import app.scene.Scene;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;

public class GameHandler {

    private Context context;

    private Camera camera;

    private DoubleHelixWallpaper wallpaper;

    public GameHandler(Context context, Scene scene, Camera camera) {
        this.context = context;
        this.camera = camera;

        this.wallpaper = new DoubleHelixWallpaper(this.context, this.camera);
    }

    public void destructor() {
        wallpaper.destructor();
    }

    public void draw(Camera camera) {
        // Both buffers are cleared so each frame starts with no color or depth values left from
        // the previous one.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL lets a fragment at exactly the stored depth still pass, not only nearer ones.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        wallpaper.draw(camera);

        // Depth testing is switched off again, so any drawing after this call starts without it.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    public Camera getCamera() {
        return camera;
    }

    public void handleTouchDrag(TouchPoint tp) {
        wallpaper.handleTouchDrag(tp);
    }

    public void handleTouchPress(TouchPoint tp) {
        wallpaper.handleTouchPress(tp);
    }

    public void initialize() {
        wallpaper.initialize();
    }

    public void onActionUp(TouchPoint tp) {
        wallpaper.onActionUp(tp);
    }

    public void onSurfaceChanged(int width, int height) {
        wallpaper.onSurfaceChanged(width, height);
    }

    public void onSurfaceCreated() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        wallpaper.onSurfaceCreated();
    }

    public void update(float delta) {
        // Skip frames with an unusually large time step
        if (delta < 0.5f) {
            // A delta of 0.6 after a pause is dropped entirely rather than clamped, so the
            // wallpaper gets no update for that frame.
            wallpaper.update(delta);
        }
    }
}
