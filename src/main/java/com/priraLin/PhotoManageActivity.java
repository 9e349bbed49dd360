/*
 * Shows a menu of three rows for pictures: device management, alarm queries and system settings. A
 * tap on a row highlights it through changeItemBg and starts the matching activity with an extra
 * naming the choice. The back button only finishes. position remembers the highlighted row, so
 * moving the highlight resets the previous row's background.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class PhotoManageActivity extends Activity implements View.OnClickListener{
	
	private Button mback;

	//manage选择界面的item
	private RelativeLayout relativeLayouts[]=new RelativeLayout[3];	

	/**
	 * Index of the highlighted row. The value 3 lies outside the three rows and means none has
	 * been chosen yet.
	 */
	private int position=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.photomanage_activity);
	   initComponent();
	}
	
	public void initComponent(){	
		mback=(Button)findViewById(R.id.manage_photo_Back);
		relativeLayouts[0]=(RelativeLayout)findViewById(R.id.manage_photo_device);
		relativeLayouts[1]=(RelativeLayout)findViewById(R.id.manage_photo_showAlarm);
		relativeLayouts[2]=(RelativeLayout)findViewById(R.id.manage_photo_system);

		mback.setOnClickListener(this);
		relativeLayouts[0].setOnClickListener(this);
		relativeLayouts[1].setOnClickListener(this);	
		relativeLayouts[2].setOnClickListener(this);	
	}
	
	public void onClick(View v) {
	Intent intent=null;
		switch(v.getId()){
		case R.id.manage_photo_Back:
			finish();
			break;
		case R.id.manage_photo_device://设备管理			
		   changeItemBg(0);    
		   intent = new Intent(PhotoManageActivity.this, PhotoDeviceActivity.class);			
		   intent.putExtra("param", 0);
		   startActivity(intent);		 
		   break;		
		case R.id.manage_photo_showAlarm://报警查询
		   changeItemBg(1);	
	       intent=new Intent(PhotoManageActivity.this,AlarmInquires.class);
	       intent.putExtra("param", 1);
	       intent.putExtra("isVedio", false);
	       startActivity(intent);
		   break;
	    case R.id.manage_photo_system://系统设置
		   changeItemBg(2);
           intent= new Intent(PhotoManageActivity.this,SystemActivity.class);	
           intent.putExtra("photo", 1);
           startActivity(intent);
           break;
		}
	}
	
	public void changeItemBg(int index)
	{
		// If nothing is highlighted yet, only the new row is pressed. Otherwise the old row is
		// reset first. For example, with position 0 and a tap on row 2, row 0 gets manage_bg, row
		// 2 gets manage_press, and position becomes 2. Tapping the same row again changes nothing.
		if(position==3)
		{
			relativeLayouts[index].setBackgroundResource(R.drawable.manage_press);
			position=index;
		}
		else
		{
		  if(position!=index)
		  {
			  relativeLayouts[position].setBackgroundResource(R.drawable.manage_bg);
			  relativeLayouts[index].setBackgroundResource(R.drawable.manage_press);
			  position=index;
		  }
		}
	}
}
