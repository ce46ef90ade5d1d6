/*
 * Robolectric tests that drive the local-feature screens by taps and then check what each screen
 * starts, what it writes to the default shared preferences, what it shows in toasts and lists, and
 * what it sends by SMS. setUp gives every test the default preferences and a FakeProvider
 * installed before any screen is built, so rows added with FakeProvider.add are what contact and
 * call-log queries read. List screens are read back through row, text, icon and shown, which build
 * rows from the list adapter. deleteDialogShiftsEntries is one delete scenario that the last test
 * runs against three different screens through callbacks.
 */
package org.com.rdaandroid.localfeature;

import static org.com.rdaandroid.Screens.dialog;
import static org.com.rdaandroid.Screens.idle;
import static org.com.rdaandroid.Screens.mainScreen;
import static org.com.rdaandroid.Screens.nextStarted;
import static org.com.rdaandroid.Screens.open;
import static org.com.rdaandroid.Screens.shadow;
import static org.com.rdaandroid.Screens.subTab;
import static org.com.rdaandroid.Screens.tap;
import static org.com.rdaandroid.Screens.tapRow;
import static org.com.rdaandroid.Screens.toast;
import static org.com.rdaandroid.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.IntConsumer;

import org.com.rdaandroid.FakeProvider;
import org.com.rdaandroid.R;
import org.com.rdaandroid.Screens;
import org.com.rdaandroid.setting.InitialSettingPasswordDialog;
import org.com.rdaandroid.setting.RdaNewActivityNotify;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalFeaturesTest {
	/**
	 * Default preferences of the application, the same store the screens write to, so tests can
	 * read results after a tap or seed values before building a screen.
	 */
	SharedPreferences pref;
	/**
	 * Reject message stored when activation is confirmed without typing any text.
	 */
	static final String HINT = "I am busy. I will call you later.";

	@Before
	public void setUp() {
		pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Installed before any screen is built, so queries made while a screen starts already see
		// the fake provider.
		FakeProvider.install();
		Screens.holdTasks();
	}

	@After
	public void tearDown() {
		// adtype is static and would carry the value 1 from adMobBannerIsLoadedWithAdtypeOne into
		// later tests.
		RdaNewActivityNotify.adtype = 0;
	}

	LocalFeatureList localTab() {
		// Sub-tab index 1 of the main screen is the Local list, as MainScreenTest also checks.
		return (LocalFeatureList) subTab(mainScreen(), 1);
	}

	/** A screen the Local sub-tab's row opens. */
	<T extends Activity> T fromLocalTab(int row, Class<T> screen) {
		LocalFeatureList list = localTab();
		tapRow((ListView) list.findViewById(R.id.list), row);
		// The tap starts the screen, and open returns it typed as the class asked for.
		return open(screen);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a fresh view with no view to reuse, so rows can be read even when the
	 * list has not laid them out.
	 */
	static View row(Activity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	static int icon(View row) {
		// Reads, through the Robolectric shadow, the resource id that the row image's background
		// was created from, so rows can be compared against R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.list_image)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void localListRowsOpenTheirScreensAndTheSettingsMenu() {
		LocalFeatureList local = localTab();
		// The ad image is checked only after Screens.runTasks, since setUp called
		// Screens.holdTasks.
		Screens.runTasks();
		assertNotNull(((ImageView) local.findViewById(R.id.mmt_ad_imageview)).getDrawable());
		String[] titles = { "Call Settings", "Call Logs", "Profile Settings", "Backup", "Message to other Phone", "ControlMe Settings" };
		int[] icons = { R.drawable.call_settings, R.drawable.call_logs, R.drawable.phone_setting, R.drawable.backup,
				R.drawable.data_management, R.drawable.controlme_settings };
		// Each of the six rows is checked for its title and its icon in the same order.
		for (int i = 0; i < 6; i++) {
			assertEquals(titles[i], text(row(local, R.id.list, i), R.id.row_Title));
			assertEquals(icons[i], icon(row(local, R.id.list, i)));
		}
		ListView list = local.findViewById(R.id.list);
		String[] opens = { CallSettingsLocal.class.getName(), CallLogsDetails.class.getName(), Settings.ACTION_SOUND_SETTINGS,
				DataBackupToEmail.class.getName(), MessageToOtherDevice.class.getName() };
		for (int i = 0; i < opens.length; i++) {
			tapRow(list, i);
			Intent started = nextStarted();
			assertEquals(opens[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
		}
		// After row 5 is tapped, the first options-menu item must be Change Password, and choosing
		// it opens the password dialog.
		tapRow(list, 5);
		MenuItem change = shadow(local).getOptionsMenu().getItem(0);
		assertEquals("Change Password", change.getTitle().toString());
		local.onOptionsItemSelected(change);
		Intent intent = nextStarted();
		assertEquals(InitialSettingPasswordDialog.class.getName(), intent.getComponent().getClassName());
		// The default is false, so only an extra that is really set to true passes.
		assertTrue(intent.getBooleanExtra("oldpasswordflag", false));
	}

	@Test
	public void adMobBannerIsLoadedWithAdtypeOne() {
		RdaNewActivityNotify.adtype = 1;
		// With adtype 1 the adView is a TextView that reads "Ad".
		assertEquals("Ad", ((TextView) localTab().findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void callSettingsActivateRejectBySmsThenOpenEachScreen() {
		CallSettingsLocal settings = fromLocalTab(0, CallSettingsLocal.class);
		ListView menu = settings.findViewById(R.id.sub_list);
		// Row 0 first opens an activation dialog; confirming it stores the flag and the HINT
		// message even though nothing was typed.
		tapRow(menu, 0);
		tap(dialog(), R.id.PositiveButton);
		assertTrue(pref.getBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, false));
		assertEquals(HINT, pref.getString(RdaLocalPrefDetails.local_call_reject_message, null));
		assertEquals("Call Reject by SMS successfully activated.", toast());
		String[] opens = { RdaLocalCallRejectSmsSetting.class.getName(), LocalBlackListNumbers.class.getName(),
				LocalCallDeivertSetting.class.getName() };
		for (int i = 0; i < opens.length; i++) {
			// Now that the feature is active, row 0 opens the reject-message screen instead of the
			// dialog.
			tapRow(menu, i);
			assertEquals(opens[i], nextStarted().getComponent().getClassName());
		}
		// Row 3 places a call to the *#21# code instead of opening a screen.
		tapRow(menu, 3);
		assertDialled("*#21#");
	}

	/**
	 * Checks that the next started intent is ACTION_CALL on a tel URI whose scheme-specific part
	 * equals the code.
	 */
	static void assertDialled(String code) {
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		assertEquals(code, call.getData().getSchemeSpecificPart());
	}

	static void tapPreference(PreferenceActivity a, int position) {
		tapRow(a.getListView(), position);
	}

	@Test
	public void callManagementSavesTypedRejectMessageThenOpensEachScreen() {
		// The preference-based menu works like CallSettingsLocal, but here the text typed into the
		// dialog becomes the stored message.
		LocalCallManagement calls = Robolectric.buildActivity(LocalCallManagement.class).setup().get();
		tapPreference(calls, 0);
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.password)).setText("In a meeting.");
		tap(d, R.id.PositiveButton);
		assertTrue(pref.getBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, false));
		assertEquals("In a meeting.", pref.getString(RdaLocalPrefDetails.local_call_reject_message, null));
		String[] opens = { RdaLocalCallRejectSmsSetting.class.getName(), LocalBlackListNumbers.class.getName(),
				LocalCallDeivertSetting.class.getName() };
		for (int i = 0; i < opens.length; i++) {
			tapPreference(calls, i);
			assertEquals(opens[i], nextStarted().getComponent().getClassName());
		}
		tapPreference(calls, 3);
		assertDialled("*#21#");
	}

	@Test
	public void rejectSmsSettingEditsMessageAndDeactivates() {
		// Committed before the screen is built, so the screen starts with the feature active and
		// "Driving." as the message.
		pref.edit().putBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, true)
				.putString(RdaLocalPrefDetails.local_call_reject_message, "Driving.").commit();
		RdaLocalCallRejectSmsSetting reject = Robolectric.buildActivity(RdaLocalCallRejectSmsSetting.class).setup().get();
		tapPreference(reject, 0);
		EditText input = dialog().findViewById(R.id.password);
		// The current message is offered as the field's hint, not as its text.
		assertEquals("Driving.", input.getHint().toString());
		input.setText("Call you soon.");
		tap(dialog(), R.id.PositiveButton);
		assertEquals("Call you soon.", pref.getString(RdaLocalPrefDetails.local_call_reject_message, null));
		tapPreference(reject, 1);
		// The default is true, so a missing key would fail; turning the feature off keeps the
		// message and closes the screen.
		assertFalse(pref.getBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, true));
		assertEquals("Call you soon.", pref.getString(RdaLocalPrefDetails.local_call_reject_message, null));
		assertTrue(reject.isFinishing());
	}

	/**
	 * Renders each list row as "title/number", for example "Unknown/0123456789", so whole lists
	 * compare as one value.
	 */
	static List<String> shown(Activity a) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rows(a, R.id.list); i++)
			rows.add(text(row(a, R.id.list, i), R.id.row_Title) + "/" + text(row(a, R.id.list, i), R.id.number));
		return rows;
	}

	@Test
	public void blackListAddsTypedAndPickedNumbersAndDeletesOnConfirm() {
		LocalBlackListNumbers black = Robolectric.buildActivity(LocalBlackListNumbers.class).setup().get();
		// A 5-digit number is refused with a toast, while the 10-digit one is added under the
		// title Unknown.
		type(black, R.id.black_list_number, "12345");
		tap(black, R.id.add_image);
		assertEquals("Enter valid number.", toast());
		type(black, R.id.black_list_number, "0123456789");
		tap(black, R.id.add_image);
		assertEquals(Arrays.asList("Unknown/0123456789"), shown(black));

		// Contact 7 has two phone rows; picking its contact URI adds both numbers under the
		// contact's name.
		FakeProvider.add("contacts", "_id", 7, "display_name", "Ann", "has_phone_number", 1);
		FakeProvider.add("phones", "contact_id", 7, "display_name", "Ann", "data1", "5550001111");
		FakeProvider.add("phones", "contact_id", 7, "display_name", "Ann", "data1", "5550002222");
		tap(black, R.id.search);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(black).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals(Arrays.asList("Unknown/0123456789", "Ann/5550001111", "Ann/5550002222"), shown(black));

		ListView list = black.findViewById(R.id.list);
		// Long-pressing row 0 asks for confirmation; Negative keeps all three rows and Positive
		// removes only that row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		tap(dialog(), R.id.NegativeButton);
		assertEquals(3, shown(black).size());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		tap(dialog(), R.id.PositiveButton);
		assertEquals(Arrays.asList("Ann/5550001111", "Ann/5550002222"), shown(black));
	}

	@Test
	public void callDivertDialsCodesForValidNumbers() {
		LocalCallDeivertSetting divert = Robolectric.buildActivity(LocalCallDeivertSetting.class).setup().get();
		tapPreference(divert, 0);
		// Row 0 opens an input screen for the divert number.
		CallDivertInputFromNumber input = open(CallDivertInputFromNumber.class);
		type(input, R.id.password, "55512");
		// A 5-digit number is refused and the screen stays open.
		tap(input, R.id.PositiveButton);
		assertEquals("Enter valid number.", toast());
		assertFalse(input.isFinishing());
		type(input, R.id.password, "0123456789");
		tap(input, R.id.PositiveButton);
		// A valid number is dialled inside the **21*…# code and the screen closes; row 1 dials
		// ##21#.
		assertDialled("**21*0123456789#");
		assertTrue(input.isFinishing());
		tapPreference(divert, 1);
		assertDialled("##21#");
	}

	@Test
	public void callLogsShowNewestFirstAndFilterByType() {
		// The entries lie one day (86400000 ms) apart. The list is newest first, so Bob (base time
		// plus two days) comes first. A missing name shows as Unknown, and Bob's empty number
		// leaves nothing after the slash.
		long day = 1700000000000L;
		FakeProvider.add("calls", "name", "Ann", "number", "5550001111", "date", day, "type", 1);
		FakeProvider.add("calls", "number", "5550002222", "date", day + 86400000L, "type", 1);
		FakeProvider.add("calls", "name", "Bob", "number", "", "date", day + 2 * 86400000L, "type", 3);
		CallLogsDetails logs = fromLocalTab(1, CallLogsDetails.class);
		idle();
		assertEquals(Arrays.asList("Bob/", "Unknown/5550002222", "Ann/5550001111"), shown(logs));
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		// Row 2 is the oldest entry, Ann, whose date is shown as dd/MM/yyyy.
		assertEquals(format.format(new Date(day)), text(row(logs, R.id.list, 2), R.id.date));
		// Type 3 rows use the missed-calls icon and type 1 rows use the received-calls icon.
		assertEquals(R.drawable.missed_calls, icon(row(logs, R.id.list, 0)));
		assertEquals(R.drawable.received_calls, icon(row(logs, R.id.list, 1)));

		Spinner filter = logs.findViewById(R.id.log_filter);
		// Spinner position 1 keeps only the two type 1 entries, and position 3 keeps only Bob's
		// type 3 entry.
		filter.setSelection(1);
		idle();
		assertEquals(Arrays.asList("Unknown/5550002222", "Ann/5550001111"), shown(logs));
		filter.setSelection(3);
		idle();
		assertEquals(Arrays.asList("Bob/"), shown(logs));
		// Position 2 matches none of the added entries, so one "List Empty" row with the empty
		// icon is shown.
		filter.setSelection(2);
		idle();
		assertEquals(Arrays.asList("List Empty/"), shown(logs));
		assertEquals(R.drawable.list_empty, icon(row(logs, R.id.list, 0)));
	}

	@Test
	public void messageToOtherPhoneIsSentAsSms() {
		MessageToOtherDevice message = fromLocalTab(4, MessageToOtherDevice.class);
		type(message, R.id.phone_number, "5550001111");
		// A number with no message is refused by a toast, and no SMS is recorded.
		tap(message, R.id.send);
		assertEquals("Enter number and message.", toast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		type(message, R.id.message, "Hello there");
		// With both fields filled, the shadow SmsManager records one message with that destination
		// and text.
		tap(message, R.id.send);
		assertEquals("5550001111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Hello there", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	/** Adds a, b, c; Cancel keeps them; OK at 1 shifts c down; past the end changes nothing; the last delete closes the list. */
	void deleteDialogShiftsEntries(Runnable add3, IntConsumer position, Runnable showDialog) {
		// Entries are stored under rda_black_list_num plus their index, and
		// last_entered_black_list_num holds the count, here 3 after adding a, b and c.
		add3.run();
		assertEquals(3, pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0));
		position.accept(1);
		showDialog.run();
		// Cancel leaves "b" at index 1.
		tap(dialog(), R.id.NegativeButton);
		assertEquals("b", pref.getString(RdaLocalPrefDetails.rda_black_list_num + "1", null));
		showDialog.run();
		tap(dialog(), R.id.PositiveButton);
		// Deleting index 1 moves "c" down to index 1, removes key 2 and lowers the count to 2.
		assertEquals("a", pref.getString(RdaLocalPrefDetails.rda_black_list_num + "0", null));
		assertEquals("c", pref.getString(RdaLocalPrefDetails.rda_black_list_num + "1", null));
		assertFalse(pref.contains(RdaLocalPrefDetails.rda_black_list_num + "2"));
		assertEquals(2, pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0));
		// Position 5 is past the two entries, so confirming leaves the count at 2.
		position.accept(5);
		showDialog.run();
		tap(dialog(), R.id.PositiveButton);
		assertEquals(2, pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0));
		position.accept(1);
		showDialog.run();
		tap(dialog(), R.id.PositiveButton);
		// Deleting down to one entry keeps the list open.
		assertTrue(pref.getBoolean(RdaLocalPrefDetails.is_black_list_open, false));
		position.accept(0);
		showDialog.run();
		tap(dialog(), R.id.PositiveButton);
		// The default is -1, so the count must really be written as 0. Removing the last entry
		// also closes the list.
		assertEquals(0, pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, -1));
		assertFalse(pref.getBoolean(RdaLocalPrefDetails.is_black_list_open, true));
		// Clears the preferences because the same test runs this scenario three times, and each
		// run expects to start empty.
		pref.edit().clear().commit();
	}

	@Test
	public void deleteDialogsRemoveEntryAtCurrentPosition() {
		LocalFeatureList local = localTab();
		// The scenario runs against the Local list, then the call logs, then the backup viewer,
		// each through its own add, position and dialog members.
		deleteDialogShiftsEntries(() -> {
			pref.edit().putBoolean(RdaLocalPrefDetails.is_black_list_open, true).commit();
			for (String n : new String[] { "a", "b", "c" })
				local.update_black_num_list(n);
		}, p -> local.current_position = p, local::show_delete_confirmation_dialog);

		CallLogsDetails logs = Robolectric.buildActivity(CallLogsDetails.class).setup().get();
		deleteDialogShiftsEntries(() -> {
			pref.edit().putBoolean(RdaLocalPrefDetails.is_black_list_open, true).commit();
			for (String n : new String[] { "a", "b", "c" })
				logs.update_black_num_list(n);
		}, p -> logs.current_position = p, logs::show_delete_confirmation_dialog);

		// ViewBackup is built only after BackupListToImport.data1 holds a new Data and the intent
		// names a contact backup.
		BackupListToImport.data1 = new BackupListToImport().new Data();
		ViewBackup view = Robolectric.buildActivity(ViewBackup.class,
				new Intent().putExtra("control_me_backup_type", "contact")).setup().get();
		deleteDialogShiftsEntries(() -> {
			pref.edit().putBoolean(RdaLocalPrefDetails.is_black_list_open, true).commit();
			for (String n : new String[] { "a", "b", "c" })
				view.update_black_num_list(n, n.toUpperCase());
			// The backup viewer stores a name with each number, and get_black_list_name returns
			// them in the order added.
			assertEquals(Arrays.asList("A", "B", "C"), ViewBackup.get_black_list_name(pref));
		}, p -> view.current_position = p, view::show_delete_confirmation_dialog);
	}
}
