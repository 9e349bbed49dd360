/*
 * Plays one recorded video file from a remote device and shows its progress. onCreate copies the
 * chosen search result from StreamData.VODPlayInfo into a TVideoFile and starts PlayerCore, which
 * draws into mImageView. A background thread then polls the player state every 500 ms and posts
 * each code to myhandler. On the UI thread, myhandler updates the status text, the play/pause
 * button, the seek bar and the time label, and it stops or replays on error codes. Seeking and
 * exiting run blocking PlayerCore calls on worker threads behind progress dialogs, which handlers
 * dismiss back on the UI thread.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;

public class VodPreview extends Activity implements View.OnClickListener {
	/**
	 * Each of these ids serves twice: as the showDialog id, and as the message code that later
	 * dismisses that same dialog.
	 */
	private static final int PDBACK = 1; // 退出Dialog
	private static final int PDSEEKING = 2; // Seek过程显示Dialog
	public static final int RESULT_MangerDeviceList = 2;
	public static final int RESULT_SETTINGS = 4;
	public static final int RESULT_SNAP = 5;
	static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";
	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";
	public static String DEF_ADDRESS = "dvr-server.example";
	private Button backButton;
	private RelativeLayout bottomLinear;
	private SeekBar bufferSeekBar;
	private TextView endTime;
	private RelativeLayout layout_buffer;
	private ImageView mImageView;
	private TextView mStatusBar;
	private Button optionsButton;
	private RelativeLayout mTtileLinear;
	private TVideoFile myVideoFile;
	private LinearLayout phototapeLayout;
	/**
	 * Playback position in seconds as reported by GetCurrentPlayTime; myhandler resets it to 0 for
	 * every state other than 1 and 6.
	 */
	private int playTimeSev;
	// The offset chosen on the bar, read by SeekThread; the state poll rewrites playTimeSev.
	private int seekTimeSev;
	private ImageView startAndP;
	private LinearLayout startLayout;
	private TextView startTime;
	private TextView startTv;
	/**
	 * Length of the recording in seconds; it is also the seek bar maximum, so bar progress counts
	 * seconds from the start of the file.
	 */
	private int vodTimeSec;
	private boolean BADviewEnable = true;
	public String CompanyID = "";
	private short CurrentChannel = 0;
	// P2p SDK
	private PlayerCore mPlayerCore = null;
	/**
	 * Order matters here: setViews creates myhandler and mImageView before Play and the polling
	 * thread use them, and ThreadisTrue is set before the thread starts.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.vodpreview);
		// 录像文件
		myVideoFile = new TVideoFile();
		myVideoFile.Channel = (short) StreamData.VODPlayInfo.getFileInfoSearchRet().getChannel();
		myVideoFile.nFileSize = StreamData.VODPlayInfo.getFileInfoSearchRet().getFileSize();
		myVideoFile.nFileType = (short) StreamData.VODPlayInfo.getFileInfoSearchRet().getRecType();
		myVideoFile.FileName = StreamData.VODPlayInfo.getFileInfoSearchRet().getFileName();
		myVideoFile.syear = StreamData.VODPlayInfo.getFileInfoSearchRet().getStart_year();
		myVideoFile.smonth = StreamData.VODPlayInfo.getFileInfoSearchRet().getStart_month();
		myVideoFile.sday = StreamData.VODPlayInfo.getFileInfoSearchRet().getStart_day();
		myVideoFile.shour = StreamData.VODPlayInfo.getFileInfoSearchRet().getStart_hour();
		myVideoFile.sminute = StreamData.VODPlayInfo.getFileInfoSearchRet().getStart_min();
		myVideoFile.ssecond = StreamData.VODPlayInfo.getFileInfoSearchRet().getStart_sec();
		myVideoFile.eyear = StreamData.VODPlayInfo.getFileInfoSearchRet().getEnd_year();
		myVideoFile.emonth = StreamData.VODPlayInfo.getFileInfoSearchRet().getEnd_month();
		myVideoFile.eday = StreamData.VODPlayInfo.getFileInfoSearchRet().getEnd_day();
		myVideoFile.ehour = StreamData.VODPlayInfo.getFileInfoSearchRet().getEnd_hour();
		myVideoFile.eminute = StreamData.VODPlayInfo.getFileInfoSearchRet().getEnd_min();
		myVideoFile.esecond = StreamData.VODPlayInfo.getFileInfoSearchRet().getEnd_sec();
		myVideoFile.nParam1 = StreamData.VODPlayInfo.getFileInfoSearchRet().getnParam1();
		myVideoFile.nParam2 = StreamData.VODPlayInfo.getFileInfoSearchRet().getnParam2();
		CurrentChannel = (short) StreamData.VODPlayInfo.getFileInfoSearchRet().getChannel();
		// 设置视图
		setViews();
		StreamData.mContext = this;
		// Must be true before ThreadGetStatu starts, otherwise the while loop in
		// GetPlayerStateThread exits at once.
		ThreadisTrue = true;
		mPlayerCore = new PlayerCore(this, StreamData.StreamParserType);
		mPlayerCore.InitParam(StreamData.VODPlayInfo.getAddress(), StreamData.VODPlayInfo.getPort(), StreamData.VODPlayInfo.getUsername(), StreamData.VODPlayInfo
				.getPassword(), StreamData.MediaStreamType);

		mPlayerCore.SetCompanyIdentity(CompanyID);
		IsinPlayerView = true;
		mPlayerCore.SetIsinPlayerView(IsinPlayerView);
		mPlayerCore.SetRecordFileName(StreamData.VODPlayInfo.getFileInfoSearchRet().getFileName());
		mPlayerCore.Play(myVideoFile,mImageView);
		// The thread only runs GetPlayerStateThread, which keeps looping until backActivity or
		// onDestroy clears ThreadisTrue.
		Thread ThreadGetStatu = new Thread(new Runnable() {
			public synchronized void run() {
				GetPlayerStateThread();
			}
		});
		ThreadGetStatu.setPriority(Thread.NORM_PRIORITY - 1);
		ThreadGetStatu.start();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on; it is acquired in onResume and released in onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}
	private void setViews() {
		this.mTtileLinear = (RelativeLayout) findViewById(R.id.titilelinear);
		this.bottomLinear = (RelativeLayout) findViewById(R.id.bottomlinear);
		this.backButton = (Button) findViewById(R.id.vod_back);
		backButton.setOnClickListener(this);
		this.optionsButton = (Button) findViewById(R.id.options);
		optionsButton.setOnClickListener(this);
		layout_buffer = (RelativeLayout) findViewById(R.id.layout_buffer);
		this.bufferSeekBar = (SeekBar) findViewById(R.id.buffer_seekbar);
		this.startTime = (TextView) findViewById(R.id.vodstarttime);
		this.endTime = (TextView) findViewById(R.id.vodendtime);
		mImageView = (ImageView) findViewById(R.id.imageview);
		this.mStatusBar = (TextView) findViewById(R.id.statusbar);
		startLayout = (LinearLayout) findViewById(R.id.b_start);
		startLayout.setOnClickListener(this);
		phototapeLayout = (LinearLayout) findViewById(R.id.b_snap);
		phototapeLayout.setOnClickListener(this);
		startAndP = (ImageView) this.findViewById(R.id.start);
		this.startTv = (TextView) this.findViewById(R.id.start_name);
		// The handler is built on the UI thread, so handleMessage may touch views; msg.what is the
		// raw state code that GetPlayerStateThread polled from PlayerCore.
		this.myhandler = new Handler() {
			public void handleMessage(Message msg) {
				int ret = msg.what;
				if (ret == 3) {// 连接服务器失败
					Log.e("Reconect", "SDKError.Statue_ConnectFail");
					mStatusBar.setText(R.string.connectserverfail);
					startAndP.setBackgroundResource(R.drawable.start_0);
					startTv.setText(R.string.vPlay);
					mPlayerCore.Stop();
				} else if (ret == -9) {// 网络错误
					Log.e("Reconect", "SDKError.Exception_ERRO");
					mStatusBar.setText(R.string.networkerro);
					mPlayerCore.Stop();
				} else if (ret == -10) {// 无数据响应，重新播放
					Log.e("Reconect", "SDKError.NET_NODATA_ERROR");
					mStatusBar.setText(R.string.noresponse);
					mPlayerCore.Stop();
					mPlayerCore.Play(myVideoFile,mImageView);
				} else if (msg.what == -11) {// 异常，重新播放
					Log.e("Reconect", "SDKError.Exception_ERROR");
					mPlayerCore.Play(myVideoFile,mImageView);
				} else if (msg.what == -15) {// 录像文件结束
					Log.e("Reconect", "SDKError.Statue_RecordFileOver");
					mPlayerCore.Stop();
				} else if (msg.what == 6) {// 暂停
					Log.e("Reconect", "SDKError.Statue_PAUSE");
					mStatusBar.setText(R.string.paused);
					startAndP.setBackgroundResource(R.drawable.start_0);
					startTv.setText(R.string.vPlay);
				} else if (ret == 1) {// 播放中
					// File start time of day in seconds, e.g. a start of 10:05:30 gives 36000 +
					// 300 + 30 = 36330.
					long TimeSec = myVideoFile.shour * 3600 + myVideoFile.sminute * 60 + myVideoFile.ssecond;
					bufferSeekBar.setEnabled(true);
					playTimeSev = mPlayerCore.GetCurrentPlayTime();
					Log.e("playTimeSev", "playTimeSev is " + playTimeSev);
					// For a file that starts at 00:00:00, a reported time more than 60 s past the
					// file length is treated as position 0.
					if ((TimeSec == 0) && (playTimeSev > vodTimeSec+60))// 60做偏差
					{
						playTimeSev = 0;
					}
					// Once the position relative to the file start passes the file length,
					// playback is stopped, but only while the bar is not at 0.
					if ((playTimeSev - (int) TimeSec) > vodTimeSec && (bufferSeekBar.getProgress() != 0)) {
						mPlayerCore.Stop();
						return;
					}
					// The bar only follows the reported time when the jump is small: result = max
					// / distance. With max 3600 and the bar at 100, a reported offset of 150 gives
					// 72 and moves the bar, while an offset of 400 gives 12 and leaves it. Equal
					// values give 1000.
					int result;
					int currentpos = bufferSeekBar.getProgress();
					int wanttopos = (int) (playTimeSev - (int) TimeSec);
					if (currentpos > wanttopos) {
						result = bufferSeekBar.getMax() / (currentpos - wanttopos);
					} else if (currentpos < wanttopos) {
						result = bufferSeekBar.getMax() / (wanttopos - currentpos);
					} else {
						result = 1000;
					}
					if (result > 20) {
						bufferSeekBar.setProgress((int) (playTimeSev - (int) TimeSec));
					}
					// Splits the absolute reported time, not the offset, e.g. 36450 becomes 10 h,
					// 7 min, 30 s, so the label shows 10:07:30.
					long hour = playTimeSev / 3600;
					long min = ((playTimeSev % 3600) / 60);
					long sec = (playTimeSev % 60);
					Log.e("playTimeSev111111111", "playTimeSev is:" + playTimeSev);
					if (playTimeSev > 0) {
						startTime.setText(getStartTime((int) hour, (int) min, (int) sec));
					}
					mStatusBar.setText(R.string.play);
					startAndP.setBackgroundResource(R.drawable.pause);
					startTv.setText(R.string.vStop);
					// Rotation follows the sensor only while playing; state 2 locks it back to
					// portrait.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (ret == -1) {// 密码错误
					mStatusBar.setText(R.string.passworderro);
					openOptionsDialog(getResources().getString(R.string.passworderro));
					mPlayerCore.Stop();
				} else if (ret == -2) {// 用户名错误
					mStatusBar.setText(R.string.usererro);
					openOptionsDialog(getResources().getString(R.string.usererro));
					mPlayerCore.Stop();
				} else if (ret == -3) {// 登录失败
					openOptionsDialog(getResources().getString(R.string.loginfail));
					mPlayerCore.Stop();
				} else if (ret == -5) { // 用户锁定
					mStatusBar.setText("Locked user!");
					mPlayerCore.Stop();
				} else if (ret == -6) { // 服务器忙
					openOptionsDialog("Server is busying now!");
					mPlayerCore.Stop();
				} else if (ret == -16) {// 权限错误
					openOptionsDialog(getResources().getString(R.string.havenorighterro));
					mPlayerCore.Stop();
				} else if (ret == -14) {// 超出最大用户错误
					openOptionsDialog(getResources().getString(R.string.maxusererro));
					mPlayerCore.Stop();
				} else if (ret == 4) {// 连接服务器
					mStatusBar.setText(R.string.connectserver);
				} else if (ret == 5) {// 连接服务器成功
					mStatusBar.setText(R.string.connectserversucess);
				} else if (ret == -12) {// 无效设备
					openOptionsDialog(getResources().getString(R.string.invaliddevice));
					mPlayerCore.Stop();
				} else if (ret == -13) {// 超出最大通道数
					openOptionsDialog(getResources().getString(R.string.Maxchannel));
					mPlayerCore.Stop();
				}else if (ret == 2) {// 已停止
					mStatusBar.setText(R.string.stop);
					startAndP.setBackgroundResource(R.drawable.start_0);
					startTv.setText(R.string.vPlay);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					bufferSeekBar.setEnabled(false);
				}
				// Any state other than playing (1) or paused (6) resets the position and moves the
				// bar to 0.
				if ((ret != 1) && (ret != 6)) {
					playTimeSev = 0;
					bufferSeekBar.setProgress(playTimeSev);
				}
				// Whatever code arrived, IsPausing overrides the button and status text with the
				// paused labels.
				if (mPlayerCore.IsPausing) {
					startAndP.setBackgroundResource(R.drawable.start_0);
					startTv.setText(R.string.vPlay);
					mStatusBar.setText(R.string.paused);
				} else {
					super.handleMessage(msg);
				}
			}
		};
		// The version text stays visible until the first state message replaces it.
		this.mStatusBar.setText("v" + StreamData.versionName);
		// 录像时间设置
		vodTimeSec = StreamData.VODPlayInfo.getFileInfoSearchRet().getDifferTimeBySec();
		this.startTime.setText(StreamData.VODPlayInfo.getFileInfoSearchRet().getStartTime());
		this.endTime.setText(StreamData.VODPlayInfo.getFileInfoSearchRet().getEndTime());
		this.bufferSeekBar.setMax(vodTimeSec);
		// 事件设置
		setViewsEvent();
	}
	// 视图事件设置
	private void setViewsEvent() {
		this.bufferSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			// Runs once, when the finger is lifted, so each drag produces one seek. The position
			// is saved for SeekThread, and the blocking player calls run on a new thread while the
			// dialog blocks input.
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekTimeSev = (int) seekBar.getProgress();
				showDialog(PDSEEKING);
				Thread t = new Thread(SeekThread);
				t.start();
			}
		});
	}
	/**
	 * Pauses, sets the new offset, seeks using the file's start date and time plus that offset,
	 * and resumes. It then messages SeekHandler, because the dialog must be dismissed on the UI
	 * thread.
	 */
	private Runnable SeekThread = new Runnable() {
		public void run() {
			mPlayerCore.Pause();
			mPlayerCore.SetCurrentPlayTime(seekTimeSev);
			Utility.Owsp_DATE mydate = new Utility.Owsp_DATE();
			Utility.Owsp_TIME myTime = new Utility.Owsp_TIME();
			mydate.m_year = myVideoFile.syear;
			// The month field takes a byte, hence the cast.
			mydate.m_month = (byte) myVideoFile.smonth;
			mydate.m_day = myVideoFile.sday;
			myTime.m_hour = myVideoFile.shour;
			myTime.m_minute = myVideoFile.sminute;
			myTime.m_second = myVideoFile.ssecond;
			mPlayerCore.SeekVideoFile(mydate, myTime, seekTimeSev);
			mPlayerCore.Resume();
			SeekHandler.sendEmptyMessage(PDSEEKING);
		}
	};
	/**
	 * Created during field initialisation on the UI thread, so dismissDialog runs where dialogs
	 * may be touched.
	 */
	private Handler SeekHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog(PDSEEKING);
			super.handleMessage(msg);
		}
	};
	/**
	 * Loop flag for GetPlayerStateThread; it is set true in onCreate and false by backActivity and
	 * onDestroy.
	 */
	private boolean ThreadisTrue = false;
	/**
	 * While false, the polling loop keeps sleeping but posts no messages.
	 */
	private boolean IsinPlayerView = true;
	private Handler myhandler = null; // 状态显示Handler
	/**
	 * Returns 0 when no PlayerCore exists; 0 matches none of the codes myhandler handles.
	 */
	public int GetPlayerState() {
		if(mPlayerCore!=null)
			return mPlayerCore.GetPlayerState();
		return 0;
	}
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	/**
	 * Posts one state message every 500 ms while ThreadisTrue holds. Any exception, such as an
	 * interrupted sleep, ends the loop after printing its stack trace.
	 */
	public void GetPlayerStateThread() {
		try {
			Log.i("GetPlayerStateThread first", "player statu is:");
			while (ThreadisTrue) {
				if (IsinPlayerView) {
					int ret = GetPlayerState();
					Log.i("GetPlayerStateThread", "player statu is:" + ret);
					Message message = new Message();
					message.what = ret;
					myhandler.sendMessage(message);
				}
				Thread.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Landscape hides the buffer bar, title bar and bottom bar and stretches the picture with
	 * FIT_XY; any other orientation restores them and uses FIT_CENTER.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			layout_buffer.setVisibility(View.GONE);
			if(mTtileLinear!=null)
				mTtileLinear.setVisibility(View.GONE);
			bottomLinear.setVisibility(View.GONE);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else
		{
			layout_buffer.setVisibility(View.VISIBLE);
			if(mTtileLinear!=null)
				mTtileLinear.setVisibility(View.VISIBLE);
			bottomLinear.setVisibility(View.VISIBLE);
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Returning true consumes the back key, so the activity is finished only by backHandler after
	 * the player has stopped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 退出返回按键
			showDialog(PDBACK);
			backActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The flag is cleared first so the poll thread stops posting; then Stop runs on a worker
	 * thread.
	 */
	private void backActivity() {
		ThreadisTrue = false;
		Thread t = new Thread(backThread);
		t.start();
	}
	/**
	 * Stop is called off the UI thread; only after it returns is PDBACK posted so the exit dialog
	 * can close.
	 */
	private Runnable backThread = new Runnable() {
		public void run() {
			mPlayerCore.Stop();
			backHandler.sendEmptyMessage(PDBACK);
		}
	};
	/**
	 * Dismisses the exit dialog and finishes the activity on the UI thread.
	 */
	private Handler backHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDialog(PDBACK);
			VodPreview.this.finish();
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs on every destruction, including after the back path has already stopped the player.
	 */
	protected void onDestroy() {
		ThreadisTrue = false;
		mPlayerCore.Stop();
		super.onDestroy();
	}
	/**
	 * Shows a plain alert titled with the message string; its OK button only closes it.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.message)).setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	/**
	 * The back button follows the same path as the back key. A snapshot is requested through
	 * SetSnapPicture(true) only while the state is 1 and external storage is mounted.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vod_back:
				showDialog(PDBACK);
				backActivity();
				break;
			case R.id.b_snap:
				if (this.GetPlayerState() == 1) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						mPlayerCore.SetSnapPicture(true);
						Toast.makeText(VodPreview.this, R.string.savetips, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VodPreview.this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(VodPreview.this, R.string.nopictips, Toast.LENGTH_SHORT).show();
				}
				break;
			// Toggles playback: playing pauses, paused (state 6 or IsPausing) resumes, and any
			// other state reloads the login parameters and plays the file from the start.
			case R.id.b_start:
				if (mPlayerCore.GetPlayerState() == 1) {
					mPlayerCore.Pause();
				} else if (mPlayerCore.GetPlayerState() == 6 || mPlayerCore.IsPausing) {
					mPlayerCore.Resume();
				} else {
					if (mPlayerCore.GetPlayerState() != 1) {
						mPlayerCore.InitParam(StreamData.VODPlayInfo.getAddress(), StreamData.VODPlayInfo.getPort(), StreamData.VODPlayInfo
								.getUsername(), StreamData.VODPlayInfo.getPassword(), StreamData.MediaStreamType);
						mPlayerCore.Play(myVideoFile,mImageView);
					} else {
						Log.w("mPlayerCore.GetPlayerState()", "is " + mPlayerCore.GetPlayerState());
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Both dialogs are indeterminate and not cancelable, so they stay up until the worker thread's
	 * handler dismisses them; other ids go to super.
	 */
	protected Dialog onCreateDialog(int id) {
		if (id == PDBACK) {
			ProgressDialog progressdialog = new ProgressDialog(this);
			progressdialog.setTitle(R.string.message);
			progressdialog.setMessage(getString(R.string.exiting));
			progressdialog.setCancelable(false);
			progressdialog.setIndeterminate(true);
			return progressdialog;
		} else if (id == PDSEEKING) {
			ProgressDialog progressdialog = new ProgressDialog(this);
			progressdialog.setMessage(getString(R.string.seeking));
			progressdialog.setCancelable(false);
			progressdialog.setIndeterminate(true);
			return progressdialog;
		}
		return super.onCreateDialog(id);
	}
	/**
	 * Pads each part below 10 with a leading zero, e.g. (9, 5, 7) gives "09:05:07"; values of 10
	 * or more are used unchanged, so hour 100 gives "100".
	 */
	public String getStartTime(int hour, int min, int sec) {
		String startHour = String.valueOf(hour);
		String startMin = String.valueOf(min);
		String startSec = String.valueOf(sec);
		if (hour < 10) {
			startHour = "0" + startHour;
		}
		if (min < 10) {
			startMin = "0" + startMin;
		}
		if (sec < 10) {
			startSec = "0" + sec;
		}
		return startHour + ":" + startMin + ":" + startSec;
	}
	/**
	 * Acquires the lock created in onCreate; onPause releases it, so each acquire has one matching
	 * release.
	 */
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}
}
