/*
 * Menu with two search entries, cloud alarms and records stored on the phone, each opening another
 * screen. The isVedio and param extras decide what is shown and where the phone entry leads, and
 * changeItemBg keeps at most one entry highlighted.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlarmInquires extends Activity implements View.OnClickListener{
	
	private RelativeLayout from_phone;
	private Button mback;
	
	private TextView textView1;
	private TextView textView2;
	/**
	 * Read from the "isVedio" extra and forwarded to the next screens as "isVideo".
	 */
	private boolean isVideo;
	private int param;
	
	private RelativeLayout[] layouts = new RelativeLayout[2];
	/**
	 * Index of the highlighted entry in layouts; 2 means none has been highlighted yet.
	 */
	private int position = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarminquires_activity);
		isVideo = getIntent().getExtras().getBoolean("isVedio");
		param = getIntent().getExtras().getInt("param");
		initComponent();
	}
	
	public void initComponent(){
		from_phone = (RelativeLayout)findViewById(R.id.from_phone);
		mback = (Button)findViewById(R.id.alarm_Back);
		mback.setOnClickListener(this);
		textView1 = (TextView)findViewById(R.id.a_title);
		textView2 = (TextView)findViewById(R.id.photo_search_name);
		// Param 1 hides the from_phone row and changes the search title text.
		if(param == 1){
			from_phone.setVisibility(View.GONE);
			textView2.setText(R.string.photoSearching);
		}
		
		
		layouts[0] = (RelativeLayout)findViewById(R.id.from_cloud_alarm);
		layouts[1] = (RelativeLayout)findViewById(R.id.from_phone_photo);

		layouts[0].setOnClickListener(this);
		layouts[1].setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.from_cloud_alarm:				
			changeItemBg(0);
			Intent intent = new Intent(AlarmInquires.this,ShowAlarm.class);
			intent.putExtra("showId", 1);
			intent.putExtra("isVideo", isVideo);
			startActivity(intent);
			break;
		case R.id.from_phone_photo:
			changeItemBg(1);
			// Video mode opens ShowVideoActivity; otherwise ShowAlarm opens with showId 2, while
			// the cloud entry uses 1.
			if(isVideo){
				Intent intentvideo = new Intent(AlarmInquires.this,ShowVideoActivity.class);
				startActivity(intentvideo);
			}else{
				
			Intent intentshow = new Intent(AlarmInquires.this,ShowAlarm.class);
			intentshow.putExtra("showId", 2);
			intentshow.putExtra("isVideo", isVideo);
			startActivity(intentshow);
			
			}
			break;
		case R.id.alarm_Back:
			AlarmInquires.this.finish();
			break;

		default:
			break;
		}
	}
	
	public void changeItemBg(int postionId){
		// First tap on entry 1 highlights layouts[1] and sets position to 1; a later tap on 0
		// resets 1 and highlights 0; tapping the highlighted entry again changes nothing.
		if(position == 2){
			layouts[postionId].setBackgroundResource(R.drawable.a_item_bg_press);
			position = postionId;
		}else if(position != postionId){
			layouts[position].setBackgroundResource(R.drawable.a_item_bg);
			layouts[postionId].setBackgroundResource(R.drawable.a_item_bg_press);
			position = postionId;
		}
	}

}
