/*
 * Tests the system screens: the menu, the option switches, the user password screen and the About
 * page, plus record export and import, the local PTZ-step config and the licence download. setUp
 * clears AppData and recreates AppData.DIR so that the tests writing export.xml and
 * LocalConfig.xml have a folder. Each test builds its activities through start(), which runs the
 * full create-start-resume setup, and then reads the stored options back through Option.
 * StreamData fields are static and shared between tests, so a test that changes one sets it back
 * itself.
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
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.priraLin.Device.ReadRecord;
import com.priraLin.Device.Record;
import com.priraLin.Device.SaveRecord;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	/**
	 * The application context that Option, getString and getColor use.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppData.clean();
		// Recreated after clean so that the file tests below can write into it.
		AppData.DIR.mkdirs();
	}

	@After
	public void tearDown() {
		AppData.clean();
	}

	private <T extends Activity> T start(Class<T> cls) {
		// An explicit intent for the same class. setup() takes the activity to resumed, so
		// onCreate work is done before any view is read.
		return Robolectric.buildActivity(cls, new Intent(context, cls)).setup().get();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The current text colour shows which side of a yes/no pair is selected: texLittle for the
	 * chosen side and black for the other.
	 */
	private static int colour(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * The help and about rows both open About. Each pressed row shows manage_press, and the system
	 * row goes back to manage_bg after the later rows are pressed.
	 */
	@Test
	public void systemMenuRowsOpenOptionsUserHelpAndAbout() {
		SystemActivity menu = start(SystemActivity.class);
		int[] rows = { R.id.system, R.id.system_userM, R.id.system_help, R.id.system_about };
		Class<?>[] opened = { SystemSetActivity.class, SystemUserActivity.class, About.class, About.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			// getCreatedFromResId names the drawable resource the background came from.
			assertEquals(R.drawable.manage_press, shadowOf(menu.findViewById(rows[i]).getBackground()).getCreatedFromResId());
		}
		assertEquals(R.drawable.manage_bg, shadowOf(menu.findViewById(R.id.system).getBackground()).getCreatedFromResId());
	}

	/**
	 * Six yes/no pairs are each tapped once. Saving maps them as follows: auto_no gives IsAuto
	 * false, one_no gives multichannel true, fluence_yes gives play_style 0, code_no gives
	 * MediaStreamType 0, scale_yes gives IsScaleFitCenter true, and wifi_yes gives onlyWifi true.
	 */
	@Test
	public void eachOptionMovesItsCursorAndIsSavedAndTheStreamTypeAppliesAtOnce() {
		SystemSetActivity set = start(SystemSetActivity.class);
		int[] taps = { R.id.auto_no, R.id.one_no, R.id.fluence_yes, R.id.code_no, R.id.scale_yes, R.id.wifi_yes };
		int[] others = { R.id.auto_yes, R.id.one_yes, R.id.fluence_no, R.id.code_yes, R.id.scale_no, R.id.wifi_no };
		int[] cursors = { R.id.auto_imageView1, R.id.one_imageView1, R.id.fluence_imageView1, R.id.code_imageView1,
				R.id.scale_imageView1, R.id.wifi_imageView1 };
		for (int i = 0; i < taps.length; i++) {
			// Any cursor animation from start-up is cleared, so the assert below sees only the
			// animation the tap started.
			set.findViewById(cursors[i]).clearAnimation();
			set.findViewById(taps[i]).performClick();
			assertEquals(context.getResources().getColor(R.color.texLittle), colour(set, taps[i]));
			assertEquals(Color.BLACK, colour(set, others[i]));
			assertTrue(set.findViewById(cursors[i]).getAnimation() != null);
		}
		// This is read before Save: code_no has already set the shared stream type to 0.
		assertEquals(0, StreamData.MediaStreamType);
		assertEquals(-1, StreamData.getChannel);
		set.findViewById(R.id.sset_Save).performClick();
		OptionInfo saved = Option.Read(context);
		assertFalse(saved.IsAuto);
		assertTrue(saved.multichannel);
		assertEquals(0, saved.play_style);
		assertEquals(0, saved.MediaStreamType);
		assertTrue(saved.IsScaleFitCenter);
		assertTrue(saved.onlyWifi);
		assertTrue(set.isFinishing());
		// The static is set back to 1 because it outlives this test.
		StreamData.MediaStreamType = 1;
	}

	/**
	 * Changes one option, presses back and answers the save prompt with the given button. The
	 * screen finishes whichever button is used.
	 */
	private void backAnswer(SystemSetActivity set, int button) {
		set.findViewById(R.id.auto_no).performClick();
		set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(context.getString(R.string.saveMessage), DevicesTest.message());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(set.isFinishing());
	}

	@Test
	public void optionsBackAsksAndOnlyOkSaves() {
		// The negative button leaves the stored IsAuto true. A fresh activity then reads the
		// options again before the positive run.
		backAnswer(start(SystemSetActivity.class), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Option.Read(context).IsAuto);
		backAnswer(start(SystemSetActivity.class), AlertDialog.BUTTON_POSITIVE);
		assertFalse(Option.Read(context).IsAuto);
	}

	/**
	 * Mismatched entries (4321 and 4322) show password_consistence, clear the new field and keep
	 * the screen open. Matching entries with user_yes save the password and autoLoad true.
	 */
	@Test
	public void newPasswordMustMatchAndThenGatesTheStartScreen() {
		SystemUserActivity user = start(SystemUserActivity.class);
		fill(user, R.id.new_passw, "4321");
		fill(user, R.id.confirm_passw, "4322");
		user.findViewById(R.id.suser_Save).performClick();
		assertEquals(context.getString(R.string.password_consistence), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) user.findViewById(R.id.new_passw)).getText().toString());
		assertFalse(user.isFinishing());

		user.findViewById(R.id.user_yes).performClick();
		fill(user, R.id.new_passw, "4321");
		fill(user, R.id.confirm_passw, "4321");
		user.findViewById(R.id.suser_Save).performClick();
		assertTrue(user.isFinishing());
		assertEquals("4321", Option.Read(context).Password);
		assertTrue(Option.Read(context).autoLoad);

		// autoLoad is turned back off so that the stored password makes the start screen route
		// through AcLogin.
		Option.Save(withAutoLoad(false), context);
		AcRegister register = start(AcRegister.class);
		register.findViewById(R.id.rigister_sure).performClick();
		assertEquals(AcLogin.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Read-modify so the password saved above stays in the returned options.
	 */
	private OptionInfo withAutoLoad(boolean autoLoad) {
		OptionInfo info = Option.Read(context);
		info.autoLoad = autoLoad;
		return info;
	}

	@Test
	public void modifyNeedsTheOldPasswordAndResetClearsIt() {
		OptionInfo info = Option.Read(context);
		info.Password = "old";
		Option.Save(info, context);
		SystemUserActivity user = start(SystemUserActivity.class);
		// row1 is hidden until modifyPassw is tapped.
		assertEquals(View.GONE, user.findViewById(R.id.row1).getVisibility());
		user.findViewById(R.id.modifyPassw).performClick();
		assertEquals(View.VISIBLE, user.findViewById(R.id.row1).getVisibility());
		fill(user, R.id.origin_passw, "bad");
		fill(user, R.id.new_passw, "new");
		fill(user, R.id.confirm_passw, "new");
		user.findViewById(R.id.suser_Save).performClick();
		assertEquals(context.getString(R.string.originPasswErro), ShadowToast.getTextOfLatestToast());
		assertEquals("old", Option.Read(context).Password);
		fill(user, R.id.origin_passw, "old");
		// The new and confirm fields still hold "new", so only the old password changed between
		// the two saves.
		user.findViewById(R.id.suser_Save).performClick();
		assertEquals("new", Option.Read(context).Password);

		user = start(SystemUserActivity.class);
		// A fresh screen's reset empties the stored password and shows resetsuccess.
		user.findViewById(R.id.resetpassw).performClick();
		assertEquals(context.getString(R.string.resetsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("", Option.Read(context).Password);
	}

	private String aboutPage(Locale locale) {
		// The default locale is swapped only for this page and restored in finally, even when an
		// assert fails.
		Locale before = Locale.getDefault();
		Locale.setDefault(locale);
		try {
			About about = start(About.class);
			// The title is abouttitle followed by " v" and the version, for example "… v1.0".
			assertEquals(context.getString(R.string.abouttitle) + " v" + StreamData.versionName,
					((TextView) about.findViewById(R.id.AboutTitleView)).getText().toString());
			return shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void aboutShowsTheVersionAndThePageOfTheLanguage() {
		// AcRegister is started first so StreamData.versionName holds "1.0" before About reads it.
		start(AcRegister.class);
		assertEquals("1.0", StreamData.versionName);
		assertEquals("file:///android_asset/about_en.html", aboutPage(Locale.US));
		assertEquals("file:///android_asset/about_ch.html", aboutPage(Locale.SIMPLIFIED_CHINESE));
		assertEquals("file:///android_asset/about_ch_TW.html", aboutPage(Locale.TRADITIONAL_CHINESE));
		// A bare "zh" with no country falls back to the English page, like en_US.
		assertEquals("file:///android_asset/about_en.html", aboutPage(new Locale("zh")));
	}

	@Test
	public void exportedDeviceListIsEncryptedAndImportsBackAsTheCurrentDevice() throws Exception {
		List<Record> records = new ArrayList<Record>();
		// The second import checks below read getSn() as the fifth argument and getUn() as the
		// sixth. The first record's address and ninth argument, "3", are expected to become
		// StreamData.ADDRESS and CurrentChannel after import.
		records.add(new Record(0, "a.example", "SN1", "8000", "Gate", "admin", "pw", "8", "3", "pp"));
		records.add(new Record(1, "b.example", "SN2", "0", "Yard", "genius", "pw2", "4", "0", "pp2"));
		File file = new File(AppData.DIR, "export.xml");
		SaveRecord.saveEncryptRecordXml(file.getPath(), records);
		String stored = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		assertFalse(stored.contains("Gate"));
		// String.matches needs the whole text to match, so the file must hold only Base64
		// characters, with no XML and no line breaks.
		assertTrue(stored.matches("[A-Za-z0-9+/=]+"));

		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// System.out is captured so the test can check that import never prints the second
		// password. It is restored in finally.
		System.setOut(new PrintStream(log, true));
		List<Record> back;
		try {
			back = ReadRecord.inputRecords(file.getPath(), context);
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains("pw2"));
		assertEquals(2, back.size());
		assertEquals("Yard", back.get(1).getSn());
		assertEquals("genius", back.get(1).getUn());
		assertEquals("pp2", back.get(1).getPlatformPassword());
		assertEquals("a.example", StreamData.ADDRESS);
		assertEquals(3, StreamData.CurrentChannel);
	}

	@Test
	public void importOfAFileThatIsNoExportGivesTheParseMessage() throws Exception {
		AppData.history(AppData.device("Gate", "gate.example", "SN1", "4"));
		// The history file written by AppData is not an export, so import gives an empty list and
		// shows the expected parse-error toast.
		assertTrue(ReadRecord.inputRecords(StreamData.RecordXmlname, context).isEmpty());
		assertEquals("\u89e3\u6790\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef\uff0c\u8bf7\u9009\u62e9\u6b63\u786e\u7684xml\u6587\u6863",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localConfigKeepsThePtzStepAndFallsBackToFive() throws Exception {
		String path = new File(AppData.DIR, "LocalConfig.xml").getPath();
		// A missing file gives the fallback step 5.
		assertEquals(5, ReadRecord.readLocalConfig(path));
		SaveRecord.saveLocalConfig(9, path);
		assertEquals(9, ReadRecord.readLocalConfig(path));
		FileWriter out = new FileWriter(path);
		out.write("<LocalConfig><ptzStep>x</ptzStep></LocalConfig>");
		out.close();
		// A ptzStep that is not a number also gives 5, not an exception.
		assertEquals(5, ReadRecord.readLocalConfig(path));
	}

	@Test
	public void licenceCallsFetchABodyAndReadTheFirstNonZeroResult() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from server.getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "<r><Result value=\"0\"/><result value=\"7\"/><Result value=\"9\"/></r>".getBytes();
			// The same body is sent with 200 for /ok and 500 otherwise, so only the status decides
			// BeginToDown's result.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			byte[] body = P2plicense.BeginToDown(base + "/ok");
			// The zero Result is skipped, and the lower-case result with value 7 is taken ahead of
			// the later 9: the first non-zero value wins, with the tag matched regardless of case.
			assertEquals(7, P2plicense.parseXml(body));
			// A 500 reply gives null, not the body.
			assertNull(P2plicense.BeginToDown(base + "/fail"));
		} finally {
			// Stopped in finally so the port is freed even when an assert fails.
			server.stop(0);
		}
		assertEquals(0, P2plicense.parseXml(null));
		// Neither a null body nor a body without any Result element throws; both give 0.
		assertEquals(0, P2plicense.parseXml("<r><Other value=\"4\"/></r>".getBytes()));
	}
}
