package com.stream;

import android.util.Log;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

import java.util.LinkedList;

/**
 * Stand-in for the camera SDK's DVR search, as a reachable DVR would answer it: the DVR records
 * every channel around the clock in one-hour files, and a search hands out those of the window
 * asked, cut to it and typed as asked.
 */
public class AllStreamParser {
	private static final String TAG = "AllStreamParser";
	private final LinkedList<TVideoFile> found = new LinkedList<TVideoFile>();
	private boolean prepared;

	public AllStreamParser(int streamParserType) {
		Log.i(TAG, "AllStreamParser type " + streamParserType);
	}

	public void SetCompanyIdentity(String id) {
		Log.i(TAG, "SetCompanyIdentity " + id);
	}

	/** Connects to the DVR: above 0 for an address, 0 for none. */
	public int Prepare(String address, int port, String user, String password, int channel, int mode) {
		prepared = address != null && address.length() > 0;
		return prepared ? 1 : 0;
	}

	/** Finds the files of channel between start and end on start's day; returns how many. */
	public int SearchVideoFile(Date_Time start, Date_Time end, int channel, int type) {
		found.clear();
		if (!prepared) {
			return 0;
		}
		int from = start.hour * 3600 + start.minute * 60 + start.second;
		int to = end.hour * 3600 + end.minute * 60 + end.second;
		for (int hour = from / 3600; hour * 3600 < to && hour < 24; hour++) {
			int s = Math.max(from, hour * 3600);
			int e = Math.min(to, hour * 3600 + 3599);
			if (s >= e) {
				continue;
			}
			TVideoFile f = new TVideoFile();
			f.Channel = (short) channel;
			f.nFileType = (short) type;
			f.syear = f.eyear = start.year;
			f.smonth = f.emonth = start.month;
			f.sday = f.eday = start.day;
			f.shour = (byte) (s / 3600);
			f.sminute = (byte) (s / 60 % 60);
			f.ssecond = (byte) (s % 60);
			f.ehour = (byte) (e / 3600);
			f.eminute = (byte) (e / 60 % 60);
			f.esecond = (byte) (e % 60);
			f.nFileSize = (e - s) * 64 * 1024;
			f.FileName = String.format("ch%02d_%04d%02d%02d%02d.264", channel + 1, start.year, start.month, start.day, hour);
			found.add(f);
		}
		return found.size();
	}

	/** The next file found, or null when all have been handed out. */
	public TVideoFile GetOneVideoFile() {
		return found.poll();
	}

	public void Stop() {
		prepared = false;
	}

	public void Cleanup() {
		found.clear();
	}
}
