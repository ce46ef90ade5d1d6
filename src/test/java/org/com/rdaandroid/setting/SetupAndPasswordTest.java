/*
 * Tests the app's password screens under Robolectric: first-time setup, the later password check,
 * forgotten-password recovery, the IMEI gate, and a power broadcast that sets static flags. Each
 * test writes the default SharedPreferences, builds InitialSettingPasswordDialog or
 * AppVerifyPassword, and then hands results between them by hand with receiveResult. State shared
 * across tests lives in static fields, which are reset in tearDown or in a finally block. In the
 * forgot-password test, the password change goes to a GcmPushServer on loopback.
 */
package org.com.rdaandroid.setting;

import static org.com.rdaandroid.Screens.idle;
import static org.com.rdaandroid.Screens.nextStarted;
import static org.com.rdaandroid.Screens.tap;
import static org.com.rdaandroid.Screens.toast;
import static org.com.rdaandroid.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.mmt.server.GcmPushServer;

import org.com.rdaandroid.DeviceAdminSample;
import org.com.rdaandroid.R;
import org.com.rdaandroid.Screens;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SetupAndPasswordTest {
	/**
	 * Both fields are filled again before each test, so every test reads and writes the
	 * preferences of the current Robolectric application.
	 */
	Application app;
	SharedPreferences pref;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pref = PreferenceManager.getDefaultSharedPreferences(app);
		// Called before any activity is built; the forgot-password test later calls
		// Screens.runTasks before it looks for the service start.
		Screens.holdTasks();
	}

	@After
	public void tearDown() {
		// The flag is static, so it would outlive imeiOutsideTheRangesClosesApp; clearing it keeps
		// the other tests' launches from going through the IMEI check.
		RdaNewActivityNotify.is_imei_check_enabled = false;
	}

	/**
	 * setup() runs the activity through create, start and resume, so any activity that onCreate
	 * starts is already recorded when this returns; a null intent is the plain launch.
	 */
	InitialSettingPasswordDialog launch(Intent intent) {
		return Robolectric.buildActivity(InitialSettingPasswordDialog.class, intent).setup().get();
	}

	/**
	 * A null question leaves that field as it is; the forgot-password flow needs this because the
	 * question there is prefilled and disabled.
	 */
	void fill(Activity a, String password, String confirm, String question, String answer) {
		type(a, R.id.password, password);
		type(a, R.id.confirmpassword, confirm);
		if (question != null)
			type(a, R.id.secque, question);
		type(a, R.id.secans, answer);
		tap(a, R.id.submit);
	}

	@Test
	public void firstSetupSavesSettingsAsksAdminThenOpensMainScreen() {
		InitialSettingPasswordDialog a = launch(null);
		fill(a, "1234", "1234", "Pet name?", "Rex");
		// On first setup, config becomes 1 and old_password_key is stored as an empty string, not
		// left absent.
		assertEquals(1, pref.getInt("config", 0));
		assertEquals("1234", pref.getString("password_key", null));
		assertEquals("", pref.getString("old_password_key", null));
		assertEquals("Pet name?", pref.getString("secquecontent", null));
		assertEquals("Rex", pref.getString("secanscontent", null));

		IntentForResult admin = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.intent.getAction());
		ComponentName receiver = admin.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		assertEquals(DeviceAdminSample.class.getName(), receiver.getClassName());
		// Even a canceled device-admin request leads on to RemoteDeviceTabActivity, and the dialog
		// finishes.
		shadowOf(a).receiveResult(admin.intent, Activity.RESULT_CANCELED, null);
		assertEquals(RemoteDeviceTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void setupRefusesIncompleteInputAndSavesNothing() {
		InitialSettingPasswordDialog a = launch(null);
		// Each row holds password, confirm, question, answer and the expected toast. In row one,
		// the blank password also differs from "1234", yet the blank message is expected, so the
		// blank check comes before the match check.
		String[][] cases = { { "", "1234", "q", "a", "Required fields are blank." },
				{ "123", "123", "q", "a", "Password length can not be other than 4." },
				{ "1234", "4321", "q", "a", "Password does not match." },
				{ "1234", "1234", "", "a", "Enter Security Question/Answer" },
				{ "1234", "1234", "q", "", "Enter Security Question/Answer" } };
		// The same activity is reused for every row, so each refused submit must leave the form
		// open for the next fill.
		for (String[] c : cases) {
			fill(a, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], toast());
		}
		// No row may store anything or start the device-admin request.
		assertFalse(pref.contains("config"));
		assertFalse(pref.contains("password_key"));
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void laterStartAsksPasswordThenOpensMainScreen() {
		// config 1 with a stored password marks setup as done, so the launch starts
		// AppVerifyPassword for a result instead of showing the setup form.
		pref.edit().putInt("config", 1).putString("password_key", "1234").commit();
		InitialSettingPasswordDialog a = launch(null);
		IntentForResult verify = shadowOf(a).getNextStartedActivityForResult();
		// Robolectric only records started activities, so the verify screen is built from the
		// recorded intent.
		AppVerifyPassword v = Robolectric.buildActivity(AppVerifyPassword.class, verify.intent).setup().get();

		tap(v, R.id.submit);
		assertEquals("Required field is blank.", toast());
		type(v, R.id.password, "9999");
		tap(v, R.id.submit);
		assertEquals("Password does not match.", toast());
		// A wrong password keeps the screen open; only the matching "1234" finishes it with
		// RESULT_OK.
		assertFalse(v.isFinishing());
		type(v, R.id.password, "1234");
		tap(v, R.id.submit);
		assertTrue(v.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());

		shadowOf(a).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
		assertEquals(RemoteDeviceTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void backAtPasswordClosesApp() {
		pref.edit().putInt("config", 1).putString("password_key", "1234").commit();
		InitialSettingPasswordDialog a = launch(null);
		IntentForResult verify = shadowOf(a).getNextStartedActivityForResult();
		AppVerifyPassword v = Robolectric.buildActivity(AppVerifyPassword.class, verify.intent).setup().get();
		// Back finishes the verify screen with RESULT_CANCELED, which is then handed back to the
		// dialog.
		v.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(v).getResultCode());
		shadowOf(a).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
		assertEquals(AppVerifyPassword.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordChangesItAndTellsTheServer() throws Exception {
		// The recovery flow checks the answer against the stored secanscontent and shows the
		// stored secquecontent.
		pref.edit().putInt("config", 1).putString("password_key", "1234")
				.putString("secquecontent", "Pet name?").putString("secanscontent", "Rex").commit();
		AppVerifyPassword v = Robolectric.buildActivity(AppVerifyPassword.class).setup().get();
		tap(v, R.id.forgot_pass);
		Intent forgot = nextStarted();
		assertTrue(forgot.getBooleanExtra("oldpasswordflag", false));
		InitialSettingPasswordDialog a = launch(forgot);
		EditText question = a.findViewById(R.id.secque);
		assertEquals("Pet name?", question.getText().toString());
		assertFalse(question.isEnabled());

		fill(a, "5678", "5678", null, "Dog");
		// A wrong answer changes nothing: password_key is still "1234".
		assertEquals("Security answer does not match.", toast());
		assertEquals("1234", pref.getString("password_key", null));
		fill(a, "5678", "5678", null, "Rex");
		assertEquals("Successfully changed the settings.", toast());
		assertEquals("5678", pref.getString("password_key", null));
		// On success, the previous password moves to old_password_key, so the server can be sent
		// both values.
		assertEquals("1234", pref.getString("old_password_key", null));

		// The service start is only visible after the held tasks run.
		Screens.runTasks();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmMmtServerRegister.class.getName(), service.getComponent().getClassName());
		assertEquals("change_password", service.getStringExtra("gcm_register_or_unregister"));

		// Port 0 lets the system pick a free port; url() reports the port actually bound.
		GcmPushServer server = new GcmPushServer(0);
		// The static URL is saved and restored in finally, so a failed assertion cannot leave
		// other tests posting to this server.
		String url = RdaNewActivityNotify.mmt_url_gcm_push;
		try {
			RdaNewActivityNotify.mmt_url_gcm_push = server.url();
			// handleIntent runs the service's work at once on this thread, so the request has
			// arrived by the next line.
			Robolectric.buildIntentService(GcmMmtServerRegister.class, service).create().handleIntent();
			String posted = server.received.get(0);
			assertTrue(posted, posted.contains("password=5678") && posted.contains("old_password=1234"));
			// With the server stopped, the second run must not throw, and received stays at one
			// entry.
			server.stop();
			// no server: logged, not thrown
			Robolectric.buildIntentService(GcmMmtServerRegister.class, service).create().handleIntent();
			assertEquals(1, server.received.size());
		} finally {
			RdaNewActivityNotify.mmt_url_gcm_push = url;
			server.stop();
		}
	}

	@Test
	public void imeiOutsideTheRangesClosesApp() {
		// Only the last four launches below need this flag, but it stays set until tearDown clears
		// it.
		RdaNewActivityNotify.is_imei_check_enabled = true;
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("911215450000100");
		// The first device ID is accepted and the second refused with a toast and a finished
		// dialog.
		InitialSettingPasswordDialog allowed = launch(null);
		assertFalse(allowed.isFinishing());
		shadowOf(tm).setDeviceId("911215450200000");
		InitialSettingPasswordDialog refused = launch(null);
		assertEquals("Invalid IMEI.", toast());
		assertTrue(refused.isFinishing());
		pref.edit().putInt("config", 1).commit();
		shadowOf(tm).setDeviceId("356938035643809");
		// With config 1 and a refused ID, nothing is started, so the IMEI check comes before the
		// password prompt.
		assertNull(shadowOf(launch(null)).getNextStartedActivity());
		shadowOf(tm).setDeviceId("911215450100000");
		assertEquals(AppVerifyPassword.class.getName(), shadowOf(launch(null)).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void powerBroadcastSetsNewActivityFlags() {
		// Every flag is cleared first, so the assertion shows the broadcast set each one.
		RemoteFeatureSettings.is_new_sev_starting = HelpDialog.is_new_activity = InitialSettingPasswordDialog.is_new_activity
				= MobileTrackerContactList.is_new_activity = SettingPasswordDialog.is_new_activity
				= RemoteDeviceCommonHelp.is_new_sev_starting = RemoteDeviceTabActivity.is_new_sev_starting = false;
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// Lets the queued broadcast reach its receivers before the flags are checked.
		idle();
		assertTrue(RemoteFeatureSettings.is_new_sev_starting && HelpDialog.is_new_activity
				&& InitialSettingPasswordDialog.is_new_activity && MobileTrackerContactList.is_new_activity
				&& SettingPasswordDialog.is_new_activity && RemoteDeviceCommonHelp.is_new_sev_starting
				&& RemoteDeviceTabActivity.is_new_sev_starting);
	}
}
