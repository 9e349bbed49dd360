/*
 * Holds the app's process-wide state as static fields, readable and writable from anywhere without
 * an instance. It holds integer stream-type codes, the names of the XML files, the current
 * device's connection fields, in-memory record lists and the current stream and channel selection.
 * SystemSetActivity writes MediaStreamType and getChannel directly. When it closes, it resets
 * ADDRESS, PORT, MaxChannel, USERID, SERIAL, PASSWORD and SHOWNAME to their defaults here. Because
 * all fields are static and mutable, any screen's change is seen by every other screen at once.
 */
package com.priraLin;

import android.content.Context;

import com.priraLin.Device.PictureRecord;
import com.priraLin.Device.Record;

import java.util.ArrayList;

public class StreamData {
	public static final String STR_STATUS_READY = "Ready";
	/**
	 * Distinct integer codes: 0 through 20 with no gaps, plus 100 and 101 further down.
	 * StreamParserType starts as HZZL, which is 8.
	 */
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	public static final int HZDH = 7;
	public static final int HZZL = 8;
	public static final int HKSTREAM =9;
	// rtsp
	public static final int RTSP = 10;
	public static final int HZXMNAT =11;
	public static final int BJKLX = 12;
	public static final int HBHY = 13;
	public static final int QHKJ = 14;
	public static final int BXSC = 15;
	public static final int QQZM = 16;
	public static final int NEWSZRM = 17;
	public static final int QQZMNAT = 18;
	public static final int NETSDK = 19;
	public static final int HZZLNAT = 20;
	
	public static final int OWSPOLD = 100;//old media control
	public static final int OWSPOLDVOD = 101;//old vod control
	public static Context mContext;
	/**
	 * The "_1" names and the plain names below start with identical values but are separate
	 * fields, so assigning one set leaves the other unchanged.
	 */
	public static String ConfigXmlname_1 = "ConfigXml.xml";
	public static String RecordXmlname_1 = "History.xml";
	public static String FavoriteXmlname_1 = "Favorite.xml";
	public static String PlaybacksXmlname_1 = "Playbacks.xml";
	public static String LocalConfigXmlname_1 = "LocalConfig.xml";
	public static String PictureRecordXmlname_1 = "PictureHistory.xml";
	
	public static String ConfigXmlname = "ConfigXml.xml";
	public static String RecordXmlname = "History.xml";
	public static String FavoriteXmlname = "Favorite.xml";
	public static String PlaybacksXmlname = "Playbacks.xml";
	public static String LocalConfigXmlname = "LocalConfig.xml";
	public static String PictureRecordXmlname = "PictureHistory.xml";
	
	public static String versionName = "0.0.0";
	//存储截拍快照的文件夹
	public static String ALBUM_PATH = "//sdcard//snapshot//";
	public static String USERNAME="";	
	public static String USERNUMBER ="";
	public static String USERPASSWORD = "";
	public static String DEVICENAME = "";
	public static String PhoneIMSI = "";
	public static String ADDRESS = "";
	public static String SERIAL = "";
	public static String PLATFORMPASSWORD = "";
	/**
	 * PORT and MaxChannel are strings, not ints. SystemSetActivity puts them back to "0" and "16"
	 * every time it finishes.
	 */
	public static String PORT = "0";
	public static String MaxChannel = "16";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";	
	public static int ptzStep = 5;
	public static ArrayList<String> CurrentMaxChannels=new ArrayList<String>();
	public static ArrayList<String> reMoveDeviceName = new ArrayList<String>();
	public static int CurrentChannel = -1;
	public static String STR_URL="";
	// video
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>();
	public static ArrayList<PictureRecord> myPictureHistoryRecList =  new ArrayList<PictureRecord>();
	//历史播放记录链表
	public static ArrayList<Record> myPlaybacksRecList = new ArrayList<Record>(4);
	// stream video 
	public static int StreamParserType = HZZL;
	/**
	 * SystemSetActivity sets this to 1 for the code_yes label and 0 for code_no, and resets
	 * getChannel to -1 in the same step.
	 */
	public static int MediaStreamType = 1;	
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo(); 
	// aux ctrl
	public static  int getChannel = -1;
	public static int selected = -1;
}
