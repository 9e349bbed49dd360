package com.Player.Source;

/** Stand-in for the camera SDK's description of one recorded file on a DVR. */
public class TVideoFile {
	public String FileName;
	public int nFileSize;
	public short nFileType;
	public short Channel;
	public short syear;
	public short smonth;
	public byte sday;
	public byte shour;
	public byte sminute;
	public byte ssecond;
	public short eyear;
	public short emonth;
	public byte eday;
	public byte ehour;
	public byte eminute;
	public byte esecond;
	public int nParam1;
	public int nParam2;
}
