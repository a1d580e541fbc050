/*
 * Holds one downloadable package's name, source URL, local file name, size and MD5, plus a derived
 * marker string and an unpack flag that starts true. Only the URL, the unpack flag and the full
 * path can change after construction.
 */
package com.evsavex.installer.packages;

import java.io.File;
import java.util.zip.CRC32;

public class GamePackage
{
    private String  name;
    private String  url;
    private String  file;
    private String  md5;
    private int     size;
	private String 	marker;
	private boolean bUnpack;
	private String	fullPath;
    
	public GamePackage(String name, String url, String file, int size, String md5)
	{
		this.name  = name;
		this.url   = url;
		this.file  = file;
		this.size  = size;
		this.md5   = md5;
		// APK packages take their size from the file on disk
		if (url.equals("APK"))  this.size = (int) new File(file).length();
		// marker built from the file name and the size
		CRC32 crc = new CRC32();
		// getBytes uses the platform default charset, so the marker depends on that as well as on
		// the file name.
		crc.update(file.getBytes());
		// CRC32.update(int) feeds only the low eight bits of the size, so sizes that differ by a
		// multiple of 256 give the same marker.
		crc.update(this.size);
		// The marker is a dot followed by the checksum in lowercase hex without leading zeros.
		this.marker = "."+Long.toHexString(crc.getValue());
		bUnpack = true;
	}
	
	public String getFullPath()
	{
		return fullPath;
	}
	
	public boolean getUnpack()
	{
		return bUnpack;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public String getFile()
	{
		return this.file;
	}
	
	public int getSize()
	{
		return this.size;
	}
	
	public String getMD5()
	{
		return this.md5;
	}
	
	public String getMarker()
	{
		return marker;
	}
	
	/**
	 * fullPath stays null until this is called.
	 */
	public void setFullPath(String path)
	{
		this.fullPath = path;
	}
	
	public void setURL(String url)
	{
		this.url = url;
	}
	
	public void setUnpack(boolean unpack)
	{
		this.bUnpack = unpack;
	}
}
