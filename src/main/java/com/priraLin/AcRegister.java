/*
 * Entry screen that prepares shared state and chooses between the video device list and the photo
 * device list. initInfomation stores a subscriber or device id in StreamData.PhoneIMSI, turns
 * Wi-Fi on when the options ask for Wi-Fi only, builds the XML file paths, reads the app version
 * and loads the three history lists from those files. It runs before initComponent, which may jump
 * straight to a device screen when auto-load is set. Two tabs with a sliding cursor record the
 * choice in position, and the confirm button goes through AcLogin when a password is saved.
 */
package com.priraLin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priraLin.Device.ReadRecord;

public class AcRegister extends Activity implements View.OnClickListener{
	private WifiManager mWifiManager;  
	 
    private PopupWindow popupWindow; // 提示对话框
    private Button sureButton;
    private TextView user;
    private TextView picture;
    private ImageView cursor;
    
    /**
     * Selected tab: 0 for the video device list (user), 1 for the photo list (picture); it is also
     * passed to AcLogin as "where".
     */
    private int position = 0;

    private Animation animation = null;
    
    private OptionInfo info;
    
    /**
     * Width of the cursor image in pixels, used as the slide distance between the two tabs.
     */
    private int bmpW;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acregister);
        info = Option.Read(this);
        System.out.println("5550100000");
        initInfomation();
        initComponent();
    }
    private void initInfomation()
    {
    	TelephonyManager mTelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE); 
    	String  imsi = mTelephonyMgr.getSubscriberId();
    	// Falls back from subscriber id to device id and then to a fixed placeholder, so PhoneIMSI
    	// is never null.
    	if(imsi==null)
    	{
    		imsi = mTelephonyMgr.getDeviceId();
    		if(imsi==null)
    		{
    			imsi = "000000000000";
    		}
    	}
    	StreamData.PhoneIMSI = imsi;
    	System.out.println(StreamData.PhoneIMSI+"进来获取的手机imsi");
    	mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    	// Wi-Fi is only switched on here, never off.
    	if(info.onlyWifi)	//只接Wi-Fi
    	{
    		if(!mWifiManager.isWifiEnabled())
    		{
    			mWifiManager.setWifiEnabled(true);
    			Toast.makeText(this, R.string.openWifiNow, 500).show();
    		}
    	}
    	
    	//初始化配置文件的地址
    	StreamData.ConfigXmlname = "//data//data//"+this.getPackageName() +"//"+ StreamData.ConfigXmlname_1;
    	// Each path is /data/data/<package>/ plus the file name held in the matching *_1 field;
    	// the doubled slashes resolve to single separators on the file system.
    	StreamData.RecordXmlname = "//data//data//"+this.getPackageName() +"//"+ StreamData.RecordXmlname_1;
    	StreamData.PlaybacksXmlname = "//data//data//"+this.getPackageName() +"//"+ StreamData.PlaybacksXmlname_1;
    	StreamData.PictureRecordXmlname = "//data//data//"+this.getPackageName() +"//"+ StreamData.PictureRecordXmlname_1;;
    	//获取版本号	
    	try{    		
    		 // If the lookup fails, versionName keeps its earlier value.
    		 PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);     
    		 StreamData.versionName = pinfo.versionName;
    		}catch(PackageManager.NameNotFoundException e)
    		{
    		 e.printStackTrace();
    		}  	
    	
	    //初始化历史记录
    	StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
    	// The lists load from the paths built just above, so the path setup must stay first; the
    	// playbacks list uses the same reader as the device history.
    	StreamData.myPictureHistoryRecList = ReadRecord.readHistoryPictureRecord(StreamData.PictureRecordXmlname);
    	StreamData.myPlaybacksRecList = ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);
    }

    public void initComponent()
    {
    	user = (TextView)findViewById(R.id.register_user);
    	picture = (TextView)findViewById(R.id.register_picture);
    	cursor = (ImageView) findViewById(R.id.imageView1);
    	// The bitmap is decoded only to read its width.
    	bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.iv_bg).getWidth();// 获取图片宽度 
    	// Auto-load opens the screen for the saved loginMode and finishes, skipping the tab
    	// choice; the rest of this method still runs on the finishing activity.
    	if(info.autoLoad)
    	{
    		if(info.loginMode == 1){//登录时为img
        		Intent intent = new Intent(this,PhotoDeviceActivity.class);
        		intent.putExtra("where", 1);
	    		Option.Save(info,this);
	    		startActivity(intent);
	    		finish();
    		}else{//获取为video
    	    	Intent intent = new Intent(this,AcMyDevicesActivity.class);
	    		intent.putExtra("where", 1);
	    		Option.Save(info,this);
	    		startActivity(intent);
	    		finish();
    		}
    	}
        // Restores the photo tab selection by sliding the cursor from 0 to bmpW at once.
        if(info.loginMode == 1){
        	user.setTextColor(Color.BLACK);
        	animation = new TranslateAnimation(0, bmpW, 0, 0);// 平移动画
        	animation.setFillAfter(true);// 动画终止时停留在最后一帧 
            animation.setDuration(200);
            cursor.startAnimation(animation);// 执行动画 
            picture.setTextColor(getResources().getColor(R.color.tex));
        	position = 1;
        }
        user.setOnClickListener(this);
        picture.setOnClickListener(this);
        sureButton = (Button) findViewById(R.id.rigister_sure);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	switch (id) {
		case R.id.rigister_sure:
			// A saved password sends the user to AcLogin with the chosen tab; otherwise the
			// matching screen opens directly and loginMode is saved so a later auto-load picks the
			// same screen.
			if(!"".equals(info.Password)){
				Intent intent = new Intent(this, AcLogin.class);
				intent.putExtra("where", this.position);
				startActivityForResult(intent, 0);
			}else if(position == 1){
				Intent intent = new Intent(this,PhotoDeviceActivity.class);
				intent.putExtra("where", 1);
				info.loginMode = 1;
				Option.Save(info,this);
				System.out.println();
				startActivityForResult(intent, 0);
			}else{
				Intent intent = new Intent(this,AcMyDevicesActivity.class);
	    		intent.putExtra("where", 1);
	    		info.loginMode = 0;
	    		Option.Save(info,this);
	    		startActivityForResult(intent, 0);
			}
			break;
			
		case R.id.register_user:
			// The guard stops the slide from replaying when this tab is already selected.
			if(position != 0){
				picture.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);// 平移动画
				animation.setFillAfter(true);// 动画终止时停留在最后一帧 
				animation.setDuration(400);
	            cursor.startAnimation(animation);// 执行动画 
	            animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The selected tab's text colour changes only once the slide has finished.
						user.setTextColor(getResources().getColor(R.color.tex));
					}
				});
				position = 0;
			}
			break;
		case R.id.register_picture:
			if(position != 1){
				user.setTextColor(Color.BLACK);
				
				animation = new TranslateAnimation(0, bmpW, 0, 0);// 平移动画
				animation.setFillAfter(true);// 动画终止时停留在最后一帧 
				animation.setDuration(400);
	            cursor.startAnimation(animation);// 执行动画 
	            animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						picture.setTextColor(getResources().getColor(R.color.tex));
					}
				});
				position = 1;
			}
			break;

		default:
			break;
		}
    }
    /**
     * 捕获返键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first press shows the dialog; repeated key events go to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK
	               && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.message)
			.setMessage(R.string.ExitMessage)
			.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AcRegister.this.finish();
					
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
			return true; 
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-reads the options so later taps use the values as saved now.
		info = Option.Read(this);
		
	}
}
