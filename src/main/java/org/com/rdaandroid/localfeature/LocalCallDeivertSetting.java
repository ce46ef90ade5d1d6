/*
 * Shows a preference screen for call diverting with two entries. One opens
 * CallDivertInputFromNumber to set up a divert, and the other dials a code through a direct phone
 * call to clear it. The screen recolours the parent view of the window title. A flag in the
 * default preferences is reset on every start, and onStop finishes the screen if that flag became
 * true in the meantime. The class also declares a dialog that stores a call-reject SMS text.
 */
package org.com.rdaandroid.localfeature;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.com.rdaandroid.R;

public class LocalCallDeivertSetting extends PreferenceActivity  implements Preference.OnPreferenceClickListener{
	/**
	 * Assigned from the default preferences in both onCreate and onStart.
	 */
	public static SharedPreferences pref ;
	String tag = "RDA: LocalCallManagement ";
	private Preference local_divert_details;
	private Preference local_divert_act;
	private Preference local_divert_clear;
	 private int SUB_LIST = 22;
	 Drawable drawable1;
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are loaded before findPreference. The keys below must exist in this
        // resource; otherwise findPreference returns null and setting the listener throws.
        this.addPreferencesFromResource(R.layout.local_call_divert_setting);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The title view may be absent, so the checks guard the lookup of its parent before
        // recolouring.
        View title = getWindow().findViewById(android.R.id.title);
        if (title != null) 
		{
		    // Get the parent
		    ViewParent parent = title.getParent();
		    if (parent != null && parent instanceof View) 
		    {
		       View parentView = (View)parent;
		       // Change the background color
		       parentView.setBackgroundColor(Color.rgb(28, 134, 238));
		    }
		}
		
        if(pref==null)
    	{
    		Log.v("AD","shared preference is null");
    	}
       
        
        local_divert_act = findPreference("local_divert_act");
        local_divert_act.setOnPreferenceClickListener(this);
        
        local_divert_clear = findPreference("local_divert_clear");
        local_divert_clear.setOnPreferenceClickListener(this);
       
        
       
    }
    @Override
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		Log.i("info", tag+"onUserLeaveHint");

	}
   
    
    /*
     * Preference click listener
     */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		// handled stays false for both entries, so the click is reported as not handled.
		boolean handled = false;
		if (preference == local_divert_act) 
		{
			 Intent intent = new Intent(this,CallDivertInputFromNumber.class);
			  startActivity(intent);
			
		}
		else if (preference == local_divert_clear) 
		{
			clear_call_divert();
			
		}
		return handled;
	}
	
	/**
	 * Dialog that turns on call reject by SMS and stores the message to send.
	 */
	public class MyDialog extends Dialog {
		
		Drawable drawable1;
		public MyDialog(Context context) {
			super(context);	
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.local_call_reject_sms_dialog);
			Button ok = (Button)findViewById(R.id.PositiveButton);
			EditText input = (EditText) findViewById(R.id.password);
			Resources res = getResources();
			
			drawable1 = res.getDrawable(R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", tag+"Activate call reject by sms");
					 SharedPreferences.Editor edit = pref.edit();
					 String  rejection_text = input.getText().toString();
					 if(rejection_text.equalsIgnoreCase(""))
					 {
						 // A blank field falls back to the field's hint text, so a message is
						 // still stored.
						 rejection_text = input.getHint().toString();
					 }
					 // The activation flag and the message are committed together.
					 edit.putBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, true);
					 edit.putString(RdaLocalPrefDetails.local_call_reject_message, rejection_text);
					 edit.commit();
					 Toast.makeText(LocalCallDeivertSetting.this.getApplicationContext(), "Call Reject by SMS successfully activated.", Toast.LENGTH_SHORT).show();
					 MyDialog.this.dismiss();
					
				}
			});
			
		}
	}
	
	public void  clear_call_divert()
    {
    	 // Uri.encode turns each # into %23. Left raw, the first # would start a URI fragment and
    	 // the rest of the code would be cut off.
    	 String data = Uri.encode("##21#");
     	// ACTION_CALL places the call at once without showing the dialler, and it needs the
     	// CALL_PHONE permission.
     	Intent in = new Intent(Intent.ACTION_CALL);
 		Uri u = Uri.parse("tel:" + data);
 		in.setData(u);
 		startActivity(in);
    }
    
	
	

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		        super.onActivityResult(requestCode, resultCode, data);
		     
		    
		}
	

	
	
	/*
	 * LIFECYCLE METHODS
	 */

    @Override
    public void onStart() {
    	super.onStart();
    	// Re-read here because onStart runs on every return to the screen. The flag is then reset,
    	// so onStop only counts a setting made while the screen was visible.
    	pref = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putBoolean("is_home_key_pressed", false);
    	editor.commit(); 
    }
    
    @Override
    public void onRestart(){
    	super.onRestart();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop(){
      	super.onStop();
    	// The screen finishes only when the flag became true after onStart reset it.
    	if(pref.getBoolean("is_home_key_pressed", false))
    	{
    		finish();
    	}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
	
   
}
