package com.cyvoria.doublehelixc1.doubleHelixWallpaper;

import app.graphics.camera.Camera;
import app.input.touch.TouchPoint;

/**
 * Lifecycle and input callbacks for one wallpaper scene.
 */
public interface ICommon {
	public void destructor();
	
	/**
	 * 
	 * @param camera the camera
	 */
	public void draw(Camera camera);
	
	/**
	 * Called while a touch moves.
	 */
	public void handleTouchDrag(TouchPoint touchPoint);
	
	/**
	 * Touch press event
	 * 
	 * @param touchPoint the touch point
	 */
	public void handleTouchPress(TouchPoint touchPoint);
	/**
	 * Prepares state before the first update.
	 */
	public void initialize();
	
	public void onActionUp( TouchPoint touchPoint );
	
	public void onSurfaceChanged(int width, int height);
	
	public void onSurfaceCreated();
	
	public void update(float deltaTime);
}
