package org.com.rdaandroid.localfeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;

/**
 * Rows of name ("title") and number ("summary").
 */
public class CustomAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public CustomAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		data = list;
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
		((TextView) vi.findViewById(R.id.row_Title)).setText(row.get("title"));
		((TextView) vi.findViewById(R.id.number)).setText(row.get("summary"));
		return vi;
	}
}
