package com.Player.Source;

/** Stand-in for the camera SDK's alarm frame: which device and channel raised which alarm. */
public class TAlarmFrame {
	public String Address;
	public int Port;
	public int Channel;
	public int nAlarmType;
}
