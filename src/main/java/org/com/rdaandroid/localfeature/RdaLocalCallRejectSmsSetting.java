/*
 * Preference screen that lets the user set the message for rejecting calls by SMS, or turn that
 * feature off. Clicking the edit entry opens MyDialog. Its OK button stores the typed text, or the
 * shown hint if the field is empty, and sets the activation flag to true. Clicking deactivate sets
 * the flag to false, shows a toast and closes the screen. Both paths write to the default
 * SharedPreferences held in the static pref field, under keys from RdaLocalPrefDetails.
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

public class RdaLocalCallRejectSmsSetting extends PreferenceActivity implements Preference.OnPreferenceClickListener  {
	
	private Preference call_reject_edit;
	private Preference call_reject_deactivate;
	String tag ="RDA: LocalCallManagement ";
	private int SUB_LIST = 22;
	public static SharedPreferences pref;
	Drawable drawable1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
    	addPreferencesFromResource(R.layout.local_call_reject_sms_setting);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Looks up the platform title view and paints its parent header blue; each step is
		// null-checked because a window without a title bar has no such view.
		View activityName = this.getWindow().findViewById(android.R.id.title);
		if(activityName != null){
		ViewParent windowHeader = activityName.getParent();
		if(windowHeader != null){
			if(windowHeader instanceof View){
				View windowHeaderView = (View)windowHeader;
				windowHeaderView.setBackgroundColor(Color.rgb(28,134,238));
			}
		}
		}
		    
		if(pref== null)
		{
			Log.v("AD", "shared preference is null");
		}
				
		// findPreference returns null for a key missing from the preference XML, and the next line
		// would then throw, so these keys must match the resource.
		call_reject_edit = findPreference("call_reject_edit");
		call_reject_edit.setOnPreferenceClickListener(this);
		
		call_reject_deactivate = findPreference("call_reject_deactivate");
		call_reject_deactivate.setOnPreferenceClickListener(this);
	}

	@Override
	 
	protected void onUserLeaveHint()
	{
	      super.onUserLeaveHint();
	      Log.i("info", tag + "onUserLeaveHint");
	}

	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		// Identity comparison works because the listener receives the same Preference objects
		// fetched in onCreate.
		if (preference == call_reject_edit) 
		{
			
			MyDialog my_d = new MyDialog(RdaLocalCallRejectSmsSetting.this);
			my_d.show();
		}

		
		else if(preference ==call_reject_deactivate)
		{	
							
			SharedPreferences.Editor edit = pref.edit();
			// Only the flag is cleared; the stored message stays, so a later activation shows it
			// again as the hint.
			edit.putBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, false);
			edit.commit();
			Toast.makeText(getApplicationContext(), "Call Reject by SMS successfully deactivated.", Toast.LENGTH_LONG).show();	
			finish();
		}

		// Returning false reports the click as not consumed.
		return false;
	}
	
	private void CallDivertDetails() {
		String callForwardString = "tel:" + Uri.encode("*#21#");
		Intent intentCallForward = new Intent(Intent.ACTION_CALL);
		Uri uri2 = Uri.parse(callForwardString); 
		intentCallForward.setData(uri2); 
		startActivity(intentCallForward);
		
	}
	@Override
	public 
	void onStart() {
		super.onStart();	// Always call the superclass method first
		// Re-reads the preferences and resets the home-key flag each time the screen becomes
		// visible. onStop therefore finishes the activity only if the flag was set to true after
		// this start.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("is_home_key_pressed",false);
		editor.commit();
	}



	@Override
	public 
	void onRestart() {
		super.onRestart();  // Always call the superclass method first
		// Activity being restarted from stopped state
	}
	@Override
		public 
		void onPause()
	{
		super.onPause();
	}
	
	@Override
	public 
	void onResume() {
		super.onResume();  // Always call the superclass method first
    	// Activity being resumed
	}
	@Override
	public 
	void onStop() 
	{
		super.onStop();  // Always call the superclass method first
		// Closes the screen when the flag is true at stop time. A plain stop with the flag still
		// false leaves the activity alive on the back stack.
		if(pref.getBoolean("is_home_key_pressed", false))
		{
			finish();
		}
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Inner dialog so it can use the outer pref field and tag. Its edit box shows the current
	 * message only as a hint, never as prefilled text.
	 */
	public class MyDialog extends Dialog { 
		Drawable drawable1;
		public MyDialog(Context context) {
			super(context);

		}
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.local_call_reject_sms_dialog);
			
			
			Button ok = (Button) findViewById(R.id.PositiveButton);			
			
			// Falls back to a default sentence when no message has been stored yet. That sentence
			// becomes the hint and is saved as-is if the user types nothing.
			final String message = pref.getString(RdaLocalPrefDetails.local_call_reject_message, "I am busy. I will call you later.");
			
			final EditText input = (EditText) findViewById(R.id.password);
			Resources res =getResources();
			drawable1 = res.getDrawable(R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);
			if(message != null )
			{
				input.setHint(message);
			}
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", tag +"Activate call reject by sms");
					
					SharedPreferences.Editor edit = pref.edit();
					String message = input.getText().toString();
					
					// An empty field keeps the hint, which is the stored or default message.
					// Whitespace-only input is not empty and is saved as typed.
					if(message.equalsIgnoreCase(""))
					{
						message = input.getHint().toString();
					}							
					
					// This is the only place the feature is switched on, and it happens together
					// with saving the message in one commit.
					edit.putBoolean(RdaLocalPrefDetails.is_local_reject_by_sms_activated, true);
					edit.putString(RdaLocalPrefDetails.local_call_reject_message, message);
					edit.commit();																
					
					MyDialog.this.dismiss();

				}
				});
		}
	}
	
}
