package org.com.rdaandroid.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.com.rdaandroid.R;

/**
 * Shows the title, format(s) and example of the remote feature named by the "remote_key" extra,
 * or what the local feature's screen does.
 * OK returns RESULT_OK with that key as "remotefeature"; Cancel returns RESULT_CANCELED.
 */
public class HelpDialog extends Activity implements View.OnClickListener {
	public static boolean is_new_activity = false;
	String tag = "RDA: HelpDialog ";
	String remote_key;
	Button ok;
	Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feature_disable_dialog);
		is_new_activity = false;
		remote_key = getIntent().getStringExtra("remote_key");

		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText(get_title(remote_key));
		TextView inst = (TextView) findViewById(R.id.inst);
		inst.setText(get_help(remote_key));

		ok = (Button) findViewById(R.id.PositiveButton);
		ok.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.NegativeButton);
		cancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == ok) {
			Intent data = new Intent();
			data.putExtra("remotefeature", remote_key);
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED, new Intent());
		}
		finish();
	}

	public static String get_title(String key) {
		switch (key) {
		case "rpc": return RdaNewActivityNotify.rpc_title;
		case "rcr": return RdaNewActivityNotify.rcr_title;
		case "rcf": return RdaNewActivityNotify.rcf_title;
		case "rcd": return RdaNewActivityNotify.rcd_title;
		case "rdd": return RdaNewActivityNotify.rdd_title;
		case "rpl": return RdaNewActivityNotify.rpl_title;
		case "lbl": return RdaNewActivityNotify.lbl_title;
		case "lbu": return RdaNewActivityNotify.lbu_title;
		case "mtd": return RdaNewActivityNotify.mtd_title;
		default: return "";
		}
	}

	public static String get_help(String key) {
		switch (key) {
		case "rpc": return format_and_example(RdaNewActivityNotify.rpc_format, RdaNewActivityNotify.rpc_example);
		case "rcr": return format_and_example(RdaNewActivityNotify.rcr_format, RdaNewActivityNotify.rcr_example);
		case "rcf": return format_and_example(RdaNewActivityNotify.rcf_format, RdaNewActivityNotify.rcf_example);
		case "rcd": return format_and_example(RdaNewActivityNotify.rcd_format, RdaNewActivityNotify.rcd_example);
		case "rpl": return format_and_example(RdaNewActivityNotify.rpl_format, RdaNewActivityNotify.rpl_example);
		case "rdd": return "Formats:\n" + RdaNewActivityNotify.rdd_format + "\n" + RdaNewActivityNotify.rdd_format1
				+ "\n" + RdaNewActivityNotify.rdd_format2 + "\n" + RdaNewActivityNotify.rdd_format3
				+ "\n" + RdaNewActivityNotify.rdd_format4 + "\n" + RdaNewActivityNotify.rdd_format5;
		case "lbl": return "Adds numbers to the black list, typed or picked from contacts.\nA long press on a number deletes it.";
		case "lbu": return "Backs up SMS and contacts to XML files on the memory card.\nImport lists the backups to restore, view, send or delete them.";
		case "mtd": return "Sends an SMS with your message to a number.";
		default: return "";
		}
	}

	static String format_and_example(String format, String example) {
		return "Format:\n" + format + "\nExample:\n" + example;
	}
}
