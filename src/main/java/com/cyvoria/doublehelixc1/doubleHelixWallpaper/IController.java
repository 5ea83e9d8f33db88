/*
 * Lifecycle of a state controller: set up, advanced each frame, torn down.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper;

public interface IController {
	public void initialize();
	
	public void destructor();
	
	public void update(float deltaTime);
	
}
