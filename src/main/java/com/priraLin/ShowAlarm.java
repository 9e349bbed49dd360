/*
 * Runs a search screen for alarm records, device photos and locally saved MP4 recordings, picking
 * which one from the "showId" and "isVideo" intent extras. Search parameters live in StartTime and
 * EndTime, which the date and time picker callbacks edit and which getDate turns into a digit
 * string. Each search runs on a background thread, fills one of the shared result lists
 * (alarmDatas, files, or showName/showTime/bitmapsURL) and then posts a numbered message to
 * mHandler. The handler, on the main thread, builds the matching adapter, updates the result count
 * and dismisses the PDLOADING progress dialog that the search opened. A list click then opens a
 * player, the photo viewer or the playback screen, depending on listview_item.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Player.Source.Date_Time;
import com.SearchSource.FileInfoSearchRet;
import com.SearchSource.LocalFile;
import com.priraLin.Device.AlarmData;
import com.priraLin.Device.Record;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener for every button, and onClick dispatches on
 * the view id, so a new button needs both a listener call in initComponent and a case in onClick.
 */
public class ShowAlarm extends Activity implements View.OnClickListener{
	private TextView search_resultsTv;
 	private Button[] buttons=new Button[5];
 	private ListView lvResult;
	private LinearLayout search_top;
	private LinearLayout search_bottom;
	private TextView title;
	private Button showAndHide;
	/**
	 * Tracks whether the search panel (search_top) is showing; the toggle button and the result
	 * handlers keep it in step with the panel's visibility and the toggle's label.
	 */
	private boolean isHide=true;
	private Record oldrecord =new Record();
	private Button selectDevice;
	private int selectDevicePostion;
	private int oldselectindex=0;
	private Context mContext;
	/**
	 * Chooses what a list row click does: 1 opens the row's local file as video/mp4, 2 hands the
	 * row's recording to VodPreview, 3 opens PhotoMedia with the row's image URL; any other value
	 * ignores the click.
	 */
	private int listview_item=0;
	/**
	 * Start and end of the search window; initComponent sets them to today from midnight to now,
	 * the date picker moves both to the picked day, and the time pickers change only the hour and
	 * minute.
	 */
	public Date_Time StartTime=new Date_Time();
	public Date_Time EndTime=new Date_Time();
	private BaseAdapter alarmAdapter=null;
	public String CompanyIdentity="";
	public String Address = null;
	private String Username = null;
	public int Port = 0;
	public String Password = null;
	public int Channel = 0;
	private BaseAdapter localVideoAdapter;
	private BaseAdapter pictureAdapter;
	/**
	 * These four lists are filled together by getData command 6, one entry per JSON element, so
	 * the same index refers to the same photo in each; the photo adapter reads showTime and
	 * showName, and row clicks read bitmapsURL.
	 */
	private List<String> bitmapsURL=new ArrayList<String>();
	private List<String> bitmapName=new ArrayList<String>();
	private List<String> showName=new ArrayList<String>();
	private List<String> showTime=new ArrayList<String>();
	/**
	 * Created on the main looper in initComponent; background search threads post their results
	 * here, so every view change happens on the UI thread.
	 */
	private Handler mHandler;
	private List<FileInfoSearchRet> recordVideos=new ArrayList<FileInfoSearchRet>();
	private List<AlarmData> alarmDatas=new ArrayList<AlarmData>();
	private List<String> files=new ArrayList<String>();
	private int index;
	private String owspDate;
	/**
	 * Picks which fmemo keyword getData uses to filter alarm rows; any value outside 1 to 5 keeps
	 * every row.
	 */
	private int type_position;
	/**
	 * showId and isVedio come from the launching intent and together choose the title, the device
	 * list and which search the search button runs.
	 */
	private int showId;
	private boolean isVedio;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so the activity must be started with an intent
		// that carries extras.
		showId=this.getIntent().getExtras().getInt("showId");
		isVedio=this.getIntent().getExtras().getBoolean("isVideo");
		mContext=this;
    	setContentView(R.layout.showalarm_activity);	
    	initComponent();
	}
	/**
	 * Binds the views, seeds the search window with today's date, and creates mHandler; it must
	 * run after setContentView, and mHandler has to exist before any search posts to it.
	 */
	public void initComponent()
	{
		search_resultsTv=(TextView)findViewById(R.id.search_results);
		title=(TextView)findViewById(R.id.sa_title);
		// Title choice: in video mode showId 2 or 4 shows the video-search title, in photo mode
		// only showId 2 shows the photo-search title, and every other combination shows the alert
		// statistics title.
		if(isVedio){
			if(showId==2||showId==4){
				title.setText(R.string.videoSearching);
			}
			else{
				title.setText(R.string.AlertStatistics);
			}
		}else{
			if(showId==2){
				title.setText(R.string.photoSearching);
			}
			else{
				title.setText(R.string.AlertStatistics);
			}
		}
		showAndHide=(Button)findViewById(R.id.show_and_dismiss);
		showAndHide.setOnClickListener(this);
		buttons[0]=(Button)findViewById(R.id.showalarm_Back);
		buttons[1]=(Button)findViewById(R.id.alarm_date);
		buttons[2]=(Button)findViewById(R.id.date_from);
		buttons[3]=(Button)findViewById(R.id.date_to);
		buttons[4]=(Button)findViewById(R.id.search);
		selectDevice=(Button)this.findViewById(R.id.spiner_device);
		// The device button starts on entry 0 of the active list, which matches the default
		// selectDevicePostion of 0, so a search with no picked device uses the first device.
		if(isVedio){
			if(StreamData.myHistoryRecList.size()>0){
				selectDevice.setText(StreamData.myHistoryRecList.get(0).getSn());
			}
			else{
				selectDevice.setText(R.string.noDevice);
			}
		}else{
			if(StreamData.myPictureHistoryRecList.size()>0){
				selectDevice.setText(StreamData.myPictureHistoryRecList.get(0).getDeviceName());
			}
			else{
				selectDevice.setText(R.string.noDevice);
			}
		}
		selectDevice.setOnClickListener(this);
		buttons[0].setOnClickListener(this);
		buttons[1].setOnClickListener(this);
		buttons[2].setOnClickListener(this);
		buttons[3].setOnClickListener(this);
		buttons[4].setOnClickListener(this);
		search_top=(LinearLayout)findViewById(R.id.search_top);
		search_bottom=(LinearLayout)findViewById(R.id.search_bottom);
 	    lvResult=(ListView)findViewById(R.id.search_result);
 	    lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row's position; it indexes the list that backs the current
				// adapter, so listview_item must match the adapter that is set.
				if(listview_item==2){
					recordVideos.get(arg2).setSelected(1);
					StreamData.VODPlayInfo.setFileInfoSearchRet(recordVideos.get(arg2));
					System.out.println("there are in the listview!");
					StreamData.VODPlayInfo.setAddress(Address);
					StreamData.VODPlayInfo.setPort(Port);
					StreamData.VODPlayInfo.setUsername(Username);
					StreamData.VODPlayInfo.setPassword(Password);
					Intent i=new Intent(); 
			        i.setClass(mContext,VodPreview.class); 
			        startActivityForResult(i,0);
				}else if(listview_item==1){
					Intent it = new Intent(Intent.ACTION_VIEW);  
	                System.out.println(files.get(arg2));
	                File f = new File(files.get(arg2));  
                    Uri uri = Uri.fromFile(f);  
                    it.setDataAndType(uri,"video/mp4");
                    startActivity(it);  
				}else if(listview_item==3){
					Intent intent=new Intent(ShowAlarm.this,PhotoMedia.class);
					intent.putExtra("url", bitmapsURL.get(arg2));
					startActivity(intent);
				}
			}
		});
 	    // Builds the yyyy-M-d label for the date button without zero padding, while StartTime and
 	    // EndTime hold the same date as numbers.
 	    Date date=new Date();
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		owspDate=c.get(c.YEAR)+"-"+(c.get(c.MONTH)+1)+"-"+c.get(c.DATE);
		StartTime.year=(short)c.get(Calendar.YEAR);
		StartTime.month=(short)(c.get(Calendar.MONTH)+1);
		StartTime.day=(byte)c.get(Calendar.DATE);
		// The start time of day is midnight and the end is the current moment, so a search before
		// any picker change covers today up to now.
		StartTime.hour=0;
		StartTime.minute=0;
		StartTime.second=0;
		EndTime.year=(short)c.get(Calendar.YEAR);
		EndTime.month=(short)(c.get(Calendar.MONTH)+1);
		EndTime.day=(byte)c.get(Calendar.DATE);
		// Calendar.HOUR_OF_DAY (0 to 23) is used so the hour matches the 24-hour time picker and
		// the minute arithmetic in CheckTime.
		EndTime.hour=(byte)c.get(Calendar.HOUR_OF_DAY);
		EndTime.minute=(byte)c.get(Calendar.MINUTE);
		EndTime.second=(byte) c.get(Calendar.SECOND);
		buttons[1].setText(owspDate);
		// Message codes: 9 means alarm rows were found, 10 means none were, 22 means the local
		// file scan finished, 1 means photo rows loaded, and 2 means the photo request failed;
		// each branch ends by dismissing PDLOADING.
		mHandler=new Handler(getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==9){
					System.out.println("得到网络中的数据");
					search_bottom.setVisibility(View.VISIBLE);
				   	search_top.setVisibility(View.GONE);
				   	showAndHide.setText(R.string.searchShow);
					isHide=false;
						// The alarm adapter is made only once and later searches just notify it,
						// which works because it reads alarmDatas live and onClick clears that
						// list before each alarm search.
						search_resultsTv.setText(alarmDatas.size()+"");
						if(alarmAdapter==null){
							 alarmAdapter=new BaseAdapter(){

								@Override
								public View getView(final int i, View arg1, ViewGroup arg2) {
									View view=getLayoutInflater().inflate(R.layout.alarmsearchresult, null);
									TextView alarm1=(TextView)view.findViewById(R.id.alarm1);
									TextView alarm2=(TextView)view.findViewById(R.id.alarm2);
									TextView alarm3=(TextView)view.findViewById(R.id.alarm3);
									TextView alarm4=(TextView)view.findViewById(R.id.alarm4);
									alarm1.setText(alarmDatas.get(i).getFdate());
									alarm2.setText(alarmDatas.get(i).getFcarname());
									alarm3.setText(alarmDatas.get(i).getFmemo());
									alarm4.setText(alarmDatas.get(i).getFfq());
									return view;
								}

								@Override
								public long getItemId(int i) {
									return i;
								}

								@Override
								public Object getItem(int i) {
									return i;
								}

								@Override
								public int getCount() {
									return alarmDatas.size();
								}
								
							};
							lvResult.setAdapter(alarmAdapter);
							lvResult.setClipChildren(false);
						}else{
							alarmAdapter.notifyDataSetChanged();
						}
						dismissDialog(PDLOADING);
				}else if(msg.what==10){
					Toast.makeText(ShowAlarm.this, "搜索不到符合条件的记录", 500).show();
					search_resultsTv.setText(alarmDatas.size()+"");
					dismissDialog(PDLOADING);
				}else if(msg.what==22){
					if(files.size()>0){
						search_resultsTv.setText(files.size()+"");
						search_bottom.setVisibility(View.VISIBLE);
						System.out.println("herehereherehereherehereheerhere");
						search_top.setVisibility(View.GONE);
						showAndHide.setText(R.string.searchShow);
						isHide=false;					
						localVideoAdapter=new BaseAdapter() {
							@Override
							public View getView(final int position, View arg1, ViewGroup arg2) {
								View view=getLayoutInflater().inflate(R.layout.selfvideolistitem, null);
								TextView textname=(TextView)view.findViewById(R.id.textName);
								String fileName=files.get(position);
								// Shows only the part after the last slash, so a path ending in
								// "/123.mp4" is listed as "123.mp4".
								String name=fileName.substring(fileName.lastIndexOf("/")+1);
								textname.setText(name);
								Button button=(Button)view.findViewById(R.id.itemsDelete);
								button.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										new AlertDialog.Builder(ShowAlarm.this).setTitle("你是要删除该选项？").
										setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												System.out.println(files.get(position));
												File file = new File(files.get(position));	
												file.delete();
												// The file is deleted on disk and then its entry is
												// removed, and notifyDataSetChanged rebuilds the
												// rows so each row's captured position matches the
												// shortened list again.
												files.remove(position);
												localVideoAdapter.notifyDataSetChanged();
											}
										}).setNegativeButton(R.string.cancel, null).show();
									}
								});
								return view;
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
								return files.size();
							}
						};
						lvResult.setAdapter(localVideoAdapter);
					}
					else{
						Toast.makeText(ShowAlarm.this, "没有该时间段的录像", 500).show();
					}
					dismissDialog(PDLOADING);
				}else if(msg.what==1){
					search_resultsTv.setText(showName.size()+"");
					pictureAdapter=new BaseAdapter() {
						@Override
						public View getView(final int position, View arg1, ViewGroup arg2) {
							View view=getLayoutInflater().inflate(R.layout.showpicture_listview, null);
							TextView texttime=(TextView)view.findViewById(R.id.time);
							TextView textname=(TextView)view.findViewById(R.id.namepictureshow);
							texttime.setText(showTime.get(position));
							textname.setText(showName.get(position));
							return view;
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
							return showName.size();
						}
					};
					listview_item=3;
					lvResult.setAdapter(pictureAdapter);
					dismissDialog(PDLOADING);
				}else if(msg.what==2){
					search_resultsTv.setText("0");
					dismissDialog(PDLOADING);
				}
				super.handleMessage(msg);
			}
			
		};
	}
	/**
	 * Shows a dialog listing either the video devices (by serial) or the picture devices (by
	 * name), matching isVedio; tapping a row stores its index in selectDevicePostion, which
	 * getData later uses to choose the credentials.
	 */
	public void selectDevice(){
			final Dialog dialog=new Dialog(this);
		      View view=getLayoutInflater().inflate(R.layout.select_device_dialog, null);
		      ListView listView=(ListView)view.findViewById(R.id.select_device);
		      BaseAdapter baseAdapter=new BaseAdapter() {
				
				@Override
				public View getView(final int position, View arg1, ViewGroup arg2) {
					TextView textView=new TextView(ShowAlarm.this);
					textView.setBackgroundColor(getResources().getColor(R.color.dialog_gray));
					textView.setTextSize(18);
					textView.setPadding(0, 8, 0, 8);
					textView.setGravity(Gravity.CENTER);
					if(isVedio){
						textView.setText(StreamData.myHistoryRecList.get(position).getSn());
						textView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// position is captured per row, so the stored index always refers
								// to the row the user tapped in the currently active list.
								selectDevicePostion=position;
								selectDevice.setText(StreamData.myHistoryRecList.get(position).getSn());
								dialog.dismiss();
							}
						});
					}else{
						textView.setText(StreamData.myPictureHistoryRecList.get(position).getDeviceName());
						textView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								selectDevicePostion=position;
								selectDevice.setText(StreamData.myPictureHistoryRecList.get(position).getDeviceName());
								dialog.dismiss();
							}
						});
					}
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
					// The row count follows the same isVedio switch as getView, so both read the
					// same list.
					if(isVedio)return StreamData.myHistoryRecList.size();
					else return StreamData.myPictureHistoryRecList.size();
				}
			};
			listView.setAdapter(baseAdapter);
		      dialog.setContentView(view);
		      dialog.show();
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.showalarm_Back:
			this.finish();
			break;
		case R.id.show_and_dismiss:
			// Flips the search panel; the label shows searchShow while the panel is hidden and
			// searchHide while it is visible.
			if(isHide){
				search_top.setVisibility(View.GONE);
				showAndHide.setText(R.string.searchShow);
				isHide=false;
			}else{
				search_top.setVisibility(View.VISIBLE);
				showAndHide.setText(R.string.searchHide);
				isHide=true;
			}
			break;
		case R.id.alarm_date:
			 ShowDateDialog();
			break;
		case R.id.date_from:
			 ShowTimeDialog(buttons[2]);
			break;
		case R.id.date_to:
			 ShowTimeDialog(buttons[3]);
			break;
		case R.id.spiner_device:
			selectDevice();
			break;
		case R.id.search:
			// Photo search: it clears the four parallel lists before the thread starts, so the
			// handler's count and rows reflect only this request.
			if(!isVedio&&showId==2){
				search_top.setVisibility(View.GONE);
				showAndHide.setText(R.string.searchShow);
				isHide=false;
				showDialog(PDLOADING);
				showName.clear();
				showTime.clear();
				bitmapName.clear();
				bitmapsURL.clear();
				Thread downLoadFromJson=new Thread(new Runnable() {
					@Override
					public void run() {
						// Looper.prepare is needed because getData can create a Toast on this
						// thread, and a Toast needs a Looper on the thread that makes it.
						Looper.prepare();
						Message msg=new Message();
						// Command 6 asks the service for picture records from the start of the
						// window; a true result posts message 1 and false posts message 2.
						boolean s=getData(6, getDate(StartTime));
						if(s){
							msg.what=1;
							mHandler.sendMessage(msg);
						}else{
							msg.what=2;
							mHandler.sendMessage(msg);
						}
					}
				});
				downLoadFromJson.start();
			}
			else if(isVedio&&showId==4){
				showDialog(PDLOADING);
				files.clear();
				listview_item=1;
				getLocalVideo();
			}
			else{
				if(showId==1){
					alarmDatas.clear();
					searchAlarm();
					System.out.println("开始远端查询");
				}
			}
			break;
		}
	}
	/**
	 * Lists the MP4 files in Config.ReadyVideo and keeps those whose numeric file name lies
	 * between the start and end digit strings from getDate, then posts message 22; if the time
	 * window is empty it shows a toast and closes the progress dialog without scanning.
	 */
	public void getLocalVideo(){
		// The file list is gathered on the calling (UI) thread and only the filtering runs on the
		// background thread.
		final List<String> file=LocalFile.GetMatchExtFiles(Config.ReadyVideo, "MP4");
		if(CheckTime()){
			Thread thread=new Thread(new Runnable() {
				@Override
				public void run() {
					for(int i=0;i<file.size();i++){
						Double start=Double.parseDouble(getDate(StartTime));
						Double end=Double.parseDouble(getDate(EndTime));
						String name=file.get(i).substring(file.get(i).lastIndexOf("/")+1);
						// The file name without its extension is parsed as a number, so names must
						// be digits in the same year-month-day-hour-minute-second layout as
						// getDate for the range test to mean time order.
						Double com=Double.parseDouble(name.substring(0, name.lastIndexOf(".")));
						// The test includes both ends: a file whose name equals the start or end
						// string is kept.
						if(com>=start&&com<=end){
							files.add(file.get(i));
							System.out.println(start+"mm"+end+"mm"+com);
						}
					}
					// Message 22 is sent even when nothing matched; the handler then shows the "no
					// recordings" toast.
					Message msg=new Message();
					msg.what=22;
					mHandler.sendMessage(msg);
				}
			});
			thread.start();
		}else{
			Toast.makeText(this, "没有找到本地录像", 500).show();
			dismissDialog(PDLOADING);
		}
	}
	/**
	 * Runs command 5 in the background for the start of the window and posts 9 or 10 depending on
	 * whether alarmDatas filled up; if getDate returned an empty string because the window was
	 * invalid, no thread starts.
	 */
	public void searchAlarm(){
		final String date=getDate(StartTime);
		System.out.println(date+"获取的时间");
		final Message msg=new Message();
		if(!"".equals(date)){
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// As in the photo search, the thread needs a Looper because getData may show a
				// Toast from here.
				Looper.prepare();
				getData(5, date);
				System.out.println(alarmDatas.size()+"搜索后的数目");
				if(alarmDatas.size()>0){
					msg.what=9;
					mHandler.sendMessage(msg);
				}else{
					msg.what=10;
					mHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
		}
	}
	/**
	 * Builds a 14-digit string as year, then month, day, hour, minute and second padded to two
	 * digits; for example hour 9, minute 5, second 0 ends the string with "090500". It also opens
	 * PDLOADING as a side effect, and it returns an empty string with a toast when CheckTime
	 * fails.
	 */
	public String getDate(Date_Time date_Time){
		StringBuffer date=new StringBuffer();
		// Only the time of day is checked, because the date picker always gives the start and end
		// the same date.
		if(CheckTime()){
			showDialog(PDLOADING);
			date.append(date_Time.year);
			// Each field is padded by hand with a leading "0" when it is below 10, so every field
			// after the year is exactly two digits.
			if(date_Time.month<10){
				date.append("0"+date_Time.month);
			}else{
				date.append(date_Time.month);
				}
			if(date_Time.day<10){
				date.append("0"+date_Time.day);
			}else{
				date.append(date_Time.day);
				}
			if(date_Time.hour<10){
				date.append("0"+date_Time.hour);
			}else{
				date.append(date_Time.hour);
				}
			if(date_Time.minute<10){
				date.append("0"+date_Time.minute);
			}else{
				date.append(date_Time.minute);
				}
			if(date_Time.second<10){
				date.append("0"+date_Time.second);
			}else{
				date.append(date_Time.second);
				}
		}else{
			Toast.makeText(this, "结束时间要大于开始时间", 500).show();
		}
		
		return date.toString();
	}
	/**
	 * Sends command i to the configured service using the selected device's credentials, with the
	 * password sent as a lowercase MD5 hex string, then parses the JSON array reply. Command 5
	 * appends filtered rows to alarmDatas and command 6 appends to the four photo lists; both
	 * return true for any non-empty array, while an HTTP failure, bad JSON or an empty array
	 * returns false.
	 */
	public boolean getData(int i,String date){
    		String uri;
    		if(isVedio){
    			// The command is written as "0" followed by i, so 5 becomes "05" and 6 becomes
    			// "06"; p1 carries the date string from getDate.
    			uri="http://"+Option.Read(this).serviceIp+"/service.aspx?user="+StreamData.myHistoryRecList.get(selectDevicePostion).getSerialNumber()+"&password="+getMD5(StreamData.myHistoryRecList.get(selectDevicePostion).getPw().getBytes())+"&command="+"0"+i+"&p1="+date;
    		}
    		else{
    			uri="http://"+Option.Read(this).serviceIp+"/service.aspx?user="+StreamData.myPictureHistoryRecList.get(selectDevicePostion).getUserNumber()+"&password="+getMD5(StreamData.myPictureHistoryRecList.get(selectDevicePostion).getUserPassword().getBytes())+"&command="+"0"+i+"&p1="+date;
    			
    		}
    		 HttpGet httpRequest=new HttpGet(uri);
    		try {
    		         HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
    		         // Only a 200 reply is parsed; any other status falls through to the final
    		         // return false.
    		         if(httpResponse.getStatusLine().getStatusCode()==200){
    		            String strResult=EntityUtils.toString(httpResponse.getEntity());
    		            System.out.println(strResult+"获取json数据");
    		            try {
    		            	JSONArray jsonArray=new JSONArray(strResult);
    		            	// An empty array goes to the else branch, which shows "no data" and
    		            	// returns false without touching the result lists.
    		            	if(jsonArray.length()>0){
    		            		if(i==5){
    		            			for(int index=0;index<jsonArray.length();index++){					            				
    		            				// Each value 1 to 5 keeps only rows whose fmemo contains a
    		            				// fixed keyword for that value, and every kept row copies
    		            				// the same five fields into a new AlarmData.
    		            				if(type_position==1){
    		            					JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    		            					String tem=jsonObject.getString("fmemo");
    		            					if(tem.contains("报警")){
    					            			AlarmData alarmData=new AlarmData();
    					            			alarmData.fdate=jsonObject.getString("fdate");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.ffq=String.valueOf(jsonObject.get("ffq"));
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fmemo=jsonObject.getString("fmemo");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fcarname=jsonObject.getString("fcarName");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fimei=jsonObject.getString("fimei");
    					            			System.out.println(alarmData.fdate);
    					            			alarmDatas.add(alarmData);
    		            					}				            				
    		            				}
    		            			else if(type_position==2){
    		            				JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    		            				String tem=jsonObject.getString("fmemo");
    		            				if(tem.contains("布防")){
    					            			AlarmData alarmData=new AlarmData();
    					            			alarmData.fdate=jsonObject.getString("fdate");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.ffq=String.valueOf(jsonObject.get("ffq"));
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fmemo=jsonObject.getString("fmemo");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fcarname=jsonObject.getString("fcarName");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fimei=jsonObject.getString("fimei");
    					            			System.out.println(alarmData.fdate);
    					            			alarmDatas.add(alarmData);
    		            				}
    		            			}
    		            			else if(type_position==3){	
    		            				JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    		            				String tem=jsonObject.getString("fmemo");
    		            				if(tem.contains("撤防")){
    					            			AlarmData alarmData=new AlarmData();
    					            			alarmData.fdate=jsonObject.getString("fdate");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.ffq=String.valueOf(jsonObject.get("ffq"));
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fmemo=jsonObject.getString("fmemo");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fcarname=jsonObject.getString("fcarName");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fimei=jsonObject.getString("fimei");
    					            			System.out.println(alarmData.fdate);
    					            			alarmDatas.add(alarmData);
    		            				}
    		            			}
    		            			else if(type_position==4){		
    		            				JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    		            				String tem=jsonObject.getString("fmemo");
    		            				if(tem.contains("故障")){
    					            			AlarmData alarmData=new AlarmData();
    					            			alarmData.fdate=jsonObject.getString("fdate");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.ffq=String.valueOf(jsonObject.get("ffq"));
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fmemo=jsonObject.getString("fmemo");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fcarname=jsonObject.getString("fcarName");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fimei=jsonObject.getString("fimei");
    					            			System.out.println(alarmData.fdate);
    					            			alarmDatas.add(alarmData);
    		            				}
    		            			}
    		            			else if(type_position==5){
    		            				JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    		            				String tem=jsonObject.getString("fmemo");
    		            				if(tem.contains("设备离线")){
    					            			AlarmData alarmData=new AlarmData();
    					            			alarmData.fdate=jsonObject.getString("fdate");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.ffq=String.valueOf(jsonObject.get("ffq"));
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fmemo=jsonObject.getString("fmemo");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fcarname=jsonObject.getString("fcarName");
    					            			System.out.println(alarmData.fdate);
    					            			alarmData.fimei=jsonObject.getString("fimei");
    					            			System.out.println(alarmData.fdate);
    					            			alarmDatas.add(alarmData);
    		            				}
    		            			}
    		            			else{
    		            				 AlarmData alarmData=new AlarmData();
    		            				 JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    				            			alarmData.fdate=jsonObject.getString("fdate");
    				            			System.out.println(alarmData.fdate);
    				            			alarmData.ffq=String.valueOf(jsonObject.get("ffq"));
    				            			System.out.println(alarmData.fdate);
    				            			alarmData.fmemo=jsonObject.getString("fmemo");
    				            			System.out.println(alarmData.fdate);
    				            			alarmData.fcarname=jsonObject.getString("fcarName");
    				            			System.out.println(alarmData.fdate);
    				            			alarmData.fimei=jsonObject.getString("fimei");
    				            			System.out.println(alarmData.fdate);
    				            			alarmDatas.add(alarmData);
    		            				}
    		            			}
    		            			return true;
    		            		}
    		            		else{
    		            			// Any command other than 5 and 6 with a non-empty reply also
    		            			// returns true but fills nothing.
    		            			if(i==6){
    		            				for(int index=0;index<jsonArray.length();index++){
    		            				
    		            				JSONObject jsonObject=(JSONObject)jsonArray.get(index);
    		            				String bitmapurlString=jsonObject.getString("fmemo");
    		            				String nameString=jsonObject.getString("fmemo");
    		            				String shownameString=jsonObject.getString("fcarName");
    		            				String showTimeString=jsonObject.getString("fdate");
    		            				showName.add(shownameString);
    		            				// Characters 11 to 19 of fdate are kept, which picks
    		            				// "HH:MM:SS" from a "YYYY-MM-DD HH:MM:SS" value; a shorter
    		            				// fdate throws, and that exception is not one of those
    		            				// caught below.
    		            				showTime.add(showTimeString.substring(11, 19));
    		            				bitmapName.add(nameString);
    		            				bitmapsURL.add(bitmapurlString);
    		            				}
    		            			}
    		            			return true;
    		            			}
    		            	}
    		            	else{
    		            		// This Toast runs on the calling thread, which is why both search
    		            		// threads call Looper.prepare before getData.
    		            		Toast.makeText(this, "没有数据", 500).show();
    		            		return false;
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
    		        	Toast.makeText(this, "请求出错", 500).show();
    				}
		// The JSON and network error paths only print the stack trace and reach this false, which
		// the callers treat as no results.
		return false;
	}
	/**
	 * Downloads an image and decodes it; any failure, including a bad URL or a stream that does
	 * not decode, yields null. The call blocks on network I/O, so it has to run off the main
	 * thread.
	 */
	public static Bitmap getHttpBitmap(String url){
		Bitmap bitmap=null;
		 try {
			URL myFileURL=new URL(url);
		HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
		// The 6000 ms limit covers connecting only; reading the body has no timeout set here.
		conn.setConnectTimeout(6000);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		InputStream is=conn.getInputStream();
		bitmap=BitmapFactory.decodeStream(is);
		is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Opens a 24-hour time picker preset to the current time; the callback gets the button that
	 * opened it so it knows which end of the window to change.
	 */
	public void ShowTimeDialog(Button caller)
    {
    	Date date=new Date();
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		TimePickerDialog timePickerDialog=new TimePickerDialog(mContext, new TimeCallBack(caller), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		timePickerDialog.show();
    }
	
	/**
	 * Stores the picked time in StartTime when the caller is the from button, and in EndTime for
	 * any other caller, always resetting seconds to 0, then writes the time as HH:MM on the
	 * caller.
	 */
	public class  TimeCallBack implements TimePickerDialog.OnTimeSetListener
    {    
  	  private Button caller;				
  	  public TimeCallBack(Button caller)	
  	  {
 
  		  super();
  		  this.caller = caller;
  		  
  	  }
  	  public   void  onTimeSet(TimePicker view,int  hourOfDay,int  minute)
  	  {
  		  // The test compares object references, so it depends on buttons[2] being the same Button
  		  // instance that ShowTimeDialog received.
  		  if(caller==buttons[2])
  		  {
  			  StartTime.hour=(byte)hourOfDay;
  			  StartTime.minute=(byte) minute;
  			  StartTime.second=0;
  			  Log.d("startHour", "startHour is"+StartTime.hour);
  		  }
  		  else
  		  {
  			  EndTime.hour=(byte)hourOfDay;
  			  EndTime.minute=(byte) minute;
  			  EndTime.second=0;
  		  }
	    	// Pads hour and minute separately; for example 7:05 becomes "07:05" and 14:30 stays
	    	// "14:30".
	    	if(hourOfDay>9)
	    	{
	    		if (minute>9){
	    			caller.setText(hourOfDay+":"+minute);
	    		}
	    		else{
	    			caller.setText(hourOfDay+":0"+minute);
	    		}
	    	}
	    	else
	    	{
	    		if(minute>9){
	    			caller.setText("0"+hourOfDay+":"+minute);
	    		}
	    		else{
	    			caller.setText("0"+hourOfDay+":0"+minute);
	    		}
	    	}
  			 
  	  }
   }
	/**
	 * Opens a date picker preset to today; Calendar months start at 0, as the picker expects.
	 */
	public void ShowDateDialog()
    {
    	Date date=new Date();
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog datePickerDialog=new DatePickerDialog(mContext,new DateCallBack(),c.get(c.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE));
		datePickerDialog.show();
    }
	
	/**
	 * Copies the picked day into both StartTime and EndTime and leaves their times alone, so every
	 * search covers part of a single day; monthOfYear starts at 0, hence the +1.
	 */
	public class DateCallBack implements DatePickerDialog.OnDateSetListener
	{
		public void onDateSet(DatePicker view,
				              int year,int monthOfYear,int dayOfMonth) 
		{
			String s=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			StartTime.year=(short) year;
			StartTime.month=(short) (monthOfYear+1);
			StartTime.day=(byte) dayOfMonth;
			// Keeping the end date equal to the start date is what lets CheckTime compare only
			// hours and minutes.
			EndTime.year=StartTime.year;
			EndTime.month=StartTime.month;
			EndTime.day=StartTime.day;
			buttons[1].setText(s);
		}
	}
	
	/**
	 * True only when the start time of day is strictly earlier than the end; for example 8:30 (510
	 * minutes) to 9:00 (540 minutes) passes, while equal times fail, and seconds are ignored.
	 */
	private boolean  CheckTime() 
	{
		int startMinute=StartTime.hour*60+StartTime.minute;
		int endMinute=EndTime.hour*60+EndTime.minute;
		if(startMinute<endMinute)
			return true;
		else
			return false;
	}
	/**
	 * Id for the single managed progress dialog; showDialog and dismissDialog with this id reuse
	 * the dialog built in onCreateDialog.
	 */
	private static final int PDLOADING=1;
	
	/**
	 * Builds the dialog on first request for PDLOADING; it cannot be cancelled by the user, so it
	 * closes only when a handler branch or getLocalVideo dismisses it.
	 */
	protected Dialog  onCreateDialog(int id)
	{		  
		if(PDLOADING==id)
		{		
			ProgressDialog pd=new ProgressDialog(mContext);
			pd.setTitle(getString(R.string.message));
			pd.setMessage(getString(R.string.searching));
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			
			return pd;			
		}
		else
		{
			return super.onCreateDialog(id);
		}
		
	} 	
	/**
	 * Returns the 32-character lowercase hex MD5 of the given bytes, or null if the MD5 algorithm
	 * is not available; getData uses it to encode the device password.
	 */
	public String getMD5(byte[] source) {
		String s = null;
		char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		java.security.MessageDigest md;
		try {
			md = java.security.MessageDigest.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，用字节表示就是 16 个字节
			char str[] = new char[16 * 2]; // 每个字节用 16
											// 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节// 转换成 16 进制字符的转换
				byte byte0 = tmp[i]; // 取第 i 个字节
				// The byte widens to int with sign extension, and masking with 0xf after the shift
				// keeps an index from 0 to 15; for byte 0xAB the high digit is 10, giving 'a', and
				// the low digit is 11, giving 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换， //
															// >>>
															// 为逻辑右移，将符号位一起右移
				str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
			}
			s = new String(str); // 换后的结果转换为字符串

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Callers concatenate the result straight into the request URL, so a null here would
		// appear in the URL as the text "null".
		return s;
	}	
}
