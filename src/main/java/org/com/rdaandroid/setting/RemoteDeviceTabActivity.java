package org.com.rdaandroid.setting;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

/**
 * The main screen: tabs Features and Help. While billing is active and the app is not
 * purchased, the purchase screen comes first and the app closes unless it answers RESULT_OK.
 */
public class RemoteDeviceTabActivity extends TabActivity {
	public static boolean is_new_sev_starting = false;
	static final int BILLING_REQ = 1;
	String tag = "RDA: RemoteDeviceTabActivity ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("Features").setIndicator("Features")
				.setContent(new Intent(this, RdaFeaturesTab.class)));
		tabHost.addTab(tabHost.newTabSpec("Help").setIndicator("Help")
				.setContent(new Intent(this, RemoteDeviceCommonHelp.class)));

		SharedPreferences p_status = getSharedPreferences("billing_info", 0);
		if (RdaNewActivityNotify.is_billing_active && !p_status.getBoolean("is_app_purchased", false)) {
			Log.v("info", tag + "app not purchased");
			is_new_sev_starting = true;
			startActivityForResult(new Intent(this, RemoteDeviceBilling.class), BILLING_REQ);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		is_new_sev_starting = false;
		if (requestCode == BILLING_REQ && resultCode != Activity.RESULT_OK) {
			Log.v("info", tag + "purchase not done");
			finish();
		}
	}
}
