/*
 * Hosts a full-screen GLSurfaceView driven by a SceneRenderer, and closes itself once the renderer
 * reports it has stopped. onCreate checks for OpenGL ES 2.0 support, builds the renderer at 24 fps
 * and forwards touches to it. onResume starts a thread that polls renderer.running every 20 ms
 * and, when it turns false, messages the UI-thread handler, which calls finish. onPause pauses the
 * surface and interrupts that thread, and the rendererSet flag keeps both steps from running when
 * no renderer exists.
 */
package com.cyvoria.doublehelixc1;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.graphics.scene.SceneRenderer;

public class Skeleton extends Activity {

    private GLSurfaceView glSurfaceView = null;
    private boolean rendererSet = false;

    private SceneRenderer renderer = null;

    private Thread updateThread;
    private double scoreHandler;
    private View.OnTouchListener onTouchListener;

    private final static String TAG = "com.example.ima";

    /**
     * The Handler is created during construction on the main thread, so finish runs there. Every
     * message, whatever its content, closes the activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("on create Skeleton");
        super.onCreate(savedInstanceState);

        if (glSurfaceView == null)
            glSurfaceView = new GLSurfaceView(this);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Check if the system supports OpenGL ES 2.0 (or runs on an emulator).
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0.
        // Emulator fingerprints and models also count as supported.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86");
        if (supportsEs2) {
            if (renderer == null) {
                renderer = new SceneRenderer(Skeleton.this);
                // The frame-rate target is set before the renderer is attached to the surface.
                renderer.targetFps = 24;
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(renderer);
                rendererSet = true;
            }

            onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event != null) {
                        renderer.handleTouchEvent(event, v);
                        // Returning true consumes the down event, so the rest of that gesture,
                        // including moves and up, reaches this listener too.
                        return true;
                    } else return false;
                }
            };
            glSurfaceView.setOnTouchListener(onTouchListener);


            // The GL view becomes the content only when ES 2.0 is supported. Otherwise only a
            // toast is shown and the window stays empty.
            setContentView(glSurfaceView);
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is checked, and a cancelled result is only logged.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                // Handle cancel
                Log.i(TAG, "Unos otkazan");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (renderer != null) {
            // Scenes are disposed before finish, so renderer resources are released on back
            // navigation.
            renderer.disposeScenes();
        }
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();

        // rendererSet is true only after the renderer was attached, which guards against a missing
        // renderer. updateThread is set in onResume, which Android always calls before onPause.
        if (rendererSet) {
            glSurfaceView.onPause();
            // Interrupting the thread wakes it from sleep with InterruptedException, which ends
            // its run.
            updateThread.interrupt();
            Log.i(TAG, "onPause glSurfaceView");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (rendererSet) {
            // Polls the renderer and closes the activity once it stops running
            updateThread = new Thread() {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            // The thread polls every 20 ms, so the activity closes at most about
                            // 20 ms after the renderer stops.
                            Thread.sleep(20);
                            if (renderer != null) {
                                if (!renderer.running)    // renderer has stopped
                                {
                                    scoreHandler = 0.0;
                                    // The thread sends the message instead of calling finish
                                    // directly, so finish happens on the UI thread. It then
                                    // returns, which means only one message is sent.
                                    handler.sendEmptyMessage(0);
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    } catch (InterruptedException e) {
                        System.out.println("interupted");
                    }
                }
            };

            updateThread.start();

            // The surface is resumed after the poll thread starts, so a renderer that stops right
            // after resuming is still noticed.
            glSurfaceView.onResume();
            Log.i(TAG, "onResume glSurfaceView");
        }

    }
}
