package com.Player.Source;

/** Stand-in for the camera SDK's date and time of a search window. */
public class Date_Time {
	public short year;
	public short month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;
}
