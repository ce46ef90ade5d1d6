/*
 * Feeds a ListView from a list of string maps, showing each map's "title" value and an icon chosen
 * by row position. getItem and getItemId both return the position itself. Views are reused through
 * convertView, and icons are loaded from the static RdaFeaturesTab.res, which must be set before
 * any row is drawn.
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

/**
 * This adapter class helps to display the data to a list 
 */
public class LocalFeaturesAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so each new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater=null;
    Resources res;
    Drawable drawable1;
    public LocalFeaturesAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        // Keeps the caller's list, not a copy.
        data=list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // A new row is inflated only when no recycled view is offered.
        if(convertView == null)
            vi = inflater.inflate(R.layout.view_for_local_list_adapter, null);

        TextView title = (TextView)vi.findViewById(R.id.row_Title); // title
       
        ImageView icon=  (ImageView)vi.findViewById(R.id.list_image);
        
        icon.setMaxWidth(100);
        icon.setMaxHeight(100);
        HashMap<String, String> row = data.get(position);
        
        // Setting all values in listview
        title.setText(row.get("title"));
        
        res=RdaFeaturesTab.res;
        // Icon order follows get_feature_names; a position above 5 reuses the drawable from the
        // previous row because drawable1 is a field that is never reset.
        switch (position) {
		case 0:
			drawable1 = res.getDrawable(R.drawable.call_settings);
			break;

		case 1:
			drawable1 = res.getDrawable(R.drawable.call_logs);
			break;

		case 2:
			drawable1 = res.getDrawable(R.drawable.phone_setting);
			break;
			
		case 3:
			drawable1 = res.getDrawable(R.drawable.backup);
			break;

		case 4:
			drawable1 = res.getDrawable(R.drawable.data_management);
			break;
			
		case 5:
			drawable1 = res.getDrawable(R.drawable.controlme_settings);
			break;
			
		 
		}
        icon.setBackgroundDrawable(drawable1);
       
        return vi;
    }
}
