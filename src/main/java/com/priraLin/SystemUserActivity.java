/*
 * Provides a settings screen for an auto-login choice and an optional password that can be set,
 * changed or reset. onCreate loads an OptionInfo through Option.Read, and initComponent binds the
 * views, then calls initStatus to make the screen match the stored values. The choices are kept in
 * fields while the user taps. saveInformation writes them into info and persists them with
 * Option.Save; a reset is the one action that saves at once. Pressing back asks in a dialog
 * whether to save before leaving.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class SystemUserActivity extends Activity implements View.OnClickListener{

	private EditText comfirmPassw, oldPassw, newPassw;
	private Button backBtn, saveBtn, modifyBtn, cannelModifyBtn, resetpassw;
	private TableRow row1, row2, row3;
	private ImageView imageView2;
	/**
	 * autoLogin tracks the choice on screen until it is saved; isReset marks that the password was
	 * cleared during this visit, so saving then skips the new-password check.
	 */
	private boolean autoLogin = false, isReset;
	private TextView autoLoginYes, autoLoginNo; 
	private ImageView cursor;
	/**
	 * Width of the iv_bg_little bitmap, used as the distance the cursor slides between the yes and
	 * no options.
	 */
	private int bmpW;		
	private Animation animation = null;
	private OptionInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemuser_activity);
		// Must run before initComponent, because initStatus reads info.
		info = Option.Read(this);
		initComponent();
	}
	
	public void initComponent()
	{
		bmpW = BitmapFactory.decodeResource(getResources(), 
				R.drawable.iv_bg_little).getWidth()	;
		
		oldPassw = (EditText)findViewById(R.id.origin_passw);
		newPassw = (EditText)findViewById(R.id.new_passw);
		comfirmPassw = (EditText)findViewById(R.id.confirm_passw);
		
		imageView2 = (ImageView)findViewById(R.id.bo);
		
		backBtn = (Button)findViewById(R.id.suser_Back);
		saveBtn = (Button)findViewById(R.id.suser_Save);
		modifyBtn = (Button)findViewById(R.id.modifyPassw);	
		cannelModifyBtn = (Button)findViewById(R.id.cannelModifyPassw);	
		resetpassw = (Button)findViewById(R.id.resetpassw);
		
		row1 = (TableRow)findViewById(R.id.row1);
		row2 = (TableRow)findViewById(R.id.row2);
		row3 = (TableRow)findViewById(R.id.row3);
		
		autoLoginYes = (TextView) findViewById(R.id.user_yes);
		autoLoginNo = (TextView) findViewById(R.id.user_no);
		cursor = (ImageView) findViewById(R.id.user_imageView1);
		// Runs only after every view is bound, since it touches the buttons, rows and cursor.
		initStatus();

		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		modifyBtn.setOnClickListener(this);
		cannelModifyBtn.setOnClickListener(this);
		resetpassw.setOnClickListener(this);
		autoLoginNo.setOnClickListener(this);
		autoLoginYes.setOnClickListener(this);
	}
	
	private void initStatus(){
		autoLogin = info.autoLoad;
		if (!info.autoLoad) {
			// move the selection cursor under the "no" option
			autoLoginYes.setTextColor(Color.BLACK);
			// The cursor starts under yes; sliding it from 0 to bmpW with fill-after leaves it
			// resting under no.
			animation = new TranslateAnimation(0, bmpW,0,0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			autoLoginNo.setTextColor(getResources().getColor(R.color.texLittle));
		}
	    // With a stored password, all edit rows stay hidden until modify is tapped; with none,
	    // only row1 (the old password) is hidden, so the user can enter a new password and confirm
	    // it.
	    if (!"".equals(info.Password)){
	    	modifyBtn.setVisibility(View.VISIBLE);
	    	modifyBtn.setClickable(true);
	    	cannelModifyBtn.setClickable(true);
	    	resetpassw.setClickable(true);
	    	row1.setVisibility(View.GONE);
			row2.setVisibility(View.GONE);
			row3.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
	    } else {
	    	modifyBtn.setClickable(false);
	    	cannelModifyBtn.setClickable(false);
	    	resetpassw.setClickable(false);
	    	row1.setVisibility(View.GONE);
	    }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.suser_Back:
				finish();
				break;
			case R.id.suser_Save:
				saveInformation();
				break;
			case R.id.user_yes:
				// The guard stops the animation from replaying when yes is already chosen; moving
				// from bmpW back to 0 returns the cursor from the no position.
				if (!autoLogin) {
					autoLogin = true;
					autoLoginNo.setTextColor(Color.BLACK);
					animation = new TranslateAnimation(bmpW,0,0,0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursor.startAnimation(animation);
					autoLoginYes.setTextColor(getResources().getColor(R.color.texLittle));
				}
				break;
			case R.id.user_no:
				if (autoLogin) {
					autoLogin = false;
					autoLoginYes.setTextColor(Color.BLACK);
					animation = new TranslateAnimation(0, bmpW,0,0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursor.startAnimation(animation);
					autoLoginNo.setTextColor(getResources().getColor(R.color.texLittle));
				}
				break;
			case R.id.modifyPassw:
				// Showing row1 is what saveInformation later checks to tell a password change
				// apart from a plain save.
				row1.setVisibility(View.VISIBLE);
				row2.setVisibility(View.VISIBLE);
				row3.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				modifyBtn.setVisibility(View.GONE);
				cannelModifyBtn.setVisibility(View.VISIBLE);
		    	break;
			case R.id.cannelModifyPassw:
				newPassw.setText("");
				oldPassw.setText("");
				comfirmPassw.setText("");
				modifyBtn.setVisibility(View.VISIBLE);
				cannelModifyBtn.setVisibility(View.GONE);
				row1.setVisibility(View.GONE);
				row2.setVisibility(View.GONE);
				row3.setVisibility(View.GONE);
				imageView2.setVisibility(View.GONE);
		    	break;
			case R.id.resetpassw:
		    	// The cleared password is saved right away and the password buttons are disabled,
		    	// so it cannot be modified again during this visit.
		    	isReset = true;
		    	info.Password = "";
		    	newPassw.setText("");
				oldPassw.setText("");
				comfirmPassw.setText("");
				Option.Save(info, this);
				row1.setVisibility(View.GONE);
				row2.setVisibility(View.GONE);
				row3.setVisibility(View.GONE);
		    	modifyBtn.setClickable(false);
		    	cannelModifyBtn.setClickable(false);
		    	resetpassw.setClickable(false);
		    	Toast.makeText(this, R.string.resetsuccess,300) .show();
		    	break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	   boolean handled = true;
	   // Only the first back press opens the save dialog, and returning true keeps the activity
	   // from finishing directly; repeats and other keys go to the default handling.
	   if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0)  
	   {
	 	   dialog();
	   } else {
	 	   handled = super.onKeyDown(keyCode, event);
	   }
	   return handled;       	
	}
	
	/**
	 * Follows one of three paths: no stored password (set a new one, or keep it empty after a
	 * reset), stored password with the rows shown (check the old one, then match the new one), or
	 * rows hidden (save only autoLogin).
	 */
	private void saveInformation() {
		if ("".equals(info.Password)){
			if (isReset) {
				info.autoLoad = autoLogin;
				info.Password= "";
				Option.Save(info, this);
				showToast();
				finish();
			} else {
				// For example, "abc" typed in both fields saves "abc"; two empty fields are also
				// equal, so the password is saved as "".
				if (newPassw.getText().toString().equals(comfirmPassw.getText().toString())) {
					info.autoLoad = autoLogin;
					info.Password= newPassw.getText().toString();
					Option.Save(info, this);
					showToast();
					finish();
				} else {
					newPassw.setText("");
					comfirmPassw.setText("");
					Toast.makeText(this,R.string.password_consistence,500) .show();
				}
			}
		} else {
			if (row1.getVisibility() == View.VISIBLE) {
				// A wrong old password clears only that field and keeps the screen open.
				if (info.Password.equals(oldPassw.getText().toString())) {
					if (newPassw.getText().toString().equals(comfirmPassw.getText().toString())) {
						info.autoLoad = autoLogin;
						info.Password= newPassw.getText().toString();
						Option.Save(info, this);
						showToast();
						finish();
					} else {
						newPassw.setText("");
						comfirmPassw.setText("");
						Toast.makeText(this,R.string.password_consistence,500) .show();
					}
				} else {
					oldPassw.setText("");
					Toast.makeText(this, R.string.originPasswErro,500) .show();
				}
			} else {
				// The password is left as stored, and this path finishes without the success
				// toast.
				info.autoLoad = autoLogin;
				Option.Save(info, this);
				finish();
			}
		}
	}
	
	/**
	 * OK runs saveInformation, which keeps the screen open if validation fails. Cancel finishes
	 * without saving the choices, although a reset done earlier has already been saved.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.message);
		builder.setMessage(R.string.saveMessage);
		builder.setPositiveButton(R.string.Okao,  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveInformation();
			}
		});
		
		builder.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		
		builder.show();
	}
	
	/**
	 * Builds a centered toast from a custom TextView whose background alpha is set to 100 of 255,
	 * making it semi-transparent.
	 */
	private void showToast()
	{
		TextView tView = new TextView(SystemUserActivity.this);
		tView.setTextSize(18);
		tView.setBackgroundResource(R.drawable.toasts);
		tView.getBackground().setAlpha(100);  
		tView.setText(R.string.save_success);
		Toast toast = new Toast(SystemUserActivity.this);
		toast.setDuration(500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(tView);
		toast.show();
	}
}
