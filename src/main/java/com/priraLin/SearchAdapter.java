/*
 * Adapts a list of FileInfoSearchRet search results to search_item rows. Each row shows a channel
 * icon, the result's time and the same user name given to the constructor. Rows whose
 * getSelected() is 1 use the selector colour and all others use whiteTxt. The constructor stores
 * the caller's list itself, not a copy, so changes to it appear after notifyDataSetChanged.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SearchSource.FileInfoSearchRet;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

private java.util.List<FileInfoSearchRet> recordVideoArray = new ArrayList<FileInfoSearchRet>();
	
	private LayoutInflater inflater;
	
	private Context mContext;
	
	private String username;
	
	public SearchAdapter(Activity context,java.util.List<FileInfoSearchRet> recordVideoArray,String userName) {
		
		
		this.recordVideoArray = recordVideoArray;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.username = userName;
	}
	
	public int getCount() {
		return recordVideoArray.size();
	}
	
	public Object getItem(int position) {
		return recordVideoArray.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call. mutate() gives its background its own drawable
			// state, so the alpha set here does not spread to other drawables loaded from the same
			// resource. Rows 0, 2, 4 get alpha 150 of 255 and rows 1, 3 get 80.
			convertView = inflater.inflate(R.layout.search_item, null);
			// 奇偶行使用不同的背景透明度
			if (position % 2 == 0) {
				convertView.getBackground().mutate().setAlpha(150);
			} else {
				convertView.getBackground().mutate().setAlpha(80);
			}
		ImageView img = (ImageView) convertView.findViewById(R.id.imgClock);
		TextView range = (TextView) convertView.findViewById(R.id.tvRange);
		TextView userName = (TextView) convertView.findViewById(R.id.tvUsername);
		FileInfoSearchRet recordVideo = (FileInfoSearchRet) getItem(position);

		if (recordVideo == null) {
			System.out.println(position);
	
		}
		img.setImageResource(R.drawable.channel);
		range.setText(recordVideo.getTime());
		userName.setText(username);
		
		// Only the value 1 marks a row as selected; any other value uses the normal white text.
		if (recordVideo.getSelected() == 1) {
			range.setTextColor(mContext.getResources().getColor(R.color.selector));
			userName.setTextColor(mContext.getResources().getColor(R.color.selector));
		} else {
			range.setTextColor(mContext.getResources().getColor(R.color.whiteTxt));
			userName.setTextColor(mContext.getResources().getColor(R.color.whiteTxt));
		}
		
		return convertView;
	}

}
