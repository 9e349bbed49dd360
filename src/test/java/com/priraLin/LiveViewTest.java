/*
 * Robolectric tests of the live view VedioMainActivity. Each test opens it the way the device
 * list's channel tap does, with options saved beforehand and platform calls sent to a local
 * PlatformServer. Assertions read widget text, toasts, backgrounds, the PlayerCore log tag and
 * files under external storage. Started tracks every activity so tearDown can end them, and their
 * background threads, before stopping the server and clearing the data folder. Gate has 8 channels
 * and serial SN1; Yard has 4 channels and an empty serial.
 */
package com.priraLin;

import static com.priraLin.PictureModeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.priraLin.Device.ReadRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Started started = new Started();
	private PlatformServer platform;
	private VedioMainActivity live;

	@Before
	public void setUp() throws Exception {
		AppData.clean();
		// Yard's empty serial is what makes arming warn.
		AppData.history(AppData.device("Gate", "gate.example", "SN1", "8"), AppData.device("Yard", "yard.example", "", "4"));
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		// Port 0 lets the server take a free port, read back through platform.port().
		platform = new PlatformServer(0);
		// A fresh alarm frame keeps one test's alarm from firing in the next.
		PlayerCore.LastAlarmFrame = new com.Player.Source.TAlarmFrame();
	}

	@After
	public void tearDown() {
		started.endAll();
		platform.stop();
		AppData.clean();
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		return started.start(cls, intent);
	}

	/** Opens the live view from the device list's channel tap, with these options. */
	private VedioMainActivity open(int device, int channel, boolean autoPlay, boolean multichannel) {
		OptionInfo info = Option.Read(context);
		info.IsAuto = autoPlay;
		info.multichannel = multichannel;
		info.IsAlarm = true;
		info.serviceIp = "127.0.0.1:" + platform.port();
		// Options are saved before the list opens because the live view reads them when created.
		// serviceIp points it at the local server.
		Option.Save(info, context);
		AcMyDevicesActivity list = start(AcMyDevicesActivity.class, new Intent(context, AcMyDevicesActivity.class).putExtra("where", 1));
		DevicesTest.tapChild((ExpandableListView) list.findViewById(R.id.device_list), device, channel);
		live = start(VedioMainActivity.class, shadowOf(list).getNextStartedActivity());
		return live;
	}

	private String text(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	private int background(View v) {
		// Compares backgrounds by the drawable resource they were created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private View number(int n) {
		// Slot 0 is padding so that number(n) returns button n.
		return live.findViewById(new int[] { 0, R.id.number1, R.id.number2, R.id.number3,
				R.id.number4, R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9 }[n]);
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	private static String customToast() {
		// Reads toasts that use their own TextView; getTextOfLatestToast reads plain text toasts.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private void playing() throws InterruptedException {
		waitFor(() -> context.getString(R.string.play).equals(text(R.id.main_centre)));
	}

	@Test
	public void autoPlayPlaysTheTappedChannelWithTheSavedStreamType() throws Exception {
		OptionInfo info = Option.Read(context);
		info.MediaStreamType = 0;
		Option.Save(info, context);
		open(0, 2, true, false);
		playing();
		// Changed after playback starts, so the log line below proves the saved type 0 was used.
		StreamData.MediaStreamType = 1;
		assertTrue(ShadowLog.getLogsForTag("PlayerCore").stream().anyMatch(item -> item.msg.equals("InitParam gate.example:8000 stream 0")));
		assertEquals(1, live.mPlayerCore[0].GetPlayerState());
		assertEquals("Gate", text(R.id.title));
		// Channel index 2 highlights button 3.
		assertEquals(R.drawable.ba_select, background(number(3)));
		assertNotNull(((ImageView) live.findViewById(R.id.imageview)).getDrawable());
	}

	@Test
	public void withoutAutoPlayANumberButtonPlaysAndTheSameOneStops() throws Exception {
		open(0, 0, false, false);
		waitFor(() -> context.getString(R.string.stop).equals(text(R.id.main_centre)));
		number(5).performClick();
		playing();
		// Button 5 plays zero-based channel "4".
		assertEquals("4", live.CurrentRecord[0].getCurrentC());
		Thread.sleep(1100);
		// A later tap on the playing channel stops it (state 2). A further tap on the stopped
		// channel only shows the channel-off toast.
		number(5).performClick();
		assertEquals(2, live.mPlayerCore[0].GetPlayerState());
		number(5).performClick();
		assertEquals(context.getString(R.string.channeloff), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void numberChangePagesThroughTheChannelsAndNumberDeviceOpensOptions() {
		open(0, 0, false, false);
		// Each press moves one page of eight: 9-16, 17-24, 25-32, then back to 1-8.
		int[] firstOfPage = { 9, 17, 25, 1 };
		for (int page = 0; page < 4; page++) {
			live.findViewById(R.id.numberChange).performClick();
			View[] buttons = ((android.view.ViewGroup) number(1).getParent()).getTouchables().toArray(new View[0]);
			int shown = 0;
			for (View b : buttons) {
				if (b.getId() != R.id.numberChange && b.getId() != R.id.numberDevice) {
					shown++;
					assertTrue(((TextView) b).getText().toString(), Integer.parseInt(((TextView) b).getText().toString()) >= firstOfPage[page]
							&& Integer.parseInt(((TextView) b).getText().toString()) < firstOfPage[page] + 8);
				}
			}
			// Exactly eight number buttons, besides the two paging buttons, are shown per page.
			assertEquals(8, shown);
		}
		live.findViewById(R.id.numberDevice).performClick();
		assertEquals(SystemSetActivity.class.getName(), shadowOf(live).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void tappingAStoppedViewPicksADeviceThatThenPlaysAndArmsThere() throws Exception {
		open(1, 0, false, false);
		// Touching a stopped view opens the device list in picking mode (where 3).
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		ShadowActivity.IntentForResult pick = shadowOf(live).getNextStartedActivityForResult();
		assertEquals(3, pick.intent.getIntExtra("where", 0));
		AcMyDevicesActivity list = start(AcMyDevicesActivity.class, pick.intent);
		DevicesTest.tapChild((ExpandableListView) list.findViewById(R.id.device_list), 0, 3);
		assertTrue(list.isFinishing());
		shadowOf(live).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("Gate", text(R.id.title));
		playing();
		// Gate child 3 was picked, so channel "3" plays.
		assertEquals("3", live.CurrentRecord[0].getCurrentC());
		live.findViewById(R.id.b_first).performClick();
		// Arming asks for confirmation; success is reported once the platform answers.
		DevicesTest.ok();
		waitFor(() -> context.getString(R.string.defenceSuccess).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void fourViewDoubleTapShowsOneViewThenFourAgain() throws Exception {
		open(0, 0, true, true);
		playing();
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, live.mImageView[i].getVisibility());
		}
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		// Two quick touches count as a double tap, enlarging view 0 and hiding the rest.
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, live.mImageView[1].getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		assertEquals(R.drawable.fourview_2, background(live.findViewById(R.id.LinearLayout_Image0)));
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, live.mImageView[3].getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
	}

	@Test
	public void withoutMultichannelOnlyOneViewShowsUntilFourAreSwitchedOn() {
		open(0, 0, true, false);
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Image1).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group1).getVisibility());
		live.findViewById(R.id.numberDevice).performClick();
		ShadowActivity.IntentForResult options = shadowOf(live).getNextStartedActivityForResult();
		SystemSetActivity set = start(SystemSetActivity.class, options.intent);
		// Turning four views on in the options and saving shows all four once the result returns.
		set.findViewById(R.id.one_no).performClick();
		set.findViewById(R.id.sset_Save).performClick();
		shadowOf(live).receiveResult(options.intent, Activity.RESULT_OK, null);
		assertTrue(live.findViewById(R.id.LinearLayout_Image1).isShown());
		assertTrue(live.findViewById(R.id.LinearLayout_Image3).isShown());
	}

	@Test
	public void holdingAPtzButtonSendsItsCommandAndLettingGoSendsStop() throws Exception {
		open(0, 0, true, false);
		playing();
		ShadowLog.clear();
		View up = livePtz(R.id.up);
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_UP);
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayerCore")) {
			if (item.msg.startsWith("SetPtzEx")) {
				sent.add(item.msg);
			}
		}
		// Press sends the button's command and release sends command 0 with the same second value.
		// The log was cleared so only these two appear.
		assertEquals(List.of("SetPtzEx 9 5", "SetPtzEx 0 5"), sent);
	}

	private View livePtz(int id) {
		android.support.v4.view.ViewPager pager = live.findViewById(R.id.video_Pannel);
		pager.setCurrentItem(1);
		// PTZ buttons sit on pager page 1, so each child is searched for the id.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no PTZ button");
	}

	@Test
	public void monitorAndTalkFollowThePlayingView() throws Exception {
		open(0, 0, false, false);
		live.findViewById(R.id.b_second).performClick();
		// Monitoring a stopped view warns. After playback, presses toggle between listening and
		// monitoring.
		assertEquals(context.getString(R.string.showwarn), customToast());
		number(1).performClick();
		playing();
		live.findViewById(R.id.b_second).performClick();
		assertEquals(context.getString(R.string.listening), text(R.id.calling_name));
		live.findViewById(R.id.b_second).performClick();
		assertEquals(context.getString(R.string.monitoring), text(R.id.calling_name));
		live.findViewById(R.id.b_three).performClick();
		assertEquals("\u5f00\u59cb\u4f20\u8bdd", customToast());
		live.findViewById(R.id.b_three).performClick();
		// The talk button alternates between two toasts.
		assertEquals("\u7ed3\u675f\u4f20\u8bdd", customToast());
	}

	@Test
	public void snapshotAndRecordingWriteFilesOnlyOnAPlayingViewWithStorage() throws Exception {
		open(0, 0, false, false);
		live.findViewById(R.id.b_four).performClick();
		// Snapshot needs a playing view (nopictips) and mounted storage (NoSdcard). Once both
		// hold, one file appears in "snapshot".
		assertEquals(context.getString(R.string.nopictips), customToast());
		number(1).performClick();
		playing();
		live.findViewById(R.id.b_four).performClick();
		assertEquals(context.getString(R.string.NoSdcard), customToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		live.findViewById(R.id.b_four).performClick();
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "snapshot").list().length);

		live.findViewById(R.id.b_five).performClick();
		assertEquals(R.drawable.videotaping, background(live.findViewById(R.id.vedio_image)));
		String[] recorded = new File(Environment.getExternalStorageDirectory(), "videorecord").list();
		assertEquals(1, recorded.length);
		// Recording writes one file named with 14 digits plus ".mp4"; a second press stops it.
		assertTrue(recorded[0].matches("\\d{14}\\.mp4"));
		live.findViewById(R.id.b_five).performClick();
		assertFalse(live.mPlayerCore[0].GetIsSnapVideo());
		assertEquals(R.drawable.videotape, background(live.findViewById(R.id.vedio_image)));

		live.findViewById(R.id.b_five).performClick();
		// Back while recording finishes the screen, stops the player, ends recording and reports
		// the folder.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
		waitFor(() -> live.mPlayerCore[0].GetPlayerState() == 2);
		assertFalse(live.mPlayerCore[0].GetIsSnapVideo());
		assertEquals("Recording saved to " + Config.ReadyVideo, customToast());
	}

	@Test
	public void theArmingPollWaitsWhileTalkingFollowsThePlatformAfterAndEndsWithTheScreen() throws Exception {
		// Threads existing beforehand are recorded so assertWaits can find the new GetAlarmStatus
		// poll.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		open(0, 0, true, false);
		playing();
		live.findViewById(R.id.b_three).performClick();
		// While talking, the arming poll waits.
		Thread poll = PictureModeTest.assertWaits(before, VedioMainActivity.GetAlarmStatus.class);
		// After talk ends, the label follows the state the platform now reports for SN1.
		PictureModeTest.platform(platform, "SN1", "pp", "01");
		live.findViewById(R.id.b_three).performClick();
		waitFor(() -> context.getString(R.string.defence).equals(text(R.id.alarm_name)));
		started.endAll();
		poll.join(3000);
		// Ending the activity must end the poll within three seconds.
		assertFalse(poll.isAlive());
	}

	@Test
	public void armingADeviceWithASerialNumberFollowsThePlatform() throws Exception {
		open(0, 0, true, false);
		live.findViewById(R.id.b_first).performClick();
		DevicesTest.ok();
		waitFor(() -> context.getString(R.string.defenceSuccess).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> context.getString(R.string.defence).equals(text(R.id.alarm_name)));
		live.findViewById(R.id.b_first).performClick();
		DevicesTest.ok();
		waitFor(() -> context.getString(R.string.noDefence).equals(text(R.id.alarm_name)));
		assertEquals(context.getString(R.string.undefenceSuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void armingADeviceWithoutASerialNumberWarns() {
		open(1, 0, true, false);
		live.findViewById(R.id.b_first).performClick();
		// Yard has no serial, so arming only warns.
		assertEquals(context.getString(R.string.showwarn), customToast());
	}

	@Test
	public void anAlarmFrameFromTheDevicePlaysTheAlarmSound() throws Exception {
		open(0, 0, true, false);
		playing();
		assertNull(live.mediaPlayerAlarm);
		// Gives the alarm sound a 300 ms length so ShadowMediaPlayer can play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		PlayerCore.LastAlarmFrame.Address = "gate.example";
		// An alarm frame matching Gate's address and channel 1 starts the sound.
		PlayerCore.LastAlarmFrame.Channel = 1;
		waitFor(() -> live.mediaPlayerAlarm != null && live.mediaPlayerAlarm.isPlaying());
	}

	@Test
	public void manageOpensTheMenuAPickedChannelPlaysOnReturnAndBackSavesAndStops() throws Exception {
		open(0, 0, true, false);
		playing();
		live.findViewById(R.id.video_manage).performClick();
		ShadowActivity.IntentForResult manage = shadowOf(live).getNextStartedActivityForResult();
		assertEquals(ManageActivity.class.getName(), manage.intent.getComponent().getClassName());
		// Opening the menu stops playback (state 2).
		waitFor(() -> live.mPlayerCore[0].GetPlayerState() == 2);
		ManageActivity menu = start(ManageActivity.class, manage.intent);
		menu.findViewById(R.id.manage_deviceManage).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		DeviceActivity devices = start(DeviceActivity.class, pick.intent);
		DevicesTest.tapChild((ExpandableListView) devices.findViewById(R.id.device_list), 1, 2);
		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
		assertTrue(menu.isFinishing());
		// The menu's own result code is forwarded, and the picked Yard channel 2 then plays.
		shadowOf(live).receiveResult(manage.intent, shadowOf(menu).getResultCode(), null);
		playing();
		assertEquals("Yard", text(R.id.title));
		assertEquals("2", live.CurrentRecord[0].getCurrentC());

		// The history file is removed so the size check shows Back writes both devices again.
		new File(StreamData.RecordXmlname).delete();
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
		assertEquals(2, ReadRecord.readHistoryRecord(StreamData.RecordXmlname).size());
		waitFor(() -> live.mPlayerCore[0].GetPlayerState() == 2);
	}
}
