/*
 * Acts as the GLSurfaceView renderer for a stack of scenes and turns Android touch events into
 * normalised points for TouchDispatcher. Each frame can sleep to meet a frame cap, logs FPS about
 * once a second, clears, updates every active scene with the elapsed seconds, then draws them. It
 * clears running when no scene is left active. Touch handling writes the shared static position
 * arrays of TouchDispatcher by pointer id, using the view size recorded in onSurfaceChanged.
 * Surface callbacks go to every scene whether or not it is active.
 */
package app.graphics.scene;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.input.DebugConfig;
import app.input.GestureTimer;
import app.input.touch.TouchDispatcher;
import app.input.touch.TouchPoint;
import app.scene.SceneManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {

    /**
     * elapsedRealtime in ms at the end of the last capped frame. Starting at 0 makes the first
     * difference large, so the first capped frame never sleeps.
     */
    public long lastFrameTime;
    public GestureTimer timer;
    public SceneManager sceneStack;

    /**
     * Zero or less disables the frame cap in onDrawFrame.
     */
    public int targetFps = 0;
    public Context context;
    public int frameCount = 0;
    /**
     * Starting at 0 makes the first frame log at once with a count of 1.
     */
    public long lastFpsTime = 0;

    /**
     * Set true here and set false by onDrawFrame when no scene is active. Nothing in this class
     * sets it back to true.
     */
    public boolean running;
    /**
     * Both are 0 until onSurfaceChanged runs. A touch before that divides by zero and stores
     * non-finite positions.
     */
    public int viewWidth, viewHeight;

    /**
     * Ends scenes from the top of the stack downward: each one is stopped, then told it is
     * destroyed, then popped, so the most recently pushed scene goes first.
     */
    public void disposeScenes(){
        while(!sceneStack.scenes.empty()) {
            sceneStack.scenes.peek().stop();
            sceneStack.scenes.peek().scene.onSceneDestroy();
            sceneStack.scenes.pop();
        }
        if(sceneStack.scenes != null)
            sceneStack.scenes.clear();
    }

    /**
     * Clearing the four static listener lists means listeners registered before this renderer was
     * built no longer receive touches.
     */
    public SceneRenderer(Context context) {
        this.context = context;

        if(TouchDispatcher.downListeners != null)
            TouchDispatcher.downListeners.clear();
        if(TouchDispatcher.upListeners != null)
            TouchDispatcher.upListeners.clear();

        if(TouchDispatcher.listeners != null)
            TouchDispatcher.listeners.clear();

        if(TouchDispatcher.moveListeners != null)
            TouchDispatcher.moveListeners.clear();

        sceneStack = new SceneManager(context);
        timer = new GestureTimer();
        running = true;
    }

    /**
     * Each branch maps one pointer from view pixels, for example x=810 of width 1080 gives 0.75,
     * then 1.5, then 0.5, and y=480 of height 1920 gives 0.25, then 0.5, then -0.5, then 0.5. It
     * stores the value as both current and last position and then dispatches it. The event is
     * passed on to the view afterwards.
     */
    public void handleTouchEvent(MotionEvent e, View view) {
        int actionIndex = -1;
        int actionId = -1;
        int width = viewWidth;
        int height = viewHeight;

        // Both HOVER_ENTER and UP end in dispatchUp.
        if(e.getActionMasked() == MotionEvent.ACTION_HOVER_ENTER ||
                e.getActionMasked() == MotionEvent.ACTION_UP){
            TouchPoint touchPoint = new TouchPoint();

            actionIndex = e.getActionIndex();
            // The pointer id, not its index, keys the shared arrays. Ids stay fixed while other
            // fingers lift, so each finger keeps its slot.
            actionId = e.getPointerId(actionIndex);

            // map view pixels to the -1..1 range with y pointing up
            TouchDispatcher.xPositions[actionId] = e.getX(actionIndex);
            TouchDispatcher.yPositions[actionId] = e.getY(actionIndex);
            TouchDispatcher.xPositions[actionId]  /= width;
            TouchDispatcher.xPositions[actionId]  *= 2.0f;
            TouchDispatcher.xPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  /= height;
            TouchDispatcher.yPositions[actionId]  *= 2.0f;
            TouchDispatcher.yPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  *= -1;
            touchPoint.x = TouchDispatcher.xPositions[actionId];
            touchPoint.y = TouchDispatcher.yPositions[actionId];
            // The move block compares against the last reported positions.
            TouchDispatcher.xLastPositions[actionId] = TouchDispatcher.xPositions[actionId];
            TouchDispatcher.yLastPositions[actionId] = TouchDispatcher.yPositions[actionId];

            TouchDispatcher.dispatchUp(touchPoint);

        }
        // Uses getAction rather than the masked form. ACTION_DOWN is only sent for the first
        // pointer, whose index bits are zero, so the two compare the same.
        if( e.getAction() == MotionEvent.ACTION_DOWN){
            TouchPoint touchPoint = new TouchPoint();

            actionIndex = e.getActionIndex();
            actionId = e.getPointerId(actionIndex);

            TouchDispatcher.xPositions[actionId] = e.getX(actionIndex);
            TouchDispatcher.yPositions[actionId] = e.getY(actionIndex);
            TouchDispatcher.xPositions[actionId]  /= width;
            TouchDispatcher.xPositions[actionId]  *= 2.0f;
            TouchDispatcher.xPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  /= height;
            TouchDispatcher.yPositions[actionId]  *= 2.0f;
            TouchDispatcher.yPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  *= -1;
            touchPoint.x = TouchDispatcher.xPositions[actionId];
            touchPoint.y = TouchDispatcher.yPositions[actionId];
            TouchDispatcher.xLastPositions[actionId] = TouchDispatcher.xPositions[actionId];
            TouchDispatcher.yLastPositions[actionId] = TouchDispatcher.yPositions[actionId];

            TouchDispatcher.dispatchDown(touchPoint);

        }

        // One MOVE event carries every pointer that is down, so all are remapped and each one is
        // checked for change.
        if( e.getActionMasked() == MotionEvent.ACTION_MOVE){

            for(int i = 0; i < e.getPointerCount(); i++){
                int id = e.getPointerId(i);
                TouchDispatcher.xPositions[id] = e.getX(i);
                TouchDispatcher.yPositions[id] = e.getY(i);
                TouchDispatcher.xPositions[id]  /= width;
                TouchDispatcher.xPositions[id]  *= 2.0f;
                TouchDispatcher.xPositions[id]  -= 1.0f;
                TouchDispatcher.yPositions[id]  /= height;
                TouchDispatcher.yPositions[id]  *= 2.0f;
                TouchDispatcher.yPositions[id]  -= 1.0f;
                TouchDispatcher.yPositions[id]  *= -1;

                // only report pointers whose position changed since the last event
                if(TouchDispatcher.xLastPositions[id] - TouchDispatcher.xPositions[id] != 0
                        || TouchDispatcher.yLastPositions[id] - TouchDispatcher.yPositions[id] != 0) {
                    TouchPoint temp = new TouchPoint();
                    temp.x = TouchDispatcher.xPositions[id];
                    temp.y = TouchDispatcher.yPositions[id];
                    // Last positions are updated only when a change is reported, so small steps
                    // are each measured from the previously reported point.
                    TouchDispatcher.xLastPositions[id] = TouchDispatcher.xPositions[id];
                    TouchDispatcher.yLastPositions[id] = TouchDispatcher.yPositions[id];
                    if(DebugConfig.enabled)
                        Log.d("input 2", "onActionMove");

                    // Listeners are called directly, once per moved pointer. With two fingers down
                    // and only one moved, each listener gets one call.
                    for(TouchDispatcher.TouchMoveListener listener : TouchDispatcher.moveListeners) {
                        listener.onActionMove(temp);
                    }
                }
            }
        }

        // A non-primary finger lifting follows the same path as UP.
        if( e.getActionMasked() == MotionEvent.ACTION_POINTER_UP){
            TouchPoint touchPoint = new TouchPoint();

            actionIndex = e.getActionIndex();
            actionId = e.getPointerId(actionIndex);

            TouchDispatcher.xPositions[actionId] = e.getX(actionIndex);
            TouchDispatcher.yPositions[actionId] = e.getY(actionIndex);
            TouchDispatcher.xPositions[actionId]  /= width;
            TouchDispatcher.xPositions[actionId]  *= 2.0f;
            TouchDispatcher.xPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  /= height;
            TouchDispatcher.yPositions[actionId]  *= 2.0f;
            TouchDispatcher.yPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  *= -1;
            touchPoint.x = TouchDispatcher.xPositions[actionId];
            touchPoint.y = TouchDispatcher.yPositions[actionId];
            TouchDispatcher.xLastPositions[actionId] = TouchDispatcher.xPositions[actionId];
            TouchDispatcher.yLastPositions[actionId] = TouchDispatcher.yPositions[actionId];
            TouchDispatcher.dispatchUp(touchPoint);

        }
        // An additional finger touching down follows the same path as ACTION_DOWN.
        if(e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
            TouchPoint touchPoint = new TouchPoint();

            actionIndex = e.getActionIndex();
            actionId = e.getPointerId(actionIndex);

            TouchDispatcher.xPositions[actionId] = e.getX(actionIndex);
            TouchDispatcher.yPositions[actionId] = e.getY(actionIndex);
            TouchDispatcher.xPositions[actionId]  /= width;
            TouchDispatcher.xPositions[actionId]  *= 2.0f;
            TouchDispatcher.xPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  /= height;
            TouchDispatcher.yPositions[actionId]  *= 2.0f;
            TouchDispatcher.yPositions[actionId]  -= 1.0f;
            TouchDispatcher.yPositions[actionId]  *= -1;
            touchPoint.x = TouchDispatcher.xPositions[actionId];
            touchPoint.y = TouchDispatcher.yPositions[actionId];
            TouchDispatcher.xLastPositions[actionId] = TouchDispatcher.xPositions[actionId];
            TouchDispatcher.yLastPositions[actionId] = TouchDispatcher.yPositions[actionId];
            TouchDispatcher.dispatchDown(touchPoint);

        }
        if(e.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE){
        }

        // The view sees the event only after all listeners have been called.
        if(view != null)
            view.onTouchEvent(e);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // sleep out the rest of the frame when a frame rate cap is set
        if(targetFps > 0) {

            // With targetFps 30, integer division gives a 33 ms budget. If 20 ms have passed since
            // the last frame, it sleeps 13 ms.
            long diffTime = (SystemClock.elapsedRealtime() - lastFrameTime);
            long time = (1000 / targetFps) - diffTime;
            if(time > 0)
                SystemClock.sleep(time);
            // Taken after the sleep, so the next budget also covers this frame's clearing,
            // updating and drawing.
            lastFrameTime = SystemClock.elapsedRealtime();
        }
        frameCount++;
        // Counts frames over windows just longer than 1000 ms, then logs the count and resets it.
        if(System.currentTimeMillis() - lastFpsTime > 1000){
            Log.d("Aether", "FPS: " + String.valueOf(frameCount));
            frameCount = 0;
            lastFpsTime = System.currentTimeMillis();
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        long currentTimeMillis = System.currentTimeMillis();
        timer.currentTime = currentTimeMillis;
        // Delta comes from wall-clock milliseconds, so a 16 ms gap becomes 0.016 seconds for
        // onSceneUpdate.
        timer.delta = currentTimeMillis - timer.lastTime;
        timer.lastTime = currentTimeMillis;
        float deltaSeconds = timer.delta / 1000.0f;

        // Every active scene is updated before any is drawn, so each draw sees the updated state
        // of all scenes.
        if(sceneStack.scenes != null) {
            for(int i = 0; i < sceneStack.scenes.size(); i++) {
                if(sceneStack.scenes.elementAt(i).isActive())
                    sceneStack.scenes.elementAt(i).scene.onSceneUpdate(deltaSeconds);
            }
        }
        // Index 0 is the bottom of the stack, so scenes draw in push order and the top scene draws
        // last.
        for(int i = 0; i < sceneStack.scenes.size(); i++) {
            if(sceneStack.scenes.elementAt(i).isActive())
                sceneStack.scenes.elementAt(i).scene.draw();
        }

        // stop running once no scene is active any more
        boolean anyActive = false;
        if(sceneStack.scenes != null) {
            for(int i = 0; i < sceneStack.scenes.size(); i++) {
                if(sceneStack.scenes.elementAt(i).isActive()) {
                    anyActive = true;
                    break;
                }
            }
        }
        // Only the flag changes; the frame has already been drawn and later frames still run.
        if(!anyActive)
            running = false;

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, and the stored size feeds the touch mapping in
        // handleTouchEvent.
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        Log.d("Aether", "width: " + String.valueOf(width) + " height: " + String.valueOf(height));

        // Inactive scenes get the new size too.
        for(int i = 0; i < sceneStack.scenes.size(); i++) {
            sceneStack.scenes.elementAt(i).scene.onSurfaceChanged(width, height);
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Opaque-green RGB with alpha 0 is what glClear fills each frame with.
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 0.0f);
        // GLSurfaceView calls this whenever a GL context is created, including after one is lost,
        // so each scene can rebuild its GL objects.
        for(int i = 0; i < sceneStack.scenes.size(); i++) {
            sceneStack.scenes.elementAt(i).scene.onSurfaceCreated();
        }
    }

}
