package org.com.rdaandroid.localfeature;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;

/**
 * Draws the backup file rows built by BackupListToImport: type "1" is a contact backup, any
 * other an SMS backup.
 */
public class BackupListAdapter extends BaseAdapter {
	Resources res;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public BackupListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		data = list;
		res = context.getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.call_logs_list_view_layout, null);

		HashMap<String, String> row = data.get(position);
		((TextView) vi.findViewById(R.id.row_Title)).setText(row.get(BackupListToImport.KEY_TITLE));
		((TextView) vi.findViewById(R.id.number)).setText(row.get(BackupListToImport.KEY_NUMBER));
		((TextView) vi.findViewById(R.id.date)).setText(row.get(BackupListToImport.KEY_SUMMARY));
		ImageView icon = (ImageView) vi.findViewById(R.id.list_image);
		if ("1".equals(row.get(BackupListToImport.KEY_TYPE)))
			icon.setBackgroundDrawable(res.getDrawable(R.drawable.contact_backup));
		else
			icon.setBackgroundDrawable(res.getDrawable(R.drawable.sms_backup));
		return vi;
	}
}
