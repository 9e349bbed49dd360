/*
 * Gates entry to a device screen behind the password stored in OptionInfo, and offers a popup
 * where a fixed service code unlocks editing of the saved server address. The launching intent's
 * where extra picks the target: 0 opens AcMyDevicesActivity and 1 opens PhotoDeviceActivity, each
 * passing where set to 1 and saving the matching loginMode first. The popup's buttons post
 * messages to a Handler, and p_pisition records whether the popup is asking for the code or for
 * the address, so one confirm button drives both steps.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

public class AcLogin extends Activity implements OnClickListener{

	private Button settingBtn,loginBtn;
	private EditText passwEdt;
	private Button p_sure, p_cancel;
	private TextView p_title;
	private EditText p_password,p_ip;
	private PopupWindow popupWindow;
	/**
	 * Popup step: 1 means the code prompt is showing, 2 means the address field is showing; the
	 * confirm button sends message 1 or 2 to match.
	 */
	private int p_pisition = 1;
	
	private OptionInfo info;
	private int where;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aclogin);
		
		Intent intent=getIntent();
		where=intent.getExtras().getInt("where");
		
		info = Option.Read(this);
		
		initComponent();
	}
	
	public void initComponent(){
		settingBtn = (Button) findViewById(R.id.login_setting);
		loginBtn = (Button) findViewById(R.id.login_sure);
		passwEdt = (EditText) findViewById(R.id.login_passw);
		
		loginBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.login_setting:
			showPopupWindow();
			break;
		case R.id.login_sure:
			// Typed text is compared exactly with the saved password, without trimming; if where
			// is neither 0 nor 1, a correct password just finishes this activity without opening
			// anything.
			if(passwEdt.getText().toString().equals(info.Password)){
				if(where==0){
					Intent intent = new Intent(this,AcMyDevicesActivity.class);
					intent.putExtra("where", 1);
					info.loginMode=0;
					Option.Save(info, AcLogin.this);
					startActivity(intent);
				}else if(where==1){
					Intent intent = new Intent(this,PhotoDeviceActivity.class);
					intent.putExtra("where", 1);
					info.loginMode=1;
					Option.Save(info, AcLogin.this);
					startActivity(intent);
				}
				AcLogin.this.finish();
			}else{
				passwEdt.setText("");
				Toast.makeText(AcLogin.this, R.string.usererro,500).show();
			}
			break;
		}
	}
	
	public void showPopupWindow() {
		// The popup view is built once and reused, so later presses only show it again with the
		// fields in whatever state they were left.
		if (popupWindow != null) {
			popupWindow.showAtLocation(settingBtn, Gravity.CENTER, 0, 0);
		} else {
			View view = this.getLayoutInflater().inflate(
					R.layout.register_pop, null);
			view.getBackground().setAlpha(210);
			p_title = (TextView) view.findViewById(R.id.pop_title);
			p_title.getBackground().setAlpha(150);
			p_password = (EditText) view.findViewById(R.id.pop_password);
			p_ip = (EditText) view.findViewById(R.id.pop_ip);
			p_sure = (Button) view.findViewById(R.id.pop_sure);
			p_sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (p_pisition == 1) {
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			});
			p_cancel = (Button) view.findViewById(R.id.pop_cancel);
			p_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(3);
				}
			});

			popupWindow = new PopupWindow(view,
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(R.style.register_p_anim_style);
			popupWindow.showAtLocation(settingBtn, Gravity.CENTER, 0, 0);
		}
	}
	
	public Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Step 1: a correct service code swaps the code field for the address field, shows the
			// current server address as a hint and moves to step 2.
			case 1:
				// the service password unlocks editing of the server address
				if ("5550100000".equals(
						p_password.getText().toString().trim())) {
					p_title.setText(R.string.serviceIp);
					p_password.setVisibility(View.GONE);
					p_password.setText("");
					p_ip.setVisibility(View.VISIBLE);
					p_ip.setHint(info.serviceIp);
					p_pisition = 2;
				}else {
					Toast.makeText(AcLogin.this, R.string.password_error,
							300).show();
				}
				break;
			case 2:
				// Step 2: a blank address is refused; otherwise it is stored in info and saved,
				// and the popup is reset to step 1 and closed.
				if (!"".equals(p_ip.getText().toString().trim())) {
					info.serviceIp = p_ip.getText().toString().trim();
					Option.Save(info, AcLogin.this);
					p_title.setText(R.string.input_password);
					p_password.setVisibility(View.VISIBLE);
					p_ip.setVisibility(View.GONE);
					p_ip.setText("");
					p_pisition = 1;
					popupWindow.dismiss();
				}else {
					Toast.makeText(AcLogin.this, R.string.service_ip,
							300).show();
				}
				break;
			// Cancel resets the popup to the code prompt and clears both fields, so the next open
			// starts again at step 1.
			case 3:
				popupWindow.dismiss();
				p_title.setText(R.string.input_password);
				p_password.setVisibility(View.VISIBLE);
				p_ip.setVisibility(View.GONE);
				p_ip.setText("");
				p_password.setText("");
				p_pisition = 1;
				break;
			}
			// Returning false lets the Handler run its own handleMessage as well, which does
			// nothing here because this Handler does not override it.
			return false;
		}
	});

}
