package org.com.rdaandroid.setting;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the changed password to the server at RdaNewActivityNotify.mmt_url_gcm_push.
 */
public class GcmMmtServerRegister extends IntentService {
	String tag = "RDA: GcmMmtServerRegister ";

	public GcmMmtServerRegister() {
		super("GcmMmtServerRegister");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getStringExtra("gcm_register_or_unregister");
		Log.v("info", tag + "onHandleIntent " + action);
		if ("change_password".equalsIgnoreCase(action)) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			try {
				String params = "action=change_password"
						+ "&password=" + URLEncoder.encode(pref.getString("password_key", ""), "UTF-8")
						+ "&old_password=" + URLEncoder.encode(pref.getString("old_password_key", ""), "UTF-8")
						+ "&s_id=" + URLEncoder.encode(RdaNewActivityNotify.s_id_user_register, "UTF-8");
				Log.v("info", tag + "server answer: " + post(RdaNewActivityNotify.mmt_url_gcm_push, params));
			} catch (IOException e) {
				Log.e("info", tag + "server not reached: " + e);
			}
		}
	}

	String post(String url, String params) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String answer = con.getResponseCode() + " " + in.readLine();
			in.close();
			return answer;
		} finally {
			con.disconnect();
		}
	}
}
