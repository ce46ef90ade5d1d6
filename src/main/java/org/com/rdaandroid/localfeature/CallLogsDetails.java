/*
 * Lists the device call log with a type filter and edits a blacklist of phone numbers kept in the
 * default SharedPreferences. A spinner selection calls get_updated_list. That method asks
 * get_call_log_list for colon-joined rows from the CallLog provider, splits them into maps keyed
 * by the KEY_ constants and hands the shared callLogList to a new CallLogsListAdapter. The add and
 * delete dialogs write the blacklist through update_black_num_list and
 * update_black_num_list_for_delete, then clear callLogList and reload the unfiltered log. The
 * blacklist is stored as one string per index key plus a count key, so slots 0 to count-1 are the
 * filled ones.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.app.LauncherActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.com.rdaandroid.R;
import org.com.rdaandroid.datapart;

public class CallLogsDetails extends Activity implements View.OnClickListener {
	static String tag = "AD: LocalBlackListNumbers ";
	private ArrayList<LauncherActivity.ListItem> data;
	private Button okButton;
	private Button cancel;
	/**
	 * Map keys shared with CallLogsListAdapter, which reads KEY_TITLE, KEY_NUMBER, KEY_SUMMARY and
	 * KEY_TYPE from each row; KEY_SUMMARY holds the formatted date.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_SONG = "song";
	static final String KEY_SUMMARY = "summary";
	static final String KEY_NUMBER = "number";
	static final String KEY_TYPE = "type";
	private int positionToRemove;
	ListView myList;
	CallLogsListAdapter adapter;
	Spinner filter;
	String[] listContent;
	private boolean auto_download;
	private static final int SET_ALARM = 1;
	private int SET_ALARM_TIME = 0;
	private int BILLING_SCREEN = 1;
	/**
	 * Type code written into the placeholder row when the log is empty; the adapter's switch maps
	 * 4 to the list_empty icon.
	 */
	private int EMPTY_LIST_TYPE = 4;
	private int alarm_time = 11;
	private int alarm_reset = 12;
	/**
	 * Raw "name:number:date:type" strings from the latest query, replaced on every
	 * get_updated_list call.
	 */
	public static ArrayList<String> call_log_list;
	/**
	 * Default shared preferences, set in onCreate and read by the dialogs and the blacklist
	 * methods; being static, it holds whichever instance assigned it last.
	 */
	public static SharedPreferences pref;
	int PICK_CONTACT = 10;
	String set_time;
	long settime;
	long predefine;
	long max;
	String predefine_time;
	String max_time;
	boolean key;
	ImageView image, image1;
	/**
	 * Rows backing the list adapter; the adapter keeps a reference to this same list rather than
	 * its own copy.
	 */
	ArrayList<HashMap<String, String>> callLogList = new ArrayList<HashMap<String, String>>();
	String s;
	TextView tv, tv1, tv2;
	ListView stringslist;
	/**
	 * Blacklist slot that the delete dialog's OK button removes.
	 */
	int current_position;
	Boolean alarm_off;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_logs_detaisl);
		// Must be set before any dialog runs, since MyDialog and the blacklist methods read pref
		// without a null check.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		set_spinner_items();
	}

	/**
	 * Spinner positions are passed straight to get_call_log_list as the filter index: 0 all, 1
	 * received, 2 dialed, 3 missed. This order must stay in step with that switch. The spinner
	 * reports its initial selection of 0 after layout, so this listener also fills the list the
	 * first time.
	 */
	public void set_spinner_items() {
		String[] log_filter_spec = new String[] { "All", "Received Calls",
				"Dialed Calls", "Missed Calls" };
		this.filter = (Spinner) findViewById(R.id.log_filter);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.filter_row, R.id.weekofday, log_filter_spec);
		filter.setAdapter(adapter);
		filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> chosenItem, View view,
					int position, long id) {
				Log.v("info", tag + " filter selected " + position);
				// get_updated_list only appends to callLogList, so it is cleared first. Without
				// this, rows would repeat.
				callLogList.clear();
				get_updated_list(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Opens the add-number dialog only when the clicked view is tv2 or image1; any other view is
	 * ignored.
	 */
	public void onClick(View v) {
		if (v == tv2 || v == image1) {
			MyDialog my_d = new MyDialog(this);
			my_d.show();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Asks for confirmation before update_black_num_list_for_delete removes the slot at
	 * current_position.
	 */
	public void show_delete_confirmation_dialog() {
		DeleteEntryDialog my_d = new DeleteEntryDialog(this);
		my_d.show();
	}

	/**
	 * Confirmation dialog: OK deletes the slot at current_position, reloads the unfiltered call
	 * log and closes; Cancel only closes.
	 */
	public class DeleteEntryDialog extends Dialog {

		public DeleteEntryDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(getWindow().FEATURE_NO_TITLE);
			setContentView(R.layout.feature_disable_dialog);
			Button ok = (Button) findViewById(R.id.PositiveButton);
			Button cancel = (Button) findViewById(R.id.NegativeButton);

			TextView tv = (TextView) findViewById(R.id.inst);

			tv.setText("Are you sure you want to delete.");
			ok.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", "OK clicked");
					update_black_num_list_for_delete(current_position);
					callLogList.clear();
					get_updated_list(0);
					dismiss();
				}
			});
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", "CANCEL clicked");
					dismiss();
				}
			});
		}
	}

	/**
	 * Dialog for adding a blacklist number; a rejected entry leaves it open so the input can be
	 * corrected.
	 */
	public class MyDialog extends Dialog {
		Drawable drawable1;

		public MyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(getWindow().FEATURE_NO_TITLE);
			setContentView(R.layout.black_list_input_dialog);
			Button ok = (Button) findViewById(R.id.PositiveButton);
			final EditText input = (EditText) findViewById(R.id.password);
			Resources res = getResources();
			drawable1 = res.getDrawable(R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);
			ok.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", tag + "Enter black list");

					SharedPreferences.Editor edit = pref.edit();
					String black_list_num = input.getText().toString();
					// Rejects empty input and anything shorter than 10 characters: "98765" (5
					// characters) gets a toast and returns before any write, while "9876543210"
					// passes. Only the length is checked, not whether the characters are digits.
					if (black_list_num.equalsIgnoreCase("")
							|| black_list_num.length() < 10) {

						Toast toast = Toast.makeText(getApplicationContext(),
								"Enter valid number.", Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					// The open flag is committed here, before the number is appended;
					// update_black_num_list then commits its own edit separately.
					edit.putBoolean(RdaLocalPrefDetails.is_black_list_open,
							true);
					edit.commit();
					update_black_num_list(black_list_num);
					callLogList.clear();
					get_updated_list(0);
					dismiss();
				}
			});
		}
	}

	/**
	 * Rebuilds the rows for the given filter index and attaches a new adapter. Callers clear
	 * callLogList first.
	 */
	protected void get_updated_list(int index) {
		Log.v("info", tag + "audio filelist start");
		call_log_list = get_call_log_list(pref, index);
		listContent = new String[call_log_list.size()];
		int len = call_log_list.size();
		for (int i = 0; i < call_log_list.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String entry = call_log_list.get(i);
			// fields[0] to fields[3] are name, number, date and type, in the order
			// get_call_log_list joins them.
			String fields[] = new datapart().split(entry, ":");
			listContent[i] = fields[1] + "    " + fields[2];
			map.put(KEY_TITLE, fields[0]);
			map.put(KEY_NUMBER, fields[1]);
			map.put(KEY_SUMMARY, fields[2]);
			map.put(KEY_TYPE, fields[3]);
			callLogList.add(map);
		}
		// With no entries, a single placeholder row keeps the list from being blank; its type 4
		// picks the empty-list icon.
		if (len <= 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_TITLE, "List Empty");
			map.put(KEY_NUMBER, "");
			map.put(KEY_SUMMARY, "");
			map.put(KEY_TYPE, Integer.toString(EMPTY_LIST_TYPE));
			callLogList.add(map);
		}

		myList = (ListView) findViewById(R.id.list);
		myList.setScrollbarFadingEnabled(false);

		// A new adapter is built on each reload instead of notifying the old one, so the ListView
		// rebinds every row.
		adapter = new CallLogsListAdapter(getApplicationContext(), callLogList);
		myList.setAdapter(adapter);
	}

	/**
	 * Queries the CallLog provider and returns one "name:number:date:type" string per call,
	 * reading from the last cursor row back to the first. Index 1, 2 or 3 restricts TYPE to that
	 * value; 0 or any other index leaves where null, so every call is returned. The pref argument
	 * is not read.
	 */
	public ArrayList<String> get_call_log_list(SharedPreferences pref,
			int index) {
		ArrayList<String> entries = new ArrayList<String>();
		final String[] projection = new String[] { CallLog.Calls.CACHED_NAME, // 0
				CallLog.Calls._ID, // 1
				CallLog.Calls.NUMBER, // 2
				CallLog.Calls.DATE, // 3
				CallLog.Calls.TYPE // 4
		};
		String where = null;
		String selectionArgs[] = null;
		// The values 1, 2 and 3 match CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE.
		// LIKE with no wildcard compares the whole value, so "1" does not match "11".
		switch (index) {
		case 1:
			where = "upper(" + CallLog.Calls.TYPE + ") LIKE ?";
			selectionArgs = new String[] { "1" };
			break;
		case 2:
			where = "upper(" + CallLog.Calls.TYPE + ") LIKE ?";
			selectionArgs = new String[] { "2" };
			break;
		case 3:
			where = "upper(" + CallLog.Calls.TYPE + ") LIKE ?";
			selectionArgs = new String[] { "3" };
			break;
		}
		// Sort order is null, so the provider's default order applies, and the loop below walks
		// that order from its last row backwards.
		Cursor calls = this.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, projection, where, selectionArgs,
				null);
		int indexName = calls.getColumnIndex(CallLog.Calls.CACHED_NAME);
		int indexNumber = calls.getColumnIndex(CallLog.Calls.NUMBER);

		int indexDate = calls.getColumnIndex(CallLog.Calls.DATE);
		int indexType = calls.getColumnIndex(CallLog.Calls.TYPE);

		String name;
		String phone_number;
		Log.v("AD", indexNumber + "");
		try {
			// An empty cursor returns the empty list at once; the finally block still closes the
			// cursor.
			if (calls.getCount() == 0)
				return entries;
			// newest entries first
			calls.moveToLast();
			do {
				name = calls.getString(indexName);
				// Calls with no cached contact name are shown as "Unknown".
				if (name == null)
					name = "Unknown";
				phone_number = calls.getString(indexNumber);
				String date_millis = calls.getString(indexDate);
				// get_date returns null for a non-numeric date, and string concatenation then
				// writes it as the text "null".
				String date = get_date(date_millis, "dd/MM/yyyy");
				String type = calls.getString(indexType);
				String newLog = name + ":" + phone_number + ":" + date + ":"
						+ type;
				entries.add(newLog);
			} while (calls.moveToPrevious());
		} finally {
			calls.close();
		}
		return entries;
	}

	/**
	 * Formats an epoch-millisecond string with the given SimpleDateFormat pattern in the device's
	 * default time zone. The value goes through Double.parseDouble, so "1.5E12" also parses, to
	 * 1500000000000 ms; text that is not a number returns null.
	 */
	public String get_date(String milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		DateFormat formatter = new SimpleDateFormat(dateFormat);
		String date = null;
		long d;
		try {
			d = (long) Double.parseDouble(milliSeconds);
		} catch (NumberFormatException nfe) {
			return date;
		}

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(d);
		date = formatter.format(calendar.getTime());
		return date;
	}

	/**
	 * Appends number to the blacklist by storing it under rda_black_list_num plus the current
	 * count and then raising the count. With a count of 2, the number goes to key index 2 and the
	 * count becomes 3. Duplicate numbers are not checked.
	 */
	public void update_black_num_list(String number) {
		SharedPreferences.Editor edit = pref.edit();
		int last_entered = pref.getInt(
				RdaLocalPrefDetails.last_entered_black_list_num, 0);
		Log.v("info", tag + "update_black_num_list last_entered "
				+ last_entered);
		Log.v("info", tag + "update_black_num_list rda_black_list_num"
				+ last_entered + ": " + number);
		edit.putString(
				RdaLocalPrefDetails.rda_black_list_num + last_entered + "",
				number);
		last_entered = last_entered + 1;
		edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num,
				last_entered);
		edit.commit();
	}

	/**
	 * Removes the slot at position by shifting every later slot down one and dropping the last
	 * slot. end is the last filled index, count - 1, so a position past it, or any position when
	 * the count is 0, is logged and ignored. With a count of 3 and position 0, slot 1 moves to 0,
	 * slot 2 moves to 1, slot 2 is removed and the count becomes 2.
	 */
	public void update_black_num_list_for_delete(int position) {
		SharedPreferences.Editor edit = pref.edit();
		pref.getString(
				RdaLocalPrefDetails.rda_black_list_num
						+ Integer.toString(position), null);
		int i, start = position;
		int end = pref.getInt(
				RdaLocalPrefDetails.last_entered_black_list_num, 0) - 1;

		if (start > end) {
			Log.v("info", tag + "update_database_entries invalid index start:"
					+ start + " end : " + end);
			return;
		}
		String temp;
		for (i = start; i < end; i++) {
			temp = pref.getString(RdaLocalPrefDetails.rda_black_list_num
					+ Integer.toString(i + 1), null);
			Log.v("info", tag + "update_database_entries i = " + i);
			Log.v("info", tag + "update_database_entries file(i -1)"
					+ pref.getString(RdaLocalPrefDetails.rda_black_list_num
							+ Integer.toString(i - 1), null));
			Log.v("info", tag + "update_database_entries file(i)"
					+ pref.getString(RdaLocalPrefDetails.rda_black_list_num
							+ Integer.toString(i), null));
			Log.v("info", tag + "update_database_entries file(i +1)"
					+ pref.getString(RdaLocalPrefDetails.rda_black_list_num
							+ Integer.toString(i + 1), null));
			// A missing later slot is skipped rather than copied, so slot i keeps its old value.
			if (temp != null)
				edit.putString(RdaLocalPrefDetails.rda_black_list_num
						+ Integer.toString(i), temp);

		}
		// remove old
		edit.putString(RdaLocalPrefDetails.rda_black_list_num
				+ Integer.toString(end), null);
		Log.v("info", tag + "update_database_entries last_stored_h_audio_index = "
				+ i);
		// After the loop i equals end, one less than the old count; when position equals end the
		// loop does not run and i is already end, so a count of 1 becomes 0.
		edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num, i);
		// An emptied list, count 0, clears the open flag that MyDialog set.
		if (i == 0)
			edit.putBoolean(RdaLocalPrefDetails.is_black_list_open, false);
		edit.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
