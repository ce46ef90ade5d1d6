/*
 * Robolectric tests of the main tab screen: sub-tab colours and the help tab, saving the device's
 * address from location updates, the help dialogs and their results, and the billing gate in its
 * Samsung, Android and free-version variants. Tests switch billing on through static flags on
 * RdaNewActivityNotify and choose paid or unpaid answers with the test switches on Plasma and
 * BillingHelper. tearDown resets all of these because they are static and would outlive the test.
 * The KnownPlaces shadow replaces Geocoder in the one test that needs addresses.
 */
package org.com.rdaandroid.setting;

import static org.com.rdaandroid.Screens.idle;
import static org.com.rdaandroid.Screens.mainScreen;
import static org.com.rdaandroid.Screens.nextStarted;
import static org.com.rdaandroid.Screens.shadow;
import static org.com.rdaandroid.Screens.subTab;
import static org.com.rdaandroid.Screens.tap;
import static org.com.rdaandroid.Screens.tapRow;
import static org.com.rdaandroid.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.com.rdaandroid.R;
import org.com.rdaandroid.Screens;
import org.com.rdaandroid.localfeature.LocalFeatureList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.samsungapps.plasma.Plasma;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Application context used to resolve colours and to read preferences that the screens write.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		RdaNewActivityNotify.is_billing_active = false;
		RdaNewActivityNotify.is_samsung_app_in_billing = false;
		RdaNewActivityNotify.is_android_app_in_billing = false;
		RdaNewActivityNotify.is_rda_free_version = false;
		Plasma.setPurchasePaidForTest(false);
		BillingHelper.setPurchasePaidForTest(false);
	}

	int color(int tab, RdaFeaturesTab features) {
		// Background colour of one sub-tab; the cast requires the tab background to be a
		// ColorDrawable.
		return ((ColorDrawable) features.getTabWidget().getChildTabViewAt(tab).getBackground()).getColor();
	}

	@Test
	public void mainScreenHasFeaturesWithSubTabsAndHelp() {
		RemoteDeviceTabActivity main = mainScreen();
		// The main screen's current activity is the features tab, whose own current child is the
		// remote settings list.
		RdaFeaturesTab features = (RdaFeaturesTab) main.getCurrentActivity();
		assertTrue(features.getCurrentActivity() instanceof RemoteFeatureSettings);
		assertTrue(subTab(main, 1) instanceof LocalFeatureList);
		// After subTab(main, 1) only tab 1 has the high colour; selecting tab 0 swaps the two
		// colours.
		int high = app.getColor(R.color.sub_tab_high_color), back = app.getColor(R.color.sub_tab_back_color);
		assertEquals(back, color(0, features));
		assertEquals(high, color(1, features));
		subTab(main, 0);
		assertEquals(high, color(0, features));
		assertEquals(back, color(1, features));
		// Tab 1 of the outer tab widget opens the common help screen.
		main.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		assertTrue(main.getCurrentActivity() instanceof RemoteDeviceCommonHelp);
	}

	/** The geocoder of this test knows the addresses it is given, wherever the location. */
	@Implements(Geocoder.class)
	public static class KnownPlaces {
		/**
		 * Returned for any coordinates; onMainThread records whether the latest lookup ran on the
		 * main looper.
		 */
		static List<Address> addresses;
		static boolean onMainThread;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// The test expects false here, so the address lookup must run off the main thread.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			return addresses;
		}
	}

	@Test
	@Config(shadows = KnownPlaces.class)
	public void locationAddressIsSavedAndClearedWhenProviderIsOff() {
		Screens.holdTasks();
		// Built through a controller so the test can destroy the screen at the end and check that
		// its location listener is removed.
		ActivityController<RemoteDeviceTabActivity> screen = Robolectric.buildActivity(RemoteDeviceTabActivity.class).setup();
		RemoteDeviceTabActivity main = screen.get();
		LocationManager lm = main.getCurrentActivity().getSystemService(LocationManager.class);
		// The network provider is turned on before the fix is simulated.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Address address = new Address(Locale.US);
		address.setLocality("Springfield");
		address.setSubAdminArea("Greene");
		address.setCountryName("USA");
		address.setPostalCode("65801");
		KnownPlaces.addresses = Arrays.asList(address);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(37.2);
		fix.setLongitude(-93.3);
		shadowOf(lm).simulateLocation(fix);
		idle();
		// The saved address is checked only after both idle and Screens.runTasks.
		Screens.runTasks();
		assertFalse(KnownPlaces.onMainThread);
		// The saved text joins locality, sub-admin area, country and postal code with single
		// spaces.
		assertEquals("Springfield Greene USA 65801",
				PreferenceManager.getDefaultSharedPreferences(app).getString("last_cm_location", null));
		// Turning the provider off removes last_cm_location.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		idle();
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("last_cm_location", null));
		KnownPlaces.addresses = new ArrayList<Address>();
		// With no addresses known, get_location returns null.
		assertNull(((RdaFeaturesTab) main.getCurrentActivity()).get_location(0, 0));
		screen.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Tapping a help row starts an intent carrying remote_key; that same intent is used to build
	 * the HelpDialog being checked.
	 */
	HelpDialog help(PreferenceActivity list, int row, String key) {
		tapRow(list.getListView(), row);
		Intent intent = nextStarted();
		assertEquals(key, intent.getStringExtra("remote_key"));
		return Robolectric.buildActivity(HelpDialog.class, intent).setup().get();
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void everyHelpRowShowsItsFeature() {
		RemoteDeviceTabActivity main = mainScreen();
		main.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		PreferenceActivity list = (PreferenceActivity) main.getCurrentActivity();
		// Nine help rows in list order, each with its key and its dialog title.
		String[] keys = { "rpc", "rcr", "rcf", "rcd", "rdd", "rpl", "lbl", "lbu", "mtd" };
		String[] titles = { "Remote Profile Change", "Remote Call Rejection", "Remote Contact Fetcher",
				"Remote Call Divert", "Remote Data Deletion", "Remote Phone Lock", "Black List", "Backup",
				"Message to other Phone" };
		for (int i = 0; i < keys.length; i++) {
			HelpDialog help = help(list, i, keys[i]);
			assertEquals(titles[i], text(help, R.id.dialog_title));
			// The key is the assertion message, so a failure names the row whose instructions are
			// empty.
			assertFalse(keys[i], text(help, R.id.inst).isEmpty());
		}

		HelpDialog rpc = help(list, 0, "rpc");
		assertTrue(text(rpc, R.id.inst).contains("'RPC-password-profile'"));
		assertTrue(text(rpc, R.id.inst).contains("RPC-1234-Silent"));
		// OK answers RESULT_OK and returns the feature key "rpc" as remotefeature.
		tap(rpc, R.id.PositiveButton);
		assertEquals(Activity.RESULT_OK, shadowOf(rpc).getResultCode());
		assertEquals("rpc", shadowOf(rpc).getResultIntent().getStringExtra("remotefeature"));

		HelpDialog rdd = help(list, 4, "rdd");
		assertTrue(text(rdd, R.id.inst).contains("'RDD-phone password-folder1,folder2,folder3'"));
		// Seven pieces mean six "'RDD-" markers, counting the text before the first marker as one
		// piece, provided the text does not end with a marker.
		assertEquals(7, text(rdd, R.id.inst).split("'RDD-").length);
		// Cancel answers RESULT_CANCELED.
		tap(rdd, R.id.NegativeButton);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(rdd).getResultCode());
	}

	@Test
	public void remoteSubTabOpensFeatureHelp() {
		RemoteDeviceTabActivity main = mainScreen();
		RemoteFeatureSettings remote = (RemoteFeatureSettings) subTab(main, 0);
		// Row 3 of the remote sub-tab opens the Remote Call Divert help.
		assertEquals("Remote Call Divert", text(help(remote, 3, "rcd"), R.id.dialog_title));
	}

	boolean purchased() {
		// The purchase flag lives in the "billing_info" preferences, opened in private mode (0).
		return app.getSharedPreferences("billing_info", 0).getBoolean("is_app_purchased", false);
	}

	IntentForResult billingGate(RemoteDeviceTabActivity main) {
		// With billing active, the main screen starts RemoteDeviceBilling for a result; the
		// request is returned so the billing screen can be built from it and the answer sent back.
		IntentForResult billing = shadow(main).getNextStartedActivityForResult();
		assertEquals(RemoteDeviceBilling.class.getName(), billing.intent.getComponent().getClassName());
		return billing;
	}

	@Test
	public void samsungPurchaseAnswersUnpaidAndMainScreenCloses() {
		// Plasma is left unpaid, so the purchase fails: the text shows the failure, the button
		// reads RETRY, and Cancel answers RESULT_CANCELED without storing a purchase.
		RdaNewActivityNotify.is_billing_active = true;
		RdaNewActivityNotify.is_samsung_app_in_billing = true;
		RemoteDeviceTabActivity main = mainScreen();
		IntentForResult gate = billingGate(main);
		RemoteDeviceBilling billing = Robolectric.buildActivity(RemoteDeviceBilling.class, gate.intent).setup().get();
		tap(billing, R.id.ok_pass);
		IntentForResult samsungIntent = shadowOf(billing).getNextStartedActivityForResult();
		SamsungAppInBilling samsung = Robolectric.buildActivity(SamsungAppInBilling.class, samsungIntent.intent).setup().get();
		idle();
		// Product name, price and description are shown only after the main looper runs.
		assertEquals("Full version\n$1.99\nAll features of the application.", text(samsung, R.id.inst));
		tap(samsung, R.id.buy);
		assertEquals("Failed to purchase the item", text(samsung, R.id.inst));
		assertEquals("RETRY", text(samsung, R.id.buy));
		tap(samsung, R.id.cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(samsung).getResultCode());
		assertFalse(purchased());

		// The cancel passes up through the billing screen, and a cancelled gate finishes the main
		// screen.
		shadowOf(billing).receiveResult(samsungIntent.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
		shadow(main).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void samsungPurchasePaidByTestOpensTheApp() {
		RdaNewActivityNotify.is_billing_active = true;
		RdaNewActivityNotify.is_samsung_app_in_billing = true;
		// With Plasma paid, the first buy tap stores the purchase, and a second tap on the same
		// button answers RESULT_OK.
		Plasma.setPurchasePaidForTest(true);
		RemoteDeviceTabActivity main = mainScreen();
		IntentForResult gate = billingGate(main);
		SamsungAppInBilling samsung = Robolectric.buildActivity(SamsungAppInBilling.class).setup().get();
		idle();
		tap(samsung, R.id.buy);
		assertEquals("You have purchased the application successfully.", text(samsung, R.id.inst));
		assertTrue(purchased());
		tap(samsung, R.id.buy);
		assertEquals(Activity.RESULT_OK, shadowOf(samsung).getResultCode());
		shadow(main).receiveResult(gate.intent, Activity.RESULT_OK, null);
		assertFalse(main.isFinishing());
		// once purchased, no gate
		assertNull(shadow(mainScreen()).getNextStartedActivityForResult());
	}

	@Test
	public void androidPurchaseAnswersUnpaid() {
		RdaNewActivityNotify.is_billing_active = true;
		RdaNewActivityNotify.is_android_app_in_billing = true;
		RemoteDeviceBilling billing = Robolectric.buildActivity(RemoteDeviceBilling.class, billingGate(mainScreen()).intent).setup().get();
		tap(billing, R.id.ok_pass);
		assertEquals("Control ME purchase failed.", toast());
		assertFalse(purchased());
		// A failed purchase still writes the key, as false.
		assertTrue(app.getSharedPreferences("billing_info", 0).contains("is_app_purchased"));

		// Once paid, one tap stores the purchase, and the next tap answers RESULT_OK.
		BillingHelper.setPurchasePaidForTest(true);
		tap(billing, R.id.ok_pass);
		assertTrue(purchased());
		tap(billing, R.id.ok_pass);
		assertEquals(Activity.RESULT_OK, shadowOf(billing).getResultCode());
	}

	@Test
	public void freeVersionOpensStorePage() {
		RdaNewActivityNotify.is_billing_active = true;
		RdaNewActivityNotify.is_rda_free_version = true;
		RemoteDeviceBilling billing = Robolectric.buildActivity(RemoteDeviceBilling.class, billingGate(mainScreen()).intent).setup().get();
		// The free version shows a buy-the-paid-version text; OK opens a market: page and Cancel
		// answers RESULT_CANCELED.
		assertEquals("To have complete access, please buy the paid version of the application.", text(billing, R.id.inst));
		tap(billing, R.id.ok_pass);
		Intent store = shadowOf(billing).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		tap(billing, R.id.cancel_pass);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
	}
}
