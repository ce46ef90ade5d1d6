/*
 * Screen that lists backup data from BackupListToImport.data1, showing contacts when the
 * "control_me_backup_type" extra equals "contact" (ignoring case) and SMS otherwise. It also keeps
 * the black list in SharedPreferences as numbered keys: rda_black_list_num plus i and
 * rda_black_list_name plus i, with last_entered_black_list_num holding the count. The static
 * readers stop at the first missing index, so entries must stay contiguous from 0. Deletion
 * therefore shifts later entries down. The delete dialog runs that shift for current_position and
 * empties the shown list.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;

public class ViewBackup extends Activity implements
		View.OnClickListener {

	/**
	 * Only one of the two adapters is created, depending on the backup type; the delete dialog
	 * tells them apart by checking adapter for null.
	 */
	CustomAdapter adapter;
	SmsBackupCustomAdapter adapter1;

	String[] listContent;
	ListView myList;
	ListView stringslist;

	TextView title_tv;
	ImageView icon_image;

	static String tag = "AD: ViewBackup ";
	public static SharedPreferences pref;

	/**
	 * Black list index removed when the delete dialog's OK button is pressed.
	 */
	int current_position;

	static final String KEY_TITLE = "title";
	static final String KEY_SUMMARY = "summary";

	static final String KEY_NAME = "name";
	static final String KEY_NUMBER = "number";
	static final String KEY_BODY = "body";

	public static ArrayList<String> name_list;
	public static ArrayList<String> number_list;

	String backup_type;

	/**
	 * Backs whichever adapter is in use. The adapter holds this same list, so clearing it and
	 * notifying empties the view.
	 */
	ArrayList<HashMap<String, String>> entryList = new ArrayList<HashMap<String, String>>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_backup);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		Bundle extra_data = getIntent().getExtras();
		backup_type = extra_data.getString("control_me_backup_type");
		title_tv = (TextView) findViewById(R.id.list_Title);
		icon_image = (ImageView) findViewById(R.id.icon_image);
		if (backup_type.equalsIgnoreCase("contact")) {
			get_updated_list_contacts();
		} else {
			get_updated_list_sms();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void show_delete_confirmation_dialog() {

		DeleteEntryDialog my_d = new DeleteEntryDialog(ViewBackup.this);
		my_d.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	protected void get_updated_list_sms() {

		Log.v("info", tag + "get_updated_list_sms start");
		title_tv.setText("SMS Backup");
		icon_image.setImageResource(R.drawable.sms_backup);

		String name;
		String number;
		String body;

		// Address and body are read as parallel lists indexed by i; the length comes from address,
		// so body must have at least as many entries.
		int len = BackupListToImport.data1.address.size();
		listContent = new String[len];

		for (int i = 0; i < len; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			number = BackupListToImport.data1.address.get(i);
			// Runs one contacts query per message to find a display name.
			name = get_name_from_number(number);
			body = BackupListToImport.data1.body.get(i);
			map.put(KEY_NAME, name);
			map.put(KEY_NUMBER, number);
			map.put(KEY_BODY, body);
			entryList.add(map);
		}

		myList = (ListView) findViewById(R.id.list);

		myList.setScrollbarFadingEnabled(false);
		adapter1 = new SmsBackupCustomAdapter(getApplicationContext(), entryList);

		myList.setAdapter(adapter1);
	}

	/**
	 * Looks up a contact name for a phone number, returning "Unknown" when no contact row matches.
	 */
	public String get_name_from_number(String number) {

		String c_name = null;

		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		// The number is passed as a LIKE pattern, so any % or _ in it acts as a wildcard. The loop
		// below then keeps only rows whose number equals it exactly, ignoring case.
		String where = "upper(" + ContactsContract.CommonDataKinds.Phone.NUMBER
				+ ") LIKE ?";
		String[] checkKey = new String[] { number };
		Cursor people = getContentResolver().query(uri, projection, where,
				checkKey,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

		int indexName = people
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int indexNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

		try {
			// An empty result skips the loop. When several rows match exactly, the last one wins,
			// which is the name sorting last by display name.
			if (people.getCount() != 0) {
				people.moveToFirst();
				do {
					String RequestedPhoneNumber = people.getString(indexNumber);
					if (RequestedPhoneNumber.equalsIgnoreCase(number)) {
						c_name = people.getString(indexName);
					}
				} while (people.moveToNext());
			}
		} finally {
			// Closing in finally frees the cursor even if reading a row throws.
			people.close();
		}
		if (c_name == null) {
			c_name = "Unknown";
		}
		return c_name;
	}

	/**
	 * Builds contact rows from the parallel c_name and c_number lists. It uses the title and
	 * summary keys, unlike the name, number and body keys of the SMS rows.
	 */
	protected void get_updated_list_contacts() {
		Log.v("info", tag + "audio filelist start");
		title_tv.setText("Contact Backup");
		icon_image.setImageResource(R.drawable.contact_backup);

		String number;
		String name;
		int len = BackupListToImport.data1.c_name.size();
		listContent = new String[len];

		for (int i = 0; i < len; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			number = BackupListToImport.data1.c_number.get(i);
			name = BackupListToImport.data1.c_name.get(i);
			map.put(KEY_TITLE, name);
			map.put(KEY_SUMMARY, number);
			entryList.add(map);
		}

		myList = (ListView) findViewById(R.id.list);
		adapter = new CustomAdapter(getApplicationContext(), entryList);
		myList.setAdapter(adapter);
	}

	/**
	 * Collects black list numbers from index 0 upward until the first missing key. For example, if
	 * keys for 0 and 1 exist but not 2, it returns two numbers. Static, so callers need only a
	 * SharedPreferences.
	 */
	public static 
	ArrayList<String> get_black_list_numbers(SharedPreferences pref1) 
	{
		ArrayList<String> black_num_list = new ArrayList<String>();
		
		int i =0;
		
		while (true) {
			String black_num = pref1.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i), null);

			Log.v("info", tag + "rda_black_list_num" + black_num);

			if (black_num == null)
				break;
			
			black_num_list.add(black_num);
			i++;
		}
		
		return black_num_list;
	}
	/**
	 * Same walk as get_black_list_numbers, over the name keys.
	 */
	public static 
	ArrayList<String> get_black_list_name(SharedPreferences pref1) 
	{
		ArrayList<String> black_name_list = new ArrayList<String>();
		
		int i =0;
		
		while (true) {
			String black_name = pref1.getString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(i), null);

			Log.v("info", tag + "rda_black_list_name" + black_name);

			if (black_name == null)
				break;
			
			black_name_list.add(black_name);
			i++;
		}
		
		return black_name_list;
	}
	
		
	/**
	 * Appends one entry at the index stored as the count, then stores count plus one. For example,
	 * with a count of 3 it writes num3 and name3 and stores 4.
	 */
	public void update_black_num_list(String number, String name) {

		SharedPreferences.Editor edit = pref.edit();

		int last_entered = pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0);
		Log.v("info", tag + "update_black_num_list last_entered " + last_entered);
		Log.v("info", tag + "update_black_num_list rda_black_list_num" + last_entered + ": " + number + ": " + name);
		
		edit.putString(RdaLocalPrefDetails.rda_black_list_num + last_entered, number);
		edit.putString(RdaLocalPrefDetails.rda_black_list_name + last_entered, name);
		last_entered++;
		edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num, last_entered);
		edit.commit();
	}
	

	
	/**
	 * Removes the entry at position by copying each later entry one slot down, then removing the
	 * last slot. For example, with count 3 and position 1, index 2 is copied to 1, index 2 is
	 * cleared and the count becomes 2.
	 */
	public void update_black_num_list_for_delete(int position) {

		SharedPreferences.Editor edit = pref.edit();

		int last_stored_index;
		String temp;
		String temp1;
		
		temp = pref.getString(RdaLocalPrefDetails.rda_black_list_num+ Integer.toString(position), null);

		int end;
		int start = position;

		last_stored_index = pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0) - 1;

		end = last_stored_index;

		// A position past the last entry, or an empty list where end is -1, is only logged and
		// nothing is written.
		if (start <= end) {
			int i;
			for (i = start; i < end; i++) {
				temp = pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i + 1), null);
				temp1 = pref.getString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(i + 1), null);
				
				Log.v("info", tag + "update_database_entries i = " + i);
				Log.v("info", tag+ "update_database_entries file(i -1)"	+ pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i - 1), null));
				Log.v("info", tag + "update_database_entries file(i)"+ pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i),null));
				Log.v("info", tag+ "update_database_entries file(i +1)"	+ pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i + 1), null));

				// A slot is overwritten only when both its number and name exist at the next
				// index.
				if (temp != null && temp1 != null) {
					edit.putString(RdaLocalPrefDetails.rda_black_list_num  + Integer.toString(i),temp);
					edit.putString(RdaLocalPrefDetails.rda_black_list_name  + Integer.toString(i),temp1);
				}

			}
			// Putting null removes the key, so the readers stop before this index.
			edit.putString(RdaLocalPrefDetails.rda_black_list_num	+ Integer.toString(last_stored_index), null);
			edit.putString(RdaLocalPrefDetails.rda_black_list_name	+ Integer.toString(last_stored_index), null);
			// After the loop i equals end, which is the old count minus one; with no shifting
			// needed it is still start, which equals end.
			last_stored_index =i;

			Log.v("info", tag + "update_database_entries last_stored_index = "+ last_stored_index);

			edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num, last_stored_index);

			// Removing the only entry leaves a count of 0, so the black list open flag is also
			// cleared.
			if (last_stored_index == 0) 
			{
				edit.putBoolean(RdaLocalPrefDetails.is_black_list_open, false);
			}
			edit.commit();

			return;
		} else {
			Log.v("info", tag + "update_database_entries invalid index start:" + start + " end : " + end);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}


	/**
	 * Confirmation dialog whose OK button deletes the black list entry at current_position and
	 * whose cancel button only dismisses it.
	 */
	public class DeleteEntryDialog extends Dialog {
		
		public DeleteEntryDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.feature_disable_dialog);

			Button ok = (Button) findViewById(R.id.PositiveButton);
			Button cancel = (Button) findViewById(R.id.NegativeButton);

			TextView msg = (TextView) findViewById(R.id.inst);
			msg.setText("Are you sure you want to delete.");

			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Log.v("info", "OK clicked");
					
					update_black_num_list_for_delete(current_position);
					// Clears every displayed row, not just the deleted one, before notifying the
					// adapter.
					entryList.clear();
					// A null contact adapter means the SMS view was built, so the SMS adapter is
					// refreshed instead.
					if (adapter != null) adapter.notifyDataSetChanged();
					else adapter1.notifyDataSetChanged();
					DeleteEntryDialog.this.dismiss();

				}
			});

			// if decline button is clicked, close the custom dialog
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Log.v("info", "CANCEL clicked");

					DeleteEntryDialog.this.dismiss();
				}
			});

		}
	}
}
