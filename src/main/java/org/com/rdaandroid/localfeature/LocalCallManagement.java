/*
 * Shows the call-management preference menu and routes each of its four entries: call reject by
 * SMS, blacklist, call divert settings and divert details. The reject entry opens
 * RdaLocalCallRejectSmsSetting once activation is recorded in the default preferences. Until then
 * it shows a dialog whose OK records activation together with the message. Divert details dials a
 * code through a direct call. As in LocalCallDeivertSetting, onStart resets a flag in the default
 * preferences that onStop checks before finishing the screen.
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

public class LocalCallManagement extends PreferenceActivity  implements Preference.OnPreferenceClickListener{
	/**
	 * Assigned from the default preferences in both onCreate and onStart; it is the same store the
	 * blacklist and divert screens use.
	 */
	public static SharedPreferences pref ;
	String tag = "RDA: LocalCallManagement ";
	private Preference local_call_reject;
	private Preference local_black_list;
	private Preference local_call_divert;
	private Preference local_divert_details;
	 private int SUB_LIST = 22;
	 Drawable drawable1;
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are loaded before findPreference. All four keys below must exist in this
        // resource, or setting a listener on a null result throws.
        this.addPreferencesFromResource(R.layout.local_call_management);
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
        
        local_call_reject = findPreference("local_call_reject");
        local_call_reject.setOnPreferenceClickListener(this);
        
        local_black_list = findPreference("local_black_list");
        local_black_list.setOnPreferenceClickListener(this);
        
        local_call_divert = findPreference("local_call_divert");
        local_call_divert.setOnPreferenceClickListener(this);
        
        local_divert_details = findPreference("local_divert_details");
        local_divert_details.setOnPreferenceClickListener(this);
        
       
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
		
		boolean handled = false;
		if (preference == local_call_reject) 
		{
			// The activation flag decides the route: true opens the settings screen, while false
			// or unset asks for a message first.
			boolean val = pref.getBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, false);
			if(val)
			{
				Intent myIntent = new Intent(this, RdaLocalCallRejectSmsSetting.class);
	        	this.startActivity(myIntent);
	        	// Only this branch reports the click as handled; every other path returns false.
	        	handled = true;
			}
			else   
			{
				MyDialog my_d = new MyDialog(this);
				my_d.show();
			}

			
			
			
		}else if (preference == local_black_list) 
		{
			// Opens the blacklist screen, which keeps its entries under indexed keys in the same
			// default preferences.
			Intent intent = new Intent(this , LocalBlackListNumbers.class);
			startActivity(intent);
			
		}else if (preference == local_call_divert) 
		{
			Intent intent = new Intent(this , LocalCallDeivertSetting.class);
			startActivity(intent);
			
		}else if (preference == local_divert_details) 
		{
			// Dials the divert-details code instead of opening a screen.
			CallDivertDetails();
			
		}
		return handled;
	}
	
	private void  CallDivertDetails()
    {
    	 // Uri.encode turns each # into %23, so the whole code stays in the tel: URI instead of
    	 // being cut off as a fragment.
    	 String data = Uri.encode("*#21#");
     	// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
     	Intent in = new Intent(Intent.ACTION_CALL);
 		Uri u = Uri.parse("tel:" + data);
 		in.setData(u);
 		startActivity(in);
    }
	
	/**
	 * Dialog that activates call reject by SMS. After its OK, the reject entry opens the settings
	 * screen instead of this dialog.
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
						 // A blank field falls back to the hint text shown in it, so a message is
						 // still stored.
						 rejection_text = input.getHint().toString();
					 }
					 // The flag and the message go in one commit, so the settings screen never
					 // sees the flag without the message.
					 edit.putBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, true);
					 edit.putString(RdaLocalPrefDetails.local_call_reject_message, rejection_text);
					 edit.commit();
					 Toast.makeText(LocalCallManagement.this.getApplicationContext(), "Call Reject by SMS successfully activated.", Toast.LENGTH_SHORT).show();
					 MyDialog.this.dismiss();
					
				}
			});
			
		}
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
    	// Re-read because onStart runs on every return. The flag is then reset, so onStop only
    	// reacts to a setting made while the screen was visible.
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
