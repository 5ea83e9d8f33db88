/*
 * Rendering hooks called on surface creation, on resize and on each frame's draw.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper;

import app.graphics.camera.Camera;

public interface IView {
	
	public void onSurfaceCreated();

	public void onSurfaceChanged(int width, int height);
	
	public void draw(Camera camera);

}
