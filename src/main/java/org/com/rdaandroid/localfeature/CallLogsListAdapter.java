/*
 * Binds the row maps built by CallLogsDetails to list rows: each map's title, number and date fill
 * text views, and its type code picks an icon. The adapter keeps the caller's list by reference,
 * so getCount and getView read whatever it holds at that moment. Drawables come from the static
 * RdaFeaturesTab.res, not from the context passed in.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;
import org.com.rdaandroid.setting.RdaFeaturesTab;

public class CallLogsListAdapter extends BaseAdapter {
	Resources res;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	Drawable drawable1;

	public CallLogsListAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		data = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the row map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row view is reused; the layout is inflated only when none is given.
		if (convertView == null)
			vi = inflater.inflate(R.layout.call_logs_list_view_layout, null);

		TextView title = (TextView) vi.findViewById(R.id.row_Title); // title
		TextView date = (TextView) vi.findViewById(R.id.date);
		TextView number = (TextView) vi.findViewById(R.id.number);
		ImageView icon = (ImageView) vi.findViewById(R.id.list_image);
		HashMap<String, String> row = data.get(position);
		// Setting all values in listview
		String text = row.get(CallLogsDetails.KEY_TITLE);
		String sum = row.get(CallLogsDetails.KEY_SUMMARY);
		String num = row.get(CallLogsDetails.KEY_NUMBER);
		String call_type = row.get(CallLogsDetails.KEY_TYPE);
		title.setText(text); // title
		number.setText(num);
		date.setText(sum);
		// Read from RdaFeaturesTab.res on each call, so that field must already be set by the time
		// rows are drawn.
		res = RdaFeaturesTab.res;
		// This defaults to 4, so a missing, unparsable or other type gets the list_empty icon. Parsing
		// through Double also accepts "1.0".
		int type = 4;
		try {
			type = (int) (Double.parseDouble(call_type));

		} catch (Exception nfe) {
		}
		// 1, 2 and 3 are the CallLog received, dialled and missed types; 4 and every other value
		// share the list_empty icon.
		switch (type) {
		case 1:
			drawable1 = res.getDrawable(R.drawable.received_calls);
			break;
		case 2:
			drawable1 = res.getDrawable(R.drawable.dialled_calls);
			break;
		case 3:
			drawable1 = res.getDrawable(R.drawable.missed_calls);
			break;
		case 4:
			drawable1 = res.getDrawable(R.drawable.list_empty);
			break;
		default:
			drawable1 = res.getDrawable(R.drawable.list_empty);
			break;
		}
		icon.setBackgroundDrawable(drawable1);
		return vi;
	}

}
