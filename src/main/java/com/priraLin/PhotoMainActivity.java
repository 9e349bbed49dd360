/*
 * Drives a device control screen that talks to an HTTP service at the configured server address.
 * It polls the arm/disarm state, arms or disarms, requests a camera snapshot and downloads the
 * resulting image, and triggers an alarm sound. Each service request is a GET to service.aspx
 * carrying the user number, the hex MD5 of the password, a two-digit command and the phone IMSI.
 * Network calls run on worker threads, and their results reach the UI thread as Handler messages
 * whose what codes update the busy dialog, status text and icon. A status poller runs from
 * onCreate until allWhile is cleared, and it only sends requests while isRun is true.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself, dispatching on view id in onClick.
 */
public class PhotoMainActivity extends Activity implements View.OnClickListener {
	private Context context;
	private ProgressDialog dlgBusy;
	// 返回Button
	private Button mback;
	// 管理Button
	private Button manage_bt;
	// 标题
	private TextView mTitle;
	// 定义主界面Layout
	private LinearLayout[] layouts = new LinearLayout[6];
	/**
	 * Channel picker panel, shown and hidden with slide animations by the show item.
	 */
	private LinearLayout panelLayout;
	// 主界面竖线
	private ImageView[] imageViews = new ImageView[5];
	// 面板通道Button
	private Button[] channels = new Button[8];

	// 布防状态
	private TextView mstate;
	// 显示图片
	private ImageView showPicture;
	/**
	 * Whether the channel panel is currently visible; the show item flips it on each click.
	 */
	private boolean isShow = false;
	// 当前选中的主界面项，6表示未选中
	private int position = 6;
	/**
	 * Index of the channel button currently drawn with its pressed image; changeChannelBg keeps it
	 * within 0..7.
	 */
	private int control_position = 0;
	/**
	 * Count of failed getData attempts in the snapshot loop; it is reset before each snapshot and
	 * again by getData on success.
	 */
	private int connect = 0;
	// 警报图片
	private ImageView alarm;
	// 通道图片(按下)
	private int[] channelImgs_p = { R.drawable.zero_press, R.drawable.one_press, R.drawable.two_press,
			R.drawable.three_press, R.drawable.four_press, R.drawable.five_press, R.drawable.six_press,
			R.drawable.seven_press };
	// 通道图片
	private int[] channelImgs = { R.drawable.zero, R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four,
			R.drawable.five, R.drawable.six, R.drawable.seven };

	// 定义标记
	// 布防状态
	private boolean isState = false;
	// 通道号
	private int channelId = 0;
	/**
	 * Written by getData on the snapshot thread and displayed by handler case 3 on the UI thread.
	 */
	private Bitmap bitmap = null;
	public String CompanyID = "";// 企业ID
	private OptionInfo info;// 定义保存的信息类
	int CurrentSelectPlayer = 0;
	/**
	 * Second field of a successful getPicture reply, passed back to the service as p1 by getData.
	 */
	private String startDate;
	private String serviceIP;
	private String name;
	// 线程控制
	private MyThread myThread;// 图片下载线程
	private GetAlarmStatus statusThread;// 报警状态线程

	/**
	 * Pauses the poller without ending it; it is volatile because the UI thread writes it and the
	 * poller thread reads it.
	 */
	private volatile boolean isRun = true;
	/**
	 * Ends the poller loop once cleared, in onKeyDown or onDestroy.
	 */
	private volatile boolean allWhile = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_acitivity);
		context = this;
		// One shared non-cancelable busy dialog; each operation sets its own title before showing
		// it, and the handler dismisses it.
		dlgBusy = new ProgressDialog(context);
		dlgBusy.setCancelable(false);
		dlgBusy.setMessage(getString(R.string.wait_list));
		// The server address is copied once here, so a later Option.Read in onActivityResult
		// refreshes info but not serviceIP.
		info = Option.Read(this);// 获取配置信息
		serviceIP = info.serviceIp;
		initComponent();
		// The poller starts after initComponent because its messages update mstate and alarm,
		// which must already be found.
		statusThread = new GetAlarmStatus();
		statusThread.start();

	}

	// 初始化组件
	public void initComponent() {
		mstate = (TextView) findViewById(R.id.mstate);
		showPicture = (ImageView) findViewById(R.id.imageView12);
		// 标题
		mTitle = (TextView) findViewById(R.id.p_title);
		// The title comes from the globally selected device name and is refreshed when the device
		// picker returns.
		mTitle.setText(StreamData.DEVICENAME);
		// 返回Button
		mback = (Button) findViewById(R.id.photo_Back);
		// 管理
		manage_bt = (Button) findViewById(R.id.photo_manage);
		panelLayout = (LinearLayout) findViewById(R.id.panellayout);
		// 找到主界面Layout
		layouts[0] = (LinearLayout) findViewById(R.id.p_alarm);
		layouts[1] = (LinearLayout) findViewById(R.id.p_snap);
		layouts[2] = (LinearLayout) findViewById(R.id.show);
		layouts[3] = (LinearLayout) findViewById(R.id.voice);
		layouts[4] = (LinearLayout) findViewById(R.id.changeDevice);
		layouts[5] = (LinearLayout) findViewById(R.id.p_manage);
		// 五条竖线
		imageViews[0] = (ImageView) findViewById(R.id.line2);
		imageViews[1] = (ImageView) findViewById(R.id.line4);
		imageViews[2] = (ImageView) findViewById(R.id.vertical_line_sec);
		imageViews[3] = (ImageView) findViewById(R.id.line5);
		imageViews[4] = (ImageView) findViewById(R.id.line6);
		// An alpha of 120 out of 255 draws the divider lines partly transparent.
		imageViews[0].getBackground().setAlpha(120);
		imageViews[1].getBackground().setAlpha(120);
		imageViews[2].getBackground().setAlpha(120);
		imageViews[3].getBackground().setAlpha(120);
		imageViews[4].getBackground().setAlpha(120);
		// 注册事件监听
		layouts[0].setOnClickListener(this);
		layouts[1].setOnClickListener(this);
		layouts[2].setOnClickListener(this);
		layouts[3].setOnClickListener(this);
		layouts[4].setOnClickListener(this);
		layouts[5].setOnClickListener(this);
		mback.setOnClickListener(this);
		manage_bt.setOnClickListener(this);
		// 找到面板中通道Button
		channels[0] = (Button) findViewById(R.id.one);
		channels[1] = (Button) findViewById(R.id.two);
		channels[2] = (Button) findViewById(R.id.three);
		channels[3] = (Button) findViewById(R.id.four);
		channels[4] = (Button) findViewById(R.id.five);
		channels[5] = (Button) findViewById(R.id.six);
		channels[6] = (Button) findViewById(R.id.seven);
		channels[7] = (Button) findViewById(R.id.eight);
		channels[0].setOnClickListener(this);
		channels[1].setOnClickListener(this);
		channels[2].setOnClickListener(this);
		channels[3].setOnClickListener(this);
		channels[4].setOnClickListener(this);
		channels[5].setOnClickListener(this);
		channels[6].setOnClickListener(this);
		channels[7].setOnClickListener(this);
		// 布防状态图标
		alarm = (ImageView) findViewById(R.id.alarm_icon);
	}

	/********************************* 获取用户报警状态 ***********************************/
	public String getAlarmStatus() {
		// Command 07 asks for the alarm state of the user's devices.
		String uri = "http://" + serviceIP + "/service.aspx?user=" + StreamData.USERNUMBER + "&password="
				+ getMD5(StreamData.USERPASSWORD.getBytes()) + "&command=07&imei=" + StreamData.PhoneIMSI;

		HttpGet httpRequest = new HttpGet(uri);
		try {
			HttpClient client = new DefaultHttpClient();
			// Connect and read timeouts of 10 s keep one poll from stalling the 2 s loop for too
			// long.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());// 返回json字符串
				// 开始解析json
				try {
					// The reply is a JSON array of objects; the fbcf value of the first object
					// whose fimei equals the user number is returned.
					JSONArray jsonArray = new JSONArray(strResult);
					String serialName;
					for (int i = 0; i < jsonArray.length(); i++) {
						serialName = jsonArray.getJSONObject(i).getString("fimei");
						if (StreamData.USERNUMBER.equals(serialName)) {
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
		} catch (NumberFormatException e) {
			Toast.makeText(PhotoMainActivity.this, "请求出错", 500).show();
		}
		// An empty string means no match, a non-200 status, or a failure; the poller ignores it.
		return "";
	}

	// 事件监听
	public void onClick(View arg0) {
		Message tmsg = null;
		tmsg = new Message();
		switch (arg0.getId()) {
		// 返回
		case R.id.photo_Back:
			// The current title is stored as photoLiveName so it can be saved with the options.
			info.photoLiveName = mTitle.getText().toString();
			// With autoLoad set, the options are saved only when the exit is confirmed; otherwise
			// the activity finishes without saving.
			if (info.autoLoad) {
				new AlertDialog.Builder(PhotoMainActivity.this).setTitle(R.string.message)
						.setMessage(R.string.ExitMessage).setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Option.Save(info, PhotoMainActivity.this);// 保存属性
								finish();
							}
						}).setNegativeButton(R.string.cancel, null).show();
			} else {
				finish();
			}
			break;
		// 管理选择
		case R.id.photo_manage:
			// Options are saved before launching so the manage screen reads current values;
			// request code 202 makes onActivityResult reload them.
			Intent i = new Intent(PhotoMainActivity.this, PhotoManageActivity.class);
			Option.Save(info, PhotoMainActivity.this);
			startActivityForResult(i, 202);
			break;
		// 报警模块
		case R.id.p_alarm:
			// The alarm item stays highlighted until a handler message clears it and resets
			// position to 6.
			layouts[0].setBackgroundResource(R.drawable.main_click);
			position = 0;
			// The known state picks the opposite action: if not armed, offer to arm; if armed,
			// offer to disarm.
			if (!isState) {
				showDefindDialog();
			} else {
				showUnDefindDialog();
			}
			break;
		// 快速抓拍
		case R.id.p_snap:
			layouts[1].setBackgroundResource(R.drawable.main_click);
			position = 1;
			dlgBusy.setTitle(R.string.photoload);
			dlgBusy.show();
			// The poller is paused for the whole snapshot; handler cases 3 and 4 resume it.
			isRun = false;// 停止获取状态
			// Resetting the counter gives each snapshot the full eight fetch attempts in MyThread.
			connect = 0;
			myThread = new MyThread();
			myThread.start();
			break;
		// 通道选择
		case R.id.show:
			// A second click hides the panel and clears the highlight.
			if (!isShow) {
				showPanel();
				layouts[2].setBackgroundResource(R.drawable.main_click);
				isShow = true;
			} else {
				isShow = false;
				layouts[2].setBackgroundDrawable(null);
				dismissPanel();
			}
			break;
		// 声音设置
		case R.id.voice:
			// The sound request runs off the UI thread, and its result is shown through
			// runOnUiThread instead of mHandler.
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					final boolean tem = setAlarmSound();
					runOnUiThread(new Runnable() {
						public void run() {
							if (tem) {
								Toast.makeText(PhotoMainActivity.this, R.string.alarmsoundsuccess, 300).show();
							} else {
								Toast.makeText(PhotoMainActivity.this, R.string.alarmsoundfail, 300).show();
							}
						}
					});
				}
			}).start();
			break;
		// 设备选择
		case R.id.changeDevice:
			// Polling stays paused while the device picker is open; onActivityResult with code 201
			// resumes it.
			isRun = false;// 线程控制
			Intent intent = new Intent(PhotoMainActivity.this, PhotoDeviceActivity.class);
			intent.putExtra("where", 3);
			startActivityForResult(intent, 201);
			break;
		// 顶部管理按钮
		case R.id.p_manage:
			Intent inent = new Intent(PhotoMainActivity.this, PhotoManageActivity.class);
			Option.Save(info, PhotoMainActivity.this);
			startActivityForResult(inent, 202);
			break;

		// 通道切换
		case R.id.one:
			// Each channel button updates the highlight and records the channel that the next
			// snapshot will request.
			changeChannelBg(0);
			channelId = 0;
			break;
		case R.id.two:
			changeChannelBg(1);
			channelId = 1;
			break;
		case R.id.three:
			changeChannelBg(2);
			channelId = 2;
			break;
		case R.id.four:
			changeChannelBg(3);
			channelId = 3;
			break;
		case R.id.five:
			changeChannelBg(4);
			channelId = 4;
			break;
		case R.id.six:
			changeChannelBg(5);
			channelId = 5;
			break;
		case R.id.seven:
			changeChannelBg(6);
			channelId = 6;
			break;
		case R.id.eight:
			changeChannelBg(7);
			channelId = 7;
			break;
		default:
			break;
		}

	}

	// 设置布防/撤防状态
	public boolean setAlarmStatus(int status, int position) {
		// Status is appended after a literal 0, so 1 gives command 01 (arm) and 2 gives 02
		// (disarm); position likewise gives p1=01. Only single-digit values keep two-digit codes.
		String uri = "http://" + serviceIP + "/service.aspx?user=" + StreamData.USERNUMBER + "&password="
				+ getMD5(StreamData.USERPASSWORD.getBytes()) + "&command=0" + status + "&p1=0" + position + "&imei="
				+ StreamData.PhoneIMSI;
		HttpGet httpRequest = new HttpGet(uri);
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());// 返回以逗号分隔的结果
				System.out.println(strResult + "返回");
				// 解析返回结果
				String[] ret = strResult.split(",");
				if (Integer.parseInt(ret[0]) == 1) {
					return true;
				} else if (Integer.parseInt(ret[0]) == 0) {
					return false;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			Toast.makeText(PhotoMainActivity.this, "请求出错", 500).show();
		}
		return false;
	}

	// 获取抓图
	public boolean getPicture(int channel, int size) {
		// Command 04 asks the device to take a picture on the given channel; p2 carries the
		// configured picture size.
		String uri = "http://" + serviceIP + "/service.aspx?user=" + StreamData.USERNUMBER + "&password="
				+ getMD5(StreamData.USERPASSWORD.getBytes()) + "&command=04&p1=" + channel + "&p2=" + size + "&imei="
				+ StreamData.PhoneIMSI;
		HttpGet httpRequest = new HttpGet(uri);
		try {
			HttpClient client = new DefaultHttpClient();
			// 15 s timeouts, longer than those of the other requests, allow for the capture round
			// trip.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());// 返回以逗号分隔的结果
				System.out.println(strResult + "返回图片");
				// 解析返回结果
				String[] ret = strResult.split(",");
				// For a reply such as 1,X, X is kept in startDate for the later getData requests.
				if (Integer.parseInt(ret[0]) == 1) {
					startDate = ret[1];
					return true;
				} else if (Integer.parseInt(ret[0]) == 0) {
					return false;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			Toast.makeText(PhotoMainActivity.this, "请求出错", 500).show();
		}
		return false;
	}

	// 请求获取图片路径
	public boolean getData(int command, String date) {
		boolean result = false;
		// Command is prefixed with 0, so MyThread's 6 becomes command 06, with the snapshot marker
		// as p1.
		String uri = "http://" + serviceIP + "/service.aspx?user=" + StreamData.USERNUMBER + "&password="
				+ getMD5(StreamData.USERPASSWORD.getBytes()) + "&command=0" + command + "&p1=" + date + "&imei="
				+ StreamData.PhoneIMSI;
		HttpGet httpRequest = new HttpGet(uri);
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());// 返回json字符串
				System.out.println(strResult + "获取图片");
				// 开始解析json
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(strResult);
					// Images are served under /pic/ on the same host, named by the fmemo field.
					String url = "http://" + serviceIP + "/pic/";
					// Only the first array element is used; an empty array means the picture is
					// not ready yet, so false is returned and MyThread retries.
					if (jsonArray.length() > 0) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(0);
						// True is returned once the array is non-empty, even if getHttpBitmap
						// yields null.
						bitmap = getHttpBitmap(url + jsonObject.get("fmemo"));
						name = jsonObject.get("fmemo").toString();
						System.out.println(name + "namename");
						connect = 0;
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			Toast.makeText(PhotoMainActivity.this, "请求出错", 500).show();
		}
		// Stays false for a non-200 status, an empty array, or any caught error.
		return result;
	}

	// 请求获得图片
	public static Bitmap getHttpBitmap(String url) {
		// Static and independent of the service parameters: a plain GET of the image URL, decoded
		// in a single pass.
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();// 获得连接
			// Only the connect timeout is set, at 6 s.
			conn.setConnectTimeout(6000);// 设置超时时间为6000ms
			conn.setDoInput(true);
			conn.setUseCaches(false); // 不缓存
			InputStream is = conn.getInputStream();
			// BitmapFactory returns null for data it cannot decode, so callers can receive null
			// both here and from the catch path.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 设置报警放音
	public boolean setAlarmSound() {
		// Command 08 asks the device to play the alarm sound.
		boolean result = false;
		String uri = "http://" + serviceIP + "/service.aspx?user=" + StreamData.USERNUMBER + "&password="
				+ getMD5(StreamData.USERPASSWORD.getBytes()) + "&command=08&imei=" + StreamData.PhoneIMSI;
		HttpGet httpRequest = new HttpGet(uri);
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());// 返回以逗号分隔的结果
				System.out.println(strResult + "设置报警放音");
				// 解析返回结果
				String[] ret = strResult.split(",");
				// Any nonzero first field counts as success; for example, a reply of 2,... returns
				// true and 0,... returns false.
				int p = Integer.valueOf(ret[0]);
				if (p != 0) {
					result = true;
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			Toast.makeText(PhotoMainActivity.this, "请求出错", 500).show();
		}
		return result;
	}

	// 弹出自定义样式的提示框
	public void showToast(String name) {
		// Builds a custom toast view with a half-transparent background, centered on screen.
		TextView tView = new TextView(context);
		tView.setTextSize(18);
		tView.setBackgroundResource(R.drawable.toasts);
		tView.getBackground().setAlpha(100);
		tView.setText(name);
		Toast toast = new Toast(context);
		toast.setDuration(500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(tView);
		toast.show();
	}

	// 从底到上，逐渐显示面板
	public void showPanel() {
		// The view is made visible first so the show animation has something to run on.
		panelLayout.setVisibility(View.VISIBLE);
		panelLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panelshow));
	}

	// 从上往下，逐渐消失，
	public void dismissPanel() {
		// The dismiss animation is attached before the view is set to GONE.
		panelLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.paneldismiss));
		panelLayout.setVisibility(View.GONE);
	}

	// 主界面背景变换
	public void changeBg(int i) {
		// Position 6 means no item is selected, so there is no earlier highlight to clear. For
		// example, with position 2 and i 4, layout 2 is cleared, layout 4 is highlighted, and
		// position becomes 4.
		if (position != 6) {
			if (position != i) {
				layouts[position].setBackgroundDrawable(null);
				layouts[i].setBackgroundResource(R.drawable.main_click);
				position = i;
			}
		} else {
			layouts[i].setBackgroundResource(R.drawable.main_click);
			position = i;
		}

	}

	// 通道背景切换
	public void changeChannelBg(int i) {
		// Picking the already highlighted channel changes nothing. For example, with
		// control_position 0 and i 3, button 3 gets its pressed image, button 0 gets its normal
		// image, and control_position becomes 3.
		if (control_position >= 0 && control_position < 8) {
			if (control_position != i) {
				channels[i].setBackgroundResource(channelImgs_p[i]);
				channels[control_position].setBackgroundResource(channelImgs[control_position]);
				control_position = i;
			}
		}
	}

	// 弹出布防提示框
	public void showDefindDialog() {
		// On confirmation, a worker thread arms with setAlarmStatus(1, 1) and reports 1 on success
		// or 5 on failure.
		new AlertDialog.Builder(context).setTitle("布防").setMessage("您是要布防吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dlgBusy.setTitle(R.string.defenceLoad);
						dlgBusy.show();
						new Thread(new Runnable() {
							public void run() {
								// Looper.prepare lets the Toast in the request's
								// NumberFormatException branch be created on this worker thread.
								Looper.prepare();
								Message msg = new Message();
								boolean success = setAlarmStatus(1, 1);
								if (success) {
									msg.what = 1;
									mHandler.sendMessage(msg);
								} else {
									msg.what = 5;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
				}).setNegativeButton("否", null).show();
	}

	// 弹出撤防提示框
	public void showUnDefindDialog() {
		// On confirmation, a worker thread disarms with setAlarmStatus(2, 1) and reports 6 on
		// success or 7 on failure.
		new AlertDialog.Builder(context).setTitle("撤防").setMessage("您是要撤防吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dlgBusy.setTitle(R.string.undefenceload);
						dlgBusy.show();
						new Thread(new Runnable() {
							public void run() {
								Looper.prepare();
								Message msg = new Message();
								boolean success = setAlarmStatus(2, 1);
								if (success) {
									msg.what = 6;
									mHandler.sendMessage(msg);
								} else {
									msg.what = 7;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
				}).setNegativeButton("否", null).show();
	}

	// Handler
	private Handler mHandler = new Handler(new Handler.Callback() {
		// Codes: 1 and 5 are arm success and failure, 6 and 7 are disarm success and failure, 2 to
		// 4 are snapshot progress, success and failure, and 20 and 21 are polled states.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 布防
			case 1:
				mstate.setText(R.string.defence);
				alarm.setBackgroundResource(R.drawable.alarm);
				layouts[0].setBackgroundDrawable(null);// 去掉选中状态
				// 恢复正常
				position = 6;
				isState = true;
				Toast.makeText(PhotoMainActivity.this, R.string.defenceSuccess, 500).show();
				dlgBusy.dismiss();
				break;
			// The picture was requested and MyThread is now polling for it, so the alarm item's
			// highlight is cleared and the busy dialog is retitled.
			case 2:
				System.out.println("success");
				layouts[1].setBackgroundDrawable(null);// 去掉选中状态
				position = 6;
				dlgBusy.setTitle("正在上传图片,请稍等");
				dlgBusy.show();
				break;
			// Snapshot fetched; the downloaded bitmap is shown and polling resumes.
			case 3:
				isRun = true;// 恢复获取消息提示线程
				showPicture.setImageBitmap(bitmap);
				if (dlgBusy.isShowing())
					dlgBusy.dismiss();
				break;
			// The picture request or all eight fetches failed; polling resumes and the snapshot
			// highlight is cleared.
			case 4:
				isRun = true;// 恢复获取消息提示线程
				if (dlgBusy.isShowing())
					dlgBusy.dismiss();
				Toast.makeText(PhotoMainActivity.this, "获取失败", 500).show();
				layouts[1].setBackgroundDrawable(null);// 去掉选中状态
				position = 6;
				break;

			case 5:
				Toast.makeText(PhotoMainActivity.this, R.string.defenceFail, 500).show();
				isState = false;
				dlgBusy.dismiss();
				break;
			// 撤防
			case 6:
				mstate.setText(R.string.noDefence);
				alarm.setBackgroundResource(R.drawable.alarm_cancel);
				layouts[0].setBackgroundDrawable(null);// 去掉选中状态
				// 恢复正常
				position = 6;
				isState = false;
				Toast.makeText(PhotoMainActivity.this, R.string.undefenceSuccess, 500).show();
				dlgBusy.dismiss();
				break;
			case 7:
				Toast.makeText(PhotoMainActivity.this, R.string.undefenceFail, 500).show();
				layouts[0].setBackgroundDrawable(null);// 去掉选中状态
				// 恢复正常
				position = 6;
				// A failed disarm leaves the device considered armed.
				isState = true;
				dlgBusy.dismiss();
				break;
			case 10:
				showToast("你被骗了，哈哈哈");
				layouts[3].setBackgroundDrawable(null);
				position = 6;// 恢复正常
				break;
			// 状态布防
			case 20:
				mstate.setText(R.string.defence);
				alarm.setBackgroundResource(R.drawable.alarm);
				layouts[0].setBackgroundDrawable(null);// 去掉选中状态
				// 恢复正常
				position = 6;
				isState = true;
				break;
			// 状态撤防
			case 21:
				mstate.setText(R.string.noDefence);
				alarm.setBackgroundResource(R.drawable.alarm_cancel);
				layouts[0].setBackgroundDrawable(null);// 去掉选中状态
				// 恢复正常
				position = 6;
				isState = false;
				break;
			}
			// Returning false also passes the message to Handler.handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the back button, the hardware back key always saves without asking, and it ends
		// the poller for good.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			allWhile = false;
			info.photoLiveName = mTitle.getText().toString();
			Option.Save(info, PhotoMainActivity.this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 201 is the device picker: polling resumes and the title shows the newly selected
		// device name.
		if (201 == requestCode) {
			isRun = true;// 恢复线程获取报警状态
			mTitle.setText(StreamData.DEVICENAME);
		} else if (202 == requestCode) {
			// Code 202 is the manage screen: options are reloaded because that screen may have
			// saved changes.
			info = Option.Read(this);
		}

	}

	@Override
	protected void onStop() {
		// Polling stops whenever the activity leaves the foreground and restarts in onResume.
		isRun = false;
		super.onStop();
	}

	@Override
	protected void onResume() {
		isRun = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isRun = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clearing allWhile lets the poller exit after its current sleep.
		isRun = false;
		allWhile = false;
		super.onDestroy();
	}

	// 定义线程
	class GetAlarmStatus extends Thread {
		/**
		 * Polls every 2 s while allWhile holds. Sleep runs even while paused, so a change to isRun
		 * is noticed within one interval.
		 */
		public void run() {
			Looper.prepare();
			while (allWhile) {
				if (isRun) {
					Message msg = new Message();
					String temp = getAlarmStatus();
					// Only the two state strings, the same labels used as the arm and disarm
					// dialog titles, produce messages; any other value, including the empty
					// failure result, is ignored.
					if ("布防".equals(temp)) {
						msg.what = 20;
						mHandler.sendMessage(msg);
					} else if ("撤防".equals(temp)) {
						msg.what = 21;
						mHandler.sendMessage(msg);
					}
				}
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 线程获取图片
	class MyThread extends Thread {
		/**
		 * Snapshot flow: request a capture (retried once), then poll for the image up to eight
		 * times at 1 s intervals, reporting 2, then 3 or 4.
		 */
		public void run() {
			Looper.prepare();
			boolean success = getPicture(channelId, info.pictureSize);
			if (!success) {
				System.out.println("再次连接");
				success = getPicture(channelId, info.pictureSize);
			}
			if (success) {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
				System.out.println(startDate + "开始时间");
				boolean successData = false;
				// Connect counts failures; for example, if the third fetch succeeds, connect
				// reaches 2 and getData then resets it to 0.
				while (connect < 8) {// 获取8次
					System.out.println(connect + "获取次数");
					successData = getData(6, startDate);
					System.out.println(successData + "——————————————————");
					if (successData) {
						// 成功后跳出while循环
						Message msg5 = mHandler.obtainMessage();
						Message msg1 = mHandler.obtainMessage();
						msg1.what = 3;
						mHandler.sendMessage(msg1);
						break;
					} else {
						connect += 1;
					}
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// After eight misses the loop exits with successData false and reports failure.
				if (!successData) {
					Message msg3 = mHandler.obtainMessage();
					msg3.what = 4;
					mHandler.sendMessage(msg3);
				}
			} else {
				System.out.println("lsssssddddddddddddddssssssssssssss");
				Message msg4 = mHandler.obtainMessage();
				msg4.what = 4;
				mHandler.sendMessage(msg4);
			}
		}
	}

	// 获得MD5摘要
	public String getMD5(byte[] source) {
		// Returns the digest as 32 lowercase hex characters. For example, the byte -93 (0xA3)
		// gives high nibble 10, 'a', and low nibble 3, '3', so it becomes a3; the & 0xf discards
		// the sign bits left by the shift.
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		// 用来将字节转换成 16 进制表示的字符
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();
			// MD5 的计算结果是一个 128 位的长整数，
			char str[] = new char[16 * 2];
			// 每个字节用 16 进制表示的话，使用两个字符， 所以表示成 16 进制需要 32 个字符
			int k = 0;
			// 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) {
				// 从第一个字节开始，对 MD5 的每一个字节// 转换成 16 进制字符的转换
				byte byte0 = tmp[i];
				// 取第 i 个字节
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				// 取字节中高 4 位的数字转换
				str[k++] = hexDigits[byte0 & 0xf];
				// 取字节中低 4 位的数字转换
			}
			s = new String(str);
			// 换后的结果转换为字符串
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Stays null only if the MD5 algorithm is unavailable.
		return s;
	}

}
