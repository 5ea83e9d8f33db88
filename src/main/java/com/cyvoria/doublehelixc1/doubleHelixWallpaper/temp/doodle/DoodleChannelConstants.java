/*
 * Holds string keys that name image channels by color component and by element type: byte, float
 * or int. Each constant's value spells its own name.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle;

public class DoodleChannelConstants
{
	
	/**
	 * Only the byte group has a grayscale key.
	 */
	public final static String RED_CHANNEL_BYTE = "RED_CHANNEL_BYTE";
	public final static String GREEN_CHANNEL_BYTE = "GREEN_CHANNEL_BYTE";
	public final static String BLUE_CHANNEL_BYTE = "BLUE_CHANNEL_BYTE";
	public final static String GRAYSCALE_CHANNEL_BYTE = "GRAYSCALE_CHANNEL_BYTE";
	public final static String ALPHA_CHANNEL_BYTE = "ALPHA_CHANNEL_BYTE";
	
	public final static String RED_CHANNEL_FLOAT = "RED_CHANNEL_FLOAT";
	public final static String GREEN_CHANNEL_FLOAT = "GREEN_CHANNEL_FLOAT";
	public final static String BLUE_CHANNEL_FLOAT = "BLUE_CHANNEL_FLOAT";
	public final static String ALPHA_CHANNEL_FLOAT = "ALPHA_CHANNEL_FLOAT";

	public final static String RED_CHANNEL_INT = "RED_CHANNEL_INT";
	public final static String GREEN_CHANNEL_INT = "GREEN_CHANNEL_INT";
	public final static String BLUE_CHANNEL_INT = "BLUE_CHANNEL_INT";
	public final static String ALPHA_CHANNEL_INT = "ALPHA_CHANNEL_INT";
	/**
	 * Only the int group has the packed BGR and ABGR keys.
	 */
	public final static String BGR_CHANNEL_INT = "BGR_CHANNEL_INT";
	public final static String ABGR_CHANNEL_INT = "ABGR_CHANNEL_INT";
	
}
