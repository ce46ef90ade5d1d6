/*
 * Shows a four-item call settings menu, and action_on_list_item_select maps the tapped position to
 * one of four actions. Those actions are call reject by SMS, the blacklist screen, the divert
 * settings screen, or a dialled code for divert details. Reject by SMS opens its settings screen
 * only once its preference flag is set; before that, a dialog stores the message and sets the
 * flag. The order of menuItems must stay in step with the switch positions.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.com.rdaandroid.R;

public class CallSettingsLocal extends Activity implements View.OnClickListener {
	/**
	 * Default shared preferences, set in onCreate; MyDialog writes the reject flag and message
	 * here.
	 */
	public static SharedPreferences pref;
	Bundle b;
	ListView myList;
	public ArrayAdapter<String> arrayadapter;
	static String tag = "AD: CallSettingsLocal ";
	ArrayList<String> backup;
	String delete_item;
	String str;
	ArrayAdapter<String> adapter;
	String[] menuItems = new String[] { "Call Reject By SMS                   ",
			"Black List                                   ",
			"Call Divert Settings                  ",
			"Call Divert Details                   " };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_settings_local);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		myList = (ListView) findViewById(R.id.sub_list);
		adapter = new ArrayAdapter<String>(this, R.layout.filter_row,
				R.id.weekofday, menuItems);
		myList.setAdapter(adapter);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Log.v("info", tag + position);
				action_on_list_item_select(position);
			}
		});
	}

	/**
	 * Returns true only when the already-activated reject screen is opened; every other path,
	 * including unknown positions, returns false. The list listener ignores the return value.
	 */
	public boolean action_on_list_item_select(int position) {
		switch (position) {
		case 0:

			boolean val = pref.getBoolean(
					RdaLocalPrefDetails.is_local_reject_by_sms_activated, false);
			// Once activated, the settings screen is shown; until then the activation dialog
			// appears instead.
			if (val) {
				Intent myIntent = new Intent(this,
						RdaLocalCallRejectSmsSetting.class);
				startActivity(myIntent);
				return true;
			}
			MyDialog my_d = new MyDialog(this);
			my_d.show();

			break;
		case 1:
			Intent intent1 = new Intent(this, LocalBlackListNumbers.class);
			startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(this, LocalCallDeivertSetting.class);
			startActivity(intent2);
			break;
		case 3:
			CallDivertDetails();
			break;
		}
		return false;
	}

	public void onClick(View view) {
	}

	/**
	 * Activation dialog for call reject by SMS, shown from menu position 0 while the flag is still
	 * false.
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
			setContentView(R.layout.local_call_reject_sms_dialog);
			Button ok = (Button) findViewById(R.id.PositiveButton);
			final EditText input = (EditText) findViewById(R.id.password);
			Resources res = getResources();
			drawable1 = res.getDrawable(R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);
			ok.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", tag + "Activate call reject by sms");

					SharedPreferences.Editor edit = pref.edit();
					String sms = input.getText().toString();
					// A blank field falls back to the hint text, so submitting nothing stores the
					// hint shown in the field as the message.
					if (sms.equalsIgnoreCase(""))
						sms = input.getHint().toString();
					// The flag and message are committed in one edit, so
					// action_on_list_item_select never sees the flag without a stored message from
					// this dialog.
					edit.putBoolean(
							RdaLocalPrefDetails.is_local_reject_by_sms_activated,
							true);
					edit.putString(
							RdaLocalPrefDetails.local_call_reject_message, sms);
					edit.commit();

					Toast toast = Toast
							.makeText(getApplicationContext(),
									"Call Reject by SMS successfully activated.",
									Toast.LENGTH_SHORT);
					toast.show();
					dismiss();
				}
			});
		}
	}

	/**
	 * Places a call to the code *#21# with ACTION_CALL, which dials without a dialer confirmation
	 * step and needs the CALL_PHONE permission. Uri.encode turns each # into %23, because a raw #
	 * in a tel: URI would start the fragment and cut off the code.
	 */
	private void CallDivertDetails() {

		String callForwardString = "tel:" + Uri.encode("*#21#");
		Intent intentCallForward = new Intent(Intent.ACTION_CALL);
		Uri uri2 = Uri.parse(callForwardString);
		intentCallForward.setData(uri2);
		startActivity(intentCallForward);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("info", tag + " onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("info", tag + " onPause");
	}

}
