/*
 * Gives a channel a byte grid indexed as pixels[y][x]; getPixels returns that same array, so
 * writes to it change the channel.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle;

public class DoodleChannelByte extends DoodleChannel
{
	
	private byte[][] pixels;
	
	public DoodleChannelByte(String alias, int width, int height)
	{
		super(alias, width, height);
		pixels = new byte[height][width];
	}
	
	public byte[][] getPixels()
	{
		return pixels;
	}
}
