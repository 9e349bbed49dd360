/*
 * A menu of five rows, each of which opens another screen: alarm inquiries, video list, photo
 * list, system settings and the device list. Every row tap first goes through changeItemBg, which
 * keeps one row highlighted by remembering its index in position. When the device list returns
 * RESULT_OK with "GO", this screen also returns RESULT_OK and finishes, passing the device choice
 * back to its own caller. The Back button and the back key clear StreamData's selected-device
 * fields before closing.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ManageActivity extends Activity implements View.OnClickListener {

	private Button mback;

	/**
	 * Indices 0 to 4 follow the order the rows are looked up in, and onClick uses the same
	 * indices.
	 */
	private RelativeLayout items[] = new RelativeLayout[5];

	/**
	 * 5 is one past the last index, so it can never collide with a real row.
	 */
	private int position = 5;// 5 means no item is selected yet

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_activity);
		initComponent();
	}

	public void initComponent () {
		mback = (Button) findViewById(R.id.m_Back);
		mback.setOnClickListener(this);

		items[0] = (RelativeLayout) findViewById(R.id.manage_showAlarm);
		items[1] = (RelativeLayout) findViewById(R.id.manage_showVideo);
		items[2] = (RelativeLayout) findViewById(R.id.manage_showPhoto);
		items[3] = (RelativeLayout) findViewById(R.id.manage_system);
		items[4] = (RelativeLayout) findViewById(R.id.manage_deviceManage);

		items[0].setOnClickListener(this);
		items[1].setOnClickListener(this);
		items[2].setOnClickListener(this);
		items[3].setOnClickListener(this);
		items[4].setOnClickListener(this);
	}

	@Override
	public void onClick (View v) {

		// (press which button will change background color)
		switch (v.getId()) {
			case R.id.m_Back:
				StreamData.SHOWNAME = "";
				StreamData.ADDRESS = "";
				StreamData.PORT = "0";
				StreamData.MaxChannel = "16";
				StreamData.CurrentChannel = 0;
				finish();
				break;
			case R.id.manage_showAlarm:
				changeItemBg(0);
				Intent intent = new Intent(this, AlarmInquires.class);
				intent.putExtra("param", 0);
				intent.putExtra("isVedio", true);
				startActivity(intent);
				break;
			case R.id.manage_showVideo:
				changeItemBg(1);
				Intent mAcMediaList_vedio = new Intent(this, AcMediaList.class);
				mAcMediaList_vedio.putExtra("isImage", false);
				mAcMediaList_vedio.putExtra("getChannel", 0);
				// Request code 0 is never matched in onActivityResult, so results from the media
				// lists are ignored.
				startActivityForResult(mAcMediaList_vedio, 0);
				break;
			case R.id.manage_showPhoto:
				changeItemBg(2);
				Intent mAcMediaList_image = new Intent(this, AcMediaList.class);
				mAcMediaList_image.putExtra("isImage", true);
				startActivityForResult(mAcMediaList_image, 0);
				break;
			case R.id.manage_system:
				changeItemBg(3);
				Intent systemActivity = new Intent(this, SystemActivity.class);
				systemActivity.putExtra("photo", 0);
				startActivity(systemActivity);
				break;
			case R.id.manage_deviceManage:
				changeItemBg(4);
				// Request code 1 is what onActivityResult checks for a device choice.
				startActivityForResult(new Intent(this, DeviceActivity.class).putExtra("param", 0), 1);
				break;
		}
	}

	/**
	 * Example: starting at 5, tapping row 2 presses row 2 and sets position to 2; tapping row 4
	 * then resets row 2, presses row 4 and sets position to 4; tapping row 4 again changes
	 * nothing. i must be 0 to 4.
	 */
	public void changeItemBg (int i) {
		if (position != 5) {
			if (position != i) {
				items[position]
				        .setBackgroundResource(R.drawable.manage_bg);
				items[i].setBackgroundResource(R.drawable.manage_press);
				position = i;
			}
		} else {
			items[i].setBackgroundResource(R.drawable.manage_press);
			position = i;
		}
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Reached only on RESULT_OK, which DeviceActivity sets together with an intent holding
			// extras; "GO".equals(...) gives false rather than failing when the extra is missing.
			String string = data.getExtras().getString("goVedioManiActivity");
			System.out.println(string + "text2");
			if ("GO".equals(string)) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Only the first key event counts, so holding Back does not repeat the reset; repeats go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			StreamData.SHOWNAME = "";
			StreamData.ADDRESS = "";
			StreamData.PORT = "0";
			StreamData.MaxChannel = "16";
			StreamData.CurrentChannel = -1;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
