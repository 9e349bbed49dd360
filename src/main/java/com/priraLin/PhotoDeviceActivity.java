/*
 * Lists the saved picture devices held in StreamData.myPictureHistoryRecList and lets the user
 * pick, add, edit or delete one. Edit and delete are toggle modes set by their buttons, and the
 * next row tap acts in whichever mode is on and then clears it. A tap with no mode on copies that
 * row's credentials into StreamData's static fields. Add and edit start SettingPicture for a
 * result, and onActivityResult then redraws the list. Leaving by the back button or the back key
 * works the same way: when where is 3 the connection fields are cleared, and otherwise the list is
 * saved to XML and the stream fields are reset, with a confirmation first if info.autoLoad is set.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priraLin.Device.SaveRecord;

public class PhotoDeviceActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Request code passed to startActivityForResult when SettingPicture is started for add or
	 * edit.
	 */
	public static final int RESULT_SETTINGS = 4;
	
	/**
	 * Read once in onCreate; only autoLoad is used here, and it decides whether leaving needs a
	 * confirmation dialog.
	 */
	private OptionInfo info;
	
	//返回、添加、删除、编辑 按钮
	private Button backBtn,addBtn,deleteBtn,editBtn;
	private ListView mListView;
	
	private BaseAdapter mAdapter;
	
	/**
	 * Delete mode. It is turned on and off by the delete button, and cleared by the edit button, a
	 * confirmed deletion, Add, or any activity result. Together with the handlers for isEdit, it
	 * is never true at the same time as isEdit.
	 */
	private boolean isDelete=false;
	
	/**
	 * Edit mode, toggled by the edit button. It is cleared by the delete button and by the next
	 * row tap.
	 */
	private boolean isEdit=false;
	
	private String newName = "";
	
	 //所传参数
    private int where;
    
    private int size;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photodevice_activity);
		where = getIntent().getExtras().getInt("where");
		System.out.println(where + "传递过来的值");

		// Loaded before initComponent so that info is ready for the exit paths.
		info = Option.Read(this);
		initComponent();
	}
	
	public void initComponent() {
		//返回，添加，删除，编辑 按钮
		backBtn=(Button)findViewById(R.id.p_device_Back);
		addBtn=(Button)findViewById(R.id.p_device_add);
		deleteBtn=(Button)findViewById(R.id.p_device_delete);
		editBtn=(Button)findViewById(R.id.p_device_edit);
		
		//添加事件监听器
		backBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		
		System.out.println(StreamData.myPictureHistoryRecList.size()+"ooooo");		
		//对于listview相对应的适配器的写法
		mListView=(ListView)findViewById(R.id.p_listview);
		// Every method reads the shared static list directly, so after that list changes a call to
		// notifyDataSetChanged is enough to refresh the rows.
		mAdapter=new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row view is inflated on each call; convertView is not used.
				View view = getLayoutInflater().inflate(R.layout.picture_device_list_item, null);
				TextView deviceName=(TextView)view.findViewById(R.id.picture_device_name);
				deviceName.setText(StreamData.myPictureHistoryRecList.get(position).getDeviceName());			
				return view;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				// Returns the position itself as an Integer, not the record at that position.
				return position;
			}
			@Override
			public int getCount() {
				return StreamData.myPictureHistoryRecList.size();
			}
		};
		mListView.setAdapter(mAdapter);//适配器
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
			// 删除元素
			if(isDelete){
				// The deletion waits for the positive button. Cancel leaves delete mode on, so the
				// next tap still deletes.
				new AlertDialog.Builder(PhotoDeviceActivity.this)
				.setTitle(R.string.Dia_title)
				.setMessage(R.string.delete_device).setPositiveButton(R.string.Okao,
				      new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int whichButton) {
				        	  System.out.println(position);
				        	  isDelete=false;
				        	  deleteBtn.setBackgroundResource(R.drawable.back);
				        	  // Removal shifts later rows up by one. For example, removing row 1
				        	  // of three makes the old row 2 into row 1, so the adapter must be
				        	  // notified before the next tap maps positions.
				        	  StreamData.myPictureHistoryRecList.remove(position);
				        	  mAdapter.notifyDataSetChanged();
				          }
				      })
			      .setNegativeButton(R.string.Cancel, null).show();         
			}
			// 编辑元素
			else if(isEdit)
			{				
				// The row's credentials go into StreamData before SettingPicture starts.
				// SettingPicture gets the row index as Param and isEdit true, and edit mode is
				// cleared first so the list is in normal mode on return.
				StreamData.USERNAME = StreamData.myPictureHistoryRecList.get(position).getUserName();
				StreamData.USERNUMBER = StreamData.myPictureHistoryRecList.get(position).getUserNumber();
				StreamData.USERPASSWORD = StreamData.myPictureHistoryRecList.get(position).getUserPassword();
				StreamData.DEVICENAME = StreamData.myPictureHistoryRecList.get(position).getDeviceName();	
				isEdit = false;
				editBtn.setBackgroundResource(R.drawable.back);
				Intent settingsedit = new Intent(PhotoDeviceActivity.this, SettingPicture.class);
				settingsedit.putExtra("Param", position);
				settingsedit.putExtra("isEdit", true);
				startActivityForResult(settingsedit,RESULT_SETTINGS);
			}
			// 单纯的点击列表
			else{
				StreamData.USERNAME = StreamData.myPictureHistoryRecList.get(position).getUserName();
				StreamData.USERNUMBER = StreamData.myPictureHistoryRecList.get(position).getUserNumber();
				StreamData.USERPASSWORD = StreamData.myPictureHistoryRecList.get(position).getUserPassword();
				StreamData.DEVICENAME = StreamData.myPictureHistoryRecList.get(position).getDeviceName();
			// where 3 finishes back to the caller. where 1 opens PhotoMainActivity and leaves this
			// screen on the stack. Any other value only copies the credentials.
			if(where == 3)				
				{
		    		PhotoDeviceActivity.this.finish();
				}
		    	else if (where == 1)
		    	{	    
		    		Intent intent = new Intent(PhotoDeviceActivity.this, PhotoMainActivity.class);
		    		startActivity(intent);
		    		return;
		    	}
				}
			}
		});
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		// The same steps as the back key in onKeyDown.
		case R.id.p_device_Back:{

	    	if (where == 3)
	    	{
	    		// In this branch the list is not saved. PORT becomes "0" here, while the other
	    		// branch sets it to an empty string.
	    		StreamData.ADDRESS = "";
				StreamData.PORT = "0";
				StreamData.MaxChannel = "16";
				StreamData.USERID = "";
				StreamData.SERIAL = "";
				StreamData.PASSWORD = "";
				StreamData.SHOWNAME = "";
				finish();
	    	}
	    	else
	    	{
    			// 每次在退出的时候保存数据
    			SaveRecord.savePictureRecordXml(StreamData.PictureRecordXmlname,
    					StreamData.myPictureHistoryRecList);
    			// The list is written before this choice, so it is saved even if the user then
    			// cancels the exit dialog.
    			if(info.autoLoad){
    				// With autoLoad set, leaving needs confirmation; Cancel keeps the activity
    				// open.
    				new AlertDialog.Builder(this)
    				.setTitle(R.string.message)
    				.setMessage(R.string.ExitMessage)
    				.setPositiveButton(R.string.Okao, 
    						new DialogInterface.OnClickListener(){
    					public void onClick(
    							DialogInterface dialog,
    							int which) {
    						StreamData.SHOWNAME = "";
    						StreamData.ADDRESS = "";
    						StreamData.PORT = "";
    						StreamData.MaxChannel = "16";
    						StreamData.CurrentChannel = -1;
    						PhotoDeviceActivity.this.finish();
    					}
    				})
    				.setNegativeButton(R.string.cancel, null)
    				.show();
    			}else{
    				StreamData.SHOWNAME = "";
    				StreamData.ADDRESS = "";
    				StreamData.PORT = "";
    				StreamData.MaxChannel = "16";
    				StreamData.CurrentChannel = -1;
    				PhotoDeviceActivity.this.finish();
    			}
	    	}			
			break;
		}	
		// Clears delete mode and starts SettingPicture with Param -1 and isEdit false, which marks
		// a new entry rather than an index into the list.
		case R.id.p_device_add: {
			isDelete=false;	
			deleteBtn.setBackgroundResource(R.drawable.back);
			size = StreamData.myPictureHistoryRecList.size();
			Intent settings = new Intent(this, SettingPicture.class);
			settings.putExtra("isEdit", false);
			settings.putExtra("Param", -1);
			startActivityForResult(settings,RESULT_SETTINGS);
			break;
		}
		case R.id.p_device_edit:{
			// The highlighted background back_press shows that the mode is on. Turning on one mode
			// switches the other off.
			isEdit = !isEdit;
			if(isDelete)
			{
				isDelete = false;
				deleteBtn.setBackgroundResource(R.drawable.back);
			}
			if(isEdit)
			{
				editBtn.setBackgroundResource(R.drawable.back_press);
			}
			else
			{
				editBtn.setBackgroundResource(R.drawable.back);
			}
			break;
		}
		case R.id.p_device_delete: {
			// Mirrors the edit toggle with the roles swapped.
			isDelete = !isDelete;
			if(isEdit)
			{
				isEdit = false;
				editBtn.setBackgroundResource(R.drawable.back);
			}			
			if(isDelete)
			{
				deleteBtn.setBackgroundResource(R.drawable.back_press);
			}
			else
			{
				deleteBtn.setBackgroundResource(R.drawable.back);
			}
			break;
		}	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Any result, whatever its requestCode or resultCode, redraws the list from the shared
		// list and leaves delete mode. This way rows added or changed while SettingPicture ran are
		// shown.
		if(RESULT_SETTINGS == requestCode){
			 mAdapter.notifyDataSetChanged();
			 mListView.setAdapter(mAdapter);			
			 isDelete=false;
			 deleteBtn.setBackgroundResource(R.drawable.back);
		}
		else if(RESULT_SETTINGS != requestCode){
			mAdapter.notifyDataSetChanged();
			mListView.setAdapter(mAdapter);	
			isDelete=false;
			deleteBtn.setBackgroundResource(R.drawable.back);
		}
	}
	
	  /**
     * 重写父类的 onKeyDown方法，处理回退键
     * @param keyCode 当前按下的键
     * @param event 键盘事件
     * @return true表示回退键事件已被处理，其他按键返回父类的处理结果
     */
    public boolean onKeyDown (int keyCode, KeyEvent event) { 
        // 判断按下的是回退键
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	// Same exit logic as the back button. Returning true consumes the key, so the default
        	// back handling does not also finish the activity.
        	if (where == 3)
        	{
        		StreamData.ADDRESS = "";
				StreamData.PORT = "0";
				StreamData.MaxChannel = "16";
                            StreamData.USERID = "";
				StreamData.SERIAL = "";
				StreamData.PASSWORD = "";
				StreamData.SHOWNAME = "";
				finish();
        	}
        	else
        	{
    			// 每次在退出的时候保存数据
    			SaveRecord.savePictureRecordXml(StreamData.PictureRecordXmlname,
    					StreamData.myPictureHistoryRecList);
    			if(info.autoLoad){
    				new AlertDialog.Builder(this)
    				.setTitle(R.string.message)
    				.setMessage(R.string.ExitMessage)
    				.setPositiveButton(R.string.Okao, 
    						new DialogInterface.OnClickListener(){
    					public void onClick(
    							DialogInterface dialog,
    							int which) {
    						StreamData.SHOWNAME = "";
    						StreamData.ADDRESS = "";
    						StreamData.PORT = "";
    						StreamData.MaxChannel = "16";
    						StreamData.CurrentChannel = -1;
    						PhotoDeviceActivity.this.finish();
    					}
    				})
    				.setNegativeButton(R.string.cancel, null)
    				.show();
    			}else{
    				StreamData.SHOWNAME = "";
    				StreamData.ADDRESS = "";
    				StreamData.PORT = "";
    				StreamData.MaxChannel = "16";
    				StreamData.CurrentChannel = -1;
    				PhotoDeviceActivity.this.finish();
    			}
        	}
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
