/*
 * Lets the user pick a saved device, a channel, a date, a time window and a recording type, then
 * searches that device for recorded video files and lists them; tapping a result hands it to
 * VodPreview for playback. The connection fields start from the first record in
 * StreamData.myHistoryRecList and are replaced by selectDevice, while the date and time pickers
 * fill StartTime and EndTime. Search checks the time window, shows the PDLOADING dialog and starts
 * videoLoading on a new thread. That thread runs SearchVideoFile and posts VIDEO_OK or VIDEO_ERROR
 * to mHandler, which updates the list on the main thread. onItemClick copies the chosen file and
 * the current connection fields into StreamData.VODPlayInfo before starting VodPreview.
 */
package com.priraLin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.SearchSource.FileInfoSearchRet;
import com.stream.AllStreamParser;
import com.priraLin.Device.Record;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One onClick dispatches every button by view id, and onItemClick handles taps on the result list.
 */
public class ShowVideoActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private TextView search_results;// 搜索结果个数
	private Button backBtn;// 返回
	private Button showAndHideBtn;// 显示和隐藏
	private Button searchBtn;// 搜索
	/**
	 * Today's date as year-month-day text without zero padding: the seventh day of the third month
	 * gives "-3-7" after the year.
	 */
	private String owspDate;
	private TextView mTitle;// 标题
	private Button dateBtn;// 年月日按钮
	private Button fromBtn;// 从开始时间
	private Button toBtn;// 到某个时间
	private Button deviceNameBtn;// 设备名称
	private Button channelBtn;// 通道
	private Button videoTypeBtn;// 录像类型
	private LinearLayout search_video_top;// 搜索上半部分
	private ListView lvResult;// 搜索结果列表
	/**
	 * True means the search panel is visible and the toggle button offers to hide it; onClick and
	 * the VIDEO_ERROR branch keep the panel and this flag in step.
	 */
	private boolean isHide = true;
	/**
	 * Index into StreamData.myHistoryRecList. It starts at 0, matching the record that
	 * initComponent loads, and selectChannel reads the channel count from this record.
	 */
	private int selectDevicePostion;// 选择设备
	/**
	 * Zero-based; the user sees this value plus one, so position 2 shows as channel 3.
	 */
	private int selectChannelPosition;// 选择通道
	private int selectVideoPostion;// 选择录像文件类型
	/**
	 * A new parser is built for each search in SearchVideoFile.
	 */
	private AllStreamParser StreamParser = null;  //  视频搜索类
	
	/**
	 * Reset by SearchVideoFile before every search, so any value set here is replaced.
	 */
	public String CompanyIdentity ="";
	public String Address = null;                        //  主机的IP地址
	private String Username = null;                      //  用户名
	/**
	 * Stays 0 until a device record is loaded; port text that is not a number gives 8000.
	 */
	public int Port = 0;                                 //  视频端口号
	public String Password = null;                   //  密码
	/**
	 * Zero-based channel passed to both Prepare and the parser's SearchVideoFile; selectChannel
	 * sets it to the tapped row position.
	 */
	public int Channel = 0;
	private int MCcount = 1;
	
	/**
	 * Built on the search thread and read by the handler on the main thread; a successful search
	 * replaces the list object rather than filling it in place.
	 */
	private List<FileInfoSearchRet> recordVideos = new ArrayList<FileInfoSearchRet>();
	/**
	 * PDLOADING is the dialog id for showDialog and onCreateDialog; VIDEO_OK and VIDEO_ERROR are
	 * the message codes the search thread sends to mHandler.
	 */
	private static final int PDLOADING = 1;
	private static final int VIDEO_OK = 2;
	private static final int VIDEO_ERROR = 3;
	private Handler mHandler;
	/**
	 * The default 3 matches row 0 of video_array, which initComponent shows on the type button.
	 */
	public int VideoRecordType = 3;
	/**
	 * First set from the count the search reports, then overwritten by the number of files
	 * actually read.
	 */
	private int index;//收到的录像文件个数
	private SearchAdapter searchAdapter = null;
	
	/**
	 * Both times carry the same date once a date is picked, and CheckTime compares only their hour
	 * and minute.
	 */
	public Date_Time StartTime=new Date_Time();    //开始时间
	public Date_Time EndTime=new Date_Time();   //结束时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showvideo_activity);
		initComponent();
	}

	/**
	 * Must run after setContentView because every view is looked up here; it also creates
	 * mHandler, which the search thread relies on.
	 */
	public void initComponent() {
		search_video_top = (LinearLayout) findViewById(R.id.search_video_top);
		lvResult = (ListView) findViewById(R.id.v_search_result);// 搜索结果
		lvResult.setOnItemClickListener(this);
		mTitle = (TextView) findViewById(R.id.sav_title);// 标题
		mTitle.setText(R.string.videoSearching);
		search_results = (TextView) findViewById(R.id.v_search_results);// 搜索结果个数
		backBtn = (Button) findViewById(R.id.showvideo_Back);// 顶部栏的返回按钮
		showAndHideBtn = (Button) findViewById(R.id.v_show_and_dismiss);// 顶部栏的隐藏/显示按钮
		dateBtn = (Button) findViewById(R.id.vedio_date);// 日期
		fromBtn = (Button) findViewById(R.id.v_date_from);// 从几点开始
		toBtn = (Button) findViewById(R.id.v_date_to);// 到几点结束
		deviceNameBtn = (Button) findViewById(R.id.v_spiner_device);// 设备名称
		// Loads the first saved device so a search can run without opening the device dialog; with
		// no records Address stays null and SearchVideoFile returns false.
		if(StreamData.myHistoryRecList.size() > 0){
			Username = StreamData.myHistoryRecList.get(0).getUn();
			Address = StreamData.myHistoryRecList.get(0).getAd();
			try{
				// A port text that is not a number falls back to 8000, as in selectDevice.
				Port = Integer.parseInt(StreamData.myHistoryRecList.get(0).getPt());
			}catch(Exception e){
				Port = 8000;
			}
			Password = StreamData.myHistoryRecList.get(0).getPw();
			deviceNameBtn.setText(StreamData.myHistoryRecList.get(0).getSn());
		}else{
			deviceNameBtn.setText(R.string.noDevice);
		}
		channelBtn = (Button) findViewById(R.id.v_channel);// 某一个通道
		// Shows channel 1 because Channel and selectChannelPosition both start at 0.
		if (StreamData.myHistoryRecList.size() > 0) {
			channelBtn.setText(getResources().getString(R.string.channel) + " "
					+ 1);
		} else {
			channelBtn.setText(R.string.noChannel);
		}
		videoTypeBtn = (Button) findViewById(R.id.v_spiner_video);// 某种类型的录像文件
		videoTypeBtn.setText(getResources().getStringArray(R.array.video_array)[0]);

		searchBtn = (Button) findViewById(R.id.v_search);// 搜索按钮

		backBtn.setOnClickListener(this);
		showAndHideBtn.setOnClickListener(this);
		dateBtn.setOnClickListener(this);
		fromBtn.setOnClickListener(this);
		toBtn.setOnClickListener(this);
		deviceNameBtn.setOnClickListener(this);
		channelBtn.setOnClickListener(this);
		videoTypeBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		// 得到当前日期
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, so 1 is added to show the calendar month.
		owspDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH);
		
		// The default window runs from midnight today to now: at 14:30:05 StartTime is 00:00:00
		// and EndTime is 14:30:05.
		StartTime.year=(short) c.get(c.YEAR);    //  初始化查询值
		StartTime.month=(short) (c.get(c.MONTH)+1);
		StartTime.day=(byte) c.get(c.DAY_OF_MONTH);
		StartTime.hour=0;
		StartTime.minute=0;
		StartTime.second=0;
		
		EndTime.year=(short) c.get(c.YEAR);// 初始化查询值
		EndTime.month=(short) (c.get(c.MONTH) + 1);
		EndTime.day=(byte) c.get(c.DAY_OF_MONTH);
		// The byte casts keep their values because hours run from 0 to 23 and minutes and seconds
		// from 0 to 59.
		EndTime.hour=(byte) c.get(c.HOUR_OF_DAY);
		EndTime.minute=(byte) c.get(c.MINUTE);
		EndTime.second=(byte) c.get(c.SECOND);
		
		dateBtn.setText(owspDate);
		
		// Bound to the main looper, so handleMessage runs on the UI thread even though the
		// messages come from the search thread.
		mHandler = new Handler(this.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// On success the handler shows the count, builds a new adapter labelled with the
				// chosen channel plus one, and dismisses the progress dialog.
				if (VIDEO_OK == msg.what) {
					System.out.println(recordVideos.size() + "适配器长度");
					search_results.setText(recordVideos.size() + "");
					int tem = selectChannelPosition + 1;
					String channel = getResources().getString(R.string.channel)
					+ " " + tem;
					searchAdapter = new SearchAdapter(ShowVideoActivity.this,
							recordVideos, channel);
					lvResult.setAdapter(searchAdapter);
					dismissDialog(PDLOADING);
				} else if (VIDEO_ERROR == msg.what) {
					dismissDialog(PDLOADING);
					search_video_top.setVisibility(View.VISIBLE);
					showAndHideBtn.setText(R.string.searchHide);
					isHide = true;
					Toast.makeText(ShowVideoActivity.this, "搜索失败，没有找到录像", Toast.LENGTH_SHORT).show();
					// A failed search does not replace recordVideos, so this clears the earlier
					// results before the adapter is told to refresh.
					recordVideos.clear();
					if (searchAdapter != null) {
						searchAdapter.notifyDataSetChanged();
					}
					search_results.setText("0");
				}

				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onResume() {
		// Redraws the result list on return, for example from VodPreview after onItemClick marked
		// an entry as selected.
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.showvideo_Back:// 返回
			finish();
			break;
		case R.id.v_show_and_dismiss:// 显示/隐藏
			if (isHide) {
				search_video_top.setVisibility(View.GONE);
				showAndHideBtn.setText(R.string.searchShow);
				isHide = false;
			} else {
				search_video_top.setVisibility(View.VISIBLE);
				showAndHideBtn.setText(R.string.searchHide);
				isHide = true;
			}
			break;
		case R.id.vedio_date:// 选择日期
			ShowDateDialog();
			break;
		case R.id.v_date_from:// 选择从几点开始
			ShowTimeDialog(fromBtn);
			break;
		case R.id.v_date_to:// 选择到几点结束
			ShowTimeDialog(toBtn);
			break;
		case R.id.v_spiner_device:// 选择设备
			selectDevice();
			break;
		case R.id.v_channel:// 选择通道
			selectChannel();
			break;
		case R.id.v_spiner_video:// 选择录像文件类型
			selectVideoType();
			break;
		case R.id.v_search:// 搜索
			// The panel is hidden whether or not Search started a search; the VIDEO_ERROR branch
			// shows it again.
			Search();
			search_video_top.setVisibility(View.GONE);
			showAndHideBtn.setText(R.string.searchShow);
			isHide = false;
			break;
		}
	}

	/**
	 * 点击搜索按钮，查询开始
	 */
	public void Search() {
		if (CheckTime()) {
			showDialog(PDLOADING);
			// The search blocks on the network and sleeps, so it runs off the UI thread. Each tap
			// starts another thread, but SearchVideoFile is synchronized, so searches run one at a
			// time.
			Thread t = new Thread(videoLoading);// 搜索录像文件
			t.start();
		} else {
			Toast.makeText(this, R.string.error_time, 500).show();
		}
	}
	
	/**
	 * 在后台线程中搜索录像文件，并把结果发送给mHandler
	 */
	private Runnable videoLoading = new Runnable() {

		// Turns SearchVideoFile's boolean into VIDEO_OK or VIDEO_ERROR for mHandler.
		public void run() {
			try {
				boolean flag = SearchVideoFile();
				System.out.println(recordVideos.size() + "结果大小");
				if (flag) {
					System.out.println("true");
					mHandler.sendEmptyMessage(VIDEO_OK);
				} else {
					System.out.println("tru");
					mHandler.sendEmptyMessage(VIDEO_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 搜索录像文件
	 * @return
	 */
	public synchronized boolean SearchVideoFile() {
		// The steps run in order: build the parser, set the company identity, Prepare the
		// connection, wait 1.5 s, send the search, drain GetOneVideoFile, then Stop and Cleanup.
		// It returns true only when Prepare and the search both return a positive value, and any
		// exception returns false.
		int ret;
		try{
			StreamParser = new AllStreamParser(StreamData.StreamParserType);
			if(StreamParser == null){
				return false;
			}
			
			System.out.println("连接中。。。......");
			// Only parser type HZXMNAT sends the package name as the company identity; every other type
			// sends an empty one.
			if(StreamData.StreamParserType == StreamData.HZXMNAT)
			{
				CompanyIdentity = this.getPackageName();
			}else
			{
				CompanyIdentity = "";
			}
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			
			System.out.println(Address+"3"+Port+"3"+Username+"22222"+MCcount);
			// With no device loaded there is no address, so the method fails before connecting.
			if(Address == null){
				return false;
			}else{
				ret = StreamParser.Prepare(Address, Port, Username, Password, Channel, 1);
			}
			// A zero or negative result from Prepare counts as a failed connection.
			if (ret <= 0){
				Log.d("搜索录像", "搜索失败!");
				return false;
			}
			
			System.out.println("hrrrrrrrrrrrrrrrrrrrrrrrrni"+ret);
			if (ret<=0) return false;
			
			Thread.sleep(1500);
			ret = StreamParser.SearchVideoFile(StartTime, EndTime,Channel,VideoRecordType);
			// A positive result is taken as the number of files found. On failure the parser is
			// stopped and cleaned up before returning.
			if(ret > 0){
				index = ret;
			}else{
				System.out.println("录像搜索失败");
				index = 0;
				StreamParser.Stop();
				StreamParser.Cleanup();
				return false;
			}
			
			int i = 0;
			// The files are read into a new list, which replaces the one on screen only once all
			// are read, so the list shown is never changed off the UI thread. GetOneVideoFile is
			// drained until it returns null, and each entry is copied into a FileInfoSearchRet.
			List<FileInfoSearchRet> found = new ArrayList<FileInfoSearchRet>();
			for (; ; ) {
				TVideoFile TempVideFile = StreamParser.GetOneVideoFile();
				if (TempVideFile == null) {
					break;  
				}else{
					FileInfoSearchRet recordVideo = new FileInfoSearchRet();
					recordVideo.setFileName(TempVideFile.FileName);
					recordVideo.setFileSize(TempVideFile.nFileSize);
					recordVideo.setRecType(TempVideFile.nFileType);
					recordVideo.setChannel(TempVideFile.Channel);
					recordVideo.setStart_year(TempVideFile.syear);
					recordVideo.setStart_month(TempVideFile.smonth);
					recordVideo.setStart_day(TempVideFile.sday);
					recordVideo.setStart_hour(TempVideFile.shour);
					recordVideo.setStart_min(TempVideFile.sminute);
					recordVideo.setStart_sec(TempVideFile.ssecond);
					recordVideo.setEnd_year(TempVideFile.eyear);
					recordVideo.setEnd_month(TempVideFile.emonth);
					recordVideo.setEnd_day(TempVideFile.eday);
					recordVideo.setEnd_hour(TempVideFile.ehour);
					recordVideo.setEnd_min(TempVideFile.eminute);
					recordVideo.setEnd_sec(TempVideFile.esecond);
					recordVideo.setnParam1(TempVideFile.nParam1);
					recordVideo.setnParam2(TempVideFile.nParam2);
					found.add(recordVideo);
					i++;
				}
			}
			// The count actually read replaces the count the search reported, since the two can
			// differ.
			index = i;
			recordVideos = found;
			Log.d("TCP", "connected!!!!");
			// Stop is called before Cleanup, then the reference is dropped so the next search
			// builds a fresh parser.
			StreamParser.Stop();
			StreamParser.Cleanup();
			StreamParser = null;
			return true;
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("yichang");
			return false;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The PDLOADING dialog is built once by this method. Later showDialog calls reuse it and
		// dismissDialog hides it. It cannot be cancelled, so it stays up until the handler
		// receives a message.
		Dialog dialog;
		if (PDLOADING == id) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setTitle(getString(R.string.message));
			progressDialog.setMessage(getString(R.string.searching));
			progressDialog.setCancelable(false);// 点击空白区域不能返回
			progressDialog.setIndeterminate(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * 检查结束时间是否大于开始时间
	 * 
	 * @return
	 */
	private boolean CheckTime() {
		// Compares minutes since midnight and ignores seconds and date: 08:30 is 510 and 09:00 is
		// 540, so that window passes, while equal start and end times fail.
		int start = StartTime.hour * 60 + StartTime.minute;
		int end = EndTime.hour * 60 + EndTime.minute;
		if (start < end) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 选择录像文件类型
	 */
	public void selectVideoType() {
		// Each row of this dialog comes from video_array, and a tap stores the matching type code
		// and closes the dialog.
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.select_device_dialog,
				null);
		((TextView) view.findViewById(R.id.dialog_title))
				.setText(R.string.selectVideo);
		ListView listView = (ListView) view.findViewById(R.id.select_device);

		BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				TextView textView = new TextView(ShowVideoActivity.this);
				textView.setBackgroundColor(ShowVideoActivity.this
						.getResources().getColor(R.color.dialog_gray));
				textView.setTextSize(18);
				textView.setPadding(0, 8, 0, 8);
				textView.setGravity(Gravity.CENTER);
				textView.setText(getResources().getStringArray(
						R.array.video_array)[position]);
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						selectVideoPostion = position;
						// Rows 0 to 4 map to type codes 3 to 7; a row beyond 4 keeps the previous
						// type while still changing the button text.
						if(position == 0)
							VideoRecordType= 3;
						else if(position ==1)
							VideoRecordType= 4;
						else if(position ==2)
							VideoRecordType= 5;
						else if(position ==3)
							VideoRecordType= 6;
						else if(position ==4)
							VideoRecordType= 7;
						videoTypeBtn.setText(getResources().getStringArray(
								R.array.video_array)[position]);
						dialog.dismiss();
					}
				});
				return textView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return getResources().getStringArray(R.array.video_array).length;
			}

		};
		listView.setAdapter(baseAdapter);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 选择通道
	 */
	public void selectChannel() {
		// Shows one row per channel of the selected device, labelled from 1.
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.select_device_dialog,
				null);
		((TextView) view.findViewById(R.id.dialog_title))
				.setText(R.string.selectChannel);
		ListView listView = (ListView) view.findViewById(R.id.select_device);

		BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				TextView textView = new TextView(ShowVideoActivity.this);
				textView.setBackgroundColor(ShowVideoActivity.this
						.getResources().getColor(R.color.dialog_gray));
				textView.setTextSize(18);
				textView.setPadding(0, 8, 0, 8);
				textView.setGravity(Gravity.CENTER);
				// The label is one-based, while Channel and selectChannelPosition keep the
				// zero-based position.
				final int temposition = position + 1;
				textView.setText(getResources().getString(R.string.channel)
						+ "    " + temposition);
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						selectChannelPosition = position;
						Channel = position;
						channelBtn.setText(getResources().getString(
								R.string.channel)
								+ " " + temposition);
						dialog.dismiss();
					}
				});
				return textView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				// The channel count comes from the MC text of the selected device record, parsed
				// as an int.
				// No saved device gives no channels.
				int count = StreamData.myHistoryRecList.size() > 0 ? Integer.parseInt(StreamData.myHistoryRecList.get(selectDevicePostion).getMC()) : 0;
				return count;
			}

		};
		listView.setAdapter(baseAdapter);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 选择设备
	 */
	public void selectDevice() {
		// Lists every saved device by its getSn text; this dialog sets no title.
		final Dialog dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.select_device_dialog, null);
		ListView listView = (ListView) view.findViewById(R.id.select_device);

		BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				TextView textView = new TextView(ShowVideoActivity.this);
				textView.setBackgroundColor(ShowVideoActivity.this.getResources().getColor(R.color.dialog_gray));
				textView.setTextSize(18);
				textView.setPadding(0, 8, 0, 8);
				textView.setGravity(Gravity.CENTER);
				textView.setText(StreamData.myHistoryRecList.get(position).getSn());
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Tapping a device replaces the address, port, user name and password; the
						// chosen channel is left as it was.
						selectDevicePostion = position;
						Record record = StreamData.myHistoryRecList.get(position);
						Address = record.getAd();
						try{
							Port = Integer.parseInt(record.getPt());
						}catch(Exception e){
							Port = 8000;
						}
						Username = record.getUn();
						Password = record.getPw();
						deviceNameBtn.setText(record.getSn());
						dialog.dismiss();
					}
				});
				return textView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				int count = StreamData.myHistoryRecList.size();
				return count;
			}
		};
		listView.setAdapter(baseAdapter);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 选择日期
	 */
	public void ShowDateDialog() {
		// The picker always opens at today, not at the date chosen before.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog dialog = new DatePickerDialog(this, new DateCallBack(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * 确认日期
	 */
	public class DateCallBack implements DatePickerDialog.OnDateSetListener {
		/**
		 * monthOfYear is zero-based, so 1 is added. Both StartTime and EndTime get the same date,
		 * which makes the search cover a single day, and their hours are left unchanged.
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String s = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			StartTime.year = (short) year;
			StartTime.month = (short) (monthOfYear + 1);
			StartTime.day = (byte) dayOfMonth;
			EndTime.year = StartTime.year;
			EndTime.month = StartTime.month;
			EndTime.day = StartTime.day;
			dateBtn.setText(s);
		}
	}

	/**
	 * 选择时间
	 * 
	 * @param caller
	 */
	public void ShowTimeDialog(Button caller) {
		// Opens a 24-hour picker at the current time; the caller button decides whether the start
		// or the end is set.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		TimePickerDialog dialog = new TimePickerDialog(this, new TimeCallBack(caller), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		dialog.show();
	}

	/**
	 * 确认时间
	 */
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
		/**
		 * Compared by reference with fromBtn; any other button is treated as the end time.
		 */
		private Button caller;

		public TimeCallBack(Button caller){
			this.caller = caller;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (caller == fromBtn) {
				StartTime.hour = (byte) hourOfDay;
				StartTime.minute = (byte) minute;
				// Seconds are reset to 0, so the current seconds that EndTime got in initComponent
				// are lost once a time is picked.
				StartTime.second = 0;
				Log.d("startHour","startHour is"+ StartTime.hour);
			} else {
				EndTime.hour = (byte) hourOfDay;
				EndTime.minute = (byte) minute;
				EndTime.second = 0;
			}
			// Pads hour and minute to two digits: 7 and 5 show as "07:05", and 14 and 30 show as
			// "14:30".
			if (hourOfDay > 9) {
				if (minute > 9) {
					caller.setText(hourOfDay + ":" + minute);
				} else {
					caller.setText(hourOfDay + ":0" + minute);
				}
			} else {
				if (minute > 9) {
					caller.setText("0" + hourOfDay + ":" + minute);
				} else {
					caller.setText("0" + hourOfDay + ":0" + minute);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		recordVideos.get(arg2).setSelected(1);
		StreamData.VODPlayInfo.setFileInfoSearchRet(recordVideos.get(arg2));
		System.out.println("there are in the listview!");
		StreamData.VODPlayInfo.setAddress(Address);
		StreamData.VODPlayInfo.setPort(Port);
		StreamData.VODPlayInfo.setUsername(Username);
		StreamData.VODPlayInfo.setPassword(Password);
		final Intent i = new Intent();
		i.setClass(this, VodPreview.class);
		startActivityForResult(i, 0);
	}
}
