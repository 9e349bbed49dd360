/*
 * Holds static storage directories; InitUserDir points UserVideoDir at a subfolder of VIDEO_DIR
 * named by Utility.ToFileName from the address, id and password.
 */
package com.priraLin;

import com.SearchSource.Utility;

public class Config {
	public static String UserImageDir = "";	//用户图片保存目录
	public static String UserVideoDir = "/sdcard/HB/Video/";	//用户视频录像保存目录
	public static String ReadyVideo = "sdcard/videorecord";	//准备录像时，初始化的录像目录
	private static final String VIDEO_DIR = "/sdcard/HB/Video/";

	public static void InitUserDir (String MonitorAddr, String id, String Password)
	{
		UserVideoDir = VIDEO_DIR + Utility.ToFileName (MonitorAddr, id, Password) + "/";
		System.out.println("存放录像的位置~~~"+UserVideoDir);
	}
}
