/*
 * Lists the saved device records from StreamData.myHistoryRecList in an expandable list and lets
 * the user pick a channel, or add, edit or delete a device. Picking a child row copies that
 * record's connection fields into StreamData's static fields, returns RESULT_OK with a
 * "goVedioManiActivity" extra and finishes. The Edit and Delete buttons toggle two modes, never
 * both on, that decide what a group click does. In edit mode a group click opens Settings for that
 * record. In delete mode it posts the position to the handler, which asks for confirmation,
 * removes the record, saves the list to XML and refreshes the adapter. Returning from any started
 * screen rebuilds the adapter from the shared list.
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
import com.priraLin.Device.Record;
import com.priraLin.Device.SaveRecord;

/**
 * One instance is the listener for the four buttons and for group rows, so the isEdit and isDelete
 * flags decide what a row tap does.
 */
public class DeviceActivity extends Activity implements View.OnClickListener,//implement something as listeners
                                                       ExpandableListView.OnGroupClickListener
{

	/**
	 * Request code for every Settings screen started here, for both add and edit.
	 */
	public static final int RESULT_SETTINGS = 4;

	private MyExpandableAdapter mAdapter;

	private Button mBack, mAdd, mEdit, mDelete;
	private ExpandableListView mExpListview;
	/**
	 * Read from the launching intent's "param" extra; ManageActivity sends 0, so from there the
	 * edit button stays visible.
	 */
	private int param;// when param is 1 the edit button is hidden and a
						// group click opens the device's settings

	private boolean isEdit; // it is used to check current status is edit that
							// means user can edit infomation of camera

	private boolean isDelete;// it used to check current status is delette

	private int clickedItem = 0;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_activity);
		// The launching intent must carry extras, because getExtras() returns null otherwise; if
		// the "param" key is absent, getInt yields 0.
		Bundle bundle = getIntent().getExtras();
		param = bundle.getInt("param");
		// Must run before the adapter is set, since it is what assigns mExpListview.
		initComponent();

		// The adapter is built over the same static list that the delete handler edits and then
		// signals with notifyDataSetChanged.
		mAdapter = new MyExpandableAdapter(this, StreamData.myHistoryRecList);
		mExpListview.setAdapter(mAdapter);// put information into pane

		mExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick (ExpandableListView parent, View v,
			                             int groupPosition, int childPosition, long id) {
				Record mRec = new Record();
				clickedItem = groupPosition;// setting the number of which
											// device be hit
				if (groupPosition < StreamData.myHistoryRecList.size()) {

					System.out.println(StreamData.getChannel + "text3");
					// Copies every connection field of the chosen record into StreamData, where
					// the next screen reads the selected device.
					StreamData.ADDRESS = StreamData.myHistoryRecList
							.get(groupPosition).getAd();
					StreamData.SERIAL = StreamData.myHistoryRecList
							.get(groupPosition).getSerialNumber();
					StreamData.PLATFORMPASSWORD = StreamData.myHistoryRecList
							.get(groupPosition).getPlatformPassword();
					StreamData.PORT = StreamData.myHistoryRecList
							.get(groupPosition).getPt();
					StreamData.USERID = StreamData.myHistoryRecList
							.get(groupPosition).getUn();
					StreamData.PASSWORD = StreamData.myHistoryRecList
							.get(groupPosition).getPw();
					StreamData.SHOWNAME = StreamData.myHistoryRecList
							.get(groupPosition).getSn();
					StreamData.MaxChannel = StreamData.myHistoryRecList
							.get(groupPosition).getMC();
					// CurrentChannel is the zero-based child index, while getChannel just below is
					// one-based: tapping the first child gives CurrentChannel 0 and getChannel 1.
					StreamData.CurrentChannel = childPosition;
					StreamData.CurrentMaxChannels = StreamData.myHistoryRecList
							.get(groupPosition).getChannels();
					mRec = StreamData.myHistoryRecList.get(groupPosition);
					Intent intent = new Intent();
					intent.putExtra("goVedioManiActivity", "GO");
					System.out.println("text1");
					StreamData.getChannel = childPosition + 1;
					// ManageActivity checks this "GO" extra when it gets RESULT_OK and then
					// finishes itself too.
					setResult(RESULT_OK, intent);
				}
				// finish() only schedules the close, so the next line still runs on every path and
				// replaces getChannel with -3, including the value just set above.
				finish();
				StreamData.getChannel = -3;
				return true;
			}
		});
		mExpListview.setOnGroupClickListener(this);
	}

	// initialize for all-widgets
	public void initComponent () {
		mBack = (Button) findViewById(R.id.device_Back);
		mAdd = (Button) findViewById(R.id.device_add);
		mEdit = (Button) findViewById(R.id.device_edit);
		mDelete = (Button) findViewById(R.id.device_delete);
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		if (param == 1) {
			// 8 equals View.GONE, so the button takes no space in the layout.
			mEdit.setVisibility(8);
		}
		mExpListview = (ExpandableListView) findViewById(R.id.device_list);
		mExpListview.setOnGroupClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick (View v) {
		// button directs to different pages
		switch (v.getId()) {
			case R.id.device_Back:
				// Clears the selected device from StreamData before closing, as the back key
				// handler does.
				StreamData.SHOWNAME = "";
				StreamData.ADDRESS = "";
				StreamData.PORT = "0";
				StreamData.MaxChannel = "16";
				StreamData.CurrentChannel = -1;
				finish();
				break;
			case R.id.device_add:
				// Adding leaves both modes off and passes -1 as Param in place of a list position.
				isEdit = false;
				isDelete = false;
				// navigate to setting page
				Intent settings = new Intent(this, Settings.class);
				settings.putExtra("isEdit", false);
				settings.putExtra("Param", -1);
				startActivityForResult(settings, RESULT_SETTINGS);
				break;
			case R.id.device_edit:
				// Turning one mode on turns the other off, and each button's background shows
				// whether its mode is on.
				isEdit = !isEdit;
				if (isDelete) {
					isDelete = false;
					mDelete.setBackgroundResource(R.drawable.back);
				}
				if (isEdit) {
					mEdit.setBackgroundResource(R.drawable.back_press);
				} else {
					mEdit.setBackgroundResource(R.drawable.back);
				}
				break;
			case R.id.device_delete:
				isDelete = !isDelete;
				if (isEdit) {
					isEdit = false;
					mEdit.setBackgroundResource(R.drawable.back);
				}
				if (isDelete) {
					mDelete.setBackgroundResource(R.drawable.back_press);
				} else {
					mDelete.setBackgroundResource(R.drawable.back);
				}
				break;
		}
	}

	// a group click edits or deletes the device, depending on the current mode

	@Override
	public boolean onGroupClick (ExpandableListView parent, View v,
	                             int groupPosition, long id) {

		// With param 1, any group tap outside delete mode opens Settings; isEdit is not consulted.
		if (param == 1) {
			if (isDelete) {// if isDelete is true that means it will delete one
							// device
				Message msgMessage = new Message();
				msgMessage.what = groupPosition;
				handler.sendMessage(msgMessage);
				isDelete = false;
				mDelete.setBackgroundResource(R.drawable.back);
				// Returning true consumes the click, so the group does not expand or collapse.
				return true;
			} else {
				StreamData.ADDRESS = StreamData.myHistoryRecList.get(
						groupPosition).getAd();
				StreamData.SERIAL = StreamData.myHistoryRecList.get(
						groupPosition).getSerialNumber();
				StreamData.PLATFORMPASSWORD = StreamData.myHistoryRecList.get(
						groupPosition).getPlatformPassword();
				StreamData.PORT = StreamData.myHistoryRecList
						.get(groupPosition).getPt();
				StreamData.USERID = StreamData.myHistoryRecList.get(
						groupPosition).getUn();
				StreamData.PASSWORD = StreamData.myHistoryRecList.get(
						groupPosition).getPw();
				StreamData.SHOWNAME = StreamData.myHistoryRecList
						.get(groupPosition).getSn();
				StreamData.MaxChannel = StreamData.myHistoryRecList.get(
						groupPosition).getMC();
				// open the device's settings for editing
				Intent settingsedit = new Intent(this, Settings.class);
				settingsedit.putExtra("Param", groupPosition);
				settingsedit.putExtra("isEdit", true);
				startActivityForResult(settingsedit, RESULT_SETTINGS);

				// Edit mode lasts for one tap only and is switched off right after Settings is
				// started.
				isEdit = false;
				mEdit.setBackgroundResource(R.drawable.back);
				return true;
			}
		} else {
			if (isEdit) {

				StreamData.ADDRESS = StreamData.myHistoryRecList.get(
						groupPosition).getAd();
				StreamData.SERIAL = StreamData.myHistoryRecList.get(
						groupPosition).getSerialNumber();
				StreamData.PLATFORMPASSWORD = StreamData.myHistoryRecList.get(
						groupPosition).getPlatformPassword();
				StreamData.PORT = StreamData.myHistoryRecList
						.get(groupPosition).getPt();
				StreamData.USERID = StreamData.myHistoryRecList.get(
						groupPosition).getUn();
				StreamData.PASSWORD = StreamData.myHistoryRecList.get(
						groupPosition).getPw();

				StreamData.SHOWNAME = StreamData.myHistoryRecList
						.get(groupPosition).getSn();
				StreamData.MaxChannel = StreamData.myHistoryRecList.get(
						groupPosition).getMC();

				Intent settingsedit = new Intent(this, Settings.class);
				settingsedit.putExtra("Param", groupPosition);
				settingsedit.putExtra("isEdit", true);
				startActivityForResult(settingsedit, RESULT_SETTINGS);
				isEdit = false;
				mEdit.setBackgroundResource(R.drawable.back);
				return true;
			} else if (isDelete) {
				Message msgMessage = new Message();
				msgMessage.what = groupPosition;
				handler.sendMessage(msgMessage);
				isDelete = false;
				mDelete.setBackgroundResource(R.drawable.back);
				return true;
			} else {
				// Returning false lets the list run its default expand or collapse for the group.
				return false;
			}
		}

	}

	// asks for confirmation, then removes the device at position msg.what
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage (Message msg) {
			// Kept as a final local so the dialog's button callback, which runs later, still sees
			// the tapped position.
			final int i = msg.what;
			AlertDialog.Builder builder = new AlertDialog.Builder(DeviceActivity.this);
			builder.setTitle(R.string.Dia_title)
			        .setMessage(R.string.delete_device)
			        .setPositiveButton(R.string.Okao,
			                new DialogInterface.OnClickListener() {

				                @Override
				                public void onClick (DialogInterface dialog, int which) {
					                System.out.println(i);
					                // The list is cleared first, so it holds only the name of the
					                // device removed last; the name is read before the record is
					                // removed.
					                StreamData.reMoveDeviceName.clear();
					                StreamData.reMoveDeviceName
					                        .add(StreamData.myHistoryRecList
					                                .get(i).getSn());
					                StreamData.myHistoryRecList.remove(i);
					                // The whole remaining list is rewritten to the record XML file
					                // before the adapter is told to redraw.
					                SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
					                mAdapter.notifyDataSetChanged();
					            }
				            }).setNegativeButton(R.string.Cancel, null).show();
			// Returning false also lets Handler.handleMessage run, which does nothing for a plain
			// Handler.
			return false;
		}
	});

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back clears the selected device and finishes, and returning true keeps the default back
		// handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StreamData.SHOWNAME = "";
			StreamData.ADDRESS = "";
			StreamData.PORT = "";
			StreamData.MaxChannel = "16";
			StreamData.CurrentChannel = -1;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// rebuilds the device list when returning from another page
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Both branches do the same thing, so any returning result rebuilds the adapter and
		// switches edit mode off; isDelete and the button backgrounds are left as they are.
		if (RESULT_SETTINGS == requestCode) {
			mAdapter = new MyExpandableAdapter(this, StreamData.myHistoryRecList);
			mExpListview.setAdapter(mAdapter);
			isEdit = false;
		} else if (RESULT_SETTINGS != requestCode) {
			mAdapter = new MyExpandableAdapter(this, StreamData.myHistoryRecList);
			mExpListview.setAdapter(mAdapter);
			isEdit = false;
		}
	}

}
