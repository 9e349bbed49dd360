/*
 * Lists the image files, or the .mp4 recordings, of one folder under external storage, as chosen
 * by the "isImage" extra, and opens a tapped file in an outside viewer. onCreate resolves the
 * folder and calls loadItems once to fill items from a sorted listing. It then attaches an
 * anonymous BaseAdapter that draws rows straight from items. The row click listener and onClick
 * share isEdit and items. After changing a row flag or removing entries they call
 * notifyDataSetChanged. Edit toggles checkbox mode and clears every selection; Delete removes the
 * checked files from disk and from the list.
 */
package com.priraLin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Lists the local photos (snapshot folder) or recordings (recording folder) under external
 * storage, one row a file. A tap opens the file in a viewer; in edit mode a tap checks the row and
 * Delete removes the checked files.
 */
public class AcMediaList extends Activity implements View.OnClickListener {

	/**
	 * Chooses three things together: the folder, the filename filter in loadItems and the MIME
	 * type used to open a file.
	 */
	private boolean isImage;
	/**
	 * True between two Edit taps; while true a row tap toggles its selection instead of opening
	 * the file.
	 */
	private boolean isEdit = false;
	private File folder;
	/**
	 * Filled only by loadItems during onCreate and never reloaded, so list position i is always
	 * items index i.
	 */
	private List<MediaListItem> items = new ArrayList<MediaListItem>();
	private BaseAdapter mAdapter;
	private Button mEdit;
	private Button mDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		// With no extra the screen lists recordings.
		isImage = getIntent().getBooleanExtra("isImage", false);
		// the folders are named as StreamData and Config name them, under external storage
		folder = new File(Environment.getExternalStorageDirectory(),
				new File(isImage ? StreamData.ALBUM_PATH : Config.ReadyVideo).getName());
		((TextView) findViewById(R.id.tvTitle)).setText(isImage ? R.string.phto : R.string.video);
		mEdit = (Button) findViewById(R.id.btnEdit);
		mDelete = (Button) findViewById(R.id.btnDelete);
		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		// Delete stays hidden until edit mode is turned on.
		mDelete.setVisibility(View.GONE);
		loadItems();
		ListView list = (ListView) findViewById(R.id.list);
		mAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call and convertView is ignored, so each row's
				// checkbox state comes only from its item.
				View view = getLayoutInflater().inflate(R.layout.media_list_item, null);
				MediaListItem item = items.get(position);
				((TextView) view.findViewById(R.id.tvCaption)).setText(item.fileName);
				((TextView) view.findViewById(R.id.tvInfo)).setText(item.description);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				// bmp stays null for recordings and for images BitmapFactory could not decode;
				// those rows keep the layout's own image.
				if (item.bmp != null) {
					img.setImageBitmap(item.bmp);
				}
				CheckBox check = (CheckBox) view.findViewById(R.id.cbkDelete);
				check.setVisibility(item.isShowDelete ? View.VISIBLE : View.GONE);
				check.setChecked(item.isSelected);
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public int getCount() {
				return items.size();
			}
		};
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaListItem item = items.get(position);
				if (isEdit) {
					item.isSelected = !item.isSelected;
					mAdapter.notifyDataSetChanged();
				} else {
					Intent it = new Intent(Intent.ACTION_VIEW);
					// The URI is rebuilt from folder and the stored original-case name; recordings
					// are opened as video/mp4 to match the .mp4 filter.
					it.setDataAndType(Uri.fromFile(new File(folder, item.fileName)), isImage ? "image/*" : "video/mp4");
					startActivity(it);
				}
			}
		});
	}

	private void loadItems() {
		// listFiles returns null when the folder is missing or unreadable, leaving the list empty.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		// Files compare by path, so rows appear in name order, e.g. "a.jpg" before "b.jpg".
		Arrays.sort(files);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (File f : files) {
			// Lowercased only for the filter, so "IMG.JPG" passes as "img.jpg" while the row keeps
			// the original name.
			String name = f.getName().toLowerCase();
			// matches must cover the whole name, so "x.jpg.tmp" is rejected.
			boolean wanted = isImage ? name.matches(".*\\.(png|jpg|jpeg|bmp)") : name.endsWith(".mp4");
			if (!f.isFile() || !wanted) {
				continue;
			}
			MediaListItem item = new MediaListItem();
			item.fileName = f.getName();
			// Integer division rounds down: a 5000-byte file shows 5000 / 1024 = 4 KB, and
			// anything under 1024 bytes shows 0 KB.
			item.description = format.format(new Date(f.lastModified())) + "  " + f.length() / 1024 + "KB";
			if (isImage) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, e.g. 1280x720 becomes 320x180.
				// Every thumbnail stays in memory while the screen is open.
				options.inSampleSize = 4;
				item.bmp = BitmapFactory.decodeFile(f.getPath(), options);
			}
			items.add(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEdit:
			// Selections are cleared on every toggle, so re-entering edit mode starts with nothing
			// checked.
			isEdit = !isEdit;
			for (MediaListItem item : items) {
				item.isShowDelete = isEdit;
				item.isSelected = false;
			}
			mEdit.setBackgroundResource(isEdit ? R.drawable.back_press : R.drawable.back);
			mDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.btnDelete:
			// Walks backwards so removing index i never shifts an entry not yet visited. A forward
			// loop would skip the row after each removal.
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i).isSelected) {
					new File(folder, items.get(i).fileName).delete();
					items.remove(i);
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
}
