/*
 * Shows a preference screen of help topics loaded from a resource; tapping a topic launches
 * HelpDialog for a result, passing that topic's key and "common_help" as the origin. A static
 * flag, cleared in onCreate and set after each help launch, lets onUserLeaveHint tell a help
 * launch apart from the user leaving the screen. When the user leaves, it stores
 * is_home_key_pressed in the default shared preferences and finishes. onStop reads that stored
 * flag and finishes again whenever it is true.
 */
package org.com.rdaandroid.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import org.com.rdaandroid.R;

public class RemoteDeviceCommonHelp extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	private Preference rpc;
	private Preference rcr;
	private Preference rcf;
	private Preference rcd;
	private Preference rdd;
	private Preference rpl;
	private Preference cm_lbl;
	private Preference cm_lbu;
	private Preference cm_mtd;
	private Preference cm_cmsett;
	/**
	 * Public and static, so every instance of this screen shares it and other classes can read or
	 * write it.
	 */
	public static boolean is_new_sev_starting = false;
	/**
	 * Request code sent with every help launch.
	 */
	static final int HELP_REQ = 6;
	/**
	 * Assigned in onCreate and dereferenced by onUserLeaveHint and onStop, so both rely on
	 * onCreate having run first.
	 */
	public static SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.remote_device_common_help_pref);

		// Tints the container of the window title; the two checks skip tinting when the window has
		// no such title view or its parent is not a View.
		View titleView = getWindow().findViewById(android.R.id.title);

		if (null != titleView) 
		{
			ViewParent parent = titleView.getParent();
	
			if (null != parent && parent instanceof View)
			{
				View parentView = (View) parent;
				parentView.setBackgroundColor(Color.rgb(0, 205, 102));
			}
		}
		
		// Starts cleared so that leaving this screen counts as a home press until a help topic is
		// opened.
		is_new_sev_starting = false;
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		// Each key must exist in the preference resource: findPreference returns null for an
		// unknown key, and the next call would then throw.
		rpc = findPreference("cm_rpc");
		rpc.setOnPreferenceClickListener(this);

		rcr = findPreference("cm_rcr");
		rcr.setOnPreferenceClickListener(this);

		rcf = findPreference("cm_rcf");
		rcf.setOnPreferenceClickListener(this);

		rcd = findPreference("cm_rcd");
		rcd.setOnPreferenceClickListener(this);

		rdd = findPreference("cm_rdd");
		rdd.setOnPreferenceClickListener(this);

		rpl = findPreference("cm_rpl");
		rpl.setOnPreferenceClickListener(this);

		cm_lbl = findPreference("cm_lbl");
		cm_lbl.setOnPreferenceClickListener(this);

		cm_lbu = findPreference("cm_lbu");
		cm_lbu.setOnPreferenceClickListener(this);

		cm_mtd = findPreference("cm_mtd");
		cm_mtd.setOnPreferenceClickListener(this);

		cm_cmsett = findPreference("cm_cmsett");
		cm_cmsett.setOnPreferenceClickListener(this);

	}
	
	 /**
	  * Colours the summary text of a row view; views without an android.R.id.summary child are
	  * left as they are.
	  */
	 public void onBindView(View view) {
		  // for doing any custom binding to view of the list item 
		  TextView summaryTextView 
		     = (TextView)view.findViewById(android.R.id.summary);
		  if (null != summaryTextView) 
		  {
			  summaryTextView.setTextColor(Color.rgb(0, 191, 255));
		  }        
		 } 

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == rpc) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "rpc");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			// Set here so that when this screen is pushed back by the dialog, onUserLeaveHint
			// treats the departure as a help launch rather than a home press.
			is_new_sev_starting = true;
		} else if (preference == rcr) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "rcr");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == rcf) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "rcf");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == rcd) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "rcd");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == rdd) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "rdd");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == rpl) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "rpl");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == cm_lbl) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "lbl");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == cm_lbu) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "lbu");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		} else if (preference == cm_mtd) {
			Intent intent = new Intent(this, HelpDialog.class);
			intent.putExtra("remote_key", "mtd");
			intent.putExtra("from_activity", "common_help");
			startActivityForResult(intent, HELP_REQ);
			is_new_sev_starting = true;
		}

		return false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		Log.i("info", "RDA : RDCH: onUserLeaveHint");
		// commit writes synchronously, so the stored flag is in place before finish; onStop relies
		// on reading it.
		if (is_new_sev_starting == false) {
			Log.v("info", "RDA : RDCH: Home key pressed");
			Log.v("info", "RDA : RFS: Home key pressed");
			SharedPreferences.Editor e1 = pref.edit();
			e1.putBoolean("is_home_key_pressed", true);
			e1.commit();
			finish();
		} else {
			// Sets the same-named static flag on RemoteDeviceTabActivity instead of finishing.
			RemoteDeviceTabActivity.is_new_sev_starting = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// The stored value persists across launches and is never cleared in this class, so once it
		// is true every stop finishes this screen.
		if (pref.getBoolean("is_home_key_pressed", false)) {
			finish();
		}
	}

}
