package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.com.rdaandroid.R;

/**
 * Sends a typed message to a typed number as an SMS.
 */
public class MessageToOtherDevice extends Activity implements View.OnClickListener {
	String tag = "RDA: MessageToOtherDevice ";
	EditText number;
	EditText message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_to_other_device);
		number = (EditText) findViewById(R.id.phone_number);
		message = (EditText) findViewById(R.id.message);
		Button send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
	}

	public void onClick(View v) {
		String num = number.getText().toString();
		String text = message.getText().toString();
		if (num.equalsIgnoreCase("") || text.equalsIgnoreCase("")) {
			Toast.makeText(getApplicationContext(), "Enter number and message.", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.v("info", tag + "send to " + num);
		SmsManager.getDefault().sendTextMessage(num, null, text, null, null);
		Toast.makeText(getApplicationContext(), "Message sent.", Toast.LENGTH_SHORT).show();
	}
}
