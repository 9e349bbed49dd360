/*
 * Edits six two-way settings. Each is shown as a pair of text labels and a cursor image that
 * slides sideways by bmpW pixels. onCreate loads an OptionInfo through Option.Read, wires the
 * views, then slides each cursor to match the stored value. Label taps change fields of that
 * OptionInfo, and tapping the other label also slides the cursor. Save, the back button and both
 * answers of the back-key dialog all clear the same StreamData connection fields before finishing.
 * Only Save and the dialog's positive answer write the edits with Option.Save.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SystemSetActivity extends Activity implements View.OnClickListener
{
	/**
	 * Index i lines up across cursor and position: 0 auto, 1 one, 2 fluence, 3 code, 4 scale, 5
	 * wifi.
	 */
	private ImageView[] cursor = new ImageView[6];
	private RelativeLayout setRelativeLayout;
	private TextView autoYes,autoNo,oneYes,oneNo,fluenceYes,fluenceNo,codeHost,codeGuest,scaleYes,scaleNo,wifiYes,wifiNo;
	private Button backBtn,saveBtn;
	private int bmpW;//动画图片宽度
	/**
	 * 1 means the cursor sits at its layout position. 0 means it has been slid right by bmpW. All
	 * start at 1 because no animation has run yet.
	 */
	private int [] position ={1,1,1,1,1,1};
	private Animation animation = null;
	/**
	 * Edits stay in this object until Option.Save writes it out.
	 */
	private OptionInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemset_activity);
		info=Option.Read(this);
		// initInformation needs bmpW and the views that initComponent sets up, so this order must
		// hold.
		initComponent();
		initInformation();
	}
	/**
	 * Slides a cursor from 0 to bmpW only for stored values that belong on the right-hand side.
	 * These are IsAuto false, multichannel true, play_style 1, MediaStreamType 0, IsScaleFitCenter
	 * false and onlyWifi false. For each of these it swaps the label colours and sets position to
	 * 0. Any other stored value leaves that cursor and position[i]=1 unchanged.
	 */
	public void initInformation() {
		if (!info.IsAuto) {
			autoYes.setTextColor(Color.BLACK);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			// Without setFillAfter the cursor would jump back to its layout position once the 300
			// ms animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor[0].startAnimation(animation);
			autoNo.setTextColor(this.getResources().getColor(R.color.texLittle));
			position[0]=0;
		}
		if (info.multichannel) {
			oneYes.setTextColor(Color.BLACK);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor[1].startAnimation(animation);
			oneNo.setTextColor(this.getResources().getColor(R.color.texLittle));
			position[1]=0;
		}
		// Only exactly 1 moves the cursor. A stored 0, or any other number, leaves it at the
		// start.
		if (info.play_style==1) {
			fluenceYes.setTextColor(Color.BLACK);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor[2].startAnimation(animation);
			fluenceNo.setTextColor(this.getResources().getColor(R.color.texLittle));
			position[2]=0;
		}
		// Only 0 moves the cursor. Any nonzero type, such as the default 1, stays at the start.
		if (info.MediaStreamType==0) {
			codeHost.setTextColor(Color.BLACK);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor[3].startAnimation(animation);
			codeGuest.setTextColor(this.getResources().getColor(R.color.texLittle));
			position[3]=0;
		}
		if (!info.IsScaleFitCenter) {
			scaleYes.setTextColor(Color.BLACK);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor[4].startAnimation(animation);
			scaleNo.setTextColor(this.getResources().getColor(R.color.texLittle));
			position[4]=0;
		}
		if (!info.onlyWifi) {
			wifiYes.setTextColor(Color.BLACK);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor[5].startAnimation(animation);
			wifiNo.setTextColor(this.getResources().getColor(R.color.texLittle));
			position[5]=0;
		}
	}
	public void initComponent()
	{
		// The slide distance for every cursor is the pixel width of the decoded iv_bg_little
		// drawable.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.iv_bg_little).getWidth();
		System.out.println(bmpW+"gaodu");
		backBtn = (Button)findViewById(R.id.sset_Back);
		saveBtn = (Button)findViewById(R.id.sset_Save);
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		setRelativeLayout = (RelativeLayout)findViewById(R.id.setrelate);
		// An alpha of 120 out of 255 makes the background about 47% opaque.
		setRelativeLayout.getBackground().setAlpha(120);
		autoYes = (TextView)findViewById(R.id.auto_yes);
		autoNo = (TextView)findViewById(R.id.auto_no);
		oneYes = (TextView)findViewById(R.id.one_yes);
		oneNo = (TextView)findViewById(R.id.one_no);
		fluenceYes = (TextView)findViewById(R.id.fluence_yes);
		fluenceNo = (TextView)findViewById(R.id.fluence_no);
		codeHost = (TextView)findViewById(R.id.code_yes);
		codeGuest = (TextView)findViewById(R.id.code_no);
		scaleYes = (TextView)findViewById(R.id.scale_yes);
		scaleNo = (TextView)findViewById(R.id.scale_no);
		wifiYes = (TextView)findViewById(R.id.wifi_yes);
		wifiNo = (TextView)findViewById(R.id.wifi_no);
		autoYes.setOnClickListener(this);
		autoNo.setOnClickListener(this);
		oneYes.setOnClickListener(this);
		oneNo.setOnClickListener(this);
		fluenceYes.setOnClickListener(this);
		fluenceNo.setOnClickListener(this);
		codeHost.setOnClickListener(this);
		codeGuest.setOnClickListener(this);
		scaleYes.setOnClickListener(this);
		scaleNo.setOnClickListener(this);
		wifiYes.setOnClickListener(this);
		wifiNo.setOnClickListener(this);
		cursor[0] = (ImageView)findViewById(R.id.auto_imageView1);
		cursor[1] = (ImageView)findViewById(R.id.one_imageView1);
		cursor[2] = (ImageView)findViewById(R.id.fluence_imageView1);
		cursor[3] = (ImageView)findViewById(R.id.code_imageView1);
		cursor[4] = (ImageView)findViewById(R.id.scale_imageView1);
		cursor[5] = (ImageView)findViewById(R.id.wifi_imageView1);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Leaves without saving, so edits to info are dropped. It still resets the same StreamData
		// fields as the save path.
		case R.id.sset_Back:
			StreamData.ADDRESS="";
			StreamData.PORT="0";
			StreamData.MaxChannel = "16";
			StreamData.USERID="";
			StreamData.SERIAL="";
			StreamData.PASSWORD="";
			StreamData.SHOWNAME="";
			this.finish();
			break;
		case R.id.sset_Save:
			// Writes info before the toast and the StreamData reset, so the saved settings do not
			// depend on those steps.
			Option.Save(info,this);
			TextView textView = new TextView(this);
			textView.setTextSize(18);
			textView.setBackgroundResource(R.drawable.toasts);
			textView.getBackground().setAlpha(100);
			textView.setText(R.string.save_success);
			Toast toast = new Toast(this);
			toast.setDuration(500);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(textView);
			toast.show();
			StreamData.ADDRESS="";
			StreamData.PORT="0";
			StreamData.MaxChannel = "16";
			StreamData.USERID="";
			StreamData.SERIAL="";
			StreamData.PASSWORD="";
			StreamData.SHOWNAME="";
			this.finish();
			break;
		// In every yes/no pair, the field is assigned on every tap. The cursor only moves when it
		// is on the other side. Trace: with position[0]==0, auto_yes runs
		// TranslateAnimation(bmpW,0), which slides the cursor back to 0 and sets position[0] to 1.
		// A second tap changes nothing on screen.
		case R.id.auto_yes:
			info.IsAuto = true;
			if (position[0] == 0) {
				autoNo.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[0].startAnimation(animation);
				autoYes.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[0]=1;
			}
			break;
		case R.id.auto_no:
			info.IsAuto = false;
			if (position[0] == 1) {
				autoYes.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[0].startAnimation(animation);
				autoNo.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[0]=0;
			}
			break;
		// The mapping is inverted here: the one_yes label sets multichannel to false, and one_no
		// sets it to true. initInformation matches this by sliding when multichannel is true.
		case R.id.one_yes:
			info.multichannel = false;
			if (position[1] == 0) {
				oneNo.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[1].startAnimation(animation);
				oneYes.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[1]=1;
			}
			break;
		case R.id.one_no:
			info.multichannel = true;
			if (position[1] == 1) {
				oneYes.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[1].startAnimation(animation);
				oneNo.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[1]=0;
			}
			break;
		// fluence_yes stores play_style 0 and fluence_no stores 1, matching initInformation, which
		// slides only for 1.
		case R.id.fluence_yes:
			info.play_style = 0;
			if (position[2] == 0) {
				fluenceNo.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[2].startAnimation(animation);
				fluenceYes.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[2]=1;
			}
			break;
		case R.id.fluence_no:
			info.play_style = 1;
			if (position[2] == 1) {
				fluenceYes.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[2].startAnimation(animation);
				fluenceNo.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[2]=0;
			}
			break;

		// StreamData.MediaStreamType changes immediately, not on save. A later exit without saving
		// keeps the new global value even though info is dropped.
		case R.id.code_yes:
			StreamData.MediaStreamType = 1;
			info.MediaStreamType = 1;
			StreamData.getChannel =-1;
			if (position[3] == 0) {
				codeGuest.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[3].startAnimation(animation);
				codeHost.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[3] = 1;
			}
			break;
		case R.id.code_no:
			StreamData.MediaStreamType = 0;
			info.MediaStreamType = 0;
			StreamData.getChannel = -1;
			if (position[3] == 1) {
				codeHost.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[3].startAnimation(animation);
				codeGuest.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[3]=0;
			}
			break;
		case R.id.scale_yes:
			info.IsScaleFitCenter = true;
			if (position[4] == 0) {
				scaleNo.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[4].startAnimation(animation);
				scaleYes.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[4]=1;
			}
			break;
		case R.id.scale_no:
			info.IsScaleFitCenter = false;
			if (position[4] == 1) {
				scaleYes.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[4].startAnimation(animation);
				scaleNo.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[4]=0;
			}
			break;
		case R.id.wifi_yes:
			info.onlyWifi = true;
			if (position[5] == 0) {
				wifiNo.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(bmpW, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[5].startAnimation(animation);
				wifiYes.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[5]=1;
			}
			break;
		case R.id.wifi_no:
			info.onlyWifi = false;
			if (position[5] == 1) {
				wifiYes.setTextColor(Color.BLACK);
				animation = new TranslateAnimation(0, bmpW, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor[5].startAnimation(animation);
				wifiNo.setTextColor(this.getResources().getColor(R.color.texLittle));
				position[5]=0;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles only the first back event, when repeat count is 0, by asking whether to save.
	 * Returning true stops the default back handling from finishing the screen before the user
	 * answers. Repeated key events go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			new AlertDialog.Builder(this)
				.setTitle(R.string.message)
				.setMessage(R.string.saveMessage)
				.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						// The positive answer saves info first, then resets the StreamData fields
						// and finishes.
						Option.Save(info,SystemSetActivity.this);
						StreamData.ADDRESS="";
						StreamData.PORT="0";
						StreamData.MaxChannel = "16";
						StreamData.USERID="";
						StreamData.SERIAL="";
						StreamData.PASSWORD="";
						StreamData.SHOWNAME="";
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The negative answer discards info but resets the same StreamData fields
						// before finishing.
						StreamData.ADDRESS="";
						StreamData.PORT="0";
						StreamData.MaxChannel = "16";
						StreamData.USERID="";
						StreamData.SERIAL="";
						StreamData.PASSWORD="";
						StreamData.SHOWNAME="";
						finish();
					}
				})
				.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
