/*
 * Drives the picture-mode screens under Robolectric against a PlatformServer that listens on a
 * free local port. It covers the device list and its add and edit form, arming and disarming, the
 * status poll thread, snapshot and sound, the manage menu, and the cloud alarm and picture
 * searches. setUp stores two picture devices, the account and the server address in the app's
 * options before any screen starts. tearDown ends the screens first, then stops the server and
 * clears the stored data. Screens start through Started, background work is awaited with waitFor,
 * and the static helper platform sends commands the way the app does, to seed or read the server's
 * state.
 */
package com.priraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priraLin.Device.ReadRecord;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PictureModeTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Tracks the activities each test starts so that tearDown can end them all.
	 */
	private final Started started = new Started();
	private PlatformServer platform;

	@Before
	public void setUp() throws Exception {
		// Clears data left by an earlier test first, so the history file holds just the two
		// devices written next.
		AppData.clean();
		AppData.pictureHistory("Shop", "Home");
		// Reloads the in-memory picture list from the file just written so that both agree at the
		// start.
		StreamData.myPictureHistoryRecList = ReadRecord.readHistoryPictureRecord(StreamData.PictureRecordXmlname);
		// Tests that call platform() pass this same user and password, so they reach the account
		// the app uses.
		StreamData.USERNUMBER = "Shop-no";
		StreamData.USERPASSWORD = "secret";
		StreamData.DEVICENAME = "Shop";
		// Port 0 lets the system choose a free port, which is read back with port() below.
		platform = new PlatformServer(0);
		// Points the app at the local server by storing its address in the saved options.
		OptionInfo info = Option.Read(context);
		info.serviceIp = "127.0.0.1:" + platform.port();
		Option.Save(info, context);
	}

	@After
	public void tearDown() {
		// Ends the started screens before the server they talk to stops.
		started.endAll();
		platform.stop();
		AppData.clean();
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		return started.start(cls, intent);
	}

	/**
	 * Checks the condition up to 400 times, running pending main-looper tasks and sleeping 25 ms
	 * each time, so it has about 10 seconds to hold. A final idle flushes work posted after the
	 * last check, and the assertion then fails the test if the condition still does not hold.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Finds the status poll thread started since before and checks that it waits, not spins, for
	 * longer than the two seconds that it may still sleep from its last poll.
	 */
	static Thread assertWaits(Set<Thread> before, Class<? extends Thread> poll) throws InterruptedException {
		// Scans every live thread and keeps the last one seen that is of the poll class and was
		// not present before.
		Thread found = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			found = poll.isInstance(t) && !before.contains(t) ? t : found;
		}
		// Samples the thread 25 times at 100 ms, about 2.5 seconds, and counts each look where it
		// is not in TIMED_WAITING.
		int running = 0;
		for (int i = 0; i < 25; i++) {
			Thread.sleep(100);
			running += found.getState() == Thread.State.TIMED_WAITING ? 0 : 1;
		}
		// Up to two looks may catch the thread between waits; more means it keeps running instead
		// of waiting.
		assertTrue("running in " + running + " of 25 looks", running <= 2);
		return found;
	}

	/** Sends a command to the platform as the app does. */
	static String platform(PlatformServer p, String user, String password, String command) throws Exception {
		// BigInteger drops leading zero bytes, so %032x pads the MD5 hex back to 32 digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes())));
		// p1 and imei are the same in every request; the reply body is read whole and decoded as
		// UTF-8.
		try (InputStream in = new URL("http://127.0.0.1:" + p.port() + "/service.aspx?user=" + user + "&password=" + md5
				+ "&command=" + command + "&p1=01&imei=1").openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Sets a time through the picker that the button opens. */
	static void pickTime(Activity a, int button, int hour, int minute) {
		a.findViewById(button).performClick();
		// Takes the dialog that the click just opened as the latest one.
		android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pictureDeviceFormRefusesThenAddsAndTheListEditsDeletesAndOpens() {
		PhotoDeviceActivity list = start(PhotoDeviceActivity.class, new Intent(context, PhotoDeviceActivity.class).putExtra("where", 1));
		ListView rows = list.findViewById(R.id.p_listview);
		// The two devices stored in setUp.
		assertEquals(2, rows.getAdapter().getCount());

		list.findViewById(R.id.p_device_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		SettingPicture form = start(SettingPicture.class, add);
		// Each pair holds a field and the error that the next save press shows once that field is
		// filled. A user id alone still lacks a name, then the serial is missing, and then the
		// name Shop already exists.
		int[][] steps = { { R.id.s_userid, R.string.SettingTitleErro }, { R.id.s_deviceName, R.string.SettingserialErro },
				{ R.id.s_xuliehao, R.string.SettingExistErro } };
		String[] typed = { "u2", "Shop", "N2" };
		for (int i = 0; i < steps.length; i++) {
			((EditText) form.findViewById(steps[i][0])).setText(typed[i]);
			form.findViewById(R.id.s_back).performClick();
			assertEquals(context.getString(steps[i][1]), DevicesTest.message());
		}
		((EditText) form.findViewById(R.id.s_deviceName)).setText("Farm");
		form.findViewById(R.id.s_back).performClick();
		assertTrue(form.isFinishing());
		assertEquals("Farm", ReadRecord.readHistoryPictureRecord(StreamData.PictureRecordXmlname).get(2).getDeviceName());
		// The list refreshes only when it is handed the form's result, and it then grows to three
		// rows.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(3, rows.getAdapter().getCount());

		// In edit mode a row click opens the form for that device; row 1 holds Home here.
		list.findViewById(R.id.p_device_edit).performClick();
		rows.performItemClick(null, 1, 1);
		SettingPicture edit = start(SettingPicture.class, shadowOf(list).getNextStartedActivityForResult().intent);
		assertEquals("Home", text(edit, R.id.s_deviceName));
		edit.findViewById(R.id.s_edit).performClick();
		((EditText) edit.findViewById(R.id.s_deviceName)).setText("House");
		edit.findViewById(R.id.s_back).performClick();
		// The renamed record is saved at index 0 of the stored file.
		assertEquals("House", ReadRecord.readHistoryPictureRecord(StreamData.PictureRecordXmlname).get(0).getDeviceName());
		edit.findViewById(R.id.s_edit).performClick();
		((EditText) edit.findViewById(R.id.s_deviceName)).setText("");
		edit.findViewById(R.id.s_back).performClick();
		assertEquals(context.getString(R.string.SettingTitleErro), DevicesTest.message());
		// Cancel after a refused save puts back the last saved name, not the emptied text.
		edit.findViewById(R.id.s_Cancel).performClick();
		assertEquals("House", text(edit, R.id.s_deviceName));

		// In delete mode a row click asks for confirmation, and DevicesTest.ok() accepts it, which
		// removes the added device.
		list.findViewById(R.id.p_device_delete).performClick();
		rows.performItemClick(null, 2, 2);
		DevicesTest.ok();
		assertEquals(2, StreamData.myPictureHistoryRecList.size());

		// A plain row click now opens the main screen and makes the device in row 1, Shop, the
		// current one.
		rows.performItemClick(null, 1, 1);
		assertEquals(PhotoMainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Shop", StreamData.DEVICENAME);
	}

	@Test
	public void armingDisarmingAndTheStatusPollFollowThePlatform() throws Exception {
		PhotoMainActivity main = start(PhotoMainActivity.class, new Intent(context, PhotoMainActivity.class));
		assertEquals("Shop", text(main, R.id.p_title));
		// Arming goes through a confirmation dialog that DevicesTest.ok() accepts. The request
		// then completes later, so the toast and the state text are awaited.
		main.findViewById(R.id.p_alarm).performClick();
		DevicesTest.ok();
		waitFor(() -> context.getString(R.string.defenceSuccess).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> context.getString(R.string.defence).equals(text(main, R.id.mstate)));
		assertEquals(R.drawable.alarm, shadowOf(main.findViewById(R.id.alarm_icon).getBackground()).getCreatedFromResId());

		// A second press on the same button disarms.
		main.findViewById(R.id.p_alarm).performClick();
		DevicesTest.ok();
		waitFor(() -> context.getString(R.string.noDefence).equals(text(main, R.id.mstate)));
		assertEquals(context.getString(R.string.undefenceSuccess), ShadowToast.getTextOfLatestToast());
		// Reading the account back with command 07 shows the state that the platform holds after
		// the last press.
		assertEquals("[{\"fimei\":\"Shop-no\",\"fbcf\":\"" + "\u64a4\u9632" + "\"}]", platform(platform, "Shop-no", "secret", "07"));
	}

	@Test
	public void theStatusPollWaitsWhileTheChooserIsOpenFollowsThePlatformAfterAndEndsWithTheScreen() throws Exception {
		// Records the threads that already exist, so the poll thread this screen starts can be
		// told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		PhotoMainActivity main = start(PhotoMainActivity.class, new Intent(context, PhotoMainActivity.class));
		// While the device chooser is open, the poll must wait instead of polling.
		main.findViewById(R.id.changeDevice).performClick();
		Thread poll = assertWaits(before, PhotoMainActivity.GetAlarmStatus.class);
		// Changes the platform's state while the chooser is open; once the chooser's result comes
		// back, the screen picks up that state.
		platform(platform, "Shop-no", "secret", "01");
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> context.getString(R.string.defence).equals(text(main, R.id.mstate)));
		// Ending the screen must stop the poll thread within three seconds.
		started.endAll();
		poll.join(3000);
		assertFalse(poll.isAlive());
	}

	@Test
	public void armingIsRefusedWhenThePlatformRefusesTheAccount() throws Exception {
		// This request, with a password different from the one the app sends, comes before the
		// screen starts. The test then expects arming to fail and the state text to stay at
		// noDefence.
		platform(platform, "Shop-no", "other", "07");
		PhotoMainActivity main = start(PhotoMainActivity.class, new Intent(context, PhotoMainActivity.class));
		main.findViewById(R.id.p_alarm).performClick();
		DevicesTest.ok();
		waitFor(() -> context.getString(R.string.defenceFail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(context.getString(R.string.noDefence), text(main, R.id.mstate));
	}

	@Test
	public void snapshotOnAChosenChannelSoundPanelAndDeviceChange() throws Exception {
		PhotoMainActivity main = start(PhotoMainActivity.class, new Intent(context, PhotoMainActivity.class));
		// show toggles the panel: the first press shows it and the second hides it.
		main.findViewById(R.id.show).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.panellayout).getVisibility());
		// Choosing the third channel leaves its button drawn as pressed.
		main.findViewById(R.id.three).performClick();
		assertEquals(R.drawable.two_press, shadowOf(main.findViewById(R.id.three).getBackground()).getCreatedFromResId());
		main.findViewById(R.id.show).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.panellayout).getVisibility());

		// The snapshot loads after the click, so its drawable is awaited. The pixel at (5,5) must
		// equal the colour with hue 2/8, saturation 0.8 and brightness 0.9, with 0xFF000000 ORed
		// in to give the full-alpha ARGB int that getPixel returns.
		main.findViewById(R.id.p_snap).performClick();
		ImageView picture = main.findViewById(R.id.imageView12);
		waitFor(() -> picture.getDrawable() != null);
		assertEquals(Integer.valueOf(0xFF000000 | java.awt.Color.HSBtoRGB(2 / 8f, 0.8f, 0.9f)).intValue(),
				((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));

		// No toast appears at the click itself; the success toast arrives only once the request
		// completes.
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.voice).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
		waitFor(() -> context.getString(R.string.alarmsoundsuccess).equals(ShadowToast.getTextOfLatestToast()));

		// The chooser opened from here carries where=3. Picking row 1 in it finishes the list, and
		// passing the result back switches the title to Home.
		main.findViewById(R.id.changeDevice).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, pick.intent.getIntExtra("where", 0));
		PhotoDeviceActivity list = start(PhotoDeviceActivity.class, pick.intent);
		((ListView) list.findViewById(R.id.p_listview)).performItemClick(null, 1, 1);
		assertTrue(list.isFinishing());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("Home", text(main, R.id.p_title));
	}

	@Test
	public void manageMenuOpensDevicesSearchAndSystem() {
		PhotoMainActivity main = start(PhotoMainActivity.class, new Intent(context, PhotoMainActivity.class));
		main.findViewById(R.id.photo_manage).performClick();
		PhotoManageActivity manage = start(PhotoManageActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
		// Each row must open its own screen and leave its own background pressed.
		int[] rows = { R.id.manage_photo_device, R.id.manage_photo_showAlarm, R.id.manage_photo_system };
		Class<?>[] opened = { PhotoDeviceActivity.class, AlarmInquires.class, SystemActivity.class };
		for (int i = 0; i < rows.length; i++) {
			manage.findViewById(rows[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
			assertEquals(R.drawable.manage_press, shadowOf(manage.findViewById(rows[i]).getBackground()).getCreatedFromResId());
		}
	}

	/**
	 * Opens the chosen search from the menu with param 1 and isVedio false, then sets the
	 * whole-day window from 00:00 to 23:59 on the results screen.
	 */
	private ShowAlarm search(int row) {
		AlarmInquires menu = start(AlarmInquires.class, new Intent(context, AlarmInquires.class).putExtra("param", 1).putExtra("isVedio", false));
		// The row must be visible in this menu mode before it is clicked.
		assertTrue(menu.findViewById(row).isShown());
		menu.findViewById(row).performClick();
		ShowAlarm s = start(ShowAlarm.class, shadowOf(menu).getNextStartedActivity());
		pickTime(s, R.id.date_from, 0, 0);
		pickTime(s, R.id.date_to, 23, 59);
		return s;
	}

	@Test
	public void cloudAlarmSearchListsThePlatformsRecordsWithTheirCount() throws Exception {
		// Two platform commands seed the records that the search is expected to find, giving a
		// count of 2.
		platform(platform, "Shop-no", "secret", "01");
		platform(platform, "Shop-no", "secret", "02");
		ShowAlarm s = search(R.id.from_cloud_alarm);
		assertEquals(context.getString(R.string.AlertStatistics), text(s, R.id.sa_title));
		s.findViewById(R.id.search).performClick();
		waitFor(() -> "2".equals(text(s, R.id.search_results)));
		ListView list = s.findViewById(R.id.search_result);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("\u5e03\u9632", ((TextView) first.findViewById(R.id.alarm3)).getText().toString());
		assertEquals("Shop-no", ((TextView) first.findViewById(R.id.alarm2)).getText().toString());

		// An end of 00:00 equals the start of 00:00, and the search is refused with a toast, so
		// equal times count as a backward window.
		pickTime(s, R.id.date_to, 0, 0);
		s.findViewById(R.id.search).performClick();
		assertEquals("\u7ed3\u675f\u65f6\u95f4\u8981\u5927\u4e8e\u5f00\u59cb\u65f6\u95f4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cloudPictureSearchListsPicturesARowOpensAndSavesItAndAMissingOneOpensAndSaysSo() throws Exception {
		// Seeds the one picture that the search is expected to list.
		platform(platform, "Shop-no", "secret", "04");
		ShowAlarm s = search(R.id.from_phone_photo);
		assertEquals(context.getString(R.string.photoSearching), text(s, R.id.sa_title));
		s.findViewById(R.id.search).performClick();
		waitFor(() -> "1".equals(text(s, R.id.search_results)));
		ListView list = s.findViewById(R.id.search_result);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Shop-no", ((TextView) row.findViewById(R.id.namepictureshow)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

		// Opening a row passes the picture's name to the viewer as the url extra.
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(s).getNextStartedActivity();
		// Saving a copy needs mounted external storage, and the copy lands under snapshot/ with
		// the same name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotoMedia media = start(PhotoMedia.class, open);
		waitFor(() -> ((ImageView) media.findViewById(R.id.picture_true)).getDrawable() != null);
		media.findViewById(R.id.photomedia_backups).performClick();
		String name = open.getStringExtra("url");
		assertTrue(new File(Environment.getExternalStorageDirectory(), "snapshot/" + name).length() > 0);

		// A second server whose /pic/ handler holds each reply until it is released or 5 seconds
		// pass, then answers 404. It shows that the download runs without blocking the screen's
		// start, and that a missing picture is not saved.
		CountDownLatch release = new CountDownLatch(1);
		AtomicBoolean answered = new AtomicBoolean();
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/pic/", ex -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			answered.set(true);
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		slow.start();
		try {
			OptionInfo info = Option.Read(context);
			info.serviceIp = "127.0.0.1:" + slow.getAddress().getPort();
			Option.Save(info, context);
			PhotoMedia gone = start(PhotoMedia.class, new Intent(context, PhotoMedia.class).putExtra("url", "gone.png"));
			// The request is still unanswered after start returns, so starting the viewer did not
			// wait for the download.
			assertFalse(answered.get());
			release.countDown();
			waitFor(answered::get);
			gone.findViewById(R.id.photomedia_backups).performClick();
			assertEquals("\u4fdd\u5b58\u5931\u8d25", ShadowToast.getTextOfLatestToast());
			assertFalse(new File(Environment.getExternalStorageDirectory(), "snapshot/gone.png").exists());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			slow.stop(0);
		}
	}
}
