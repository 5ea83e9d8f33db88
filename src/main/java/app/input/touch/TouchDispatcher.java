/*
 * Static fan-out of touch events: dispatchDown and dispatchUp log a debug line when
 * DebugConfig.enabled is true, then hand the same TouchPoint to every listener in the matching
 * list, in registration order. All lists and position arrays are static, so every caller in the
 * process shares them.
 */
package app.input.touch;

import android.util.Log;

import app.input.DebugConfig;

import java.util.ArrayList;
import java.util.List;

public class TouchDispatcher {

    /**
     * A listener must not add to or remove from the list it is called from, because the for-each
     * loop's iterator would throw ConcurrentModificationException.
     */
    public static List<TouchDownListener> downListeners = new ArrayList<>();
    public static List<TouchUpListener> upListeners = new ArrayList<>();
    public static List<?> listeners = new ArrayList<>();
    public static List<TouchMoveListener> moveListeners = new ArrayList<>();

    /**
     * The four position arrays are sized from capacity when the class loads; they do not follow
     * it if it changes later.
     */
    public static int capacity = 10;

    public static float[] xPositions = new float[capacity];
    public static float[] yPositions = new float[capacity];
    public static float[] xLastPositions = new float[capacity];
    public static float[] yLastPositions = new float[capacity];

    public static void dispatchDown(TouchPoint touchPoint) {

        if (DebugConfig.enabled) {
            Log.d("input 2", "onActionDown");
        }

        // A listener registered twice is called twice per event.
        for (TouchDownListener listener : downListeners) {
            listener.onActionDown(touchPoint);
        }
    }

    public static void dispatchUp(TouchPoint touchPoint) {

        if (DebugConfig.enabled) {
            Log.d("input 2", "onActionUp");
        }

        for (TouchUpListener listener : upListeners) {
            listener.onActionUp(touchPoint);
        }
    }

    public interface TouchDownListener {
        void onActionDown(TouchPoint touchPoint);
    }

    public interface TouchUpListener {
        void onActionUp(TouchPoint touchPoint);
    }

    public interface TouchMoveListener {
        void onActionMove(TouchPoint touchPoint);
    }

}
