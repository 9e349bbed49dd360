/*
 * Robolectric tests of the device list (AcMyDevicesActivity), the device form (Settings), QR
 * filling through AcCode and the device-management pair ManageActivity/DeviceActivity. setUp
 * writes two devices, Gate with 4 channels and Yard with 8, and loads them into StreamData the way
 * the app reads them. It also names Yard's first two channels. Results travel between screens
 * through Robolectric's started-intent and receiveResult calls, and assertions then check the
 * activity, StreamData and the XML re-read from disk. The static helpers start, message, ok and
 * tapChild are reused by LiveViewTest.
 */
package com.priraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priraLin.Device.ReadRecord;
import com.priraLin.Device.Record;
import com.zijunlin.Zxing.Demo.AcCode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// clean() runs first so StreamData.RecordXmlname points into the fixture folder before
		// history() writes there.
		AppData.clean();
		AppData.history(AppData.device("Gate", "gate.example", "SN1", "4"), AppData.device("Yard", "yard.example", "SN2", "8"));
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		// Only index 1 (Yard) gets custom names. Its later channels fall back to the "Channel n"
		// label.
		StreamData.myHistoryRecList.get(1).setChannels(new ArrayList<String>(Arrays.asList("Door", "Hall")));
	}

	@After
	public void tearDown() {
		AppData.clean();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible in one call.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private <T extends Activity> T start(Class<T> cls, String key, int value) {
		return start(cls, new Intent(context, cls).putExtra(key, value));
	}

	static String message() {
		// Reads the newest dialog of the whole run, so the caller must have just opened one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted by the button handler before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String childText(ExpandableListView list, int group, int child) {
		// Builds the child row straight from the adapter, whether or not the group is expanded.
		View v = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		return ((TextView) v.findViewById(R.id.cTextView)).getText().toString();
	}

	static void tapChild(ExpandableListView list, int group, int child) {
		// Expands first because a child has a flat list position only inside an expanded group.
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void deviceListShowsDevicesAndChannelsAndTapsOpenTheLiveView() {
		AcMyDevicesActivity a = start(AcMyDevicesActivity.class, "where", 1);
		ExpandableListView list = a.findViewById(R.id.device_list);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Gate's channel count 4 gives four children. Labels are one-based: child 2 reads "Channel
		// 3".
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("Channel 3", childText(list, 0, 2));
		assertEquals("Hall", childText(list, 1, 1));
		assertEquals("Channel 3", childText(list, 1, 2));

		// Child index 2 of Yard becomes getChannel extra 2 in the intent, while
		// StreamData.getChannel holds 3.
		tapChild(list, 1, 2);
		Intent live = shadowOf(a).getNextStartedActivity();
		assertEquals(VedioMainActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(2, live.getIntExtra("getChannel", -1));
		assertEquals("yard.example", StreamData.ADDRESS);
		assertEquals(3, StreamData.getChannel);
	}

	@Test
	public void deviceListAddEditAndDeleteModes() {
		AcMyDevicesActivity a = start(AcMyDevicesActivity.class, "where", 1);
		ExpandableListView list = a.findViewById(R.id.device_list);
		a.findViewById(R.id.device_add).performClick();
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), add.intent.getComponent().getClassName());
		// A new device is signalled with Param -1; editing passes the group index instead (1
		// below).
		assertEquals(-1, add.intent.getIntExtra("Param", 0));

		// Outside edit mode a group tap is left to the list (false). In edit mode it is consumed
		// and opens the form for that device.
		assertFalse(a.onGroupClick(list, null, 1, 1));
		a.findViewById(R.id.device_edit).performClick();
		assertTrue(a.onGroupClick(list, null, 1, 1));
		assertEquals(1, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("Param", -1));
		assertEquals("Yard", StreamData.SHOWNAME);

		a.findViewById(R.id.device_delete).performClick();
		a.onGroupClick(list, null, 0, 0);
		// The delete confirmation appears only after the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.delete_device), message());
		ok();
		assertEquals(1, StreamData.myHistoryRecList.size());
		assertEquals("Yard", StreamData.myHistoryRecList.get(0).getSn());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Re-reading the file proves the deletion was saved, not only dropped from memory.
		assertEquals("Yard", ReadRecord.readHistoryRecord(StreamData.RecordXmlname).get(0).getSn());
	}

	@Test
	public void pickingForTheLiveViewOnlyFillsStreamDataAndBackClearsIt() {
		// Mode 3 is picking for the live view: a tap stores the device and zero-based channel in
		// StreamData and finishes without starting anything.
		AcMyDevicesActivity a = start(AcMyDevicesActivity.class, "where", 3);
		tapChild((ExpandableListView) a.findViewById(R.id.device_list), 0, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("Gate", StreamData.SHOWNAME);
		assertEquals(1, StreamData.CurrentChannel);
		assertTrue(a.isFinishing());

		a = start(AcMyDevicesActivity.class, "where", 3);
		a.findViewById(R.id.device_Back).performClick();
		// Back in this mode clears the chosen address to "".
		assertEquals("", StreamData.ADDRESS);
		assertTrue(a.isFinishing());
	}

	@Test
	public void backUnderAutoLoginAsksBeforeLeaving() {
		OptionInfo info = Option.Read(context);
		// With auto login saved, Back asks first and finishes only after OK, also resetting
		// CurrentChannel to -1.
		info.autoLoad = true;
		Option.Save(info, context);
		AcMyDevicesActivity a = start(AcMyDevicesActivity.class, "where", 1);
		a.findViewById(R.id.device_Back).performClick();
		assertFalse(a.isFinishing());
		assertEquals(context.getString(R.string.ExitMessage), message());
		ok();
		assertTrue(a.isFinishing());
		assertEquals(-1, StreamData.CurrentChannel);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void deviceFormRefusesInTheCodesOrderThenAddsAndSaves() {
		AcMyDevicesActivity list = start(AcMyDevicesActivity.class, "where", 1);
		list.findViewById(R.id.device_add).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		Settings s = start(Settings.class, add);
		// Each row fills one field, saves, and expects the next check's error. Fields accumulate.
		// Port "80x" fails the port check; "8000" passes and the empty title is reported; and so
		// on. The last row completes the form, but the name "Gate" already exists, giving
		// SettingExistErro.
		Object[][] steps = {
				{ R.id.port, "80x", R.string.SettingPortErro },
				{ R.id.port, "8000", R.string.SettingTitleErro },
				{ R.id.descriptions, "Gate", R.string.SettingServerErro },
				{ R.id.address, "a.example", R.string.SettingserialErro },
				{ R.id.xuliehao, "SN9", R.string.SettingSerialPasswordErro },
				{ R.id.platformPassw, "pp", R.string.SettingExistErro } };
		for (Object[] step : steps) {
			fill(s, (Integer) step[0], (String) step[1]);
			s.findViewById(R.id.back).performClick();
			assertEquals(context.getString((Integer) step[2]), message());
			assertFalse(s.isFinishing());
		}
		// Only the name changes here, which clears the duplicate-name error; rbtEight selects 8
		// channels.
		fill(s, R.id.descriptions, "Porch");
		((RadioButton) s.findViewById(R.id.rbtEight)).setChecked(true);
		s.findViewById(R.id.back).performClick();
		assertTrue(s.isFinishing());

		// The new device is appended after Gate and Yard, at index 2.
		Record saved = ReadRecord.readHistoryRecord(StreamData.RecordXmlname).get(2);
		assertEquals("Porch", saved.getSn());
		assertEquals("8", saved.getMC());
		assertEquals("8000", saved.getPt());
		// The list adds the third group only when the form's result arrives.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(3, ((ExpandableListView) list.findViewById(R.id.device_list)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void serialNumberChoiceHidesPortAndUserAndStoresFixedOnes() {
		Settings s = start(Settings.class, "Param", -1);
		((Spinner) s.findViewById(R.id.spinner)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, s.findViewById(R.id.tabRow2).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.tabRow3).getVisibility());
		assertEquals(context.getString(R.string.series), text(s, R.id.address_text));
		fill(s, R.id.port, "");
		fill(s, R.id.descriptions, "Cam");
		fill(s, R.id.address, "P2P-123");
		fill(s, R.id.xuliehao, "SN5");
		fill(s, R.id.platformPassw, "pp");
		s.findViewById(R.id.back).performClick();
		Record r = StreamData.myHistoryRecList.get(2);
		// Port left empty still saves, stored as "0" with the fixed user name asserted below.
		assertEquals("0", r.getPt());
		assertEquals("genius", r.getUn());
	}

	@Test
	public void savedDeviceOpensReadOnlyAndEditSavesToTheFrontOrCancelRestores() {
		AcMyDevicesActivity list = start(AcMyDevicesActivity.class, "where", 1);
		list.findViewById(R.id.device_edit).performClick();
		list.onGroupClick(null, null, 1, 1);
		Settings s = start(Settings.class, shadowOf(list).getNextStartedActivityForResult().intent);
		assertEquals("Yard", text(s, R.id.descriptions));
		// A saved device opens read-only. Edit unlocks the fields, and Cancel restores the stored
		// values while keeping the form open.
		assertFalse(s.findViewById(R.id.descriptions).isFocusable());
		assertTrue(((RadioButton) s.findViewById(R.id.rbtEight)).isChecked());

		s.findViewById(R.id.edit).performClick();
		assertTrue(s.findViewById(R.id.descriptions).isFocusable());
		fill(s, R.id.descriptions, "Backyard");
		s.findViewById(R.id.Cancel).performClick();
		assertEquals("Yard", text(s, R.id.descriptions));
		assertFalse(s.isFinishing());

		s.findViewById(R.id.edit).performClick();
		fill(s, R.id.descriptions, "Backyard");
		s.findViewById(R.id.back).performClick();
		// After a save the Edit button shows again. The edited device moves to the front of the
		// file, pushing Gate to index 1.
		assertEquals(View.VISIBLE, s.findViewById(R.id.edit).getVisibility());
		assertEquals("Backyard", ReadRecord.readHistoryRecord(StreamData.RecordXmlname).get(0).getSn());
		assertEquals("Gate", StreamData.myHistoryRecList.get(1).getSn());

		s.findViewById(R.id.edit).performClick();
		fill(s, R.id.descriptions, "Garden");
		s.findViewById(R.id.back).performClick();
		List<Record> saved = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		// A second save of the same device keeps it first with Gate still second.
		assertEquals(Arrays.asList("Garden", "Gate"), Arrays.asList(saved.get(0).getSn(), saved.get(1).getSn()));

		s.findViewById(R.id.edit).performClick();
		fill(s, R.id.descriptions, "Shed");
		fill(s, R.id.port, "");
		s.findViewById(R.id.back).performClick();
		// A failed check keeps the form in edit mode; Cancel then restores the last saved name and
		// port 8000.
		assertEquals(context.getString(R.string.SettingPortErro), message());
		s.findViewById(R.id.Cancel).performClick();
		assertEquals("Garden", text(s, R.id.descriptions));
		assertEquals("8000", text(s, R.id.port));
	}

	@Test
	public void anEditFollowsTheDevicesPlaybackEntryButNotAnotherAtTheSameAddress() {
		Record other = new Record(0, "gate.example", "SN7", "9000", "Shed", "admin", "pw", "4", "0", "pp");
		Record own = new Record(1, "gate.example", "SN1", "8000", "Gate", "admin", "pw", "4", "0", "pp");
		// Two playback entries share Gate's address but differ in serial, port and name. Only the
		// one matching Gate should take the new password.
		StreamData.myPlaybacksRecList = new ArrayList<Record>(Arrays.asList(other, own));
		AcMyDevicesActivity list = start(AcMyDevicesActivity.class, "where", 1);
		list.findViewById(R.id.device_edit).performClick();
		list.onGroupClick(null, null, 0, 0);
		Settings s = start(Settings.class, shadowOf(list).getNextStartedActivityForResult().intent);
		s.findViewById(R.id.edit).performClick();
		fill(s, R.id.password, "new");
		s.findViewById(R.id.back).performClick();
		List<Record> saved = ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);
		assertEquals(Arrays.asList("Shed", "9000", "pw"), Arrays.asList(saved.get(0).getSn(), saved.get(0).getPt(), saved.get(0).getPw()));
		assertEquals("new", saved.get(1).getPw());
	}

	@Test
	public void qrButtonFillsTheFormFromTheNewestCameraImage() throws Exception {
		Settings s = start(Settings.class, "Param", -1);
		s.findViewById(R.id.btnCodeAddress).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(AcCode.class.getName(), scan.intent.getComponent().getClassName());

		// With no image in DCIM the scanner cancels, and the form stays empty.
		AcCode none = start(AcCode.class, scan.intent);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		shadowOf(s).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", text(s, R.id.descriptions));

		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dcim.mkdirs();
		// The encoded text carries name, address, password and channel count; "ch:8" should check
		// rbtEight.
		BitMatrix m = new QRCodeWriter().encode("name:Shed;;addr:shed.example;;pwd:pw9;;ch:8", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Set modules are drawn black and the rest white, then saved as PNG into the
				// camera folder AcCode reads.
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		ImageIO.write(img, "png", new File(dcim, "qr.png"));
		AcCode code = start(AcCode.class, scan.intent);
		assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
		shadowOf(s).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
		assertEquals("Shed", text(s, R.id.descriptions));
		assertEquals("shed.example", text(s, R.id.address));
		assertEquals("pw9", text(s, R.id.password));
		assertTrue(((RadioButton) s.findViewById(R.id.rbtEight)).isChecked());
	}

	@Test
	public void deviceManagementPicksAChannelAndTheManageMenuCloses() {
		ManageActivity manage = start(ManageActivity.class, new Intent(context, ManageActivity.class));
		manage.findViewById(R.id.manage_deviceManage).performClick();
		ShadowActivity.IntentForResult open = shadowOf(manage).getNextStartedActivityForResult();
		assertEquals(DeviceActivity.class.getName(), open.intent.getComponent().getClassName());
		// The device list is opened for a result with request code 1.
		assertEquals(1, open.requestCode);

		DeviceActivity devices = start(DeviceActivity.class, open.intent);
		// Yard child 3 stores CurrentChannel 3 and returns RESULT_OK.
		tapChild((ExpandableListView) devices.findViewById(R.id.device_list), 1, 3);
		assertEquals("Yard", StreamData.SHOWNAME);
		assertEquals(3, StreamData.CurrentChannel);
		assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
		shadowOf(manage).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
		// Getting OK back, the menu finishes with OK too, passing the pick up the chain.
		assertTrue(manage.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
	}

	@Test
	public void deviceManagementEditsAndDeletesLikeTheDeviceList() {
		DeviceActivity devices = start(DeviceActivity.class, "param", 0);
		devices.findViewById(R.id.device_edit).performClick();
		devices.onGroupClick(null, null, 0, 0);
		assertEquals(0, shadowOf(devices).getNextStartedActivityForResult().intent.getIntExtra("Param", -1));
		devices.findViewById(R.id.device_delete).performClick();
		// Delete mode on group 1 removes Yard from both memory and file after OK.
		devices.onGroupClick(null, null, 1, 1);
		ShadowLooper.idleMainLooper();
		ok();
		assertEquals(1, StreamData.myHistoryRecList.size());
		assertEquals(1, ReadRecord.readHistoryRecord(StreamData.RecordXmlname).size());
	}
}
