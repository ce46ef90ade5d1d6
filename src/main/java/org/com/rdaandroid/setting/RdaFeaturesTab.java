/*
 * Hosts two tabs, a remote-feature settings screen and a local feature list, each drawn with a
 * custom half-width indicator, and watches network location in the background. onCreate loads the
 * shared preferences and resources into static fields and builds the indicators through
 * set_layout_for_tab before adding the tabs. It then starts a location listener, which onDestroy
 * removes. Each location fix is turned into an address by get_location on a worker thread, and the
 * text is stored under last_cm_location; disabling the provider clears that key. Results returned
 * while the remote settings tab is showing are packed into val_from_help by
 * save_info_for_activity.
 */
package org.com.rdaandroid.setting;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.com.rdaandroid.R;
import org.com.rdaandroid.localfeature.LocalFeatureList;

public class RdaFeaturesTab extends TabActivity {
	TabHost tabHost;
	/**
	 * Set in onCreate before set_layout_for_tab and setTabColor, which both read it.
	 */
	public static Resources res;
	Intent a_data;
	int a_requestCode;
	int a_resultCode;
	int PASSWORD_SETTING = 11;
	int SELECT_CONTACT = 12;
	int current_use_case = 1;
	int total_use_cases = 6;
	/**
	 * Filled in onCreate; the location worker still checks it for null before writing.
	 */
	public static SharedPreferences pref;
	
	public static boolean is_new_sev_starting = false;
	TextView txtTab, txtTab2;
	TabHost.TabSpec spec1, spec2, spec3;
	RelativeLayout rl,r2,r_uses;
	Drawable drawable1;
	
	String tag = "RDA: RdaFeaturesTab ";
	String friend_name;
	
	ViewFlipper flip;
	EditText input;
	ImageView img1,img2,img3;
	float oldTouchValue;
	
	/**
	 * Kept as fields so onDestroy can unregister the same listener that start_listening_location
	 * registered.
	 */
	LocationManager lm;
	LocationListener ll;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //for shared prefences
	    pref = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    setContentView(R.layout.rda_sub_tab_layout);
	    //to set portrait mode.
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    res = getResources();
	    // Get the TabHost that will contain the Tabs
	    tabHost = getTabHost();
	    
	    // Recolors the two indicators on every tab switch; it relies on rl and r2, which exist
	    // only after set_layout_for_tab has run.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        @Override
	        public void onTabChanged(String arg0) {
	          setTabColor(tabHost);
	        }
	  });
	    
	    spec1 = tabHost.newTabSpec("Tab 1");
	    spec1.setContent(new Intent(this, RemoteFeatureSettings.class));
	    
	    spec3 = tabHost.newTabSpec("Tab 3");
	    spec3.setContent(new Intent(this, LocalFeatureList.class));
	    
	    // Must run after spec1 and spec3 are created and before addTab, since it sets their
	    // indicators and a TabHost rejects a tab spec added without one.
	    set_layout_for_tab(0);
    	tabHost.addTab(spec1);
    	tabHost.addTab(spec3);
	    	    
	    // Registered last, once the preferences the listener writes to are loaded.
	    start_listening_location();
	  }
	
	/**
	 * Highlights the indicator of the selected tab and gives the other the plain background: index
	 * 0 is the Remote tab, and any other index is the Local tab.
	 */
	public void setTabColor(TabHost tabhost) {
		res.getDrawable(R.layout.textview_layout);
		res.getDrawable(R.layout.textview_subtab_high);
	    if (tabhost.getCurrentTab() == 0) {
	    	rl.setBackgroundResource(R.color.sub_tab_high_color);
	    	r2.setBackgroundResource(R.color.sub_tab_back_color);
	    } else {
	    	r2.setBackgroundResource(R.color.sub_tab_high_color);
	    	rl.setBackgroundResource(R.color.sub_tab_back_color);
	    }
	}
	
	/**
	 * Builds one RelativeLayout indicator per tab, each half the screen wide with centered white
	 * label text, and attaches them to spec1 and spec3; rl and r2 are stored for setTabColor.
	 */
	public void set_layout_for_tab(int high_tab)
    {
    	int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, res.getDisplayMetrics());
    	int size = 23;
    	int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, res.getDisplayMetrics());
    	// Dip values are scaled by the display density, e.g. 10 dip at density 2.0 gives 20 px of
    	// side padding and 5 dip gives 10 px above and below.
    	int padding_left_right = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());
    	int padding_top_bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
    	int height_tab = RelativeLayout.LayoutParams.WRAP_CONTENT;
    	
    	final int number_tabs = 2;
    	
    	//find display screen width and make width per tab.
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		// Integer division splits the width evenly, e.g. 1080 px gives 540 px per tab; an odd
		// width drops one pixel.
		width = (width/number_tabs);
    	
    	drawable1 = res.getDrawable(R.color.sub_tab_back_color);
    	
    	rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(width, height_tab);
		
		rl.setBackgroundDrawable(drawable1);
		rl.setLayoutParams(params1);
    	
		drawable1 = res.getDrawable(R.layout.textview_subtab_high);
		
		txtTab = new TextView(this);
		txtTab.setText("Remote");
		txtTab.setTextColor(Color.WHITE);
		txtTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		txtTab.setPadding(padding_left_right, padding_top_bottom, padding_left_right, padding_top_bottom);

		
		RelativeLayout.LayoutParams params1_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Centers the label inside its half-width cell.
		params1_1.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		rl.addView(txtTab, params1_1);
		
    	drawable1 = res.getDrawable(R.color.sub_tab_back_color);
    	
    	r2 = new RelativeLayout(this);
    	RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(width, height_tab);

    	r2.setBackgroundDrawable(drawable1);
    	r2.setLayoutParams(params2);
		
    	drawable1 = res.getDrawable(R.layout.textview_layout);
		
		txtTab2 = new TextView(this);
		txtTab2.setText("Local");
		txtTab2.setTextColor(Color.WHITE);
		txtTab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		txtTab2.setPadding(padding_left_right, padding_top_bottom, padding_left_right, padding_top_bottom);
		
		RelativeLayout.LayoutParams params3_3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params3_3.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		
		r2.addView(txtTab2, params3_3);
		
		// An indicator given as a view replaces the default label, so the tab strip shows exactly
		// these two layouts.
		spec1.setIndicator(rl);
		spec3.setIndicator(r2);
    }
	
	@Override
	public void onResume() 
	{
		super.onResume();
		Log.v("info", " onResume");
	}

	@Override
	protected void onUserLeaveHint() 
	{
	   super.onUserLeaveHint();
	   Log.i("info", tag+"onUserLeaveHint");
	}
	
	@Override
	public void onRestart() 
	{
		super.onRestart();
	}
	
	@Override
	public void onPause() 
	{
		
		super.onPause();
		Log.v("info", " onPause");
	}

	@Override
	public void onStop() 
	{
		
		super.onStop();
		Log.v("info", " onPause");
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Unregisters the listener so no more fixes arrive after the activity is gone; lm and ll
		// are set in onCreate.
		lm.removeUpdates(ll);
		Log.v("info", " onPause");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// getCurrentActivity returns the child activity of the selected tab; for an Activity that
		// does not override toString that text begins with its class name, so the check matches
		// while the remote settings tab is showing.
		Activity child = this.getCurrentActivity();
		boolean val = child.toString().contains("RemoteFeatureSettings");
		if(val){
			String rfeature;
			
			// A result with no intent is recorded under the feature name other.
			if(data!=null)			
				rfeature = data.getStringExtra("remotefeature");			
			else
				rfeature = "other";
			
			int status = resultCode;
			save_info_for_activity(rfeature,status,requestCode);
		}		
	}
	
	
	/**
	 * save the status when coming from other activity to display some help-
	 */
	public void save_info_for_activity(String rfeature, int result, int requestCode)
	{
		Log.v("info","RDA : save_info_for_activity");
        SharedPreferences.Editor editor = pref.edit();
        
        // Stores one string requestCode:feature:result, e.g. request 11, feature rpc and RESULT_OK
        // (-1) give 11:rpc:-1; each call overwrites the previous value, and commit writes
        // synchronously.
        editor.putString("val_from_help", requestCode+":"+rfeature+":"+result);
        editor.commit();
	}
	
	/**
	 * Starts receiving location updates from the network provider.
	 */
	public void start_listening_location()
	{
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    ll = new mylocationlistener();
	    // Asks the network provider for updates with a minimum interval of 1000 ms and a minimum
	    // movement of 500 m.
	    lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 500, ll);
	}
	
	/**
	 * Stores the address of each new location in the preferences.
	 */
	private class mylocationlistener implements LocationListener{
	    
		@Override
		public void onLocationChanged(Location location) {
		if (location != null) {
			Date today = new Date();
			Timestamp currentTimeStamp = new Timestamp(today.getTime());
			Log.d("LOCATION CHANGED", location.getLatitude() + "");
			Log.d("LOCATION CHANGED", location.getLatitude() + "");
			String s = "\n CurrentLocation: \n Latitude: "+location.getLatitude()+"\n Longitude: "+location.getLongitude()+"\n Accuracy: "+location.getAccuracy()+"\n CurrentTimeStamp "+currentTimeStamp;
			
			double lon = location.getLongitude();
			double lat = location.getLatitude();
			
			// The geocoder may wait on the network, so it runs off the main thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... none) {
					// lat and lon are copied out of the Location first so the worker reads plain
					// values; when get_location returns null the stored address is left as it was.
					String cmLoc = get_location(lat, lon);
					
					if((cmLoc!=null)&&(pref!=null)){
						SharedPreferences.Editor edit = pref.edit();
						edit.putString("last_cm_location", cmLoc);
						edit.commit();
					}
					return null;
				}
			}.execute();
			
			}
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		Log.v(tag,tag+"onProviderDisabled");
		
		// clear preferences
		
		SharedPreferences.Editor edit = pref.edit();
		// Putting null removes the key, so readers find no last location while the provider is
		// off.
		edit.putString("last_cm_location", null);
        edit.commit();
        }
		
		@Override
		public void onProviderEnabled(String provider) {
		Log.v(tag,tag+"onProviderEnabled");
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.v(tag,tag+"onStatusChanged");

	}

	}
	
	/**
	 * this function will return a readable address for the given coordinates, or null if none is found.
	 */
	public String get_location(double lat,double lon)
	{
		Geocoder geocoder=new Geocoder(this);
		String location_address = null;
		String city=null,state=null, near=null,country=null,zip=null,subloc=null,premise=null;
		List<Address> addresses;
		
		Log.v("info", tag+"Value to get location info is "+lat+"::"+lon);
		try {
            // Asks for at most one match, and only that first result is used.
            addresses = geocoder.getFromLocation(lat, lon, 1);

            if(addresses != null && addresses.size() > 0 ){
                    Address address = addresses.get(0);

                    if(address.getCountryName()!=null){
                            country=address.getCountryName();
                    }
                    if(address.getSubLocality()!=null){
                    	subloc=address.getSubLocality();
                    }
                    if(address.getLocality()!=null){
                    	city=address.getLocality();
                    }
                    if(address.getPostalCode()!=null){
                            zip=address.getPostalCode();
                    }
                    if(address.getPremises()!=null){
                    	premise = address.getPremises();
                    }
                    if(address.getSubAdminArea()!=null){
                    	state = address.getSubAdminArea();
                    }
                    
                    if(address.getSubThoroughfare()!=null){
                    	near = address.getSubThoroughfare();
                     }
                    
                    //trying to make the address-
                    location_address = "";
                    if(subloc!=null){
                    	location_address = ""+subloc;
                    }
                    if(near!=null){
                    	location_address += " "+near;
                    }
                    
                    if(city!=null){
                    	location_address += " "+city;
                    }

                    if(premise!=null){
                    	location_address += " near "+premise;
                        }
                    if(state!=null){
                    	location_address += " "+state;
                        }
                    if(country!=null){
                    	location_address += " "+country;
                        }
                    if(zip!=null){
                    	location_address += " "+zip;
                        }
                    // If every field is null the result is an empty string, not null, and the
                    // caller stores it.
                    location_address = location_address.trim();
            }
         } catch (IOException e1) {
            // A geocoder I/O failure before any match yields null.
            return location_address;
         }  
		return location_address;
	}
}
