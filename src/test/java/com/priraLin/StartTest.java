/*
 * Tests the start screen (AcRegister) and the login screen (AcLogin) under Robolectric by clicking
 * their views and checking which activity each click starts. Every test begins from a cleared
 * AppData holding one device history entry and one picture history entry. The saved options decide
 * the route: autoLoad, Password and loginMode are written through Option before the activity is
 * built. The chosen tab travels to the next screen as the "where" extra, and a successful open
 * stores it back as loginMode.
 */
package com.priraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The Robolectric application context, through which Option reads and writes the stored
	 * options.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Cleared first so that files or lists left by an earlier test cannot change what
		// AcRegister loads.
		AppData.clean();
		// The first test expects this entry to reach StreamData.myHistoryRecList with getSn()
		// returning "Gate".
		AppData.history(AppData.device("Gate", "gate.example", "SN1", "4"));
		AppData.pictureHistory("Shop");
	}

	@After
	public void tearDown() {
		AppData.clean();
	}

	/**
	 * Read, modify, save: only these three fields change, and every other option keeps its stored
	 * value.
	 */
	private OptionInfo saved(boolean autoLoad, String password, int loginMode) {
		OptionInfo info = Option.Read(context);
		info.autoLoad = autoLoad;
		info.Password = password;
		info.loginMode = loginMode;
		Option.Save(info, context);
		return info;
	}

	@Test
	public void startLoadsListsAndEachTabOpensItsDeviceList() {
		AcRegister register = Robolectric.buildActivity(AcRegister.class).setup().get();
		assertEquals("Gate", StreamData.myHistoryRecList.get(0).getSn());
		assertEquals("Shop", StreamData.myPictureHistoryRecList.get(0).getDeviceName());
		// Building AcRegister is expected to fill StreamData.versionName, which About also shows.
		assertEquals("1.0", StreamData.versionName);

		register.findViewById(R.id.rigister_sure).performClick();
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(AcMyDevicesActivity.class.getName(), next.getComponent().getClassName());
		// getIntExtra falls back to 0 here, so this passes only if "where" was really put as 1.
		assertEquals(1, next.getIntExtra("where", 0));
		// With no tab tapped, the default tab is stored as loginMode 0.
		assertEquals(0, Option.Read(context).loginMode);

		// After the picture tab is tapped, the same confirm button opens PhotoDeviceActivity and
		// stores loginMode 1.
		register.findViewById(R.id.register_picture).performClick();
		register.findViewById(R.id.rigister_sure).performClick();
		next = shadowOf(register).getNextStartedActivity();
		assertEquals(PhotoDeviceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, Option.Read(context).loginMode);
	}

	@Test
	public void savedPasswordRoutesThroughLoginWithTheTab() {
		// A stored password with autoLoad off makes confirm go through AcLogin instead of straight
		// to a list.
		saved(false, "1234", 1);
		AcRegister register = Robolectric.buildActivity(AcRegister.class).setup().get();
		register.findViewById(R.id.rigister_sure).performClick();
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), next.getComponent().getClassName());
		// The fallback is -1 so that a missing extra cannot be mistaken for a real tab value.
		assertEquals(1, next.getIntExtra("where", -1));
	}

	@Test
	public void autoLoginOpensTheLastModesListAtOnce() {
		// With autoLoad on, loginMode 1 is reopened during setup itself, without any click, and
		// the start screen finishes.
		saved(true, "", 1);
		AcRegister register = Robolectric.buildActivity(AcRegister.class).setup().get();
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(PhotoDeviceActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(register.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		AcRegister register = Robolectric.buildActivity(AcRegister.class).setup().get();
		// Back is sent straight to onKeyDown, so the activity's own handler must show the exit
		// prompt.
		register.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.ExitMessage), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The finish runs only after the main looper is idled, so the check would fail without
		// this step.
		ShadowLooper.idleMainLooper();
		assertTrue(register.isFinishing());
	}

	/**
	 * The stored loginMode is 0, so any later loginMode of 1 must have come from the "where"
	 * extra.
	 */
	private AcLogin login(int where) {
		saved(false, "1234", 0);
		return Robolectric.buildActivity(AcLogin.class, new Intent(context, AcLogin.class).putExtra("where", where)).setup().get();
	}

	@Test
	public void loginOpensTheChosenListOnlyOnTheRightPassword() {
		AcLogin login = login(1);
		EditText password = login.findViewById(R.id.login_passw);
		password.setText("12");
		login.findViewById(R.id.login_sure).performClick();
		// A wrong password clears the field and shows usererro, and the test then stays on the
		// same activity.
		assertEquals("", password.getText().toString());
		assertEquals(context.getString(R.string.usererro), ShadowToast.getTextOfLatestToast());

		password.setText("1234");
		login.findViewById(R.id.login_sure).performClick();
		assertEquals(PhotoDeviceActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// where=1 opened the photo list and replaced the stored loginMode 0 with 1.
		assertEquals(1, Option.Read(context).loginMode);
		assertTrue(login.isFinishing());
	}

	@Test
	public void settingsPopupTakesTheServicePasswordThenTheServerAddress() {
		AcLogin login = login(0);
		login.findViewById(R.id.login_setting).performClick();
		// The popup is found through the application's shadow, which keeps the latest PopupWindow
		// shown.
		android.view.View pop = shadowOf((android.app.Application) context).getLatestPopupWindow().getContentView();
		EditText password = pop.findViewById(R.id.pop_password);
		EditText ip = pop.findViewById(R.id.pop_ip);
		Button sure = pop.findViewById(R.id.pop_sure);

		password.setText("wrong");
		sure.performClick();
		// Each click is followed by idling the looper because the toasts and the title change are
		// checked after pending work runs.
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

		password.setText("5550100000");
		sure.performClick();
		ShadowLooper.idleMainLooper();
		// The accepted service password does not close the popup; it switches the same popup to
		// asking for the server address.
		assertEquals(context.getString(R.string.serviceIp), ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());

		// A value of spaces alone is expected to be refused like an empty address.
		ip.setText("  ");
		sure.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.service_ip), ShadowToast.getTextOfLatestToast());

		ip.setText("127.0.0.1:8123");
		sure.performClick();
		ShadowLooper.idleMainLooper();
		// The address is stored with its port unchanged.
		assertEquals("127.0.0.1:8123", Option.Read(context).serviceIp);
	}
}
