/*
 * Shows the saved device records from StreamData.myHistoryRecList in an expandable list, one group
 * per device and one child per channel, and lets the user add, edit or delete records or pick a
 * channel. Picking a channel copies that device's connection fields into the static StreamData
 * fields, and the "where" extra then decides whether the activity just finishes (3) or opens
 * VedioMainActivity (1). Edit and delete are toggle modes set by buttons and used up by the next
 * group click. Adds and edits go through Settings with request code RESULT_SETTINGS, and deletion
 * is confirmed in a dialog posted through a Handler.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.priraLin.Device.MyExpandableAdapter;
import com.priraLin.Device.SaveRecord;

public class AcMyDevicesActivity extends Activity implements ExpandableListView.OnGroupClickListener, View.OnClickListener{
	

	/**
	 * Launch mode from the "where" extra: 3 returns to the caller once a channel is chosen, 1
	 * opens the video screen; the Back button also branches on it.
	 */
	private int where;
	private OptionInfo info;
	/**
	 * Copied from the saved options at creation; when true, leaving via Back asks for confirmation
	 * first.
	 */
	private boolean isAutoload;
	/**
	 * isEdit and isDelete are never true together: each button handler clears the other mode, and
	 * onGroupClick clears the mode it acts on.
	 */
	private boolean isEdit;
	private boolean isDelete;
	
	/**
	 * Group index of the last child click; it is only written here.
	 */
	private int clickedItem = 0;
	
	private ExpandableListView mExpListview;
	private MyExpandableAdapter mAdapter;
	private Button mAdd;
	private Button mEdit;
	private Button mDelete;
	private Button mBack;
	
	/**
	 * Request code for Settings launches, checked in onActivityResult.
	 */
	public static final int RESULT_SETTINGS =4;
	/**
	 * 初始化窗体
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_activity);
		where= getIntent().getExtras().getInt("where");
		
		System.out.println(where+"传递过来的值");
		info = Option.Read(this);
		isAutoload = info.autoLoad;
		initComponent();
		// The adapter wraps the shared static list itself, so removals made in the delete dialog
		// appear after notifyDataSetChanged.
		mAdapter = new MyExpandableAdapter(AcMyDevicesActivity.this,StreamData.myHistoryRecList);
		mExpListview.setAdapter(mAdapter);
		mExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {	
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				clickedItem = groupPosition;
				
				// Keeps get(groupPosition) inside the list bounds.
				if(groupPosition< StreamData.myHistoryRecList.size())
				{
					System.out.println(StreamData.getChannel+"text3");
					StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
					StreamData.SERIAL = StreamData.myHistoryRecList.get(groupPosition).getSerialNumber();
					StreamData.PLATFORMPASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPlatformPassword();
					StreamData.PORT = StreamData.myHistoryRecList.get(groupPosition).getPt();
					StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();
					StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();
					// CurrentChannel is the zero-based child index while getChannel is one-based;
					// tapping the third channel sets them to 2 and 3.
					StreamData.CurrentChannel = childPosition;
					StreamData.CurrentMaxChannels = StreamData.myHistoryRecList.get(groupPosition).getChannels();
					StreamData.getChannel = childPosition+1;
					// With where 3 the caller gets StreamData already filled, so finishing is
					// enough.
					if(where==3)
					{
						//直接登录，不需要进到下一界面
						AcMyDevicesActivity.this.finish();
					}
					else if(where ==1){
						Intent intent = new Intent(AcMyDevicesActivity.this,VedioMainActivity.class);
						intent.putExtra("getChannel", childPosition);
						startActivity(intent);
					}
				}
				return true;
			}

		});
		mExpListview.setOnGroupClickListener(this);
	}
	
	public void initComponent()
	{
		mBack = (Button)findViewById(R.id.device_Back);
		mAdd = (Button)findViewById(R.id.device_add);
		mEdit = (Button)findViewById(R.id.device_edit);
		mDelete = (Button)findViewById(R.id.device_delete);
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mExpListview = (ExpandableListView)findViewById(R.id.device_list);
		mExpListview.setOnGroupClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,final int groupPosition,
			long id) {
		// Returning true consumes the click so the group does not expand or collapse while a mode
		// is active; with no mode, false leaves the default toggle.
		boolean isDeal = false;
		if(isEdit)
		{
			//编辑
			StreamData.ADDRESS = StreamData.myHistoryRecList.get(groupPosition).getAd();
			// Loads this record into StreamData, then Settings opens with the record index as
			// Param and isEdit true.
			StreamData.SERIAL = StreamData.myHistoryRecList.get(groupPosition).getSerialNumber();
			StreamData.PLATFORMPASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPlatformPassword();
			StreamData.PORT = StreamData.myHistoryRecList.get(groupPosition).getPt();
			StreamData.USERID = StreamData.myHistoryRecList.get(groupPosition).getUn();
			StreamData.PASSWORD = StreamData.myHistoryRecList.get(groupPosition).getPw();
			StreamData.SHOWNAME = StreamData.myHistoryRecList.get(groupPosition).getSn();
			StreamData.MaxChannel = StreamData.myHistoryRecList.get(groupPosition).getMC();
			Intent settingsedit = new Intent(AcMyDevicesActivity.this,Settings.class);
			settingsedit.putExtra("Param", groupPosition);
			settingsedit.putExtra("isEdit", true);
			startActivityForResult(settingsedit,RESULT_SETTINGS);
			// Edit mode is single-shot: it is cleared and the button background reset right after
			// use.
			isEdit = false;
			mEdit.setBackgroundResource(R.drawable.back);
			isDeal = true;
		}
		else if(isDelete)
		{
			//删除
			Message msgMessage = new Message();
			// The group index travels in Message.what and is read back as the index to delete.
			msgMessage.what = groupPosition;
			handler.sendMessage(msgMessage);
			isDelete = false;
			mDelete.setBackgroundResource(R.drawable.back);
			isDeal = true;
		}
		return isDeal;
	}
	
	// 消息的 what 为要删除的设备序号
	private Handler handler=new Handler( new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Captured as final for the dialog listener; nothing is removed unless the positive
			// button is pressed.
			final int index = msg.what;
			new AlertDialog.Builder(AcMyDevicesActivity.this)
			.setTitle(R.string.Dia_title)
			.setMessage(R.string.delete_device)
			.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.out.println(index);
					// After clearing, reMoveDeviceName holds only the show name of the device
					// being removed.
					StreamData.reMoveDeviceName.clear();
					StreamData.reMoveDeviceName.add( StreamData.myHistoryRecList.get(index).getSn());
					StreamData.myHistoryRecList.remove(index);
					// Saves the shortened list to the record XML before refreshing the list view.
					SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
					mAdapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton(R.string.Cancel,null)
			.show();
			return false;
		}
	});
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_Back:
			{
				// Where 3 clears the connection fields so the caller sees no selected device, then
				// finishes without a prompt.
				if(where == 3)
				{
					StreamData.ADDRESS = "";
					StreamData.PORT = "0";
					StreamData.MaxChannel = "16";
					StreamData.USERID = "";
					StreamData.SERIAL = "";
					StreamData.PASSWORD = "";
					StreamData.SHOWNAME = "";					
					AcMyDevicesActivity.this.finish();
				}
				else
				{
					//点击返回
					if(isAutoload){
						// With auto-load on, the reset and finish wait for confirmation.
						new AlertDialog.Builder(AcMyDevicesActivity.this)
						.setTitle(R.string.message)
						.setMessage(R.string.ExitMessage)
						.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								StreamData.SHOWNAME = "";
								StreamData.ADDRESS = "";
								StreamData.PORT = "";
								StreamData.MaxChannel = "16";
								StreamData.CurrentChannel = -1;
								AcMyDevicesActivity.this.finish();						
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
					}
					else {
						// Same reset as the confirmed path; CurrentChannel -1 marks that no
						// channel is chosen.
						StreamData.SHOWNAME = "";
						StreamData.ADDRESS = "";
						StreamData.PORT = "";
						StreamData.MaxChannel = "16";
						StreamData.CurrentChannel = -1;
						AcMyDevicesActivity.this.finish();
					}
				}
			}
			break;
		case R.id.device_add:
			{
				isEdit = false;
				isDelete  = false;
				Intent settings = new Intent(AcMyDevicesActivity.this,Settings.class);
				settings.putExtra("isEdit", false);
				settings.putExtra("Param", -1);
				startActivityForResult(settings,RESULT_SETTINGS);
			}
			break;
		case R.id.device_edit:
			{
				// Toggles edit mode, and entering it cancels delete mode so only one mode is
				// active.
				isEdit = isEdit == true?false:true;
				if(isDelete)
				{
					isDelete = false;
					mDelete.setBackgroundResource(R.drawable.back);
				}
				if(isEdit){
					mEdit.setBackgroundResource(R.drawable.back_press);
				}
				else {
					mEdit.setBackgroundResource(R.drawable.back);
				}
			}
			break;
		case R.id.device_delete:
			{
				// Toggles delete mode and cancels edit mode; execution then continues into
				// default, which only breaks.
				isDelete = isDelete == true?false:true;
				if(isEdit)
				{
					isEdit = false;
					mEdit.setBackgroundResource(R.drawable.back);
				}
				if(isDelete){
					mDelete.setBackgroundResource(R.drawable.back_press);
				}else{
					mDelete.setBackgroundResource(R.drawable.back);
				}
			}
		default:
			break;
		}
		
	}
	
	/**
	 * 捕获返键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		 // The Back key behaves like the Back button's non-3 branch whatever "where" holds, and
		 // the event is consumed.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isAutoload)
			{
				new AlertDialog.Builder(AcMyDevicesActivity.this)
				.setTitle(R.string.message)
				.setMessage(R.string.ExitMessage)
				.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StreamData.SHOWNAME = "";
						StreamData.ADDRESS = "";
						StreamData.PORT = "";
						StreamData.MaxChannel = "16";
						StreamData.CurrentChannel = -1;
						AcMyDevicesActivity.this.finish();						
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
			}
			else
			{
				StreamData.SHOWNAME = "";
				StreamData.ADDRESS = "";
				StreamData.PORT = "";
				StreamData.MaxChannel = "16";
				StreamData.CurrentChannel = -1;
				AcMyDevicesActivity.this.finish();
			}
			isTrue = true;
		 }else{
			 // Keys other than Back get the default handling.
			 isTrue = super.onKeyDown(keyCode, event);
		 }
		return isTrue;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the request code, the adapter is rebuilt over the shared list and edit mode is
		// left.
		if(RESULT_SETTINGS == requestCode)
		{
			mAdapter = new MyExpandableAdapter(AcMyDevicesActivity.this,StreamData.myHistoryRecList);
			mExpListview.setAdapter(mAdapter);
			isEdit = false;
		}
		else if(RESULT_SETTINGS != requestCode)
		{
			mAdapter = new MyExpandableAdapter(AcMyDevicesActivity.this,StreamData.myHistoryRecList);
			mExpListview.setAdapter(mAdapter);
			isEdit = false;
		}
	}
			
}
