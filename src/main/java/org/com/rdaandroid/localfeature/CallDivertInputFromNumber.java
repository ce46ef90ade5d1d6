package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.com.rdaandroid.R;

/**
 * Takes the number calls are diverted to and dials the divert code for it.
 */
public class CallDivertInputFromNumber extends Activity implements View.OnClickListener {
	String tag = "RDA: CallDivertInputFromNumber ";
	EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.black_list_input_dialog);
		input = (EditText) findViewById(R.id.password);
		Button ok = (Button) findViewById(R.id.PositiveButton);
		ok.setOnClickListener(this);
	}

	public void onClick(View v) {
		String number = input.getText().toString();
		if (number.equalsIgnoreCase("") || number.length() < 10) {
			Toast.makeText(getApplicationContext(), "Enter valid number.", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.v("info", tag + "divert to " + number);
		// encoded as in clear_call_divert, so the '#' is dialled
		String data = Uri.encode("**21*" + number + "#");
		Intent in = new Intent(Intent.ACTION_CALL);
		in.setData(Uri.parse("tel:" + data));
		startActivity(in);
		finish();
	}
}
