/*
 * Shows a fixed six-entry menu of local phone features, opens the matching screen when a row is
 * tapped, places a banner ad, and keeps a numbered blacklist in shared preferences. onCreate picks
 * a layout from the ad type held by RdaNewActivityNotify, stores the default preferences in the
 * static pref, builds the list through get_updated_list, then loads either an MMT or an AdMob ad.
 * On the MMT path, DownloadAD downloads the ad on a background thread and posts a message to
 * mHandler, which displays the image on the main thread. Both dialogs change the blacklist keys
 * and then rebuild the list, clearing featureList first because get_updated_list only appends.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.app.LauncherActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mmt.addview.MmtViewAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;
import org.com.rdaandroid.setting.InitialSettingPasswordDialog;
import org.com.rdaandroid.setting.RdaNewActivityNotify;

/**
 * This class shows the list of local features
 */
public class LocalFeatureList extends Activity {

	private Button okButton;
	/**
	 * Set in onCreate; the blacklist methods, the dialogs and the MMT ad view all read it, so they
	 * rely on onCreate having run first.
	 */
	public static SharedPreferences pref;
	static String tag = "AD: LocalBlackListNumbers ";
	/**
	 * Replaced with a fresh list on every call to get_updated_list.
	 */
	public static ArrayList<String> feature_names;
	private int positionToRemove;
	Boolean alarm_off;
	ListView stringslist;
	int PICK_CONTACT = 10;
	/**
	 * One map per list row, keyed by KEY_TITLE; get_updated_list appends to it and never empties
	 * it.
	 */
	ArrayList<HashMap<String, String>> featureList = new ArrayList<HashMap<String, String>>();
	ListView myList;
	String[] listContent;

	static final String KEY_SONG = "song"; // parent node
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_SUMMARY = "summary";

	private Button cancel;
	private ArrayList<LauncherActivity.ListItem> data;
	TextView tv1;
	TextView tv;
	ImageView image;
	ImageView image1;
	LocalFeaturesAdapter adapter;
	@SuppressWarnings("unused")
	long predefine;
	@SuppressWarnings("unused")
	long max;
	long settime;
	String set_time;
	@SuppressWarnings("unused")
	String s;
	@SuppressWarnings("unused")
	String max_time;
	String predefine_time;
	boolean key;
	/**
	 * Blacklist index that DeleteEntryDialog passes to update_black_num_list_for_delete.
	 */
	int current_position;
	private AdView adViewBanner;
	/**
	 * Values of ad_to_view, which choose both the layout and the ad source.
	 */
	static final int AD_MMT = 0;
	static final int AD_ADMOB = 1;
	MmtViewAd mmt_ad_view;
	DownloadAD down;
	private boolean auto_download;
	TextView tv2;
	int ad_to_view = 1;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		down=new DownloadAD();
		// Any value other than AD_MMT (0) falls through to the AdMob layout.
		ad_to_view = RdaNewActivityNotify.adtype;
		switch (ad_to_view) {
		case AD_MMT:
			setContentView(R.layout.local_feature_list_mmt_ad);
			break;
		case AD_ADMOB:
			setContentView(R.layout.local_feature_list);
			break;
		default:
			setContentView(R.layout.local_feature_list);
			break;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before show_ad, because the MMT path hands pref to the ad view.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		get_updated_list();
		show_ad();
	}
	

	


	/**
	 * Uses the same ad_to_view value as onCreate, so the ad source always matches the layout;
	 * unknown values fall back to AdMob.
	 */
	public void show_ad() {
		switch (ad_to_view) {
		case AD_MMT:
			show_mmt_ad_view();
			break;
		case AD_ADMOB:
			show_ad_mob_ad();
			break;
		default:
			// //// by default show admob/////////////
			show_ad_mob_ad();
			break;
		}
	}

	/**
	 * This method will download new add from MMT server
	 * 
	 */
	public void download_add() {
		// Runs on the DownloadAD worker thread, so it posts a message instead of touching the
		// view; mHandler then shows the ad on the main thread.
		mmt_ad_view.download_ad_from_server(pref);

		Message msg = new Message();
		String textTochange = "show_add";
		msg.obj = textTochange;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created with the no-argument constructor during construction, so it binds to the main
	 * thread's looper and handleMessage runs there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only "show_add" is acted on, matched case-insensitively; msg.obj must be a String or
			// the cast throws.
			if (((String) msg.obj).equalsIgnoreCase("show_add")) {
				mmt_ad_view.view_ads_on_screen();
			}
		}
	};

	/**
	 * intialise the Mmt Ad view 
	 */
	public void show_mmt_ad_view() {
		mmt_ad_view = new MmtViewAd();
		ImageView adImage = (ImageView) findViewById(R.id.mmt_ad_imageview);
		mmt_ad_view.init_view_data(adImage, pref, getApplicationContext());
		// An AsyncTask instance can be executed only once, and down is created fresh in onCreate
		// just before this single call.
		down.execute("mmt_ad_image_get");

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Show delete confirmation dialog 
	 */
	public void show_delete_confirmation_dialog() {
		DeleteEntryDialog my_d = new DeleteEntryDialog(this);
		my_d.show();
	}

	/**
	 * This method will get the updated list after delete operation
	 */
	protected void get_updated_list() {

		// Each call rebuilds the rows from get_feature_names and installs a new adapter and click
		// listener; for example, six names add six maps to featureList on top of whatever it
		// already holds.
		Log.v("info", tag + "audio filelist start");
		feature_names = get_feature_names(pref);
		int len = feature_names.size();
		listContent = new String[len];
		for (int i = 0; i < feature_names.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String feature = feature_names.get(i);
			map.put(KEY_TITLE, feature);
			featureList.add(map);
		}

		myList = (ListView) findViewById(R.id.list);
		myList.setScrollbarFadingEnabled(false);
		adapter = new LocalFeaturesAdapter(getApplicationContext(), featureList);
		myList.setAdapter(adapter);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("info", tag + position);
				
				// The tapped row index is passed on unchanged, so row order must match the cases
				// in start_local_features.
				start_local_features(position);

			}
		});
	}

	/**
	 * Maps a row index from get_feature_names order to a screen: 0 call settings, 1 call logs, 3
	 * backup, 4 message to another device. Case 2 launches the system sound settings itself with
	 * request code 0 and leaves intent4 null. Case 5 and any other index open the options menu,
	 * whose only item is change password.
	 */
	public void start_local_features(int position) {

		Intent intent4 = null;

		switch (position) {

		case 0:
			intent4 = new Intent(LocalFeatureList.this,
					CallSettingsLocal.class);
			break;

		case 1:
			intent4 = new Intent(LocalFeatureList.this,
					CallLogsDetails.class);
			break;

		case 2:

			Intent intent3 = new Intent(Settings.ACTION_SOUND_SETTINGS);
			startActivityForResult(intent3, 0);
			
			break;

		case 3:
			intent4 = new Intent(LocalFeatureList.this, DataBackupToEmail.class);
			break;
			
		case 4:
			intent4 = new Intent(LocalFeatureList.this, MessageToOtherDevice.class);
			break;

		case 5:
			openOptionsMenu();
			break;
		default:
			openOptionsMenu();
		}

		// Null after cases 2, 5 and default, so no second activity is started for them.
		if (intent4 != null)
			startActivity(intent4);

	}

	/**
	 * get the names of the local features 
	 * @param pref 
	 * @return  
	 */
	public static ArrayList<String> get_feature_names(SharedPreferences pref) {

		String  feature;
		ArrayList<String> names = new ArrayList<>();
		String[] features={"Call Settings","Call Logs","Profile Settings","Backup","Message to other Phone","ControlMe Settings"};

		for (int cnt = 0; cnt < features.length; cnt++) {
			feature = features[cnt];
			Log.v("info", tag + "rda_black_list_num"
					+ feature);
			if (feature != null)
				names.add(feature);
			else
				break;
		}

		return names;
	}
	/**
	 * This method will update black list 
	 * @param number 
	 * 
	 */
	public void update_black_num_list(String number) {
		SharedPreferences.Editor edit = pref.edit();
		int last_entered = pref.getInt(
				RdaLocalPrefDetails.last_entered_black_list_num, 0);
		Log.v("info", tag + "update_black_num_list last_entered "
				+ last_entered);
		Log.v("info", tag + "update_black_num_list rda_black_list_num"
				+ last_entered + ": "
				+ number);

		edit.putString(RdaLocalPrefDetails.rda_black_list_num + last_entered,
				number);
		last_entered = last_entered + 1;
		edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num,
				last_entered);
		edit.commit();
	}

	/**
	 * This method will update black list for delete number operation
	 * @param position 
	 * 
	 */
	public void update_black_num_list_for_delete(int position) {

		SharedPreferences.Editor edit1 = pref.edit();

		pref.getString(RdaLocalPrefDetails.rda_black_list_num
				+ Integer.toString(position), null);

		// get the index of last entered entry //
		int last_entered_black_list_numv = pref.getInt(
				RdaLocalPrefDetails.last_entered_black_list_num, 0);

		int start = position;
		int end = last_entered_black_list_numv - 1;
		String temp = null;

		// An empty list has a count of 0, so end is -1 and any position exits here; a position
		// past the last slot exits the same way.
		if (start > end) {
			Log.v("info", tag
					+ "update_database_entries invalid index start:" + start
					+ " end : " + end);
			return;
		}

		int i = 0;
		for (i = start; i < end; i++) {

			temp = pref.getString(RdaLocalPrefDetails.rda_black_list_num
					+ Integer.toString(i + 1), null);

			Log.v("info", tag + "update_database_entries i = " + i);
			Log.v(
					"info",
					tag
							+ "update_database_entries file(i -1)"
							+ pref.getString(
									RdaLocalPrefDetails.rda_black_list_num
											+ Integer.toString(i - 1), null));
			Log.v(
					"info",
					tag
							+ "update_database_entries file(i)"
							+ pref.getString(
									RdaLocalPrefDetails.rda_black_list_num
											+ Integer.toString(i), null));
			Log.v(
					"info",
					tag
							+ "update_database_entries file(i +1)"
							+ pref.getString(
									RdaLocalPrefDetails.rda_black_list_num
											+ Integer.toString(i + 1), null));
			// A missing next entry is skipped, so slot i keeps its old value.
			if (temp != null)
				edit1.putString(RdaLocalPrefDetails.rda_black_list_num
						+ Integer.toString(i), temp);
		}

		// Putting null removes the key, so the vacated last slot disappears.
		edit1.putString(RdaLocalPrefDetails.rda_black_list_num
				+ Integer.toString(end), null);
		Log.v("info", tag
				+ "update_database_entries last_stored_h_audio_index = " + i);
		// After the loop i equals end, which is the old count minus one. When start equals end the
		// loop body never runs, so i stays at start and the result is the same.
		edit1.putInt(RdaLocalPrefDetails.last_entered_black_list_num, i);
		// Zero only when the single remaining entry at slot 0 was deleted, so the blacklist is
		// then marked closed.
		if (i == 0) {
			edit1.putBoolean(RdaLocalPrefDetails.is_black_list_open, false);
		}

		edit1.commit();
	}

	/**
	 * This method will initialise the Admob ad view 
	 */
	public void show_ad_mob_ad() {
		AdRequest adRequest = AdCatalogUtils.createAdRequest();
		adViewBanner = AdCatalogUtils.getAdView(this);
		adViewBanner.loadAd(adRequest);
	}

	/**
	 * This task will download the image from the server 
	 * 
	 */
	private class DownloadAD extends AsyncTask<String, Integer, Void> {
		int count = 0;
		int myProgess = 0;
		ProgressBar progressBar;
		ProgressDialog dialog;

		protected Void doInBackground(String... u) {
			
			// Any other command string does nothing.
			if (u[0].equalsIgnoreCase("mmt_ad_image_get")) {
				download_add();
			}

			return null;
		}

		protected void onPostExecute() {
			Log.v("info", tag + "onPostExecute");

		}

		@Override
		protected void onPreExecute() {
			// Pre-Execute
			Log.v("info", tag + "onPreExecute");

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only menu item; onOptionsItemSelected does not check which item was chosen.
		menu.add("Change Password");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The oldpasswordflag extra is set to true for the password screen.
		Intent intent = new Intent(this, InitialSettingPasswordDialog.class);
		intent.putExtra("oldpasswordflag", true);
		startActivity(intent);
		return true;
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
	 * Dialog that takes a number to blacklist, marks the blacklist open, appends the number and
	 * rebuilds the list.
	 */
	public class MyDialog extends Dialog {
		Drawable drawable1;

		public MyDialog(Context context) {
			super(context);
		}

		/**
		 * This method is define to handle the dialog box 
		 * @param savedInstanceState 
		 * 
		 */
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.black_list_input_dialog);

			Button ok = (Button) findViewById(R.id.PositiveButton);
			final EditText input = (EditText) findViewById(R.id.password);
			Resources res = LocalFeatureList.this.getResources();
			drawable1 = res.getDrawable(R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);

			ok.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View arg0) {

					Log.v("info", tag + "Enter black list");
					SharedPreferences.Editor edit= pref.edit();
					String text = input.getText().toString();
					// Input shorter than 10 characters, such as "12345", shows a toast and keeps
					// the dialog open.
					if (text.equalsIgnoreCase("") || text.length() <10) {
						Toast.makeText(getApplicationContext(),
								"Enter valid number.", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					
					edit.putBoolean(RdaLocalPrefDetails.is_black_list_open, true);
					edit.commit();
					
					update_black_num_list(text);
					// Cleared because get_updated_list appends rows; without this every row would
					// appear twice.
					featureList.clear();
					get_updated_list();
					dismiss();

				}

			});

		}

	}

	/**
	 * Confirmation dialog: OK deletes the blacklist entry at current_position and rebuilds the
	 * list, while Cancel only closes it.
	 */
	public class DeleteEntryDialog extends Dialog {

		public DeleteEntryDialog(Context context) {
			super(context);
		}

		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.feature_disable_dialog);

			Button ok = (Button) findViewById(R.id.PositiveButton);
			Button cancel = (Button) findViewById(R.id.NegativeButton);
			TextView tv = (TextView) findViewById(R.id.inst);

			tv.setText("Are you sure you want to delete.");

			ok.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View arg0) {

					Log.v("info", "OK clicked");
					update_black_num_list_for_delete(current_position);
					// Cleared for the same reason as in MyDialog, so the rebuild does not
					// duplicate rows.
					featureList.clear();
					get_updated_list();
					dismiss();

				}

			});

			cancel.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View arg0) {

					Log.v("info", "CANCEL clicked");
					dismiss();

				}

			});

		}

	}

	

}
