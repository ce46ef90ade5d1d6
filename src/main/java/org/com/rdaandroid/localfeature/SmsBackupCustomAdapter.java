/*
 * List adapter for SMS backup rows. Each row is one map from the constructor's list, and its
 * "name", "number" and "body" values go into three text views.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;

public class SmsBackupCustomAdapter extends BaseAdapter 
{
	private Activity activity;
	 private ArrayList<HashMap<String, String>> data;
	 
	    /**
	     * Static, so it is shared by every instance; each constructor call replaces it with one
	     * from the newest context.
	     */
	    private static LayoutInflater inflater=null;
	    public SmsBackupCustomAdapter(Context c, ArrayList<HashMap<String, String>> list) {
	       
	        data=list;
	        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	 public int getCount() {
		   return data.size();
		  }
		 /**
		  * Returns the position itself rather than the row map, so callers must index the data
		  * list themselves.
		  */
		 public Object getItem(int position) {
		   return position;
		  }
		 public long getItemId(int position) {
		  return position;
		  }
		 public View getView(int position, View convertView, ViewGroup parent) {
		  
		      View vi = convertView;
		      // Reuses a recycled row when the list offers one and inflates a new row only when
		      // none is given.
		      if(convertView == null)
		          vi = inflater.inflate(R.layout.sms_backup_custom_adapter, null);
		      
		      TextView s_name = (TextView) vi.findViewById(R.id.sms_name);
		      TextView s_number = (TextView) vi.findViewById(R.id.sms_number); 
		      TextView s_messgae = (TextView) vi.findViewById(R.id.sms_message); 
		      
		      HashMap<String, String> row = data.get(position);
		      
		     
		      String name =row.get("name");
		      String number =row.get("number"); 
		      String body =	row.get("body");
			    
		      s_name.setText(name);
		      // A missing or empty number is shown as "No recipient"; a missing name or body
		      // leaves its view with null text.
		      if(number ==null || number.equalsIgnoreCase(""))
		      {
		    	  number = "No recipient";
		      }
		      s_number.setText(number);
		      s_messgae.setText(body);
			      
		      return vi;
		  } 
}
