/*
 * Exercises the recording side under Robolectric: the manage menu, the recording search with its
 * device, channel, type, date and time pickers, playback of a found file, and the local photo and
 * video lists built from files under external storage. setUp stores two devices, Gate and Yard,
 * and loads them into StreamData.myHistoryRecList, which the search screen reads for its choices.
 * Most tests reach results through searched(), which fills every picker and waits for three rows.
 * The time pickers and waitFor come from PictureModeTest.
 */
package com.priraLin;

import static com.priraLin.PictureModeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SearchSource.FileInfoSearchRet;
import com.priraLin.Device.ReadRecord;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Started started = new Started();

	@Before
	public void setUp() throws Exception {
		// Clears data from earlier tests, writes the two devices, then loads them into memory,
		// where the tests edit them directly.
		AppData.clean();
		AppData.history(AppData.device("Gate", "gate.example", "SN1", "4"), AppData.device("Yard", "yard.example", "SN2", "8"));
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
	}

	@After
	public void tearDown() {
		started.endAll();
		AppData.clean();
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		return started.start(cls, intent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Selects a row in the most recent picker dialog by building that row's view from the dialog's
	 * adapter and clicking it.
	 */
	private static void pick(int row) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.select_device);
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void manageMenuRowsOpenTheirScreensAndTheLastStaysMarked() {
		// Set here so that the back button's reset to an empty string can be seen.
		StreamData.SHOWNAME = "Gate";
		ManageActivity m = start(ManageActivity.class, new Intent(context, ManageActivity.class));
		int[] rows = { R.id.manage_showAlarm, R.id.manage_showVideo, R.id.manage_showPhoto, R.id.manage_system, R.id.manage_deviceManage };
		Class<?>[] opened = { AlarmInquires.class, AcMediaList.class, AcMediaList.class, SystemActivity.class, DeviceActivity.class };
		// Row 0 must ask for video alarms, and rows 1 and 2 open the same media list with isImage
		// true only for photos. Each press moves the pressed background from the previous row to
		// this one.
		for (int i = 0; i < rows.length; i++) {
			m.findViewById(rows[i]).performClick();
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(opened[i].getName(), next.getComponent().getClassName());
			if (i == 0) {
				assertTrue(next.getBooleanExtra("isVedio", false));
			} else if (i < 3) {
				assertEquals(i == 2, next.getBooleanExtra("isImage", false));
			}
			assertEquals(R.drawable.manage_press, shadowOf(m.findViewById(rows[i]).getBackground()).getCreatedFromResId());
			if (i > 0) {
				assertEquals(R.drawable.manage_bg, shadowOf(m.findViewById(rows[i - 1]).getBackground()).getCreatedFromResId());
			}
		}
		m.findViewById(R.id.m_Back).performClick();
		assertEquals("", StreamData.SHOWNAME);
		assertTrue(m.isFinishing());
	}

	private ShowVideoActivity searchScreen() {
		// With param 0 and isVedio true, the from_phone_photo row opens the recording search.
		AlarmInquires menu = start(AlarmInquires.class, new Intent(context, AlarmInquires.class).putExtra("param", 0).putExtra("isVedio", true));
		menu.findViewById(R.id.from_phone_photo).performClick();
		return start(ShowVideoActivity.class, shadowOf(menu).getNextStartedActivity());
	}

	private static void window(ShowVideoActivity s, int fromH, int fromM, int toH, int toM) {
		PictureModeTest.pickTime(s, R.id.v_date_from, fromH, fromM);
		PictureModeTest.pickTime(s, R.id.v_date_to, toH, toM);
	}

	/**
	 * Picks device row 1 (Yard), channel row 2, recording type row 3, a date, and the window from
	 * 08:30 to 11:00, then waits for the three rows the search returns.
	 */
	private ShowVideoActivity searched() throws Exception {
		ShowVideoActivity s = searchScreen();
		s.findViewById(R.id.v_spiner_device).performClick();
		pick(1);
		s.findViewById(R.id.v_channel).performClick();
		pick(2);
		s.findViewById(R.id.v_spiner_video).performClick();
		pick(3);
		s.findViewById(R.id.vedio_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month index is zero-based, so index 2 shows as 3, and the date text is not
		// zero-padded.
		date.updateDate(2026, 2, 5);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2026-3-5", text(s, R.id.vedio_date));
		window(s, 8, 30, 11, 0);
		// Times, unlike the date, are zero-padded to two digits.
		assertEquals("08:30", text(s, R.id.v_date_from));
		s.findViewById(R.id.v_search).performClick();
		waitFor(() -> "3".equals(text(s, R.id.v_search_results)));
		return s;
	}

	@Test
	public void recordingSearchListsTheFilesOfThePickedChannelTypeAndWindow() throws Exception {
		ShowVideoActivity s = searched();
		assertEquals("Yard", text(s, R.id.v_spiner_device));
		assertEquals(context.getResources().getStringArray(R.array.video_array)[3], text(s, R.id.v_spiner_video));
		// Type row 3 maps to record type 6, both in the screen's field and in each result.
		assertEquals(6, s.VideoRecordType);
		ListView list = s.findViewById(R.id.v_search_result);
		// The rows are split at the hours, so row 1 covers 09:00:00 to 09:59:59.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("09:00:00-09:59:59", ((TextView) row.findViewById(R.id.tvRange)).getText().toString());
		// Channel row 2 is stored as channel 2 but shown one-based, as channel 3.
		assertEquals(context.getString(R.string.channel) + " 3", ((TextView) row.findViewById(R.id.tvUsername)).getText().toString());
		FileInfoSearchRet first = (FileInfoSearchRet) list.getAdapter().getItem(0);
		assertEquals(2, first.getChannel());
		assertEquals(6, first.getRecType());
		assertEquals(5, first.getStart_day());
	}

	@Test
	public void recordingSearchRefusesABackwardWindowTakesABadPortAndFailsWithoutADevice() throws Exception {
		// With the first device's port text emptied, the screen falls back to port 8000.
		StreamData.myHistoryRecList.get(0).setPt("");
		ShowVideoActivity s = searchScreen();
		assertEquals(8000, s.Port);
		// An end time before the start time is refused with error_time.
		window(s, 11, 0, 10, 0);
		s.findViewById(R.id.v_search).performClick();
		assertEquals(context.getString(R.string.error_time), ShadowToast.getTextOfLatestToast());

		// With no devices stored, the device field shows noDevice, the search ends in a failure
		// toast with no rows, and the channel picker is empty.
		StreamData.myHistoryRecList.clear();
		ShowVideoActivity none = searchScreen();
		assertEquals(context.getString(R.string.noDevice), text(none, R.id.v_spiner_device));
		window(none, 0, 0, 1, 0);
		none.findViewById(R.id.v_search).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("\u641c\u7d22\u5931\u8d25"));
		assertEquals("0", text(none, R.id.v_search_results));
		assertEquals(0, ((ListView) none.findViewById(R.id.v_search_result)).getCount());
		none.findViewById(R.id.v_channel).performClick();
		assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_device)).getCount());
	}

	@Test
	public void aSecondSearchLeavesTheListOnScreenAloneUntilItsResultsArrive() throws Exception {
		ShowVideoActivity s = searched();
		ListView list = s.findViewById(R.id.v_search_result);
		// Keeps the adapter that is on screen before the second search.
		android.widget.ListAdapter shown = list.getAdapter();
		window(s, 9, 0, 10, 0);
		s.findViewById(R.id.v_search).performClick();
		ShadowLooper.idleMainLooper();
		// Waits up to 5 seconds for the search to post work to the main looper, without running
		// that work, so that the old adapter is checked before the new results land.
		for (int i = 0; i < 200 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		// The earlier three rows stay until the new results arrive; the window from 09:00 to 10:00
		// then yields one row.
		assertEquals(3, shown.getCount());
		waitFor(() -> "1".equals(text(s, R.id.v_search_results)));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void playbackPlaysPausesSeeksSnapsAndCloses() throws Exception {
		ShowVideoActivity s = searched();
		ListView list = s.findViewById(R.id.v_search_result);
		list.performItemClick(null, 0, 0);
		// Row 0 covers 08:30:00 to 08:59:59, so the seek bar spans 29 × 60 + 59 = 1799 seconds.
		VodPreview vod = start(VodPreview.class, shadowOf(s).getNextStartedActivityForResult().intent);
		assertEquals("08:30:00", text(vod, R.id.vodstarttime));
		assertEquals("08:59:59", text(vod, R.id.vodendtime));
		SeekBar bar = vod.findViewById(R.id.buffer_seekbar);
		assertEquals(1799, bar.getMax());
		waitFor(() -> context.getString(R.string.play).equals(text(vod, R.id.statusbar)));

		// b_start switches between paused and playing.
		vod.findViewById(R.id.b_start).performClick();
		waitFor(() -> context.getString(R.string.paused).equals(text(vod, R.id.statusbar)));
		vod.findViewById(R.id.b_start).performClick();
		waitFor(() -> context.getString(R.string.play).equals(text(vod, R.id.statusbar)));

		// Seeking to 600 seconds moves the start to 08:30:00 plus 10 minutes, which is 08:40:00,
		// and the bar keeps that position.
		bar.setProgress(600);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		waitFor(() -> "08:40:00".equals(text(vod, R.id.vodstarttime)));
		assertEquals(600, bar.getProgress());

		// A snapshot needs mounted storage and writes exactly one file under snapshot.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		vod.findViewById(R.id.b_snap).performClick();
		assertEquals(context.getString(R.string.savetips), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "snapshot").list().length);

		vod.findViewById(R.id.vod_back).performClick();
		// Closing is awaited rather than checked right after the press.
		waitFor(vod::isFinishing);
	}

	/**
	 * Creates a folder under external storage holding the named files. Names ending in .png get a
	 * real 8×8 PNG so that they decode as images, and other names get a single byte.
	 */
	private static File folder(String name, String... files) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		dir.mkdirs();
		for (String f : files) {
			FileOutputStream out = new FileOutputStream(new File(dir, f));
			if (f.endsWith(".png")) {
				android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
				b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out.write(1);
			}
			out.close();
		}
		return dir;
	}

	@Test
	public void localPhotosListOpenAndDeleteTheCheckedFiles() throws Exception {
		File dir = folder("snapshot", "a.png", "b.png", "notes.txt");
		AcMediaList media = start(AcMediaList.class, new Intent(context, AcMediaList.class).putExtra("isImage", true));
		ListView list = media.findViewById(R.id.list);
		// Only the two .png files are listed; notes.txt is left out.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("a.png", ((TextView) row.findViewById(R.id.tvCaption)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.img)).getDrawable());

		list.performItemClick(row, 1, 1);
		Intent view = shadowOf(media).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(dir, "b.png")), view.getData());
		assertEquals("image/*", view.getType());

		// Edit mode shows each row's delete checkbox, and a row click then ticks it instead of
		// opening the file.
		media.findViewById(R.id.btnEdit).performClick();
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.cbkDelete).getVisibility());
		list.performItemClick(row, 0, 0);
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cbkDelete)).isChecked());
		// Delete removes only the checked file, both from disk and from the list.
		media.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(dir, "a.png").exists());
		assertTrue(new File(dir, "b.png").exists());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void localVideosListTheRecordings() throws Exception {
		// The folder holds one .mp4 and one .png; only the recording is listed, and opening it
		// uses the video/mp4 type.
		folder("videorecord", "20261216101500.mp4", "a.png");
		AcMediaList media = start(AcMediaList.class, new Intent(context, AcMediaList.class).putExtra("isImage", false));
		ListView list = media.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("video/mp4", shadowOf(media).getNextStartedActivity().getType());
	}
}
