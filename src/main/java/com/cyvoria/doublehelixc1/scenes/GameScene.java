/*
 * Scene that creates a GameHandler and forwards each scene callback to it, always after calling
 * the base Scene version first. On create it registers three touch listeners in the static
 * TouchDispatcher lists that route down, move and up events to the handler. On destroy it removes
 * those same listeners again.
 */
package com.cyvoria.doublehelixc1.scenes;

import app.input.DebugConfig;
import app.input.touch.TouchDispatcher;
import app.input.touch.TouchDispatcher.TouchDownListener;
import app.input.touch.TouchDispatcher.TouchMoveListener;
import app.input.touch.TouchDispatcher.TouchUpListener;
import app.input.touch.TouchPoint;
import app.scene.Scene;

import com.cyvoria.doublehelixc1.gameHandlers.GameHandler;

public class GameScene extends Scene {

    /**
     * Assigned in onSceneCreate. It is null before that callback, and the other callbacks here
     * dereference it without a check.
     */
    public GameHandler gameHandler;

    /**
     * The listener instances are kept so the exact same objects can be removed from the dispatcher
     * lists in onSceneDestroy.
     */
    private TouchDownListener onActionDownListener;
    private TouchMoveListener onActionMoveListener;
    private TouchUpListener onActionUpListener;

    @Override
    public void onSceneCreate() {
        super.onSceneCreate();

        // DebugConfig.enabled is static, so this switches debugging off for the whole app, not
        // just this scene.
        DebugConfig.enabled = false;

        gameHandler = new GameHandler(getContext(), this, mainCamera);

        this.onActionDownListener = new TouchDownListener() {
            @Override
            public void onActionDown(TouchPoint tp) {
                gameHandler.handleTouchPress(tp);
            }
        };

        this.onActionMoveListener = new TouchMoveListener() {
            @Override
            public void onActionMove(TouchPoint tp) {
                gameHandler.handleTouchDrag(tp);
            }
        };

        this.onActionUpListener = new TouchUpListener() {
            @Override
            public void onActionUp(TouchPoint tp) {
                gameHandler.onActionUp(tp);
            }
        };

        // Registration comes after gameHandler is assigned, so a touch delivered through these
        // listeners finds the handler already built.
        TouchDispatcher.downListeners.add(onActionDownListener);
        TouchDispatcher.moveListeners.add(onActionMoveListener);
        TouchDispatcher.upListeners.add(onActionUpListener);
    }

    @Override
    public void onSceneDestroy() {
        super.onSceneDestroy();
        gameHandler.destructor();

        // Each static list is checked for null before removal, so destroy does not throw if a list
        // has been set to null.
        if (TouchDispatcher.downListeners != null)
            TouchDispatcher.downListeners.remove(onActionDownListener);
        if (TouchDispatcher.moveListeners != null)
            TouchDispatcher.moveListeners.remove(onActionMoveListener);
        if (TouchDispatcher.upListeners != null)
            TouchDispatcher.upListeners.remove(onActionUpListener);
    }

    @Override
    public void draw() {
        super.draw();
        gameHandler.draw(mainCamera);
    }

    @Override
    public void onSceneStart() {
        super.onSceneStart();

        gameHandler.initialize();
    }

    @Override
    public void onSceneUpdate(float delta) {
        super.onSceneUpdate(delta);
        gameHandler.update(delta);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);

        // The projection is reset for the new size, with a near plane of 1 and a far plane of
        // 1000. This happens before the handler is told, so the wallpaper's resize work sees the
        // updated camera.
        mainCamera.setFrustum(width, height, 1.0f, 1000.0f);

        gameHandler.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        gameHandler.onSurfaceCreated();
    }
}
