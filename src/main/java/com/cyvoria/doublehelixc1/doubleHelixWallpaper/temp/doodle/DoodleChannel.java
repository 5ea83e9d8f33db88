/*
 * Holds a channel's alias and pixel size, all fixed at construction; Doodle finds and removes
 * channels by comparing this alias.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle;

public class DoodleChannel
{

	private int width;
	private int height;
	
	private String alias;
	
	public DoodleChannel(String alias, int width, int height)
	{
		this.alias = alias;
		this.width = width;
		this.height = height;
	}
	
	public String getAlias()
	{
		return alias;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getWidth()
	{
		return width;
	}
	
}
