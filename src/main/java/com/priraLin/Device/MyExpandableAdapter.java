/*
 * Adapts a list of Record objects for an expandable list, where each record is one group row
 * showing its getSn and getAd values and its children are channel labels. The constructor works
 * out child counts and labels once, into arrays indexed by group position. getChildrenCount,
 * getChild and getChildView read those arrays, while getGroupCount, getGroup and getGroupView read
 * the records list itself. The adapter keeps the caller's list by reference, and setRecords
 * empties and refills that same list.
 */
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
		groups = new String[records.size()];
		childrenCount = new int[records.size()];
		// Each group gets 64 label slots, so a group can hold at most 64 children.
		children = new String[records.size()][32*2];
		for (int i = 0; i < records.size(); i++)
		{
			String SN = records.get(i).getSn();
			// A null getSn falls back to getAd for the group label.
			if (SN != null)
			{
				groups[i] = records.get(i).getSn();
			}
			else
			{
				groups[i] = records.get(i).getAd();
			}
			// getMC must be a numeric string, because a null or non-numeric value makes parseInt
			// throw and the adapter is never built.
			childrenCount[i] = Integer.parseInt(records.get(i).getMC());
			for (int j = 0; j < Integer.parseInt(records.get(i).getMC()); j++)
			{
				// Labels default to a 1-based name and are replaced by the record's channel name
				// at the same index when one exists; for getMC "4" and channels ["Gate", "Yard"]
				// the labels are Gate, Yard, Channel 3, Channel 4.
				children[i][j] = "Channel " + (j + 1);
				if ((records.get(i).getChannels() != null) && (records.get(i).getChannels().size() > j))
				{
					children[i][j] = records.get(i).getChannels().get(j);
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
		Record record = records.get(groupPosition);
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
