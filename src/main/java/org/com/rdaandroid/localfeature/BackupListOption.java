package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import org.com.rdaandroid.R;

/**
 * Choice for a backup file: restore, view, send or delete, returned as "backup_option_sel"
 * "0" to "3" in the order of BackupListToImport.action_on_option_selected.
 */
public class BackupListOption extends Activity implements View.OnClickListener {
	Button import_file, view_backup, send_file, delete_file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.import_delete_dialog);
		import_file = (Button) findViewById(R.id.import_file);
		view_backup = (Button) findViewById(R.id.view_backup);
		send_file = (Button) findViewById(R.id.send_file);
		delete_file = (Button) findViewById(R.id.delete_file);
		import_file.setOnClickListener(this);
		view_backup.setOnClickListener(this);
		send_file.setOnClickListener(this);
		delete_file.setOnClickListener(this);
	}

	public void onClick(View v) {
		String sel = "0";
		if (v == view_backup)
			sel = "1";
		else if (v == send_file)
			sel = "2";
		else if (v == delete_file)
			sel = "3";
		Intent data = new Intent();
		data.putExtra("backup_option_sel", sel);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
