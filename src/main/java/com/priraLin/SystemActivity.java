/*
 * Shows a menu of five rows. Tapping a row highlights it and, for four of them, opens another
 * screen. Tapping back closes the menu. Only one row is highlighted at a time, tracked by a single
 * index. The help and about rows both open About, and the pull row only changes its highlight.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SystemActivity extends Activity implements View.OnClickListener
{
	
	private Button mback;
	/**
	 * 5 is the "nothing highlighted yet" value, because real row indices run from 0 to 4.
	 */
	private int position = 5;
	private RelativeLayout[] items = new RelativeLayout[5];
	private OptionInfo optionInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_activity);
		// Must come after setContentView, or findViewById would find none of the rows.
		initComponent();
		optionInfo = Option.Read(this);
	}
	public void initComponent()
	{
		mback = (Button)findViewById(R.id.s_Back);
		mback.setOnClickListener(this);
		items[0] = (RelativeLayout)findViewById(R.id.system);
		items[1] = (RelativeLayout)findViewById(R.id.system_userM);
		items[2] = (RelativeLayout)findViewById(R.id.system_help);
		items[3] = (RelativeLayout)findViewById(R.id.system_about);
		items[4] = (RelativeLayout)findViewById(R.id.system_pull);
		items[0].setOnClickListener(this);
		items[1].setOnClickListener(this);
		items[2].setOnClickListener(this);
		items[3].setOnClickListener(this);
		items[4].setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.s_Back:
			finish();
			break;
		case R.id.system:
			changeItemBg(0);
			Intent intent = new Intent(this,SystemSetActivity.class);
			startActivity(intent);
			break;
		case R.id.system_userM:
			changeItemBg(1);
			Intent s_intent = new Intent(this,SystemUserActivity.class);
			startActivity(s_intent);
			break;
		case R.id.system_help:
			changeItemBg(2);
			Intent ab_intent = new Intent(this,About.class);
			startActivity(ab_intent);
			break;
		case R.id.system_about:
			changeItemBg(3);
			Intent a_intent = new Intent(this,About.class);
			startActivity(a_intent);
			break;
		case R.id.system_pull:
			changeItemBg(4);
			break;

		default:
			break;
		}
	}
	/**
	 * Moves the pressed background to row p. Trace: on the first tap of row 2, only row 2 changes
	 * and position becomes 2. A later tap of row 3 resets row 2 to manage_bg, presses row 3, and
	 * sets position to 3. Tapping the row that is already highlighted does nothing.
	 */
	public void changeItemBg(int p)
	{
		if(position==5)
		{
			items[p].setBackgroundResource(R.drawable.manage_press);
			position = p;
		}
		else if(position!=p)
		{
			items[position].setBackgroundResource(R.drawable.manage_bg);
			items[p].setBackgroundResource(R.drawable.manage_press);
			position = p;
		}
	}
}
