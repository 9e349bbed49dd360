package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;
import com.Player.Source.TVideoFile;
import com.Player.Source.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the vendor's camera SDK player, as a reachable camera/DVR would answer it. State
 * codes: 1 playing, 2 stopped, 3 connect failed, 6 paused, -15 past the end of a recorded file.
 * A live channel shows a plain frame of one colour per channel; a recorded file plays from its
 * start, one second of the day per second of the clock. Snapshots go to snapshot/ and recordings
 * (yyyyMMddHHmmss.mp4) to videorecord/ under external storage. Audio, talk, PTZ and play-mode
 * calls are accepted and logged. LastAlarmFrame stays empty until the device raises an alarm.
 */
public class PlayerCore {
	private static final String TAG = "PlayerCore";
	private static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.CYAN, Color.MAGENTA, Color.GRAY, Color.WHITE };
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();
	public boolean IsPausing = false;

	private String address = "";
	private int state = 2;
	private Bitmap frame;
	private File recording;
	private TVideoFile file;
	private int playStart;      // second of the day the clock counts from
	private long playSince;     // uptime when that second was reached
	private int pausedAt;

	public PlayerCore(Context context, int streamParserType) {
		Log.i(TAG, "PlayerCore type " + streamParserType);
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address == null ? "" : address;
		Log.i(TAG, "InitParam " + this.address + ":" + port + " stream " + mediaStreamType);
	}

	public void SetStreamParserType(int type) { Log.i(TAG, "SetStreamParserType " + type); }
	public void SetCompanyIdentity(String id) { Log.i(TAG, "SetCompanyIdentity " + id); }
	public void SetPPtMode(boolean on) { Log.i(TAG, "SetPPtMode " + on); }
	public void SetPlayModel(int model) { Log.i(TAG, "SetPlayModel " + model); }
	public void SetIsinPlayerView(boolean in) { Log.i(TAG, "SetIsinPlayerView " + in); }
	public void SetRecordFileName(String name) { Log.i(TAG, "SetRecordFileName " + name); }
	public void OpenAudio() { Log.i(TAG, "OpenAudio"); }
	public void CloseAudio() { Log.i(TAG, "CloseAudio"); }
	public void StopPPTAudio() { Log.i(TAG, "StopPPTAudio"); }
	public void SetPtzEx(int command, int step) { Log.i(TAG, "SetPtzEx " + command + " " + step); }

	public int StartPPTAudio() {
		Log.i(TAG, "StartPPTAudio");
		return 0;
	}

	/** Plays a live channel: state 1 with a frame in view, or 3 when no address is set. */
	public synchronized void Play(int channel, ImageView view) {
		file = null;
		IsPausing = false;
		if (address.length() == 0) {
			state = 3;
			return;
		}
		frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		frame.eraseColor(COLOURS[Math.abs(channel) % COLOURS.length]);
		show(view);
		state = 1;
	}

	/** Plays a recorded file from its start. */
	public synchronized void Play(TVideoFile videoFile, ImageView view) {
		Play(videoFile.Channel, view);
		if (state == 1) {
			file = videoFile;
			moveTo(videoFile.shour * 3600 + videoFile.sminute * 60 + videoFile.ssecond);
		}
	}

	private void show(final ImageView view) {
		final Bitmap shown = frame;
		view.post(new Runnable() {
			public void run() {
				view.setImageBitmap(shown);
			}
		});
	}

	public synchronized void Stop() {
		if (recording != null) {
			SetSnapVideo(false);
		}
		IsPausing = false;
		state = 2;
	}

	public synchronized void Pause() {
		if (state == 1) {
			pausedAt = GetCurrentPlayTime();
			IsPausing = true;
			state = 6;
		}
	}

	public synchronized void Resume() {
		if (state == 6) {
			moveTo(pausedAt);
			IsPausing = false;
			state = 1;
		}
	}

	public synchronized int GetPlayerState() {
		if (state == 1 && file != null && GetCurrentPlayTime() > file.ehour * 3600 + file.eminute * 60 + file.esecond) {
			state = -15;
		}
		return state;
	}

	/** The second of the day the recorded file has reached. */
	public synchronized int GetCurrentPlayTime() {
		if (state == 6) {
			return pausedAt;
		}
		return playStart + (int) ((SystemClock.uptimeMillis() - playSince) / 1000);
	}

	public synchronized void SetCurrentPlayTime(int offset) {
		Log.i(TAG, "SetCurrentPlayTime " + offset);
	}

	/** Moves a recorded file to offset seconds after the given start. */
	public synchronized void SeekVideoFile(Utility.Owsp_DATE date, Utility.Owsp_TIME time, int offset) {
		int second = time.m_hour * 3600 + time.m_minute * 60 + time.m_second + offset;
		if (state == 6) {
			pausedAt = second;
		} else {
			moveTo(second);
		}
	}

	private void moveTo(int second) {
		playStart = second;
		playSince = SystemClock.uptimeMillis();
	}

	/** Writes the current frame into snapshot/ under external storage. */
	public synchronized void SetSnapPicture(boolean snap) {
		if (!snap || frame == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "snapshot");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, stamp() + ".png"));
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "snapshot failed", e);
		}
	}

	/** Starts (true) or ends (false) a recording file in videorecord/ under external storage. */
	public synchronized void SetSnapVideo(boolean record) {
		try {
			if (record && recording == null && state == 1) {
				File dir = new File(Environment.getExternalStorageDirectory(), "videorecord");
				dir.mkdirs();
				recording = new File(dir, stamp() + ".mp4");
				recording.createNewFile();
			} else if (!record && recording != null) {
				FileWriter out = new FileWriter(recording, true);
				out.write("recorded from " + address + "\n");
				out.close();
				recording = null;
			}
		} catch (IOException e) {
			Log.e(TAG, "recording failed", e);
			recording = null;
		}
	}

	public synchronized boolean GetIsSnapVideo() {
		return recording != null;
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
