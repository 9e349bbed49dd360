/*
 * Plays up to four camera streams side by side, each held in one slot of parallel arrays (player,
 * device record, channel, title) indexed 0 to 3, with CurrentSelectPlayer naming the slot that the
 * channel buttons, PTZ pad and bottom bar act on. onCreate loads slot 0 from the StreamData
 * globals and starts a state poller, an alarm-status poller and a license check. The state poller
 * posts each slot's player state to myhandler twice a second, and the handler turns those codes
 * into status text, alarm sounds, retries or error dialogs. The alarm poller and the arm or disarm
 * threads talk to the platform service over HTTP and report back through the same handler. Device
 * picking happens in other activities, whose choices come back through StreamData into
 * onActivityResult, which reloads the affected slots and restarts playback.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SearchSource.LocalFile;
import com.SearchSource.Utility;
import com.priraLin.Device.Record;
import com.priraLin.Device.SaveRecord;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements both listener interfaces itself: onClick serves the bottom bar and header buttons,
 * and onTouch serves the four video slots and the ten PTZ buttons.
 */
public class VedioMainActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener  {
	/**
	 * Index of the view highlighted by changeBackground; 6 means none, since the real positions
	 * are below 6.
	 */
	private int choose_position = 6;
	/**
	 * Static, so screens opened from here share it; while false the state poller sends no
	 * messages. It is cleared before a sub-activity is launched from here and set again when its
	 * result returns.
	 */
	public static boolean IsinPlayerView = true;
	/**
	 * Request codes for startActivityForResult, compared against requestCode in onActivityResult.
	 */
	public static final int RESULT_HISTORY = 1;
	public static final int RESULT_MangerDeviceList = 2;
	public static final int ACMYDEVICESACTIVITY = 3;
	public static final int RESULT_SNAP = 5;
	public static final int AcOption =110;
	/**
	 * PTZ command codes handed to PlayerCore.SetPtzEx; PTZ_List maps the ten pad buttons onto
	 * these values, and MD_STOP ends a movement when the finger lifts.
	 */
	public static final byte MD_STOP = 0;
	public static final byte ACTION_ZOOMReduce = 5;
	public static final byte ACTION_ZOOMADD = 6;
	public static final byte ACTION_FOCUSADD = 7;
	public static final byte ACTION_FOCUSReduce = 8;
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;
	public static final byte ACTION_Circle_Add = 13;
	public static final byte ACTION_Circle_Reduce = 14;

	private View tem_view;
	private String serviceIP;
	private boolean autoLogin;
	private int mediaTyle;
	/**
	 * Last known arming state, true for armed; set by the poller's messages 20 and 21 and by the
	 * results of arm or disarm requests.
	 */
	private boolean isState = false;
	/**
	 * Channel group shown on page 0, from 0 to 3, each group being eight buttons.
	 */
	private int numberChangeId = 0;
	/**
	 * Pad buttons in control_id order, looked up on the second pager page.
	 */
	private Button[] control_btn = new Button[10];
	/**
	 * Thirty-four buttons from number_id: indexes 0 to 31 pick channels 0 to 31, 32 opens the
	 * device settings and 33 pages through the channel groups. showNumberPanel only ever touches
	 * indexes 0 to 31.
	 */
	private Button[] numberBtns = new Button[34];
	private int[] number_id = new int[] { R.id.number1, R.id.number2,
			R.id.number3, R.id.number4, R.id.number5, R.id.number6,
			R.id.number7, R.id.number8, R.id.number9, R.id.number10,
			R.id.number11, R.id.number12, R.id.number13, R.id.number14,
			R.id.number15, R.id.number16, R.id.number17, R.id.number18,
			R.id.number19, R.id.number20, R.id.number21, R.id.number22,
			R.id.number23, R.id.number24, R.id.number25, R.id.number26,
			R.id.number27, R.id.number28, R.id.number29, R.id.number30,
			R.id.number31, R.id.number32,R.id.numberDevice,R.id.numberChange };
	
	/**
	 * Order matters: index i here pairs with PTZ_List[i], so up sends 9 and focus_p sends 14.
	 */
	private int [] control_id=new int[]{R.id.up,R.id.down,R.id.left,R.id.right,
			R.id.zoom_m,R.id.zoom_p,R.id.iris_m,R.id.iris_p,R.id.focus_m,R.id.focus_p};
	private String [] bottomNames=new String[6];
	private TextView [] bottomTvs=new TextView[6];
	private LinearLayout [] bottom_Lys=new LinearLayout[6];
	private ImageView [] bottom_veticalLines=new ImageView[5]; 
 
	/**
	 * Index of the highlighted bottom-bar item, 0 to 5, or 6 when none is highlighted.
	 */
	private int bottom_position = 6;
	/**
	 * Slot whose image was tapped to open the device picker; onActivityResult loads the picked
	 * device into this slot.
	 */
	int position = -1;


	/**
	 * Two pages inflated in initComponent: page 0 holds the channel number buttons, page 1 the PTZ
	 * pad.
	 */
	private List<View> pagerViews = new ArrayList<View>();
	private ViewPager mViewPager;
	private PagerAdapter pagerAdapter;
	private ImageView p_one, p_two;

	/**
	 * User options from Option.Read; re-read in onActivityResult because the options screen may
	 * have changed them.
	 */
	private OptionInfo optionInfo;
	private static final String LOG_TAG = "AndroidV2";

	/**
	 * Channel from the launching intent's getChannel extra, -1 when absent; it becomes slot 0's
	 * current channel.
	 */
	public int channel = 0;
	private ProgressDialog dlgBusy;
	private Context context;

	/**
	 * Created on the first alarm that should sound and released in onDestroy.
	 */
	MediaPlayer mediaPlayerAlarm = null;
	public String CompanyID = "";

	public boolean BADviewEnable = true;
	public boolean flag = false;
	public boolean IMEILicense = false;
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "YOUR_COMPANY_IDENTITY";
	
	
	
	/**
	 * Per-slot arrays, all of length 4 and indexed by slot: the view each stream renders into, its
	 * frame layout, its player, channel, title and device record.
	 */
	public ImageView[] mImageView = new ImageView[4];
	private LinearLayout [] ImageLinearLayout=new LinearLayout[4];
	private LinearLayout [] LinearLayout_Group=new LinearLayout[2];
	public AnimationDrawable[] rocketAnimation = new AnimationDrawable[4];
	public PlayerCore [] mPlayerCore=new PlayerCore[4];
	public int [] Player_Chanel=new int[4];
	public String [] Player_Title=new String[4];
	public Record[] CurrentRecord=new Record[4];
	/**
	 * Slot the channel buttons, PTZ pad and bottom bar act on; 0 at start.
	 */
	int CurrentSelectPlayer=0;
	int screenWidth=0;
	int screenHeight=0;
	/**
	 * Count of consecutive state-3 reports per slot; the handler replays the slot once its count
	 * passes 5.
	 */
	public int [] ConnectFailIndex=new int[4];
	int ChannelNumEveryGroup=8;
	/**
	 * PTZ codes in control_id order: up 9, down 10, left 11, right 12, then 6, 5, 7, 8, 13 and 14
	 * for the zoom, iris and focus pairs.
	 */
	private int[] PTZ_List = { 9, 10, 11, 12, 6, 5, 7, 8, 13, 14 };
	private RelativeLayout top;
	private LinearLayout bottom;
	private LinearLayout Linear_Fourview;
	private LinearLayout circle;
	private TextView mTitle;
	private TextView centre;
	private Button mback_btn;
	
	private Button manage_btn;
	private ImageView alarm_Iv;
	private ImageView vedio_Iv;
	private GetAlarmStatus statusThread;
	
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Copy of the last alarm frame acted on; an alarm sounds only when PlayerCore.LastAlarmFrame
	 * differs from it in address, channel, port or type.
	 */
	private TAlarmFrame lastAlarmFrame = new TAlarmFrame();
	/**
	 * Listening flag per slot, 1 when audio was opened from the bottom bar and 0 otherwise; it is
	 * restored to the bar whenever a slot is selected.
	 */
	private int[] isOpen = new int[4];
	/**
	 * Keeps the state poller looping; cleared by a failed license check, by close and by
	 * onDestroy.
	 */
	private boolean ThreadisTrue=false;
	
	/**
	 * Per-slot channel bookkeeping: the group of the current channel, the number of 8-channel
	 * groups and the channel count.
	 */
	int[] mGroupNbr=new int[4];
	int[] GroupNum=new int[4];
	int[] ChannelNum=new int[4];	
	private Handler myhandler=null;
	/**
	 * Gates the alarm-status poller; volatile because that thread reads what the UI thread writes.
	 * Cleared on pause, while an arm dialog is open and while talking.
	 */
	private volatile boolean isRun = true;
	/**
	 * Ends the alarm-status thread for good once false.
	 */
	private volatile boolean allWhile = true;
	/**
	 * True while the talk button is in its pressed state, so the next press takes the stop path.
	 */
	private boolean inYell = false;
	
	/**
	 * Time of the last accepted channel press, for operationChannel's 1000 ms guard.
	 */
	private long lastTime = 0;
	/**
	 * Double-tap tracking for the video slots: the tap count on whichView and the times of the
	 * first and second tap.
	 */
	int count = 0;
	int whichView = 0;
	long firClick = 0;
	long secClick = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channel = getIntent().getIntExtra("getChannel", -1);
		setContentView(R.layout.video_activity);
		
		// Busy dialog for arm and disarm requests; not cancelable, so it stays until the handler
		// dismisses it on message 24, 25, 26 or 27.
		dlgBusy=new ProgressDialog(this);
		dlgBusy.setCancelable(false);
		dlgBusy.setMessage(getString(R.string.wait_list));
		System.out.println(StreamData.myHistoryRecList.size()+"+"+StreamData.myPlaybacksRecList.size()+"来看理");
		
		// context must be set before initComponent, which reads string resources through it, and
		// optionInfo too, since initComponent reads multichannel.
		context = this;
		optionInfo = Option.Read(context);
		serviceIP=optionInfo.serviceIp;
		autoLogin=optionInfo.autoLoad;
		// Copied into StreamData before any InitParam call below, which passes it to every player.
		StreamData.MediaStreamType=optionInfo.MediaStreamType;
		initComponent();
		StreamData.mContext = this;
		
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		// The image views exist only after initComponent; each gets this activity as touch
		// listener so taps can select or swap slots.
		for(int i=0;i<4;i++)
		{
			if(optionInfo.IsScaleFitCenter)
				this.mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			else
				this.mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
			this.mImageView[i].setClickable(true);
			this.mImageView[i].setOnTouchListener(this);
			ConnectFailIndex[i]=0;
		}
		// A full wake lock, acquired in onResume and released in onPause, keeps the screen on
		// while the streams are visible.
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		try {
			ThreadisTrue=true;
			// Every slot gets a player and an empty Record, so later code indexes all four without
			// null checks on the Record.
			for(int i=0;i<4;i++)
			{
				mGroupNbr[i] = 0;
				GroupNum[i] = 1;
				ChannelNum[i] = 24;		
				mPlayerCore[i] =new PlayerCore(this,StreamData.StreamParserType);
				CurrentRecord[i]=new Record();			
			}			
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		
		// Only slot 0 is filled from the StreamData globals set by the launching screen; slots 1
		// to 3 keep their fresh Record values.
		CurrentRecord[0].setAd(StreamData.ADDRESS);
		CurrentRecord[0].setPt(StreamData.PORT);
		CurrentRecord[0].SetUn(StreamData.USERID);
		CurrentRecord[0].setPw(StreamData.PASSWORD);		
		CurrentRecord[0].setSerialNumber(StreamData.SERIAL);
		CurrentRecord[0].setPlatformPassword(StreamData.PLATFORMPASSWORD);
		CurrentRecord[0].setSn(StreamData.SHOWNAME);
		CurrentRecord[0].setMC(StreamData.MaxChannel);
		CurrentRecord[0].setChannels(StreamData.CurrentMaxChannels);
		CurrentRecord[0].setCurrentC(String.valueOf(channel));
		// Each Record's Port, CurrentC and MaxChannel must parse as integers, including the
		// untouched ones in slots 1 to 3, or parseInt throws out of onCreate.
		for(int i=0;i<4;i++)
		{
			mPlayerCore[i].InitParam(CurrentRecord[i].Address, Integer.parseInt(CurrentRecord[i].Port), CurrentRecord[i].UserName, CurrentRecord[i].Password,
					StreamData.MediaStreamType);
			// Port 0 selects the HZZLNAT parser and any other port HZZL; the same choice is made
			// again before every Play in this class.
			if(Integer.parseInt(CurrentRecord[i].Port)==0)
				mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
			else
				mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
			mPlayerCore[i].SetCompanyIdentity(CompanyID);
			mPlayerCore[i].SetPPtMode(true);
			mPlayerCore[i].CloseAudio();			
			Player_Chanel[i]=Integer.parseInt(CurrentRecord[i].CurrentC);
			ChannelNum[i]=Integer.parseInt(CurrentRecord[i].MaxChannel);
			// Whole groups of 8 only here, so a MaxChannel of 20 gives 2; the reloads in
			// onActivityResult and getChannel round up and give 3.
			GroupNum[i] = ChannelNum[i] / 8;
			Player_Title[i]=CurrentRecord[i].ShowName;
			System.out.println("标题："+CurrentRecord[i].ShowName);
			System.out.println("地址："+CurrentRecord[i].Port);
			System.out.println("用户："+CurrentRecord[i].UserName);
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);
		}
		// Only the selected slot may carry sound, and only when the audio option is on; the other
		// slots are muted.
		for(int i=0;i<4;i++)
			{
			if(mPlayerCore[i]!=null)
				if(i==CurrentSelectPlayer)
				{
					if (optionInfo.IsAudio)
						mPlayerCore[i].OpenAudio();
					else
						mPlayerCore[i].CloseAudio();
				}
				else
				{
					mPlayerCore[i].CloseAudio();
				}
				
			}
		if(mTitle!=null){
			mTitle.setText(Player_Title[0]);
		}
		// With autoplay on, each slot that has an address starts on its stored channel straight
		// away.
		if (optionInfo.IsAuto) {
			for (int i = 0; i < 4; i++) {
				if(CurrentRecord[i].Address.length()>0)
				{
					System.out.println("自动播放嘞"+i);
					if(Integer.parseInt(CurrentRecord[i].Port)==0)
						mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
					else 
						mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
					mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
				
				}
			}
		}	

		
		// Created on the UI thread, so its messages run there, and it must exist before the
		// pollers start below. what is either a player state with the slot in arg1, or one of the
		// codes 20, 21 and 24 to 27 from the alarm threads.
		myhandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				int ret=msg.what;
				// State 0 only restores the version text, and only for the selected slot.
				if(ret==0)
				{
					if(msg.arg1==CurrentSelectPlayer)
					{
						centre.setText("V"+StreamData.versionName);
					}
				}		
				else if(ret==3)
				{  
					// Failure reports are counted per slot; the sixth one in a row, about three
					// seconds at the poller's 500 ms rate, replays the slot and resets the count.
					if(msg.arg1==CurrentSelectPlayer)
						centre.setText(R.string.connectserverfail);
					ConnectFailIndex[msg.arg1]++;
					if(ConnectFailIndex[msg.arg1]>5)
					{
						if(Integer.parseInt(CurrentRecord[msg.arg1].Port)==0)
							mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
						else
							mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
						mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1],mImageView[msg.arg1]);
						ConnectFailIndex[msg.arg1]=0;
					}
				}
				else if(ret==-9)
				{
					// Codes -9, -11 and -10 replay the slot on every report, with no counting.
					centre.setText(R.string.networkerro);
					if(Integer.parseInt(CurrentRecord[msg.arg1].Port)==0)
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
					else
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
				}
				
				else if(ret == -11)
				{
					Log.e("Reconect", "SDKError.Exception_ERRO");
					if(Integer.parseInt(CurrentRecord[msg.arg1].Port)==0)
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
					else
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);                               
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
				}  
				else if (ret == -10) {
					centre.setText(R.string.noresponse);
					if(Integer.parseInt(CurrentRecord[msg.arg1].Port)==0)
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZLNAT);
					else
						mPlayerCore[msg.arg1].SetStreamParserType(StreamData.HZZL);
					mPlayerCore[msg.arg1].Play(Player_Chanel[msg.arg1], mImageView[msg.arg1]);
				}	
				
				else if (ret == 1)
				{
					// State 1: highlight the selected slot's channel button by its CurrentC, so
					// channel 4 lights numberBtns[4], unless that player now reports state 2.
					if (!"".equals(CurrentRecord[CurrentSelectPlayer].getAd()))
					{
						if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2)
						{
							int position = Integer.parseInt(CurrentRecord[CurrentSelectPlayer]
									.getCurrentC());
							numberBtns[position].setBackgroundResource(R.drawable.ba_select);
						}
					}
					if(msg.arg1==CurrentSelectPlayer)
					{
						centre.setText(R.string.play);
						if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
							vedio_Iv.setBackgroundResource(R.drawable.videotaping);
						} else {
							vedio_Iv.setBackgroundResource(R.drawable.videotape);
						}
					}
					// Any alarm frame with an address starts alarm handling; lastAlarmFrame keeps
					// the same frame from sounding twice.
					String s = PlayerCore.LastAlarmFrame.Address;
					if(PlayerCore.LastAlarmFrame.Address!=null)
					{						
						if(optionInfo.IsAlarm)
						{	
							try{
								// MediaPlayer.create returns a prepared player; the stop, prepare,
								// start order lets the same instance play again after it has
								// finished or been stopped.
								if(mediaPlayerAlarm==null)
									mediaPlayerAlarm = MediaPlayer.create(context, R.raw.alarm);
								// Nothing restarts while the sound is still playing, and in this
								// class a looping alarm is only stopped by onDestroy.
								if(!mediaPlayerAlarm.isPlaying())
								{
									// RECYCLE loops the sound and ONCE plays it a single time;
									// other AlarmType values keep the previous looping setting.
									if(optionInfo.AlarmType==OptionInfo.RECYCLE)
										mediaPlayerAlarm.setLooping(true);
									else if(optionInfo.AlarmType==OptionInfo.ONCE)
										mediaPlayerAlarm.setLooping(false);
									if(lastAlarmFrame.Address == null)
									{
										lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
										lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
										lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
										lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
										mediaPlayerAlarm.stop();
										mediaPlayerAlarm.prepare();
										mediaPlayerAlarm.start();
										}
									else
									{
										if(!(lastAlarmFrame.Address.equals(PlayerCore.LastAlarmFrame.Address)&&
												lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel&&
												lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port&&
												lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType))
										{
											lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
											lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
											lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
											lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
											mediaPlayerAlarm.stop();
											mediaPlayerAlarm.prepare();
											mediaPlayerAlarm.start();
										}
									}										
								}
							}catch (Exception ex) {
								System.out.println("播放报警出错");
								ex.printStackTrace();
							}
						}
						else{
							// With alarm sound off the frame is still recorded, so turning the
							// sound on later does not replay an alarm already seen.
							if(lastAlarmFrame.Address == null)
							{
								lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
								lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
								lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
								lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
								}							
							else{
								if(!(lastAlarmFrame.Address.equals(PlayerCore.LastAlarmFrame.Address)&&
										lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel&&
										lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port&&
										lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType))
								{
									lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
									lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
									lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
									lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
								}
							}						 		
							
						}
					}
					// Any slot reporting state 1 unlocks rotation; the state-2 branch locks
					// portrait again once no slot reports 1.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				else if (ret == -1) {
					// These error codes show a dialog only for the selected slot but stop the
					// player of whichever slot reported; -3 shows its dialog without stopping.
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.passworderro));
					mPlayerCore[msg.arg1].Stop();
				} else if (ret == -2) 
				{
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.usererro));
					mPlayerCore[msg.arg1].Stop();
				} else if (ret == -3) 
				{
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.loginfail));
				}else if (ret == -5) 
				{
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.LockedUser));
					mPlayerCore[msg.arg1].Stop();
				}else if (ret == -6) 
				{
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.SystemBusy));
					mPlayerCore[msg.arg1].Stop();
				}else if (ret == -4) 
				{
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.ReloginUser));
					mPlayerCore[msg.arg1].Stop();
				}else if (ret == -16) 
				{
					if(msg.arg1==CurrentSelectPlayer)
						openOptionsDialog(getResources().getString(R.string.havenorighterro));
					
					mPlayerCore[msg.arg1].Stop();
					
				}
				
					
					else if (ret == 4) {
						if(msg.arg1==CurrentSelectPlayer)
							centre.setText(R.string.connectserver);

					} else if (ret == 5) {
						if(msg.arg1==CurrentSelectPlayer)
							centre.setText(R.string.connectserversucess);
					} else if (ret == -12) {
						if(msg.arg1==CurrentSelectPlayer)
							openOptionsDialog(getResources().getString(R.string.invaliddevice));
						mPlayerCore[msg.arg1].Stop();
					
					} else if (ret == -13) {
						if(msg.arg1==CurrentSelectPlayer)
							openOptionsDialog(getResources().getString(R.string.Maxchannel));
						mPlayerCore[msg.arg1].Stop();
					
					} else if (ret == 2) {
						// State 2: clear the selected slot's channel highlight and show the stop
						// text, then check all four slots for one still in state 1.
						if(msg.arg1==CurrentSelectPlayer)
						{
							if (!"".equals(CurrentRecord[CurrentSelectPlayer].getAd()))
								numberBtns[Integer.parseInt(CurrentRecord[CurrentSelectPlayer]
										.getCurrentC())].setBackgroundResource(R.drawable.ba);
							centre.setText(R.string.stop);
						}
						
						boolean HavealivePlayer=false;
						for(int i=0;i<4;i++)
						{
							
							int ret1 = GetPlayerState(i);
							if(ret1==1){
								HavealivePlayer=true;
								break;
							}
						}
						if(HavealivePlayer==false)
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					
				else if(msg.what==24)
				{
					Toast.makeText(VedioMainActivity.this, R.string.defenceSuccess, 500).show();
					bottom_position = 6;
					isState = true;
					dlgBusy.dismiss();
					isRun = true;
				}else if(msg.what == 26){
					Toast.makeText(VedioMainActivity.this, R.string.defenceFail, 500).show();
					bottom_Lys[0].setBackgroundDrawable(null);
					bottom_position = 6;
					isState = false;
					dlgBusy.dismiss();
					isRun = true;
				}
				else if(msg.what==25)
				{
					Toast.makeText(VedioMainActivity.this, R.string.undefenceSuccess, 500).show();
					bottom_position = 6;
					isState = false;
					dlgBusy.dismiss();
					isRun = true;
				}else if(msg.what == 27){
					Toast.makeText(VedioMainActivity.this, R.string.undefenceFail, 500).show();
					bottom_Lys[0].setBackgroundDrawable(null);
					bottom_position = 6;
					isState = true;
					dlgBusy.dismiss();
					isRun = true;
				}
				else if(msg.what == 20)
				{
					bottomTvs[0].setText(R.string.defence);
					alarm_Iv.setBackgroundResource(R.drawable.alarm);
					bottom_Lys[0].setBackgroundDrawable(null);
					bottom_position = 6;
					isState = true;
				}
				else if(msg.what == 21)
				{
					bottomTvs[0].setText(R.string.noDefence);
					alarm_Iv.setBackgroundResource(R.drawable.alarm_cancel);
					bottom_Lys[0].setBackgroundDrawable(null);
					bottom_position = 6;
					isState = false;
				}
				super.handleMessage(msg);
			}
			
		};		
			// Runs GetPlayerStateThread until ThreadisTrue clears, at one step below normal
			// priority.
			Thread ThreadGetStatu = new Thread(new Runnable() {
				public synchronized void run() {
					GetPlayerStateThread();
				}
			});	
			 ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);
			 ThreadGetStatu.start();	
			 
			 // A negative license result stops the state poller and the selected player, then ends
			 // the whole process.
			 ThreadGetP2plicense = new Thread(new Runnable() {
					public synchronized void run() {
						int ret = P2plicense.Getp2pLicense();
						if(ret<0)
						{
							ThreadisTrue=false;	
							mPlayerCore[CurrentSelectPlayer].Stop();	
							android.os.Process.killProcess(android.os.Process.myPid());			
						}
					}
				});	

			ThreadGetP2plicense.start();
			 
			 // Polls the arming state every two seconds until allWhile clears.
			 statusThread = new GetAlarmStatus();
			 statusThread.start();		 
		
	}
	
	// Asks the platform service for the arming state of the selected device
	public String getAlarmStatus(){
		// Without a serial number there is nothing to ask, and the method returns an empty string.
		if(!"".equals(CurrentRecord[CurrentSelectPlayer].getSerialNumber())){
			// user is the serial, password the MD5 hex of the platform password, command 07 the
			// status query and imei the phone identifier held in StreamData.
			String uri="http://"+serviceIP+"/service.aspx"+
	       "?user="+CurrentRecord[CurrentSelectPlayer].getSerialNumber()+
	       "&password="+getMD5(CurrentRecord[CurrentSelectPlayer].getPlatformPassword().getBytes())+
	       "&command=07"+
	       "&imei="+StreamData.PhoneIMSI;
			HttpGet httpRequest = new HttpGet(uri);
			try
	    	{ 	 		
				HttpClient httpclient = new DefaultHttpClient();
				// Connect and socket read each time out after 10 seconds; a timeout arrives as an
				// IOException and ends in the empty-string result.
				httpclient.getParams() 
			    .setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); 			
				httpclient.getParams() 
			    .setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
	    		HttpResponse httpResponse = httpclient.execute(httpRequest);
	    		
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					JSONArray jsonArray = null;
					try {
						jsonArray = new JSONArray(strResult);
						// The reply is a JSON array of device objects; the first whose fimei
						// equals the serial supplies its fbcf value, so an entry with fimei A1 and
						// fbcf x returns x when the serial is A1.
						for(int i = 0;i<jsonArray.length();i++){
							String serialName = jsonArray.getJSONObject(i).getString("fimei");
							if(CurrentRecord[CurrentSelectPlayer].getSerialNumber().equals(serialName)){
								return jsonArray.getJSONObject(i).getString("fbcf");
							}	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {				
				e.printStackTrace();
			}
			catch (NumberFormatException e) {
				Toast.makeText(this, "请求出错", 500).show();
			}
		}	
		// Reached on non-200 replies, on no matching entry, on JSON errors and on caught network
		// failures alike.
		return "";
	}
	
	/**
	 * Finds and wires every view; onCreate calls it once, after context and optionInfo are set,
	 * and the rest of the class assumes these arrays are filled.
	 */
	public void initComponent() {
		p_one = (ImageView) findViewById(R.id.p_one);
		p_two = (ImageView) findViewById(R.id.p_two);
		mViewPager = (ViewPager) findViewById(R.id.video_Pannel);
		// Both pages are inflated up front with no parent, so their buttons can be found below
		// before the pager attaches them.
		pagerViews.add(getLayoutInflater().inflate(R.layout.pager_one, null));
		pagerViews.add(getLayoutInflater().inflate(R.layout.pager_two, null));
		// A fixed two-page adapter: instantiateItem adds the stored page view to the container and
		// returns that view as the key, which isViewFromObject matches by identity.
		pagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pagerViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view; the inflated page stays in pagerViews and is added again
				// when the pager needs it.
				container.removeView(pagerViews.get(position));
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pagerViews.get(position));
				return pagerViews.get(position);
			}
		};
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The indicators swap: the current page's dot gets page_indicator_0 and the other
				// page_indicator_1.
				if (arg0 == 0) {
					p_one.setBackgroundResource(R.drawable.page_indicator_0);
					p_two.setBackgroundResource(R.drawable.page_indicator_1);

				} else if (arg0 == 1) {
					p_one.setBackgroundResource(R.drawable.page_indicator_1);
					p_two.setBackgroundResource(R.drawable.page_indicator_0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		 
		// bottomNames[i] labels bottomTvs[i] inside bottom_Lys[i]; the order alarm, listen, talk,
		// photo, record, manage matches b_first to b_six in onClick.
		bottomNames[0] = context.getResources().getString(R.string.noDefence);
		bottomNames[1] = context.getResources().getString(R.string.monitoring);
		bottomNames[2] = context.getResources().getString(R.string.yell);
		bottomNames[3] = context.getResources().getString(R.string.phto);
		bottomNames[4] = context.getResources().getString(R.string.video);
		bottomNames[5] = context.getResources().getString(R.string.manage);				
		
		bottomTvs[0]=(TextView)findViewById(R.id.alarm_name);
		bottomTvs[1]=(TextView)findViewById(R.id.calling_name);
		bottomTvs[2]=(TextView)findViewById(R.id.yell_name);
		bottomTvs[3]=(TextView)findViewById(R.id.photo_name);
		bottomTvs[4]=(TextView)findViewById(R.id.vedio_name);
		bottomTvs[5]=(TextView)findViewById(R.id.manage_name);
		
		for(int i=0;i<bottomTvs.length;i++){
			bottomTvs[i].setText(bottomNames[i]);
		}
		
		alarm_Iv = (ImageView)findViewById(R.id.alarm_iv);
		vedio_Iv = (ImageView)findViewById(R.id.vedio_image);
		
		bottom_veticalLines[0]=(ImageView)findViewById(R.id.vertical_line_one);
		bottom_veticalLines[1]=(ImageView)findViewById(R.id.vertical_line_second);
		bottom_veticalLines[2]=(ImageView)findViewById(R.id.vertical_line_three);
		bottom_veticalLines[3]=(ImageView)findViewById(R.id.vertical_line_four);
		bottom_veticalLines[4]=(ImageView)findViewById(R.id.vertical_line_five);
		
		for(int i=0;i<bottom_veticalLines.length;i++){
			// Alpha 100 out of 255 makes the dividers faint.
			bottom_veticalLines[i].getBackground().setAlpha(100);
		}
		
		 
		bottom_Lys[0] = (LinearLayout) findViewById(R.id.b_first);
		bottom_Lys[1] = (LinearLayout) findViewById(R.id.b_second);
		bottom_Lys[2] = (LinearLayout) findViewById(R.id.b_three);
		bottom_Lys[3] = (LinearLayout) findViewById(R.id.b_four);
		bottom_Lys[4] = (LinearLayout) findViewById(R.id.b_five);
		bottom_Lys[5] = (LinearLayout) findViewById(R.id.b_six);
		
		 
		bottom_Lys[0].setOnClickListener(this);
		bottom_Lys[1].setOnClickListener(this);
		bottom_Lys[2].setOnClickListener(this);
		bottom_Lys[3].setOnClickListener(this);
		bottom_Lys[4].setOnClickListener(this);
		bottom_Lys[5].setOnClickListener(this);
		
		mback_btn=(Button) findViewById(R.id.btnBack);
		mback_btn.setOnClickListener(this);
		
		manage_btn=(Button) findViewById(R.id.video_manage);
		manage_btn.setOnClickListener(this);
		
		mTitle = (TextView) findViewById(R.id.title);
		centre = (TextView) findViewById(R.id.main_centre);
		centre.setText("V"+StreamData.versionName);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		Linear_Fourview = (LinearLayout) findViewById(R.id.Linear_Fourview);
		circle = (LinearLayout) findViewById(R.id.circle);
		
		this.mImageView[0] = (ImageView) findViewById(R.id.imageview);
		this.mImageView[1] = (ImageView) findViewById(R.id.imageview1);
		this.mImageView[2] = (ImageView) findViewById(R.id.imageview2);
		this.mImageView[3] = (ImageView) findViewById(R.id.imageview3);
		
		ImageLinearLayout[0]=(LinearLayout) findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1]=(LinearLayout) findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2]=(LinearLayout) findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3]=(LinearLayout) findViewById(R.id.LinearLayout_Image3);
		LinearLayout_Group[0]=(LinearLayout) findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1]=(LinearLayout) findViewById(R.id.LinearLayout_Group1);
		
		// Slot 0 starts selected with the fourview_1 frame; the others get fourview_0.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);
		
		System.out.println(optionInfo.multichannel+"111");
		// With the multichannel option off, the second row group and slot 1 are hidden.
		if(optionInfo.multichannel==false)
		{
			LinearLayout_Group[1].setVisibility(View.GONE);
			ImageLinearLayout[1].setVisibility(View.GONE);
		}

		// Pad buttons use touch rather than click so onTouch sees both the press and the release,
		// to start and stop a PTZ move.
		for (int i = 0; i < control_btn.length; i++) {
			control_btn[i] = (Button) pagerViews.get(1).findViewById(
					this.control_id[i]);
			control_btn[i].setOnTouchListener(this);
		}
		// Each of the 34 buttons gets a NumberClick listener that dispatches on the view id.
		for (int i = 0; i < numberBtns.length; i++) {
			numberBtns[i] = (Button) pagerViews.get(0).findViewById(
					number_id[i]);
			numberBtns[i].setOnClickListener(new NumberClick());
		}
		top = (RelativeLayout) findViewById(R.id.top);
	}
	


	 /**
	  * Maps number1 to number32 onto operationChannel(1) to operationChannel(32), which plays
	  * channel n-1; numberDevice and numberChange have their own cases.
	  */
	 public class NumberClick implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.number1:
				operationChannel(1);
				break;				
			case R.id.number2:
				operationChannel(2);
				break;
			case R.id.number3:
				operationChannel(3);
				break;
			case R.id.number4:
				operationChannel(4);
				break;
			case R.id.number5:
				operationChannel(5);
				break;
			case R.id.number6:
				operationChannel(6);
				break;
			case R.id.number7:
				operationChannel(7);
				break;
			case R.id.number8:
				operationChannel(8);
				break;	
			case R.id.number9:
				operationChannel(9);
				break;	
			case R.id.number10:
				operationChannel(10);
				break;
			case R.id.number11:
				operationChannel(11);
				break;
			case R.id.number12:
				operationChannel(12);
				break;
			case R.id.number13:
				operationChannel(13);
				break;
			case R.id.number14:
				operationChannel(14);
				break;
			case R.id.number15:
				operationChannel(15);
				break;
			case R.id.number16:
				operationChannel(16);
				break;
			case R.id.number17:
				operationChannel(17);
				break;
			case R.id.number18:
				operationChannel(18);
				break;
			case R.id.number19:
				operationChannel(19);
				break;	
			case R.id.number20:
				operationChannel(20);
				break;
			case R.id.number21:
				operationChannel(21);
				break;
			case R.id.number22:
				operationChannel(22);
				break;
			case R.id.number23:
				operationChannel(23);
				break;
			case R.id.number24:
				operationChannel(24);
				break;
			case R.id.number25:
				operationChannel(25);
				break;
			case R.id.number26:
				operationChannel(26);
				break;
			case R.id.number27:
				operationChannel(27);
				break;
			case R.id.number28:
				operationChannel(28);
				break;
			case R.id.number29:
				operationChannel(29);
				break;
			case R.id.number30:
				operationChannel(30);
				break;
			case R.id.number31:
				operationChannel(31);
				break;
			case R.id.number32:
				operationChannel(32);
				break;				
			// Stops all four players on a background thread and opens the settings screen;
			// IsinPlayerView is cleared so the poller stays quiet until onActivityResult.
			case R.id.numberDevice:
			{
				Thread Threadplay = new Thread(new Runnable() {
					public void run() {
						for(int j=0;j<4;j++)
						{
							if(mPlayerCore[j]!=null)
								mPlayerCore[j].Stop();
						}
					}
				});	
				Threadplay.start();	
				Intent intent = new Intent(context,															
						SystemSetActivity.class);
				
				IsinPlayerView=false;
				startActivityForResult(intent,RESULT_MangerDeviceList);
				
			}
			break;				
			case R.id.numberChange: {
				// Cycles the visible group 0, 1, 2, 3 and back to 0; from group 3 a press shows
				// buttons 0 to 7 again.
				if (numberChangeId < 3) {
					numberChangeId++;
					showNumberPanel(numberChangeId);
				} else {
					showNumberPanel(0);
					numberChangeId = 0;
				}

				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * Plays, switches or stops the selected slot for button number, which stands for channel
	 * number-1. The branch depends on the player state; 1 acts as playing and 2 as stopped,
	 * matching the handler's play and stop texts.
	 */
	public void numberEvent(int number) {
	
		if(mPlayerCore[CurrentSelectPlayer]==null)
			return ;
		
		// In state 3, pressing the current channel stops and returns; any other channel clears all
		// highlights and stops, then falls into the checks below, which read the state again.
		if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 3)
		{
			if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].getCurrentC()) == number -1) {
				numberBtns[number - 1].setBackgroundResource(R.drawable.ba);
				mPlayerCore[CurrentSelectPlayer].Stop();
				return;
			}
			else{
				showNumberPanel(4);
				mPlayerCore[CurrentSelectPlayer].Stop();
	   }
		}
		// State 2: record the new channel if it differs, highlight its button and start playback
		// on it.
		if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 2)
		{	     
		    if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].getCurrentC())!= number -1) 
			{
			    CurrentRecord[CurrentSelectPlayer].setCurrentC(String.valueOf(number-1));
			    Player_Chanel[CurrentSelectPlayer] = Integer
						.parseInt(CurrentRecord[CurrentSelectPlayer].CurrentC);
				numberBtns[Integer.parseInt(CurrentRecord[CurrentSelectPlayer]
						.getCurrentC())].setBackgroundResource(R.drawable.ba);	         	
		    }     
		    numberBtns[number - 1].setBackgroundResource(R.drawable.ba_select);		   
		    if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port) == 0)
				mPlayerCore[CurrentSelectPlayer]
						.SetStreamParserType(StreamData.HZZLNAT);
			else
				mPlayerCore[CurrentSelectPlayer]
						.SetStreamParserType(StreamData.HZZL);
			mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);				
			
		}
		else if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
		{
			if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].getCurrentC())!= number-1) 
			{
				numberBtns[Integer.parseInt(CurrentRecord[CurrentSelectPlayer].getCurrentC())].setBackgroundResource(R.drawable.ba);
				CurrentRecord[CurrentSelectPlayer].setCurrentC(String.valueOf(number-1));
				Player_Chanel[CurrentSelectPlayer] = number - 1;								
				if (Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port) == 0)
					mPlayerCore[CurrentSelectPlayer]
							.SetStreamParserType(StreamData.HZZLNAT);
				else
					mPlayerCore[CurrentSelectPlayer]
							.SetStreamParserType(StreamData.HZZL);
				mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer],mImageView[CurrentSelectPlayer]);				
				
			}
			else
			{
				numberBtns[number - 1].setBackgroundResource(R.drawable.ba);
				mPlayerCore[CurrentSelectPlayer].Stop();
			}			

		}
	}
	/**
	 * id 0 to 3 shows the eight buttons of that group and hides the other 24, so id 2 shows
	 * indexes 16 to 23; id 4 keeps visibility and resets all 32 to the plain ba background. Any
	 * other id changes nothing.
	 */
	public void showNumberPanel(int id) {
		for (int i = 0; i < 32 ; i++) {			
			if (id == 0) {
				if (i >= 0 && i < 8) {
					numberBtns[i].setVisibility(Button.VISIBLE);
				} else {
					numberBtns[i].setVisibility(Button.GONE);
				} 
			} else if (id == 1) {
				if (i >= 8 && i < 16) {
					numberBtns[i].setVisibility(Button.VISIBLE);
				} else {
					numberBtns[i].setVisibility(Button.GONE);
				}
			} else if (id == 2) {
				if (i >= 16 && i < 24) {
					numberBtns[i].setVisibility(Button.VISIBLE);
				} else {
					numberBtns[i].setVisibility(Button.GONE);
				}
			} else if (id == 3) {
				if (i >= 24 && i < 32) {
					numberBtns[i].setVisibility(Button.VISIBLE);
				} else {
					numberBtns[i].setVisibility(Button.GONE);
				}
			} else if (id == 4) {
				numberBtns[i].setBackgroundResource(R.drawable.ba);
		}
	}
	}
	
	/**
	 * Accepts at most one press per 1000 ms, and a rejected press does not move the window:
	 * presses at 0, 600 and 1100 ms run, toast and run, since 1100 is over 1000 ms after the last
	 * accepted one.
	 */
	public void operationChannel(final int channel){
		if(System.currentTimeMillis()-lastTime>1000){
			lastTime=System.currentTimeMillis();
			numberEvent(channel);
			
		}else{
			Toast.makeText(this, R.string.channeloff, 300).show();
		}
		
	}

	
	/**
	 * 0 for a slot without a player, otherwise the player's own state code.
	 */
	public int GetPlayerState(int i)
	{
		if(mPlayerCore[i]!=null)
		{
			return mPlayerCore[i].GetPlayerState();
		}
		return 0;
	}
	
	/**
	 * Plain message dialog whose OK button only closes it; the handler opens one for each error
	 * report on the selected slot.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {

							}
						}).show();
	}
	
	/**
	 * Same dialog with a title given by the caller.
	 */
	private void openOptionsDialog(String title,String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface,
									int i) {

							}
						}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Options may have changed in whichever screen returned, so they are re-read before the
		// layout, play model and scale type are applied again to every slot.
		optionInfo = Option.Read(this);
		if(optionInfo.multichannel==false)
		{
			LinearLayout_Group[1].setVisibility(View.GONE);
			ImageLinearLayout[1].setVisibility(View.GONE);
		}
		else
		{
			// Multichannel on: show both rows and all slots, then frame the selected slot, leaving
			// any slot whose animation is running as it is.
			LinearLayout_Group[0].setVisibility(View.VISIBLE);
			LinearLayout_Group[1].setVisibility(View.VISIBLE);
			for(int j=0;j<4;j++)
			{
				mImageView[j].setVisibility(View.VISIBLE);
				ImageLinearLayout[j].setVisibility(View.VISIBLE);
			}
			if(rocketAnimation[CurrentSelectPlayer]!=null)
			{
				if(!rocketAnimation[CurrentSelectPlayer].isRunning())
					ImageLinearLayout[CurrentSelectPlayer].setBackgroundResource(R.drawable.fourview_1);
			}
			else
				ImageLinearLayout[CurrentSelectPlayer].setBackgroundResource(R.drawable.fourview_1);
			for(int j=0;j<4;j++)
			{
				if(CurrentSelectPlayer!=j)
				{
					if(rocketAnimation[j]!=null)
					{
						if(!rocketAnimation[j].isRunning())
							ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
					}
					else
						ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i].SetPlayModel(optionInfo.play_style);	
			if(optionInfo.IsScaleFitCenter)
				this.mImageView[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			else
				this.mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		System.out.println("option---onacresult------>" + optionInfo.play_style);

		// After the options screen, audio follows the onCreate rule: only the selected slot may
		// carry sound.
		if (requestCode == AcOption) {
			optionInfo = Option.Read(this);
			
			if (optionInfo.IsAudio) {
				for(int i=0;i<4;i++){
					if(mPlayerCore[i]!=null)
					if(i==CurrentSelectPlayer)
					{
						if (optionInfo.IsAudio)
							mPlayerCore[i].OpenAudio();
						else
							mPlayerCore[i].CloseAudio();
					}
					else
					{
						mPlayerCore[i].CloseAudio();
					}
				}
			}else {
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						mPlayerCore[i].CloseAudio();
					}
				}
			}
			 
		}
		
		 
		// Return from the device picker opened by onTouch, which cleared StreamData.ADDRESS first,
		// so an empty address here means nothing was picked.
		if (ACMYDEVICESACTIVITY == requestCode) {
			IsinPlayerView=true;
			if(!"".equals(StreamData.ADDRESS)){
				for(int i = 0;i<4;i++){
					// The picked device fills the slot stored in position; the other slots,
					// stopped before the picker opened, are replayed if they have an address.
					if (i == this.position) 
					{
						System.out.println(StreamData.ADDRESS+"回来的地址"+position+"+"+StreamData.SHOWNAME+":::"+StreamData.CurrentChannel);
						CurrentRecord[i].Address=StreamData.ADDRESS;						
						CurrentRecord[i].Port=StreamData.PORT;
						CurrentRecord[i].UserName=StreamData.USERID;
						CurrentRecord[i].Password=StreamData.PASSWORD;
						CurrentRecord[i].ShowName=StreamData.SHOWNAME;
						CurrentRecord[i].PlatformPassword=StreamData.PLATFORMPASSWORD;
						CurrentRecord[i].SerialNumber=StreamData.SERIAL;
						CurrentRecord[i].MaxChannel=StreamData.MaxChannel;	
						CurrentRecord[i].CurrentC=String.valueOf(StreamData.CurrentChannel);
						Player_Chanel[i]=StreamData.CurrentChannel;
						Player_Title[i]=CurrentRecord[i].ShowName;
						mTitle.setText(Player_Title[CurrentSelectPlayer]);
						mPlayerCore[i].InitParam(CurrentRecord[i].Address, Integer.parseInt(CurrentRecord[i].Port), CurrentRecord[i].UserName, CurrentRecord[i].Password,
								StreamData.MediaStreamType);
						mPlayerCore[i].SetCompanyIdentity(CompanyID);
						mPlayerCore[i].SetPlayModel(optionInfo.play_style);
						mPlayerCore[i].SetPPtMode(true);
						if(Integer.parseInt(CurrentRecord[i].Port)==0)
							mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
						else
							mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
						mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
						
					}
					else
					{
						if("".equals(CurrentRecord[i].Address))
							continue;
						if(Integer.parseInt(CurrentRecord[i].Port)==0)
							mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
						else
							mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
						mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
					}
				}
				
			}
			else
				for(int i = 0;i<4;i++){
					if (!"".equals(CurrentRecord[i].Address)) {
						mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
					}
				}
		} else if (RESULT_MangerDeviceList == requestCode || StreamData.getChannel==-1) {
			System.out.println("dssssssssssssssssaaaaaaaaaaaaaa");
			try {
				IsinPlayerView=true;
				for(int i=0;i<4;i++)
				{
					// Slots whose ShowName appears in reMoveDeviceName get a fresh Record, and any
					// slot left with an empty title is stopped after InitParam.
					if(StreamData.reMoveDeviceName.size()>0)
					{
						for(int j=0;j<StreamData.reMoveDeviceName.size();j++)
							if(StreamData.reMoveDeviceName.get(j).equals(CurrentRecord[i].ShowName))
							{
								CurrentRecord[i]=null;
								CurrentRecord[i]=new Record();
							}
					}
					Player_Title[i] = CurrentRecord[i].ShowName;
					mPlayerCore[i].InitParam(CurrentRecord[i].Address, Integer.parseInt(CurrentRecord[i].Port), CurrentRecord[i].UserName, CurrentRecord[i].Password,
								StreamData.MediaStreamType);
					mPlayerCore[i].SetPPtMode(true);
					if(Player_Title[i].length()<1)
						mPlayerCore[i].Stop();
				}
				
				if(mTitle!=null)
				mTitle.setText(Player_Title[CurrentSelectPlayer]);	
				
				System.out.println(StreamData.SHOWNAME+StreamData.ADDRESS+StreamData.PORT+StreamData.MaxChannel);
				// All four StreamData fields set means a device was chosen; it is loaded into the
				// selected slot, and the method returns after replaying.
				if(!"".equals(StreamData.SHOWNAME) && !"".equals(StreamData.ADDRESS) && !"".equals(StreamData.PORT) && !"".equals(StreamData.MaxChannel))
				{					
					Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
					if(mTitle!=null)
					mTitle.setText(Player_Title[CurrentSelectPlayer]);		
					
					// Groups round up here: MaxChannel 20 gives 20/8 = 2 plus 1 for the remainder
					// 4, so 3 groups.
					ChannelNum[CurrentSelectPlayer]= Integer.parseInt(StreamData.MaxChannel);
					GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / 8;
					if (ChannelNum[CurrentSelectPlayer] % 8 != 0)
						GroupNum[CurrentSelectPlayer]++;
					Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
					// Clear highlights, then show the group holding the channel, so channel 10
					// shows buttons 8 to 15 and sets numberChangeId to 1; a channel outside 0 to
					// 31 leaves the groups as they were.
					showNumberPanel(4);
					if(StreamData.CurrentChannel>=0&&StreamData.CurrentChannel<8)
					{
						showNumberPanel(0);
						numberChangeId = 0;
					}
					else if(StreamData.CurrentChannel>=8&&StreamData.CurrentChannel<16)
					{
						showNumberPanel(1);
						numberChangeId = 1;
					}
					else if(StreamData.CurrentChannel>=16&&StreamData.CurrentChannel<24)
					{
						showNumberPanel(2);
						numberChangeId = 2;
					}
					else if(StreamData.CurrentChannel>=24&&StreamData.CurrentChannel<32)
					{
						showNumberPanel(3);
						numberChangeId = 3;
					}			
					
					mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT), StreamData.USERID, StreamData.PASSWORD,
							StreamData.MediaStreamType);
					mPlayerCore[CurrentSelectPlayer].SetPPtMode(true);
					CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
					CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
					CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
					CurrentRecord[CurrentSelectPlayer].SerialNumber = StreamData.SERIAL;
					CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
					CurrentRecord[CurrentSelectPlayer].PlatformPassword = StreamData.PLATFORMPASSWORD;
					CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
					CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
					CurrentRecord[CurrentSelectPlayer].MaxChannel =String.valueOf(ChannelNum[CurrentSelectPlayer] );					
					System.out.println(",,,,,,,,,,,,,,,,,,"+CurrentSelectPlayer);
					
					// Single view plays only slot 0, after setSingleChannel moves the selection
					// there; multichannel plays every slot with an address.
					for(int i=0;i<4;i++)
					{
						if(optionInfo.multichannel==false)
						{
							if(!"".equals(CurrentRecord[i].Address))
							{
								if(i==0 )
								{
									if(Integer.parseInt(CurrentRecord[i].Port)==0)
										mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
									else
										mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
									setSingleChannel();
									mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
								}
							}							
						}
						else
						{
							if(!"".equals(CurrentRecord[i].Address))
							{
								if(Integer.parseInt(CurrentRecord[i].Port)==0)
									mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
								else
									mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
								mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
							}
						} 
						
					}			
				
					return;
				}
					// No device chosen: the same replay rule as above, using the existing records.
					for(int i=0;i<4;i++)
					{
						if(optionInfo.multichannel==false)
						{
							if(!"".equals(CurrentRecord[i].Address))
							{
								if(Integer.parseInt(CurrentRecord[i].Port)==0)
									mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
								else
									mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
								if(i==0){
									setSingleChannel();
									mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
								}
							}							
						}
						else
						{
							if(!"".equals(CurrentRecord[i].Address))
							{
								if(Integer.parseInt(CurrentRecord[i].Port)==0)
									mPlayerCore[i].SetStreamParserType(StreamData.HZZLNAT);
								else
									mPlayerCore[i].SetStreamParserType(StreamData.HZZL);
								mPlayerCore[i].Play(Player_Chanel[i], mImageView[i]);
							}
						}
							
					}	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		else if (RESULT_SNAP == requestCode) {
			Log.i(LOG_TAG, "RESULT_SNAP");
		}
	}
	
	/**
	 * For any argument except -2, loads the device held in StreamData through getChannel and then
	 * leaves StreamData.getChannel at -2; the argument only decides whether this happens.
	 */
	public void DeviceManageGetChannel(int channel) {
		if(channel != -2){
			getChannel(StreamData.getChannel);
			System.out.println(channel+"text4");
			StreamData.getChannel=-2;
        } 
	}

	

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		// close ends the loops and stops the streams before finish tears the screen down.
		case R.id.btnBack:
			close();
			finish();
			break;
		case R.id.video_manage:
			// Players not already in state 2 are stopped on a background thread while the manage
			// screen opens; its result returns as RESULT_MangerDeviceList.
			new Thread(new Runnable() {
				public void run() {
					for(int j=0;j<4;j++)
					{
						if(mPlayerCore[j]!=null){
							if(mPlayerCore[j].GetPlayerState() != 2){
								mPlayerCore[j].Stop();
							}
						}
					}
				}
			}).start();

			Intent amiv = new Intent(context, ManageActivity.class);
			IsinPlayerView=false;
			startActivityForResult(amiv, RESULT_MangerDeviceList);
			break;
		// Pauses the alarm poller so a poll cannot overwrite isState while the dialog is up; the
		// handler resumes it on the request's result. A device needs a serial number to be armed
		// or disarmed.
		case R.id.b_first:
			bottom_Lys[0].setBackgroundResource(R.drawable.main_click);
			bottom_position = 0;
			isRun = false;
			if(!"".equals(CurrentRecord[CurrentSelectPlayer].getSerialNumber()))
			{
				if (isState == false) {
					showDefindDialog();
				} else {
					// isState is cleared before the disarm request, and message 27 sets it back if
					// that request fails.
					showUnDefindDialog();
					isState = false;
				}
			}else {
				String nameString = context.getResources().getString(R.string.showwarn);
				showToast(nameString);
			}		
			return;
			
		case R.id.b_second:
			// Toggles listening for the selected slot, tracked in isOpen; sound only opens while
			// the slot is in state 1.
			if (isOpen[CurrentSelectPlayer] == 1) {
				if (mPlayerCore[CurrentSelectPlayer] != null
						&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
					mPlayerCore[CurrentSelectPlayer].CloseAudio();
				else {
					String nameString = context.getResources().getString(R.string.showwarn);
					showToast(nameString);
				}
				bottom_Lys[1].setBackgroundDrawable(null);
				bottom_position = 6;
				bottomTvs[1].setText(context.getResources().getString(R.string.monitoring));
				isOpen[CurrentSelectPlayer] = 0;
			} else {
				if (mPlayerCore[CurrentSelectPlayer] != null
						&& mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
					System.out.println(CurrentRecord[CurrentSelectPlayer].Address+"kkkkkkkkkkkkkkkkkkkkkkkkkk"+optionInfo.IsAudio);
					mPlayerCore[CurrentSelectPlayer].OpenAudio();
					bottomTvs[1].setText(context.getResources().getString(R.string.listening));
					bottom_Lys[1].setBackgroundResource(R.drawable.main_click);
					bottom_position = 1;
					isOpen[CurrentSelectPlayer] = 1;
				} else {
					String nameString = context.getResources().getString(R.string.showwarn);
					bottom_Lys[1].setBackgroundDrawable(null);
					bottom_position = 6;
					showToast(nameString);
				}
			}
			break;
		case R.id.b_three:
			// Toggles talk mode; starting needs state 1 and pauses the alarm poller while talking.
			// inYell flips either way, so the next press always takes the stop path.
			if(inYell)
			{
				bottom_Lys[2].setBackgroundDrawable(null);
				if(mPlayerCore[CurrentSelectPlayer]!=null)
				{
					mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
					showToast("结束传话");
					isRun = true;
				}
				inYell = false;
			}else{
				bottom_Lys[2].setBackgroundResource(R.drawable.main_click);	
				int t = -1;
				if(mPlayerCore[CurrentSelectPlayer]!=null&&mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1){
					isRun = false;
					t = mPlayerCore[CurrentSelectPlayer].StartPPTAudio();
					System.out.println(t+"录音");
					showToast("开始传话");		
				}
				else{
					showToast("请选择可以喊话的设备");
				}
				inYell = true;
			}
			break;

		case R.id.b_four:

			// A snapshot is only requested from a playing slot with external storage mounted.
			if (GetPlayerState(CurrentSelectPlayer) == 1) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					mPlayerCore[CurrentSelectPlayer].SetSnapPicture(true);
					String nameString = context.getResources().getString(R.string.savetips);
					showToast(nameString);
				} else {
					String nameString = context.getResources().getString(R.string.NoSdcard);
					showToast(nameString);
				}
			} else {
				String nameString = context.getResources().getString(R.string.nopictips);
				showToast(nameString);
			}

			break;
		case R.id.b_five:

			// Recording needs an SD card; with one, the press stops a running recording or starts
			// a new one.
			if (!Utility.isSDCardAvaible()) {
				
				String nameString = context.getResources().getString(R.string.NoSdcard);
				bottom_Lys[4].setBackgroundDrawable(null);
				bottom_position = 6;
				showToast(nameString);
				return;
			}
			if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())
			{
				stopRecord();
				bottom_Lys[4].setBackgroundDrawable(null);
				bottom_position = 6;				
				
			}else
				startRecord();

			break;
		default:
			break;
		}

	}
		/**
		 * Asks for confirmation, then sends the arm request (status 1) off the UI thread and
		 * reports 24 on success or 26 on failure to the handler. Looper.prepare lets
		 * setAlarmStatus build its error Toast on that thread.
		 */
		public void showDefindDialog(){		
			new AlertDialog.Builder(context)
			.setTitle("布防")
			.setMessage("您是要布防吗？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {					
					dlgBusy.setTitle(R.string.defenceLoad);
					dlgBusy.show();
					new Thread(new Runnable() {	
						public void run() {
							Looper.prepare();
							Message msg=new Message();
							// The second argument is the slot plus one, so slot 0 passes 1.
							boolean success = setAlarmStatus(1, CurrentSelectPlayer + 1);
							if(success)
							{
								msg.what=24;
								myhandler.sendMessage(msg);
							}else{
								msg.what=26;
								myhandler.sendMessage(msg);
							}
						}
					}).start();
				}
			})
			.setNegativeButton("否", null)
			.show();
		}
	
	/**
	 * Toast with a custom centred TextView on the toasts background at alpha 100.
	 */
	public void showToast(String name){
		TextView tView=new TextView(context);
		tView.setTextSize(18);
		tView.setBackgroundResource(R.drawable.toasts);
		tView.getBackground().setAlpha(100);
		tView.setText(name);
		
		Toast toast=new Toast(context);
		toast.setDuration(300);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(tView);
		toast.show();
	}
	/**
	 * Disarm counterpart of showDefindDialog: status 2, reporting 25 on success or 27 on failure.
	 */
	public void showUnDefindDialog(){		
		new AlertDialog.Builder(context)
		.setTitle("撤防")
		.setMessage("您是要撤防吗？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface dialog, int which) {	
				dlgBusy.setTitle(R.string.undefenceload);
				dlgBusy.show();
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						Message msg=new Message();
						boolean success = setAlarmStatus(2, CurrentSelectPlayer + 1);
						if(success)
						{
							msg.what=25;
							myhandler.sendMessage(msg);
						}else{
							msg.what=27;
							myhandler.sendMessage(msg);
						}
					}
				}).start();
			}
		})
		.setNegativeButton("否", null)
		.show();
	}
	// Reports each player's state to the handler every half second
	public void GetPlayerStateThread()
	{
		// Sends one message per slot every 500 ms while IsinPlayerView is set, with what as the
		// state and arg1 as the slot; any exception, an interrupt included, ends the loop.
		try {
			while(ThreadisTrue)
			{
                if(IsinPlayerView){
                	for(int i=0;i<4;i++){
						int ret = GetPlayerState(i);					
						Message message = new Message();
						message.what = ret;
						message.arg1 = i;
						myhandler.sendMessage(message);
				}
                }
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Moves the bar highlight to item i. From none (6) it highlights i; on the same item it clears
	 * the highlight but leaves bottom_position at i; otherwise it swaps, so 1 then 3 clears
	 * b_second and highlights b_four.
	 */
	public void changeBottomBg(int i){
		if(bottom_position==6){
			bottom_Lys[i].setBackgroundResource(R.drawable.main_click);
			bottom_position=i;
		}else{
			if(bottom_position==i){
				bottom_Lys[i].setBackgroundDrawable(null);
			}else{
				bottom_Lys[i].setBackgroundResource(R.drawable.main_click);
				bottom_Lys[bottom_position].setBackgroundDrawable(null);
				bottom_position=i;
			}
		}
	}
	
	
	/**
	 * Landscape hides the header, status text, bottom bar, pager and circle and shows only the
	 * video area; portrait restores them. Android calls this instead of recreating the activity
	 * only for changes the activity declares it handles.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(top!=null)
				top.setVisibility(View.GONE);
			if(centre!=null)
				centre.setVisibility(View.GONE);
			if(bottom!=null)
				bottom.setVisibility(View.GONE);
			if(mViewPager!=null)
				mViewPager.setVisibility(View.GONE);
			if(circle!=null)
				circle.setVisibility(View.GONE);
			if(Linear_Fourview!=null)
				Linear_Fourview.setVisibility(View.VISIBLE);
			int i=0;
			for(i=0;i<4;i++)
			{
				if(this.mImageView[i].getVisibility()==View.GONE)
				{					
					break;
				}
			}			
		}else {
			if(top!=null)
				top.setVisibility(View.VISIBLE);
			if(centre!=null)
				centre.setVisibility(View.VISIBLE);
			if(bottom!=null)
				bottom.setVisibility(View.VISIBLE);
			if(circle!=null)
				circle.setVisibility(View.VISIBLE);
			if(mViewPager!=null)
				mViewPager.setVisibility(View.VISIBLE);
			int i=0;
			for(i=0;i<4;i++)
			{
				if(this.mImageView[i].getVisibility()==View.GONE)
				{					
					break;
				}
			}			
			for(i=0;i<4;i++)
			{
				mImageView[i].getVisibility();
			} 
		}
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Keeps one highlighted view: the first call highlights view and remembers it, a call with
	 * another position moves the highlight, and the same position again changes nothing.
	 */
	public void changeBackground(View view,int position){
			if(choose_position == 6){
				tem_view = view;
				view.setBackgroundResource(R.drawable.main_click);
				choose_position=position;
			}else{
				if(choose_position != position){
					view.setBackgroundResource(R.drawable.main_click);
					tem_view.setBackgroundDrawable(null);
					tem_view = view;
					choose_position=position;
				}
			}
		}
		
	
	/**
	 * Sends an arm or disarm command for the selected device and reports whether the server
	 * accepted it. The command is 0 followed by status, so 1 gives 01 and 2 gives 02.
	 */
	public boolean setAlarmStatus(int status,int position){
		String uri="http://"+serviceIP+"/service.aspx"+
	       "?user="+CurrentRecord[CurrentSelectPlayer].getSerialNumber()+
	       "&password="+getMD5(CurrentRecord[CurrentSelectPlayer].getPlatformPassword().getBytes())+
	       "&command=0"+status+
	       "&p1=01"+
	       "&imei="+StreamData.PhoneIMSI;
		HttpGet httpRequest = new HttpGet(uri);
		try
    	{ 	
    		HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
    		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    			String strResult = EntityUtils.toString(httpResponse.getEntity());
    			System.out.println(strResult+"返回");
    			// The reply is comma-separated and only its first field counts: 1 means true, 0
    			// false, and any other number also ends as false; non-numeric text goes to the
    			// NumberFormatException branch.
    			String[] ret = strResult.split(",");
    			if(Integer.parseInt(ret[0])==1)
    			{
    				return true;
				}else if(Integer.parseInt(ret[0]) == 0)
					return false;
    		}
    	} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (NumberFormatException e) {
			Toast.makeText(this, "请求出错", 500).show();
		}
    		// Also the result of non-200 replies and network failures.
    		return false;
	}
	
	/**
	 * Forces slot 0 as the selection for single view and refreshes everything tied to the
	 * selection: frames, listening label, channel highlights and group, title and record icon.
	 */
	public void setSingleChannel(){
		CurrentSelectPlayer = 0;		
		if(rocketAnimation[0]!=null)
		{
			if(!rocketAnimation[0].isRunning())
				ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		}
		else
			ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		for(int j=0;j<4;j++)
		{
			if(0!=j)
			{
				if(rocketAnimation[j]!=null)
				{
					if(!rocketAnimation[j].isRunning())
						ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
				}
				else
					ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
			}
		}
		
		if (isOpen[0] == 0) {
			bottom_Lys[1].setBackgroundDrawable(null);
			bottomTvs[1].setText(context.getResources().getString(R.string.monitoring));
			bottom_position = 6;
		} else if (isOpen[0] == 1) {
			bottom_Lys[1].setBackgroundResource(R.drawable.main_click);
			bottomTvs[1].setText(context.getResources().getString(R.string.listening));
			bottom_position = 1;
		}
		
		 			if("".equals(CurrentRecord[CurrentSelectPlayer].getAd()))
		 			{
		 				showNumberPanel(4);
		 			}
		 			else
		 			{
		 				// Only a playing slot gets its channel button highlighted after the reset.
		 				if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
		 				{
		 					showNumberPanel(4);
		 					int position = Integer.parseInt(CurrentRecord[CurrentSelectPlayer]
								.getCurrentC());
		 					numberBtns[position].setBackgroundResource(R.drawable.ba_select);
		 					
		 				}
		 				else 
		 				{
		 					showNumberPanel(4);
		 				}
		 			}
					// Shows the group holding the current channel, so channel 17 shows buttons 16
					// to 23.
					if ("".equals(CurrentRecord[CurrentSelectPlayer].getAd())) {
					} else {
						int position = Integer
								.parseInt(CurrentRecord[CurrentSelectPlayer]
										.getCurrentC());
						if (position < 8) {
							showNumberPanel(0);
							numberChangeId = 0;
						}
						else if(position>=8&&position<16)
						{
							showNumberPanel(1);
							numberChangeId = 1;
						}
						else if(position>=16&&position<24)
						{
							showNumberPanel(2);
							numberChangeId = 2;
						}
						else if(position>=24&&position<32)
						{
							showNumberPanel(3);
							numberChangeId = 3;
						}
	 
					}
					 if(mTitle!=null)
		 				mTitle.setText(Player_Title[CurrentSelectPlayer]);	
					 if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						 vedio_Iv.setBackgroundResource(R.drawable.videotaping);
					 } else {
						 vedio_Iv.setBackgroundResource(R.drawable.videotape);
					 }
	}

	/**
	 * Handles taps on the four video slots and press or release on the ten PTZ buttons; returns
	 * true only when it opens the device picker.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		for(int i=0;i<4;i++)
		{
			if(arg0==mImageView[i])
			{
				// Tapping the already-selected slot while it is not playing opens the picker for
				// that slot.
				if(CurrentSelectPlayer==i&&GetPlayerState(CurrentSelectPlayer)!=1)
				{

					Thread Threadplay = new Thread(new Runnable() {
						public void run() {
							for(int j=0;j<4;j++)
							{
								if(mPlayerCore[j]!=null){
									if(mPlayerCore[j].GetPlayerState() != 2){
										mPlayerCore[j].Stop();
									}
								}
							}							
						}
					});	
					Threadplay.start();	

					Intent intent = new Intent(context, AcMyDevicesActivity.class);
					IsinPlayerView=false;
					intent.putExtra("where", 3);
					position=i;
					System.out.println(position+"选择的位置\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
					
					// Clears the device fields the picker fills; PORT 0 and MaxChannel 16 keep
					// them parseable, and onActivityResult reads an empty ADDRESS as nothing
					// picked.
					StreamData.ADDRESS = "";
					StreamData.PORT = "0";
					StreamData.MaxChannel = "16";
					StreamData.USERID = "";
					StreamData.SERIAL = "";
					StreamData.PASSWORD = "";
					StreamData.SHOWNAME = "";
					
					startActivityForResult(intent, ACMYDEVICESACTIVITY);
					return true;
				}
				else 
				{
					// Any other tap selects slot i and refreshes the frames, listening label,
					// channel highlight, group, title and record icon for it.
					CurrentSelectPlayer=i;				
					// A slot whose animation is running keeps its background.
					if(rocketAnimation[i]!=null)
					{
						if(!rocketAnimation[i].isRunning())
							ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
					}
					else
						ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
					for(int j=0;j<4;j++)
					{
						if(i!=j)
						{
							if(rocketAnimation[j]!=null)
							{
								if(!rocketAnimation[j].isRunning())
									ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
							}
							else
								ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
						}
					}

					
					if(isOpen[i]==0)
					{
						bottom_Lys[1].setBackgroundDrawable(null);
						bottomTvs[1].setText(context.getResources().getString(R.string.monitoring));
						bottom_position = 6;
					}					
					else if(isOpen[i]==1)
					{
						bottom_Lys[1].setBackgroundResource(R.drawable.main_click);
						bottomTvs[1].setText(context.getResources().getString(R.string.listening));
						bottom_position = 1;
					}
					if (CurrentSelectPlayer == i) {
						if ("".equals(CurrentRecord[CurrentSelectPlayer].getAd())) {
							showNumberPanel(4);
						} else {

							if(mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)
							{
								showNumberPanel(4);
								int position = Integer.parseInt(CurrentRecord[CurrentSelectPlayer]
										.getCurrentC());
								numberBtns[position].setBackgroundResource(R.drawable.ba_select);
								
							}
							else 
							{
								showNumberPanel(4);
							}

						}
					}
				
					if ("".equals(CurrentRecord[CurrentSelectPlayer].getAd())) {
					} else {
						int position = Integer
								.parseInt(CurrentRecord[CurrentSelectPlayer]
										.getCurrentC());
						if (position < 8) {
							showNumberPanel(0);
							numberChangeId = 0;
						}
						else if(position>=8&&position<16)
						{
							showNumberPanel(1);
							numberChangeId = 1;
						}
						else if(position>=16&&position<24)
						{
							showNumberPanel(2);
							numberChangeId = 2;
						}
						else if(position>=24&&position<32)
						{
							showNumberPanel(3);
							numberChangeId = 3;
						}
			
					}
					 if(mTitle!=null)
		 				mTitle.setText(Player_Title[CurrentSelectPlayer]);	
					 if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						 vedio_Iv.setBackgroundResource(R.drawable.videotaping);
					 } else {
						 vedio_Iv.setBackgroundResource(R.drawable.videotape);
					 }
				}

				// A second tap on the same view within 800 ms toggles the single/four view layout
				if (optionInfo.multichannel) {

				// Taps are counted only while they hit the same slot; a tap on another slot starts
				// a new count.
				if (whichView == CurrentSelectPlayer) {
					count++;
				} else {
					count = 1;
					firClick = 0;
					secClick = 0;
				}
				whichView = CurrentSelectPlayer;
				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count >= 2) {
					secClick = System.currentTimeMillis();
					// A second tap within 800 ms toggles the view: taps at 0 and 500 ms toggle,
					// while taps at 0 and 1000 ms make the later tap the new first one.
					if (secClick - firClick < 800) {
						// BOneS starts true when every other slot is visible, that is while the
						// four-slot view shows.
						boolean BOneS = true;
						for (int j = 0; j < 4; j++) {
							if (mImageView[j] != arg0) {
								if (mImageView[j].getVisibility() == View.GONE) {
									BOneS = false;
									break;
								}
							}
						}
						// While the slot plays, the toggle hides the three others and the other
						// row to go full size, or shows them again; going full size frames all
						// four with fourview_2.
						if (GetPlayerState(CurrentSelectPlayer) == 1) {
							for (int j = 0; j < 4; j++) {
								if (mImageView[j] != arg0)
								{
									if (mImageView[j].getVisibility() == View.GONE) 
									{
										BOneS = false;
										mImageView[j].setVisibility(ImageView.VISIBLE);
										ImageLinearLayout[j].setVisibility(ImageView.VISIBLE);
									} else 
									{
										mImageView[j].setVisibility(ImageView.GONE);
										ImageLinearLayout[j].setVisibility(ImageView.GONE);
									}
								}
								else
								{
									if(j<2)
									{
										LinearLayout_Group[1].setVisibility(View.GONE);
									}
									else
									{
										LinearLayout_Group[0].setVisibility(View.GONE);
									}
								}								
							}
							if (BOneS) {
								ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
								ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
								ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
								ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
							} else {
								LinearLayout_Group[0].setVisibility(View.VISIBLE);
								LinearLayout_Group[1].setVisibility(View.VISIBLE);
							}
						}
						
						else
						{
							// A stopped slot in the full-size view returns to four slots the same
							// way; in the four-slot view it opens the picker instead.
							if(!BOneS)
							{
								for (int j = 0; j < 4; j++) {
									if (mImageView[j] != arg0)
									{
										if (mImageView[j].getVisibility() == View.GONE) 
										{
											BOneS = false;
											mImageView[j].setVisibility(ImageView.VISIBLE);
											ImageLinearLayout[j].setVisibility(ImageView.VISIBLE);
										} else 
										{
											mImageView[j].setVisibility(ImageView.GONE);
											ImageLinearLayout[j].setVisibility(ImageView.GONE);
										}
									}
									else
									{
										if(j<2)
										{
											LinearLayout_Group[1].setVisibility(View.GONE);
										}
										else
										{
											LinearLayout_Group[0].setVisibility(View.GONE);
										}
									}								
								}
								if (BOneS) {
									ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
								} else {
									LinearLayout_Group[0].setVisibility(View.VISIBLE);
									LinearLayout_Group[1].setVisibility(View.VISIBLE);
								}
							}
							else
							{
								Thread Threadplay = new Thread(new Runnable() {
									public void run() {
										for(int j=0;j<4;j++)
										{
											if(mPlayerCore[j]!=null){
												if(mPlayerCore[j].GetPlayerState() != 2){
													mPlayerCore[j].Stop();
												}
											}
										}							
									}
								});	
								Threadplay.start();	

								Intent intent = new Intent(context, AcMyDevicesActivity.class);
								IsinPlayerView=false;
								intent.putExtra("where", 3);
								position=i;
								System.out.println(position+"选择的位置\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
								StreamData.ADDRESS = "";
								StreamData.PORT = "0";
								StreamData.MaxChannel = "16";
								StreamData.USERID = "";
								StreamData.SERIAL = "";
								StreamData.PASSWORD = "";
								StreamData.SHOWNAME = "";								
								startActivityForResult(intent, ACMYDEVICESACTIVITY);
							}
							
						}
						// After a toggle the count starts over.
						count = 0;
						firClick = 0;
						secClick = 0;
					} else
					{
						count = 1;
						firClick = secClick;
						secClick = 0;
					}
				}
				}
				break;
			}

		}
		}
		
		// PTZ needs the selected slot playing; returning false leaves the touch to the button's
		// own handling.
		if(GetPlayerState(CurrentSelectPlayer)!=1)
			return false;
		
		for (int i = 0; i < 10; i++) {
			if (arg0 == control_btn[i]) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{							
					// A press sends the button's code from PTZ_List with a second argument of 5,
					// then blocks the UI thread for 200 ms; the release sends MD_STOP.
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i] , 5);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.w("test", "ptzcode is " + PTZ_List[i]);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP ,  5);
					Log.w("test", "STOP");
				}
				break;
			}		
		}
		return false;
	}
	
	/**
	 * Loads the device held in StreamData into the selected slot and plays it; the channel comes
	 * from StreamData.CurrentChannel, not from the argument. On success StreamData.getChannel ends
	 * at -1.
	 */
	public void getChannel(int channel)
	{
		System.out.println(CurrentSelectPlayer+"穿過的值"+CurrentSelectPlayer);
		try
		{
			IsinPlayerView=true;
			if(!"".equals(StreamData.SHOWNAME) && !"".equals(StreamData.ADDRESS) && !"".equals(StreamData.PORT) && !"".equals(StreamData.MaxChannel))
			{					
				Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
				if(mTitle!=null)
					mTitle.setText(Player_Title[CurrentSelectPlayer]);		
				
				ChannelNum[CurrentSelectPlayer]= Integer.parseInt(StreamData.MaxChannel);
				GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / 8;
				if (ChannelNum[CurrentSelectPlayer] % 8 != 0)
					GroupNum[CurrentSelectPlayer]++;
				Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;
				// Group of the channel, so channel 13 falls in group 1.
				mGroupNbr[CurrentSelectPlayer] =  Player_Chanel[CurrentSelectPlayer]/8;
				mPlayerCore[CurrentSelectPlayer].InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT), StreamData.USERID, StreamData.PASSWORD,
						StreamData.MediaStreamType);
				mPlayerCore[CurrentSelectPlayer].SetPPtMode(true);
				CurrentRecord[CurrentSelectPlayer].Address = StreamData.ADDRESS;
				CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
				CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
				CurrentRecord[CurrentSelectPlayer].SerialNumber = StreamData.SERIAL;
				CurrentRecord[CurrentSelectPlayer].PlatformPassword = StreamData.PLATFORMPASSWORD;
				CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
				CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
				CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
				CurrentRecord[CurrentSelectPlayer].MaxChannel =String.valueOf(ChannelNum[CurrentSelectPlayer] );					
				System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@"+StreamData.ADDRESS);
				
				if(Integer.parseInt(CurrentRecord[CurrentSelectPlayer].Port)==0)
					mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZLNAT);
				else
					mPlayerCore[CurrentSelectPlayer].SetStreamParserType(StreamData.HZZL);			
				mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer], mImageView[CurrentSelectPlayer]);
				StreamData.getChannel=-1;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Ends the selected slot's recording and toasts the saved-records text followed by
	 * Config.ReadyVideo.
	 */
	private void stopRecord() {
		mPlayerCore[CurrentSelectPlayer].SetSnapVideo(false);
		vedio_Iv.setBackgroundResource(R.drawable.videotape);
		String nameString = context.getResources().getString(R.string.saverecords);
		showToast(nameString+Config.ReadyVideo);
	}
	
		/**
		 * Stops recording on every slot marked in isrecord; close calls it from its background
		 * thread.
		 */
		private void stopRecord(boolean isClose) {
			for(int i=0;i < isrecord.length;i++){
				if(isrecord[i]){
					System.out.println("MplayerCore{i}isRecord是真"+isrecord[i]+"得到相对应得I"+i);
					mPlayerCore[i].SetSnapVideo(false);
					String nameString = context.getResources().getString(R.string.saverecords);
					showToast(nameString+Config.ReadyVideo);
				}
			}
		}
	
	/**
	 * Field initialisers run in text order, so Player_Chanel is already built and this array has 4
	 * entries.
	 */
	private boolean[] isrecord = new boolean[Player_Chanel.length];
	/**
	 * Starts recording on the selected slot once the video directory exists; the slot must be
	 * playing and not already recording.
	 */
	private void startRecord() {
		if(!LocalFile.CreateDirectory(Config.UserVideoDir)){
			String nameString = context.getResources().getString(R.string.failrecords);
			showToast(nameString);
		}
		else if (mPlayerCore[CurrentSelectPlayer] == null
				|| mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 1
				|| mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo() )
		{
			String nameString = context.getResources().getString(R.string.only_play_record);
			bottom_Lys[4].setBackgroundDrawable(null);
			bottom_position = 6;
			showToast(nameString);
		} 
		else{
		mPlayerCore[CurrentSelectPlayer].SetSnapVideo(true);
		isrecord[CurrentSelectPlayer]=true;
		String nameString = context.getResources().getString(R.string.start_record);
		bottom_Lys[4].setBackgroundResource(R.drawable.main_click);
		bottom_position =6;
		showToast(nameString);
		vedio_Iv.setBackgroundResource(R.drawable.videotaping);
		
		}
	
	}
	/**
	 * Back runs the same close then finish as the back button and consumes the key; other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			finish();

			return true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}
	
	/**
	 * Saves the history list, ends both polling loops, then stops each playing slot on a
	 * background thread, ending its recording first. Looper.prepare lets the toasts from
	 * stopRecord be built there.
	 */
	public void close()
	{
		SaveRecord.saveRecordXml(StreamData.RecordXmlname,
				StreamData.myHistoryRecList);
		allWhile = false;
		ThreadisTrue=false;
		Thread Threadplay = new Thread(new Runnable() {
			public synchronized void run() {
				Looper.prepare();
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i].GetPlayerState() == 1) {

						if (mPlayerCore[i].GetIsSnapVideo()) {
							stopRecord(true);
						}
						
						mPlayerCore[i].Stop();
					} 
					
				}
			}
		});
		Threadplay.start();
	}
	
	
	@Override
	protected void onDestroy() {
		// Ends both pollers and frees the alarm player if one was created.
		ThreadisTrue=false;
		isRun = false;
		allWhile = false;
		if(mediaPlayerAlarm!=null){
			mediaPlayerAlarm.stop();
			mediaPlayerAlarm.release();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes alarm polling and holds the wake lock while visible; onPause undoes both,
		// keeping acquire and release paired.
		isRun = true;
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isRun = false;
		if (wakeLock != null) {
			wakeLock.release();
		}
	}
	
	@Override
	protected void onStop() {
		isRun = false;
		super.onStop();
	}
	
		/**
		 * Returns the MD5 digest of source as 32 lowercase hex digits, high nibble first. A byte
		 * of -1 is 0xFF: the unsigned shift and the mask give 15 for both halves, so it becomes
		 * ff. Returns null only if MD5 is unavailable.
		 */
		public String getMD5(byte[] source) {
			String s = null;
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f' };
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(source);
				byte tmp[] = md.digest();
				char str[] = new char[16 * 2];
				int k = 0;
				for (int i = 0; i < 16; i++) {
					byte byte0 = tmp[i];
					str[k++] = hexDigits[byte0 >>> 4 & 0xf];
					str[k++] = hexDigits[byte0 & 0xf];
				}
				s = new String(str);
				return s;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return s;
		}
		
			// Polls the platform for the arming state every two seconds while active
			class GetAlarmStatus extends Thread {
				/**
				 * Looper.prepare lets the Toast in getAlarmStatus be built on this thread. Each
				 * round, while isRun is set, the reply is matched against the two strings also
				 * used as the arm and disarm dialog titles: the first posts 20, the second 21, and
				 * anything else posts nothing.
				 */
				@Override
				public synchronized void run() {
					Looper.prepare();
					while(VedioMainActivity.this.allWhile)
					{
						if (isRun) {
							Message msg = new Message();
							String temp=getAlarmStatus();
							if ("布防".equals(temp)) 
							{
								msg.what=20;
								myhandler.sendMessage(msg);
							}else if("撤防".equals(temp)){
								msg.what=21;
								myhandler.sendMessage(msg);
							}							
						}	
						try {
							// Sleeps two seconds whether or not it polled, so a paused poller
							// still wakes regularly to check allWhile.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}	
				}							
			}	
			/**
			 * Holds the license-check thread started in onCreate.
			 */
			private Thread ThreadGetP2plicense; 
		
}
