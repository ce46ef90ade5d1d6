package org.com.rdaandroid.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.com.rdaandroid.R;

/**
 * Asks for the saved password; RESULT_OK when it matches, RESULT_CANCELED on back.
 */
public class AppVerifyPassword extends Activity implements View.OnClickListener {
	String tag = "RDA: AppVerifyPassword ";
	private SharedPreferences pref;
	private EditText et_password;
	private Button ok;
	private TextView tv_forgot_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_password_verify);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		et_password = (EditText) findViewById(R.id.password);
		ok = (Button) findViewById(R.id.submit);
		ok.setOnClickListener(this);
		tv_forgot_pass = (TextView) findViewById(R.id.forgot_pass);
		tv_forgot_pass.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == ok) {
			String text = et_password.getText().toString();
			if (text.equalsIgnoreCase("")) {
				Toast.makeText(this, "Required field is blank.", Toast.LENGTH_SHORT).show();
			} else if (text.equalsIgnoreCase(pref.getString("password_key", ""))) {
				Log.v("info", tag + "password verified");
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				Toast.makeText(this, "Password does not match.", Toast.LENGTH_SHORT).show();
			}
		} else if (v == tv_forgot_pass) {
			Intent intent = new Intent(this, InitialSettingPasswordDialog.class);
			intent.putExtra("oldpasswordflag", true);
			startActivity(intent);
		}
	}
}
