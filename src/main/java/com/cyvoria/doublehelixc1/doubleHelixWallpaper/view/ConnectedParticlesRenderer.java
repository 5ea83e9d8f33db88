/*
 * Implements IView with empty draw, surface-change and surface-creation methods, so it renders
 * nothing; it only keeps the wallpaper reference it is given.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import app.graphics.camera.Camera;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;

public class ConnectedParticlesRenderer implements IView
{
	/** Reference to the live wallpaper */
	private DoubleHelixWallpaper wallpaper;
	
	// constructor
	public ConnectedParticlesRenderer(DoubleHelixWallpaper doubleHelixLiveWallpaper)
	{
		this.wallpaper = doubleHelixLiveWallpaper;
	}
	
	@Override
	public void draw(Camera camera)
	{
		
	}

	@Override
	public void onSurfaceChanged(int width, int height)
	{
		
	}

	@Override
	public void onSurfaceCreated()
	{
		
	}

}
