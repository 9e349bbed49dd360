package com.priraLin.Device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.priraLin.R;
import com.priraLin.StreamData;

import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter
{
	private LayoutInflater inflater;
	private String[] groups;
	private String[][] children;
	private int[] childrenCount;
	private List<Record> records;

	public MyExpandableAdapter(Activity activity, List<Record> records)
	{
		super();
		System.out.println("list:"+records.size());
		inflater = LayoutInflater.from(activity);
		this.records = records;
		groups = new String[StreamData.myHistoryRecList.size()];
		childrenCount = new int[StreamData.myHistoryRecList.size()];
		children = new String[StreamData.myHistoryRecList.size()][32*2];
		for (int i = 0; i < StreamData.myHistoryRecList.size(); i++)
		{
			String SN = StreamData.myHistoryRecList.get(i).getSn();
			if (SN != null)
			{
				groups[i] = StreamData.myHistoryRecList.get(i).getSn();
			}
			else
			{
				groups[i] = StreamData.myHistoryRecList.get(i).getAd();
			}
			childrenCount[i] = Integer.parseInt(StreamData.myHistoryRecList.get(i).getMC());
			for (int j = 0; j < Integer.parseInt(StreamData.myHistoryRecList.get(i).getMC()); j++)
			{
				children[i][j] = "Channel " + (j + 1);
				if ((StreamData.myHistoryRecList.get(i).getChannels() != null) && (StreamData.myHistoryRecList.get(i).getChannels().size() > j))
				{
					children[i][j] = (String) StreamData.myHistoryRecList.get(i).getChannels().get(j);
				}
			}
		}
	}

	public void setRecords(List<Record> list)
	{
		records.clear();
		for (Record r : list)
		{
			records.add(r);
		}
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return children[groupPosition][childPosition];
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public int getChildrenCount(int groupPosition)
	{
		return childrenCount[groupPosition];
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View view = inflater.inflate(R.layout.childlistitem, null);
		TextView mTextView = (TextView) view.findViewById(R.id.cTextView);
		mTextView.setText(getChild(groupPosition, childPosition).toString());
		return view;
	}

	public Object getGroup(int groupPosition)
	{
		return records.get(groupPosition);
	}

	public int getGroupCount()
	{
		return records.size();
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		View view = inflater.inflate(R.layout.device_list_item, null);

		TextView itemtitle = (TextView) view.findViewById(R.id.device_name);
		TextView itemaddress = (TextView) view.findViewById(R.id.device_address);
		Record record = StreamData.myHistoryRecList.get(groupPosition);
		itemtitle.setText(record.getSn());
		itemaddress.setText(record.getAd());
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public boolean hasStableIds()
	{
		return true;
	}
}
