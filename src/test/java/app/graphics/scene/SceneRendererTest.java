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
        renderer.onSurfaceChanged(null, 1080, 1920);
        List<TouchPoint> downs = new ArrayList<>();
        List<TouchPoint> moves = new ArrayList<>();
        TouchDispatcher.downListeners.add(downs::add);
        TouchDispatcher.moveListeners.add(moves::add);

        touch(renderer, MotionEvent.ACTION_DOWN, 540, 480);
        assertEquals(0f, downs.get(0).x, 1e-6f);
        assertEquals(0.5f, downs.get(0).y, 1e-6f);
        touch(renderer, MotionEvent.ACTION_DOWN, 0, 1920);
        assertEquals(-1f, downs.get(1).x, 1e-6f);
        assertEquals(-1f, downs.get(1).y, 1e-6f);

        // a move is reported only where the pointer has moved
        touch(renderer, MotionEvent.ACTION_MOVE, 0, 1920);
        assertEquals(0, moves.size());
        touch(renderer, MotionEvent.ACTION_MOVE, 1080, 0);
        assertEquals(1, moves.size());
        assertEquals(1f, moves.get(0).x, 1e-6f);
        assertEquals(1f, moves.get(0).y, 1e-6f);
    }
}
