package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle;

import java.util.Vector;

/**
 * Holds same-sized channels of one concrete DoodleChannel subclass, looked up by alias.
 */
public class Doodle<T extends DoodleChannel>
{
	
	private Class<T> dataClass;
	private Vector<T> channels = new Vector<T>();
	private String doodleName;
	private int imageWidth;
	private int imageHeight;
	
	public Doodle(int imageWidth, int imageHeight, String name, Class<T> dataClass)
	{
		// Only a subclass is accepted; passing DoodleChannel itself throws, so dataClass always
		// names a concrete channel type.
		if (dataClass.getName().equals(DoodleChannel.class.getName()))
			throw new RuntimeException("no deal");
		
		this.imageWidth  = imageWidth;
		this.imageHeight = imageHeight;
		this.doodleName = name;
		this.dataClass = dataClass;
	}
		
	public void addChannel(T channel)
	{
		channels.add(channel);
	}
	
	/**
	 * Checks a class to see if it matches all
	 * of the channels contained in a doodle.
	 */
	public boolean areChannelsOfType(Class<?> cls)
	{
		// Exact class match only; a subclass or superclass of dataClass returns false.
		return dataClass.equals(cls);
	}
	
	public T getChannel(String alias)
	{
		// Linear scan returning the first channel with this alias, or null if none matches; a
		// channel with a null alias throws here.
		for (int i = 0; i < channels.size(); i++)
			if (channels.elementAt(i).getAlias().equals(alias))
				return channels.elementAt(i);
		
		return null;
	}
	
	/**
	 * Returns a Vector of channels in the doodle
	 */
	public Vector<T> getChannels()
	{
		return channels;
	}
	
	/**
	 * Returns the name/alias of this doodle.
	 */
	public String getDoodleName()
	{
		return doodleName;
	}
	
	/**
	 * Returns the pixel height of the doodle image
	 */
	public int getImageHeight()
	{
		return imageHeight;
	}
	
	/**
	 * Returns the pixel width of the doodle image
	 */
	public int getImageWidth()
	{
		return imageWidth;
	}
	
	/**
	 * Removes a channel by its alias.
	 */
	public void removeChannel(String alias)
	{
		// Removes every channel with this alias, not only the first.
		for (int i = 0; i < channels.size(); i++)
			if (channels.elementAt(i).getAlias().equals(alias))
			{
				channels.remove(i);
				// Steps back so the element shifted into slot i is also checked.
				i--;
			}
	}
	
	/**
	 * Sets the name of the doodle.
	 */
	public void setDoodleName(String name)
	{
		this.doodleName = name;
	}
	
}
