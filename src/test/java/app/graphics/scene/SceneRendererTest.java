/*
 * Feeds SceneRenderer.handleTouchEvent synthetic MotionEvents after a 1080 by 1920 surface change,
 * and records what reaches the static TouchDispatcher listener lists. It checks how pixels map to
 * normalised coordinates for a down, a move and a second pointer's down and up. The surface size
 * given to onSurfaceChanged is what the mapping scales by, so the expected values follow from it.
 */
package app.graphics.scene;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import app.input.touch.TouchDispatcher;
import app.input.touch.TouchPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneRendererTest {

    private static void touch(SceneRenderer renderer, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        renderer.handleTouchEvent(event, null);
        event.recycle();
    }

    @Test
    public void viewPixelsMapToMinusOneToOneWithYUp() {
        SceneRenderer renderer = new SceneRenderer(RuntimeEnvironment.getApplication());
        // With this size, the down at (540, 480) gives x = 540 / 1080 * 2 - 1 = 0 and y = -(480 /
        // 1920 * 2 - 1) = 0.5.
        renderer.onSurfaceChanged(null, 1080, 1920);
        List<TouchPoint> downs = new ArrayList<>();
        List<TouchPoint> moves = new ArrayList<>();
        // The listener lists are static fields of TouchDispatcher, so anything added here is
        // shared state rather than part of this renderer.
        TouchDispatcher.downListeners.add(downs::add);
        TouchDispatcher.moveListeners.add(moves::add);

        touch(renderer, MotionEvent.ACTION_DOWN, 540, 480);
        assertEquals(0f, downs.get(0).x, 1e-6f);
        assertEquals(0.5f, downs.get(0).y, 1e-6f);
        // The bottom-left pixel maps to (-1, -1) because the y axis is flipped: view y grows
        // downward and normalised y grows upward.
        touch(renderer, MotionEvent.ACTION_DOWN, 0, 1920);
        assertEquals(-1f, downs.get(1).x, 1e-6f);
        assertEquals(-1f, downs.get(1).y, 1e-6f);

        // a move is reported only where the pointer has moved
        touch(renderer, MotionEvent.ACTION_MOVE, 0, 1920);
        assertEquals(0, moves.size());
        // The top-right pixel (1080, 0) maps to (1, 1).
        touch(renderer, MotionEvent.ACTION_MOVE, 1080, 0);
        assertEquals(1, moves.size());
        assertEquals(1f, moves.get(0).x, 1e-6f);
        assertEquals(1f, moves.get(0).y, 1e-6f);

        // a second finger is mapped like the first
        List<TouchPoint> ups = new ArrayList<>();
        TouchDispatcher.upListeners.add(ups::add);
        // Pointer 0 keeps its default coordinates, and only pointer 1 is placed, at the same pixel
        // as the first down.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[1].x = 540;
        coords[1].y = 480;
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP}) {
            // Shifting index 1 into the action bits makes the POINTER_DOWN and POINTER_UP refer to
            // the second pointer, so its (540, 480) must come out as (0, 0.5), as the first finger
            // did.
            MotionEvent event = MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
            renderer.handleTouchEvent(event, null);
            event.recycle();
        }
        // Index 2 because two ACTION_DOWN events were recorded before this one.
        assertEquals(0f, downs.get(2).x, 1e-6f);
        assertEquals(0.5f, downs.get(2).y, 1e-6f);
        assertEquals(0f, ups.get(0).x, 1e-6f);
        assertEquals(0.5f, ups.get(0).y, 1e-6f);
    }
}
