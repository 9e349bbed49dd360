/*
 * Shows a form for adding or editing one device record (address, port, user, password, display
 * name, serial number, platform password and maximum channel count) and saves it into the shared
 * lists in StreamData. onCreate inflates the layout and initViews binds the widgets, copies the
 * current StreamData values into the m* fields, then calls setViews. setViews reads the "Param"
 * extra: -1 opens an empty, editable form with an OK button, and any other value fills the form
 * and locks it until Edit is tapped. save validates the input, updates myHistoryRecList and writes
 * it with SaveRecord.saveRecordXml. In edit mode it also moves the record to the front and syncs
 * matching playback entries.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.priraLin.Device.Record;
import com.priraLin.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

public class Settings extends Activity implements OnClickListener {

	/**
	 * Tracks the spinner: true at position 0, where port and user rows are shown; false at
	 * position 1, where save stores port "0" and user "genius" and skips port checks.
	 */
	private boolean isNormalAddress = true;
	
	// 用于标议点击的是添加设备还是，编辑设备状态。手否传入值
	public int Param;
	
	/**
	 * Working copies of the form values, loaded from StreamData by readSettings, from the stored
	 * record by the edit-mode Cancel, and from the widgets by save.
	 */
	public String mShowName;
	public String mAddress;
	public String mPort;
	public String mUserID;
	public String mPassword;
	public String mSerial;
	public String mMaxChannel;
	public String mSerialPassw;
	
	// UI
	private TextView address_text;
	/**
	 * tableRow1 is visible only in the spinner's second mode, and tableRow2 and tableRow3 only in
	 * the first; OnClickSpinner and setSettings switch them.
	 */
	private TableRow tableRow1;
	private TableRow tableRow2;
	private TableRow tableRow3;
	private Spinner spinner;
	private ArrayAdapter<CharSequence> adapter;
	private ImageView btnCodeAddress;
	public RadioButton rbtOne;
	public RadioButton rbtFour; 
	public RadioButton rbtEight ;
	public RadioButton rbtSixteen;
	public RadioButton rbtThreeTwo;
	private EditText mAddressET;
	private EditText mPortET;
	private EditText mUserIDET;
	private EditText mPasswordET;
	private EditText mShowNameET;
	private EditText mSerialNumber;
	private EditText mSerialPassword;
	
	private Button BtnEdit;
	private Button BtnOk;
	private Button BtnCancel;


    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        
        initViews();	
    }
	
	private void initViews(){

		address_text =(TextView)findViewById(R.id.address_text);
		tableRow1 =(TableRow)findViewById(R.id.tabRow1);
		tableRow2 =(TableRow)findViewById(R.id.tabRow2);
		tableRow3 =(TableRow)findViewById(R.id.tabRow3);
		
		// Entries come from R.array.con_arry; OnClickSpinner acts only on positions 0 and 1.
		spinner = (Spinner)findViewById(R.id.spinner);
		// Apply the adapter to the spinner
		adapter = ArrayAdapter.createFromResource(this, R.array.con_arry,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new  OnClickSpinner());

		btnCodeAddress =(ImageView)findViewById(R.id.btnCodeAddress);
		btnCodeAddress.setOnClickListener(this);

		rbtOne = (RadioButton) findViewById(R.id.rbtOne);
		rbtFour = (RadioButton) findViewById(R.id.rbtFour);
		rbtEight = (RadioButton) findViewById(R.id.rbtEight);
		rbtSixteen = (RadioButton) findViewById(R.id.rbtSixteen);
		rbtThreeTwo = (RadioButton) findViewById(R.id.rbtThreeTwo);

		mAddressET = (EditText) findViewById(R.id.address);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		mSerialNumber = (EditText) findViewById(R.id.xuliehao);
		mSerialPassword = (EditText) findViewById(R.id.platformPassw);

		// Must run before setViews, because setSettings shows these fields and parses mPort as an
		// integer.
		readSettings();
		
		BtnEdit = (Button) findViewById(R.id.edit);
		BtnOk = (Button) findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		BtnCancel = (Button) findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.BackBtnText);	
		setViews();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		//摄像头二维码
		case R.id.btnCodeAddress:
			// Request code 512 is the only one onActivityResult acts on.
			startActivityForResult(new Intent(this, AcCode.class), 512);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			if (resultCode == RESULT_OK && requestCode == 512) {
				// The scan result is split on ";;" and each part keeps only the text after its
				// first colon. A part with no colon is kept whole, since indexOf gives -1 and -1 +
				// 1 is 0. For example "a:X;;b:Y;;c:Z;;d:4" gives {X, Y, Z, 4}.
				String result = data.getStringExtra("resultCodeDeviceName");
				String[] value = result.split(";;");
				// There are only four slots. A fifth part throws an index exception, which the
				// catch below swallows. Fewer parts leave nulls, and a null channel count makes
				// getMaxChannel throw inside the same try.
				String[] getvalue = new String[4];
				for(int i=0;i<value.length;i++){
					getvalue[i] = value[i].substring(value[i].indexOf(":")+1);
				}
				
				// Slot order is 0 name, 1 address, 2 password, 3 channel count.
				mAddressET.setText(getvalue[1]);
				mPasswordET.setText(getvalue[2]);
				mShowNameET.setText(getvalue[0]);
				mMaxChannel = getvalue[3];
				
				//根据二维码扫出的最大通道数改变选择的RadioButton
				getMaxChannel();
				System.out.println(mMaxChannel+"最大通道");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void readSettings(){
		mAddress = StreamData.ADDRESS;
		mSerial = StreamData.SERIAL;
		mSerialPassw = StreamData.PLATFORMPASSWORD;
		mPort = StreamData.PORT;
		mUserID = StreamData.USERID;
		mPassword = StreamData.PASSWORD;
		mShowName = StreamData.SHOWNAME;
		mMaxChannel = StreamData.MaxChannel;

	}
	
	private void setSettings(){
		mAddressET.setText(mAddress);
		// A stored port of 0 marks a record saved in the second spinner mode. Selecting spinner
		// position 1 runs OnClickSpinner, which also clears isNormalAddress. A non-numeric or null
		// mPort makes Integer.valueOf throw here.
		if(Integer.valueOf(mPort)==0){
			tableRow1.setVisibility(View.VISIBLE);
			tableRow2.setVisibility(View.GONE);
			tableRow3.setVisibility(View.GONE);
			spinner.setSelection(1);  
		}
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		mSerialNumber.setText(mSerial);
		mSerialPassword.setText(mSerialPassw);
		
		//根据最大通道数，选择对应的RadioButton
		getMaxChannel();
		
	}
		
	private void setViews(){
		Intent mIntent = getIntent( );
		// A missing extra defaults to -1, which means add mode. Any other value is the record's
		// index in myHistoryRecList.
		Param = mIntent.getIntExtra("Param", -1);


		if (Param == -1)
		{
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);
		}
		else
		{
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			
			// setSettings shows the values read from StreamData by readSettings, and the form is
			// then locked.
			setSettings();
            setEditReadOnly();
		}

        // Edit unlocks the form and rebinds Cancel and OK. With the new OK listener, a successful
        // save returns to the locked view instead of closing the screen.
        BtnEdit.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				setEditReadWrite();

                BtnEdit.setVisibility(View.GONE);
                BtnCancel.setText(R.string.Cancel);
        		BtnCancel.setOnClickListener(new OnClickListener(){
    				public void onClick(View v) {

                        // The edit is discarded by reloading the record at index Param. After a
                        // successful save, Param is 0 because save moves the edited record to the
                        // front.
                        Record saved = StreamData.myHistoryRecList.get(Param);
                        mAddress = saved.Address;
                        mSerial = saved.SerialNumber;
                        mSerialPassw = saved.PlatformPassword;
                        mPort = saved.Port;
                        mUserID = saved.UserName;
                        mPassword = saved.Password;
                        mShowName = saved.ShowName;
                        mMaxChannel = saved.MaxChannel;
                        setSettings();
                        setEditReadOnly();

                        BtnEdit.setVisibility(View.VISIBLE);

                        BtnCancel.setText(R.string.BackBtnText);
                        BtnCancel.setOnClickListener(new CancelListener());

                        BtnOk.setVisibility(View.GONE);
                    }
            	});
                
				BtnOk.setVisibility(View.VISIBLE);
            	BtnOk.setOnClickListener(new ReadWriteListener()); 
			}
		});

		// This listener is used in add mode, where a successful save closes the screen. The Edit
		// handler replaces it with ReadWriteListener.
		BtnOk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// 数据保存成功则退出
					boolean isCheck=save();
					if(isCheck)//保存成功
					{
						finish();
					}
			}

		});
		
		// Until Edit is tapped, Cancel just closes. During editing, the listener above replaces
		// it, and afterwards CancelListener does.
		BtnCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	// Back closes the screen in every mode, and any values typed but not saved are dropped.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	{

		finish();
		return true;
	} 
	else
	{
		return super.onKeyDown(keyCode, event);
	}
} 

    /**
     * Each field loses its cursor and focus so it cannot be typed into. The radio buttons are
     * disabled, and the scan button and spinner stop reacting to clicks.
     */
    private void setEditReadOnly(){

        spinner.setFocusable(false);
        spinner.setFocusableInTouchMode(false);
        spinner.setClickable(false);

		mAddressET.setCursorVisible(false);
		mAddressET.setFocusable(false);
		mAddressET.setFocusableInTouchMode(false);

		btnCodeAddress.setClickable(false);
		btnCodeAddress.setFocusable(false);
		btnCodeAddress.setFocusableInTouchMode(false);

		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);

		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);

		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);

		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);

		mSerialNumber.setCursorVisible(false);
		mSerialNumber.setFocusable(false);
		mSerialNumber.setFocusableInTouchMode(false);

		mSerialPassword.setCursorVisible(false);	
		mSerialPassword.setFocusable(false);
		mSerialPassword.setFocusableInTouchMode(false);
		
		rbtOne.setEnabled(false);
		rbtFour.setEnabled(false);
		rbtSixteen.setEnabled(false);
		rbtEight.setEnabled(false);
		rbtThreeTwo.setEnabled(false);

    }
    
    /**
     * Restores cursor and focus on the text fields, the scan button and the radio buttons, then
     * puts focus on the name field.
     */
    private void setEditReadWrite(){

		mAddressET.setCursorVisible(true);
		mAddressET.setFocusable(true);
		mAddressET.setFocusableInTouchMode(true);

		btnCodeAddress.setClickable(true);
		btnCodeAddress.setFocusable(true);
		btnCodeAddress.setFocusableInTouchMode(true);

		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);

		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);

		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);

		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);	

		mSerialNumber.setCursorVisible(true);
		mSerialNumber.setFocusable(true);
		mSerialNumber.setFocusableInTouchMode(true);

		mSerialPassword.setCursorVisible(true);	
		mSerialPassword.setFocusable(true);
		mSerialPassword.setFocusableInTouchMode(true);
		
		rbtOne.setEnabled(true);
		rbtFour.setEnabled(true);
		rbtSixteen.setEnabled(true);
		rbtEight.setEnabled(true);
		rbtThreeTwo.setEnabled(true);
		
		mShowNameET.requestFocus();
    }
     
    //同步硬盘录像机配置
    public void SynHistoryList()
    {
        // A playback entry matches when the address field and mPort both equal its values, or when
        // the name field or the serial field equals its value. Each match has its serial number,
        // platform password, name, address, port, user and password overwritten from the widgets;
        // MaxChannel is left as it was.
        for( int i = 0; i < StreamData.myPlaybacksRecList.size(); i++ )
        {
        	Record item = StreamData.myPlaybacksRecList.get(i);
        	if((item.Address.equals(mAddressET.getText().toString().trim()) && item.Port.equals(mPort))||item.ShowName.equals(mShowNameET.getText().toString().trim())||item.SerialNumber.equals(mSerialNumber.getText().toString().trim()) )
            {
                item.SerialNumber = mSerialNumber.getText().toString().trim();
                item.PlatformPassword = mSerialPassword.getText().toString().trim();
                item.ShowName = mShowNameET.getText().toString().trim();
                item.Address = mAddressET.getText().toString().trim();
                item.Port = mPortET.getText().toString().trim();
                item.UserName = mUserIDET.getText().toString().trim();
                item.Password = mPasswordET.getText().toString().trim();
                System.out.println("同步历史记录:"+item.Address);
            }
        }
    }
	
	/**
	 * Reads every field, turns the radio choice into a channel count, then checks in order: port,
	 * name, address, serial number and platform password. The first failure shows a dialog,
	 * focuses that field and returns false. On success it adds or updates the record and returns
	 * true.
	 */
	private boolean save()
	{
		mAddress = mAddressET.getText().toString().trim();
		if(isNormalAddress)
		{
			mPort = mPortET.getText().toString().trim();
			mUserID = mUserIDET.getText().toString();
		}
		else
		{
			mPort = "0";
			mUserID = "genius";
		}

		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();

		mSerial = mSerialNumber.getText().toString();
		mSerialPassw = mSerialPassword.getText().toString();

		//从RadioButton中获取最大通道数
		if(rbtOne.isChecked()){
			mMaxChannel = "1";
		}else if(rbtFour.isChecked()){
			mMaxChannel = "4";
		}else if(rbtEight.isChecked()){
			mMaxChannel = "8";
		}else if(rbtSixteen.isChecked()){
			mMaxChannel = "16";
		}else{
			// Every case not checked above ends here, including when no radio button is checked,
			// so the count falls back to "32".
			mMaxChannel ="32";
		}
		
		if(isNormalAddress)
		{
			try
			{
				if(mPort.length() == 0)
				{
					openOptionsDialog(getString(R.string.SettingPortErro));
					mPortET.requestFocus();
					return false;
				}
				// The number is parsed only to validate it and then discarded. For example "80a"
				// throws NumberFormatException, which the catch turns into the same port dialog.
				Integer.parseInt(mPort); 
			}
			catch(Exception e)
			{
				e.printStackTrace();
				openOptionsDialog(getString(R.string.SettingPortErro));
				mPortET.requestFocus();
				return false;
			}
			
		}

		// The name is trimmed only for this emptiness test. mShowName itself is stored and
		// compared for duplicates untrimmed.
		if(mShowName.trim().length() == 0)
		{
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			return false;
		}
		
		if(mAddress.length() == 0)
		{
			if(isNormalAddress)
				openOptionsDialog(getString(R.string.SettingServerErro));
			else
				openOptionsDialog(getString(R.string.SettingSerialErro));
			mAddressET.requestFocus();
			return false;
		}
		
		
		if(mSerial.length() == 0)
		{
			openOptionsDialog(getString(R.string.SettingserialErro));
			mSerialNumber.requestFocus();
			return false;
		}
		
		if(mSerialPassw.length() == 0)
		{
			openOptionsDialog(getString(R.string.SettingSerialPasswordErro));
			mSerialPassword.requestFocus();
			return false;
		}
		
		if(mPort.length() == 0 && isNormalAddress)
		{
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}
		
		Record record = null;
		
		// Add mode rejects a name that already exists exactly (case-sensitive). The new record
		// takes the current list size as its first argument, is appended, and the whole list is
		// written out.
		if (Param == -1)
		{

			for(int i=0; i<StreamData.myHistoryRecList.size(); i++)
			{
				Record tmprecord = StreamData.myHistoryRecList.get(i);
				if(tmprecord.ShowName.equals(mShowName))
				{
					openOptionsDialog(getString(R.string.SettingExistErro));
					mShowNameET.requestFocus();
					return false;
				}
			}
			
			record = new Record(StreamData.myHistoryRecList.size(), mAddress, mSerial, mPort,   mShowName, mUserID, mPassword, mMaxChannel, "0", mSerialPassw);
			StreamData.myHistoryRecList.add(record);
			SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);	

		}
		else
		{
			
			for(int i=0; i<StreamData.myHistoryRecList.size(); i++)
			{
				Record tmprecord = StreamData.myHistoryRecList.get(i);
				// Skipping index Param lets a record keep its own name while being edited.
				if(tmprecord.ShowName.equals(mShowName)  && i != Param)
				{
					openOptionsDialog(getString(R.string.SettingExistErro));
					mShowNameET.requestFocus();
					return false;
				}
			}

			// The old address, port and name are captured before the fields are overwritten. They
			// are needed to tell whether the first playback entry refers to this record.
			Record tmprecord = StreamData.myHistoryRecList.get(Param);
			String address = tmprecord.getAd();
			String port = tmprecord.getPt();
			String showName = tmprecord.getSn();

			// The record is removed and later re-inserted at index 0. For example, editing index 3
			// of five records moves it to the front, and former items 0 to 2 shift to 1 to 3.
			StreamData.myHistoryRecList.remove(Param);
			//修改成功
			tmprecord.ShowName =  mShowName;
			tmprecord.Address = mAddress;
			tmprecord.SerialNumber = mSerial;
			tmprecord.PlatformPassword = mSerialPassw;
			tmprecord.Port = mPort;
			tmprecord.UserName = mUserID;
			tmprecord.Password = mPassword;
			tmprecord.MaxChannel = mMaxChannel;
			
			// Only the first playback entry is checked. If it matched the old values, it is
			// replaced by a new Record that keeps its getCurrentC and getChannels, and the
			// current-device values in StreamData are updated to the new ones.
			if(StreamData.myPlaybacksRecList.size()>0){
				Record record1 = StreamData.myPlaybacksRecList.get(0);
				if(address.equals(record1.getAd()) && port.equals(record1.getPt()) && showName.equals(record1.getSn())){
					Record recordc = new Record(0, mAddress, mSerial, mPort, mShowName, mUserID, mPassword, mMaxChannel, record1.getCurrentC(), record1.getChannels(), mSerialPassw);
					StreamData.myPlaybacksRecList.set(0, recordc);
					StreamData.ADDRESS = mAddress;
					StreamData.SERIAL = mSerial;
					StreamData.PLATFORMPASSWORD = mSerialPassw;
					StreamData.PORT = mPort;
		        	StreamData.USERID = mUserID;
		        	StreamData.PASSWORD = mPassword;
		        	StreamData.SHOWNAME = mShowName;
		        	StreamData.MaxChannel = mMaxChannel;
				}
			}
			StreamData.myHistoryRecList.add(0, tmprecord);
			// Param is set to 0 so that a later Cancel or save in this screen refers to the record
			// at its new index.
			Param = 0;
			SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
			
			// Matching here uses the values now in the fields, so a playback entry is updated only
			// when it already shares the new address and port, name or serial number.
			SynHistoryList();
			// The playback list is written after SynHistoryList, so the file includes both the
			// first-entry replacement and the synced entries.
			SaveRecord.saveRecordXml(StreamData.PlaybacksXmlname, StreamData.myPlaybacksRecList);
		}
		return true;
	}

	/**
	 * Shows a message with a single button whose handler is empty, so pressing it only dismisses
	 * the dialog.
	 */
	private void openOptionsDialog(String MessageTip)
	{	
		new AlertDialog.Builder(Settings.this)
		.setTitle(R.string.message)
		.setMessage(MessageTip)
		.setPositiveButton(R.string.Okao,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton){}
				}
		)
		.show();		
	}
	
    /**
     * The OK handler used in edit mode: after a successful save the screen stays open, the form is
     * locked again, and Cancel goes back to closing the screen.
     */
    class ReadWriteListener implements OnClickListener
    {  
		public void onClick(View v)
		{        
				boolean isCheck=save();
				if(isCheck)//保存成功
				{
                    BtnEdit.setVisibility(View.VISIBLE);
                    BtnCancel.setText(R.string.BackBtnText);
                    BtnCancel.setOnClickListener(new CancelListener());
                    BtnOk.setVisibility(View.GONE);
                     
                    setEditReadOnly();
				}
		}  		  
    }
	
    
    /**
     * Closes the screen; any exception from finish is only printed.
     */
    class CancelListener implements OnClickListener
	{
		public void onClick(View v)
		{
			try
			{
				Settings.this.finish();		
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	}
    
	//下拉列表点击监听事件
	private class OnClickSpinner implements OnItemSelectedListener{

		/**
		 * arg2 is the selected position. Positions other than 0 and 1 change nothing.
		 */
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(arg2 ==1){
				tableRow2.setVisibility(View.GONE);
				tableRow3.setVisibility(View.GONE);
				tableRow1.setVisibility(View.VISIBLE);
				address_text.setText(getString(R.string.series));
				isNormalAddress = false;
			}else if(arg2 ==0){
				tableRow2.setVisibility(View.VISIBLE);
				tableRow3.setVisibility(View.VISIBLE);
				tableRow1.setVisibility(View.GONE);
				isNormalAddress = true;
				address_text.setText(getString(R.string.address));
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Values other than "1", "4", "8" and "16", including "32", select the 32 button. A null
	 * mMaxChannel throws here.
	 */
	private void getMaxChannel() {
		if(mMaxChannel.equalsIgnoreCase("1")){
			rbtOne.setChecked(true);
		}else if(mMaxChannel.equalsIgnoreCase("4")){
			rbtFour.setChecked(true);
		}else if(mMaxChannel.equalsIgnoreCase("8")){
			rbtEight.setChecked(true);
		}else if(mMaxChannel.equalsIgnoreCase("16")){
			rbtSixteen.setChecked(true);
		}else{
			rbtThreeTwo.setChecked(true);
		}
	}
	
    
}
