package com.priraLin;

/**
 * Holds every app option with its default value; Option saves and reads each mutable field. The
 * static constants and REGISTER_PASS are never stored.
 */
public class OptionInfo {

	/**
	 * The two values AlarmType is meant to take.
	 */
	public static final int ONCE = 1;
	public static final int RECYCLE = 2;
	public String Password = "";
	public final String REGISTER_PASS = "0000000000";
	public boolean IsAuto = true;
	public boolean IsPassword = false;// 开启密码
	public boolean IsAlarm = false;
	/**
	 * Defaults to ONCE, the same value Option.Read falls back to.
	 */
	public int AlarmType = ONCE;
	public boolean IsAudio = false;
	public boolean IsScaleFitCenter = false;
	public int play_style = 1;
	public int MediaStreamType = 1;
	// my variables for option config
	public boolean onlyWifi = false;
	public boolean autoLoad = false;
	public boolean multichannel = false;

	public int pictureSize = 0;

	public int loginMode = 0;

	public String photoLiveName = "";

	public String serviceIp = "www.service-host.example";

}
