/*
 * Lets the user add or edit one stored device entry (serial number, user ID, password and device
 * name) held in the shared list StreamData.myPictureHistoryRecList. The "Param" intent extra picks
 * the mode: -1 means add, and any other value is the index of the entry to edit, shown read-only
 * behind an Edit button. save() copies the four fields into the m fields and checks that the
 * device name and serial are not empty and that the name is unique. It then changes the shared
 * list and writes the whole list out through SaveRecord.savePictureRecordXml. The button listeners
 * are swapped as the screen moves between its read-only and editing states.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.priraLin.Device.PictureRecord;
import com.priraLin.Device.SaveRecord;

public class SettingPicture extends Activity   
{  
	
	public String mPassword;
	public String mUserID;
	public String mSerial;
	public String mDevicename;
	/**
	 * Holds -1 in add mode, or otherwise the list index of the entry being edited; save() sets it
	 * to 0 once that entry has been moved to the front.
	 */
	public int Param;
	private EditText mUserIDET;
	private EditText mPasswordET;
	private EditText mSerialNumber;
	private EditText mDeviceName;
	private Button mBtnCancel;
	private Button mBtnEdit;
	private Button mBtnOk;
    @Override     
    protected void onCreate(Bundle savedInstanceState)   
    {     
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.setting_picture_activity);    
        initViews();
    }
    
	private void initViews() {
		mUserIDET = (EditText)findViewById(R.id.s_userid);
		mPasswordET = (EditText)findViewById(R.id.s_password);
		mSerialNumber = (EditText)findViewById(R.id.s_xuliehao);
		mDeviceName = (EditText)findViewById(R.id.s_deviceName);
		// Loads the m fields from the StreamData globals; in edit mode setSettings shows these
		// globals, not the entry at Param.
		readSettings();
		mBtnEdit = (Button)findViewById(R.id.s_edit);
		mBtnOk = (Button)findViewById(R.id.s_back);
		mBtnOk.setText(R.string.Okao);
		mBtnCancel = (Button)findViewById(R.id.s_Cancel);
		mBtnCancel.setText(R.string.BackBtnText);
		setViews();
	}
	
	private void readSettings() {
		mSerial = StreamData.USERNUMBER;
		mUserID = StreamData.USERNAME;
		mPassword = StreamData.USERPASSWORD;
		mDevicename = StreamData.DEVICENAME;
	}
	
	private void setSettings(){
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mSerialNumber.setText(mSerial);
		mDeviceName.setText(mDevicename);
	}
	
	/**
	 * Clearing cursor, focus and touch focus on all four fields blocks typing without disabling
	 * the views; setEditReadWrite undoes each call and puts the focus on the serial field.
	 */
	private void setEditReadOnly() {
		mDeviceName.setCursorVisible(false);
		mDeviceName.setFocusable(false);
		mDeviceName.setFocusableInTouchMode(false);
		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);
		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);
		mSerialNumber.setCursorVisible(false);
		mSerialNumber.setFocusable(false);
		mSerialNumber.setFocusableInTouchMode(false);
	}
	
	private void setEditReadWrite() {
		mDeviceName.setCursorVisible(true);
		mDeviceName.setFocusable(true);
		mDeviceName.setFocusableInTouchMode(true);
		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);
		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);
		mSerialNumber.setCursorVisible(true);
		mSerialNumber.setFocusable(true);
		mSerialNumber.setFocusableInTouchMode(true);
		mSerialNumber.requestFocus();
	}
	
	/**
	 * Closes the screen; installed again as the Cancel handler whenever the screen goes back to
	 * its read-only state.
	 */
	class CancelListener implements OnClickListener
	{
		public void onClick(View v){
			try{
				SettingPicture.this.finish();	
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
	}
	
	private void setViews() {
		// A missing extra also yields -1, so an intent without "Param" opens in add mode.
		Param = getIntent().getIntExtra("Param", -1);
		if(Param == -1)//add
		{
			mBtnEdit.setVisibility(View.GONE);
			mBtnOk.setVisibility(View.VISIBLE);
		}
		else//edit
		{
			mBtnEdit.setVisibility(View.VISIBLE);
			mBtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}
		// Entering edit mode turns Cancel into a revert button and gives Ok a ReadWriteListener,
		// so a successful save returns to read-only instead of closing the screen.
		mBtnEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setEditReadWrite();
				mBtnEdit.setVisibility(View.GONE);
				mBtnCancel.setText(R.string.Cancel);
				mBtnCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Restores the text from the saved record, since save() overwrites the m
						// fields on every attempt, a refused one too.
						PictureRecord saved = StreamData.myPictureHistoryRecList.get(Param);
						mSerial = saved.getUserNumber();
						mUserID = saved.getUserName();
						mPassword = saved.getUserPassword();
						mDevicename = saved.getDeviceName();
						setSettings();
						setEditReadOnly();
						mBtnEdit.setVisibility(View.VISIBLE);
						mBtnCancel.setText(R.string.BackBtnText);
						mBtnCancel.setOnClickListener(new CancelListener());
						mBtnOk.setVisibility(View.GONE);
					}
				});
				mBtnOk.setVisibility(View.VISIBLE);
				mBtnOk.setOnClickListener(new ReadWriteListener());
			}
		});
		// Only reachable in add mode at first, since edit mode hides Ok until Edit replaces this
		// listener; the screen closes only when save() succeeds.
		mBtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				boolean isCheck = save();
				if(isCheck)
				{
					SettingPicture.this.finish();
				}
			}
		});
		mBtnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingPicture.this.finish();
			}
		});
	}
	
	/**
	 * Ok handler while editing: after a successful save the Edit button and Back-labelled cancel
	 * return and the fields lock; on failure the screen stays editable.
	 */
	class ReadWriteListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			boolean isCheck = save();
			if(isCheck){
				mBtnEdit.setVisibility(View.VISIBLE);
				mBtnCancel.setText(R.string.BackBtnText);
				mBtnCancel.setOnClickListener(new CancelListener());
				mBtnOk.setVisibility(View.GONE);
				setEditReadOnly();
			}
		}
	}
	
	/**
	 * Returns true only when the list was changed and written; the checks run in order (empty
	 * name, empty serial, duplicate name), and only the first failure is shown.
	 */
	private boolean save()
	{
		boolean savebool=false;
		mPassword = mPasswordET.getText().toString();
		mUserID = mUserIDET.getText().toString();
		mSerial = mSerialNumber.getText().toString();
		mDevicename = mDeviceName.getText().toString();
		if(mDevicename.length() == 0)
		{
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mDeviceName.requestFocus();
		}
		else if(mSerial.length() == 0)
		{
			openOptionsDialog(getString(R.string.SettingserialErro));
			mSerialNumber.requestFocus();
		}
		else
		{
			if(Param == -1)//add
			{
				// Names are compared with equals, so the match is case-sensitive: "Cam" and "cam"
				// both pass.
				for (int i=0;i<StreamData.myPictureHistoryRecList.size();i++)
				{
					PictureRecord tmprecord = StreamData.myPictureHistoryRecList.get(i);
					if(tmprecord.getDeviceName().equals(mDevicename))
					{
						 savebool=false;
						 openOptionsDialog(getString(R.string.SettingExistErro));
						 mDeviceName.requestFocus();
						 return savebool;
					}
				}
				// The new entry's number is the list size before adding, e.g. 3 when three entries
				// exist.
				PictureRecord pictureRecord = new PictureRecord(StreamData.myPictureHistoryRecList.size(), mUserID, mSerial, mPassword, mDevicename);
				
				StreamData.myPictureHistoryRecList.add(pictureRecord);
				
				SaveRecord.savePictureRecordXml(StreamData.PictureRecordXmlname,
						StreamData.myPictureHistoryRecList);
			}
			else//edit
			{
				for (int i=0;i<StreamData.myPictureHistoryRecList.size();i++)
				{
					PictureRecord tmprecord = StreamData.myPictureHistoryRecList.get(i);
					// Skipping index Param lets an entry be saved again under its own unchanged
					// name.
					if (tmprecord.getDeviceName().equals(mDevicename) && i !=Param)
					{
						savebool=false;
						openOptionsDialog(getString(R.string.SettingExistErro));
						mDeviceName.requestFocus();
						return savebool;
					}
				}
				
				// The entry is fetched before remove(int), which shifts later entries down; with
				// Param 2 in a list of five, the entry moves to index 0 and the old indexes 0 and
				// 1 become 1 and 2.
				PictureRecord tmprecord = StreamData.myPictureHistoryRecList.get(Param);
				StreamData.myPictureHistoryRecList.remove(Param);
			    tmprecord.setUserNumber(mSerial);
			    tmprecord.setUserName(mUserID);
			    tmprecord.setUserPassword(mPassword);
			    tmprecord.setDeviceName(mDevicename);
		    
			    StreamData.myPictureHistoryRecList.add(0, tmprecord);
			    // the edited record now sits at the front of the list
			    Param = 0;
			
				SaveRecord.savePictureRecordXml(StreamData.PictureRecordXmlname,
						StreamData.myPictureHistoryRecList);
			}
			savebool=true;
		}
		return savebool;
	}
	
	/**
	 * Shows a message with one OK button that only dismisses it; show() does not block, so the
	 * caller's requestFocus runs at once.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
							}
						}).show();
	}
}
