/*
 * Shows a settings form for choosing a four-digit password plus a security question and answer, or
 * hands a returning user straight to password verification. When started with the
 * "oldpasswordflag" extra, the same form becomes a reset screen that checks the stored security
 * answer instead. Results are kept in default shared preferences under "config", "password_key",
 * "old_password_key", "secquecontent" and "secanscontent". A first-time setup goes on to request
 * device-admin rights and then opens RemoteDeviceTabActivity. A reset runs a background task that
 * starts GcmMmtServerRegister with "change_password". The static is_new_activity flag is raised
 * before this activity launches another screen, so onUserLeaveHint can tell a Home-key exit apart
 * from its own navigation and record it in "is_home_key_pressed", which onStop reads.
 */
package org.com.rdaandroid.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.com.rdaandroid.DeviceAdminSample;
import org.com.rdaandroid.R;

public class InitialSettingPasswordDialog extends Activity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance of this activity; it is assigned in onCreate and
	 * again in onRestart before the lifecycle callbacks read or edit it.
	 */
	private static SharedPreferences pref;
	String tag = "RDA: InitialSettingPasswordDialog ";
	private EditText password;
	private Button submit;
	UpdatePasswordTask update_task;
	static final int SET_PASSWORD_DIALOG = 0;
	private static final int DIALOG_CONFIRM_PASSWORD = 12;
	private static final int PICK_CONTACT = 11;
	private static final int REQ_ACTIVATE_DEVICE_ADMIN = 10;
	private static final int APP_PASSWORD_VERIFY = 13;
	private EditText secans;
	/**
	 * Public and static, so it is shared across instances and visible to other classes; true means
	 * this activity is itself launching another screen, and false means a leave hint counts as the
	 * Home key.
	 */
	public static boolean is_new_activity =false;
	private EditText secque;
	private EditText confirmpassword;
	private TextView text = null;
	private TextView oldtext = null;
	DevicePolicyManager mDPM;
	ComponentName devAdminReceiver;
	ComponentName adminComponent;
	private EditText oldpassword;
	private LinearLayout oldpasslayout;
    private Button btn;
	/**
	 * Set from the "oldpasswordflag" extra; true switches the form to reset mode and makes the
	 * lifecycle callbacks toggle "config".
	 */
	private boolean oldpassflg  = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("info","RDA:  ISPD on create");
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Must run before super.onCreate and setContentView; the returned flag later decides
		// whether the custom title bar layout is applied.
		boolean customTitleSupported = requestWindowFeature( Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                 SOFT_INPUT_STATE_ALWAYS_HIDDEN);
     
        Resources res = getResources() ;
        // Both flags are cleared at startup so that a Home-key mark left by an earlier run cannot
        // make onStop finish this fresh instance.
        is_new_activity = false;
        Editor editor = pref.edit();
		editor.putBoolean("is_home_key_pressed", false);
       	editor.commit(); // commit changes

        
        
        mDPM = (DevicePolicyManager)getSystemService(DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, DeviceAdminSample.class );

          
        // The check runs before any layout is built; check_imei may call finish, and returning
        // here skips building the UI for an activity that is already closing.
        if(RdaNewActivityNotify.is_imei_check_enabled ) {
       	 check_imei();
       	 if(isFinishing()) return;
        }
        Bundle b = getIntent().getExtras();
       
        
    	if (b != null)
    	{
    		Log.v("info","RDA:  ISPD on create b != null");
        	oldpassflg = b.getBoolean("oldpasswordflag");
    	}
    	// A "config" of 1 is written by onClick once a password has been saved, so a configured
    	// user outside reset mode sees no form and is sent to AppVerifyPassword; the answer
    	// arrives in onActivityResult.
    	if(pref.getInt("config",0) ==1 &&! oldpassflg ) {
    		check_password();
        } else {
        	Log.v("info","RDA:  ISPD on create set layout initial_setting_password_dialog");
            setContentView(R.layout.initial_setting_password_dialog);
            if (customTitleSupported) {
            	
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                        R.layout.main_title_bar);
                ImageView img = (ImageView) findViewById(R.id.ImageView01);
           	 	Drawable drawable1 = res.getDrawable(R.drawable.icon);
          	    img.setImageDrawable(drawable1);
          	    TextView title = (TextView) findViewById(R.id.myTitle);
                Typeface type = Typeface.createFromAsset(getAssets(), "bankgthd.ttf");
                title.setTypeface(type);
                title.setText("CONTROL ME");}
            password = (EditText) findViewById(R.id.password );
            oldpassword = (EditText) findViewById(R.id.oldpassword );
            confirmpassword = (EditText) findViewById(R.id.confirmpassword );
            secque = (EditText) findViewById(R.id.secque );
            secans = (EditText) findViewById(R.id.secans );
            oldtext = (TextView) findViewById(R.id.pass);
            oldtext.setText("Password");
            text = (TextView) findViewById(R.id.help );
            text.setText("Please configure your settings first.");
            // In reset mode the stored question is shown read-only, so the user only fills in the
            // new password, its confirmation and the answer; focus moves from the confirmation
            // field straight to the answer field.
            if(oldpassflg) {
            	Log.v("info","RDA:  ISPD on create oldpassflg true");
            	String secquecontent = pref.getString("secquecontent", "What is your nick name");
            	
            	secque.setEnabled(false);
            	confirmpassword.setNextFocusDownId(secans.getId());
            	secque.setText(secquecontent);
            	oldtext.setText("New Password");
            	text.setText("Change your password here.");
            	setTitle("           Forgot Password                 ");
            } else {
            	Log.v("info","RDA:  ISPD on create oldpassflg false");
            	text.setText("To access this application first you have to set password. You can change it later in setting options.");
            	setTitle("    Control ME Settings   ");
            }
            
            submit = (Button) findViewById(R.id.submit );
            submit.setOnClickListener( this );
        }
	}
	// Closes the activity unless the device IMEI lies in one of the allowed ranges
	public void check_imei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
      	String device_imei = tm.getDeviceId(); 
       	double d_imei = Double.parseDouble(device_imei); 
       	String[] start_imeis = new String[] {"911215450000007", "911215500000007", "911215500200003"};
       	String[] end_imeis = new String[] {"911215450199999", "911215500199999", "911215500699998"};

       	
       	double start,end;
       	boolean flag =false;
       	// start_imeis[i] and end_imeis[i] form one inclusive range, so both arrays must stay the
       	// same length; the loop stops at the first range that matches.
       	for(int i=0;i<start_imeis.length;i++ ) {
       		start = Double.parseDouble(start_imeis[i]);
           	end = Double.parseDouble(end_imeis[i]);
           	if(d_imei >=start && d_imei <= end) {
           		Log.v("info","RDA: valid imei "+ device_imei);
           		flag = true;
           		break;
           	}
       	}
       	if(flag==false) {
    		Toast toast = Toast.makeText(this, "Invalid IMEI.", Toast.LENGTH_SHORT);
    		toast.show();
    		finish();
           	
        } 
	}
	public void check_password() {
		Log.v("info","RDA:  ISPD check_password"); 
		// Raised before the launch so that the leave hint caused by opening AppVerifyPassword is
		// not recorded as a Home-key press.
		is_new_activity = true;
		Intent intent1 = new Intent( this, AppVerifyPassword.class );
        startActivityForResult( intent1,APP_PASSWORD_VERIFY );
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		
		case DIALOG_CONFIRM_PASSWORD:
	        LayoutInflater factory = LayoutInflater.from(this);
	        final View textEntryView = factory.inflate(R.layout.app_password_verify, null);
	        final EditText input = (EditText) textEntryView.findViewById(R.id.password);
	        dialog = new AlertDialog.Builder(this)
	        .setView(textEntryView)
	        .setCancelable(false)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int whichButton) {
					// A blank entry and a wrong entry both restart verification through
					// check_password, while a match opens RemoteFeatureSettings; every branch then
					// removes the dialog and finishes this activity.
					if(input.getText().toString().equalsIgnoreCase("")) {
						Toast toast = Toast.makeText(InitialSettingPasswordDialog.this, "Required field is blank.", Toast.LENGTH_SHORT);
						toast.show();
						check_password();
					} else if( input.getText().toString().equalsIgnoreCase(pref.getString("password_key", ""))) {
						finish();
						is_new_activity = true;
						Intent intent = new Intent(InitialSettingPasswordDialog.this,
			                     RemoteFeatureSettings.class);
			            startActivity(intent);
				        
					} else {
						Toast toast = Toast.makeText(InitialSettingPasswordDialog.this, "Password does not match.", Toast.LENGTH_SHORT);
						toast.show();
						check_password();   
					       
					}
					// removeDialog drops the cached instance, so the next request for this id
					// calls onCreateDialog again and the input starts empty.
					removeDialog(DIALOG_CONFIRM_PASSWORD);
					finish();
				}
			})
	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					removeDialog(DIALOG_CONFIRM_PASSWORD);
					finish();
					
				}
			})
	        .create();
	        
			break;
		}
		return dialog;
	}
	
	/**
	 * If DeviceAdminSample is already an active admin, this goes straight to
	 * RemoteDeviceTabActivity. Otherwise it opens the system add-admin screen with an explanation,
	 * and that result is handled under REQ_ACTIVATE_DEVICE_ADMIN in onActivityResult.
	 */
	public void take_phone_admin_permission() {
		Log.v("info","RDA: ISPD take_phone_admin_permission start"); 
		boolean admin = mDPM.isAdminActive(adminComponent);
		if(admin) {
		   Log.v("info", "RDA:  ISPD take_phone_admin_permission: Already an admin");
		   	is_new_activity = true;
	 	   	Intent intent = new Intent(this, RemoteDeviceTabActivity.class);
  	   	    startActivity(intent);
  	    	Toast toast = Toast.makeText(this, "Successfully configured the settings.", Toast.LENGTH_SHORT);
   	    	toast.show();
    	    finish();
             	   
			  
		 } else {
			is_new_activity = true;
			 Log.v("info", "RDA: ISPD take_phone_admin_permission: Not an admin");
			 Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			 intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
         
         			adminComponent);
			 intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, 
					 		"You need provide admin permission to Remote Device Access. This is to protect the application from unauthorized use. \nPlease read HELP carefully to make best use of the application.");
			 startActivityForResult(intent, REQ_ACTIVATE_DEVICE_ADMIN);
		 }
	}

	public void onClick(View v) {
		// The checks run in a fixed order and the first failure shows its toast: blanks, then
		// length, then match, then the security answer or question. For example, "12345" fails the
		// length check before the match is tested. The comparisons ignore case, so "abcd" and
		// "ABCD" count as matching.
		if(v==submit) {
			if(password.getText().toString().equalsIgnoreCase("")|| confirmpassword.getText().toString().equalsIgnoreCase("")) {
				Toast toast = Toast.makeText(this, "Required fields are blank.", Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if(password.getText().toString().length() != 4) {
					Toast toast = Toast.makeText(this, "Password length can not be other than 4.", Toast.LENGTH_SHORT);
					toast.show();
				} else if(! password.getText().toString().equalsIgnoreCase(confirmpassword.getText().toString())) {
					Toast toast = Toast.makeText(this, "Password does not match.", Toast.LENGTH_SHORT);
					toast.show();
				} else if(oldpassflg &&  ! secans.getText().toString().equalsIgnoreCase(pref.getString("secanscontent", "Default"))) {
					Toast toast = Toast.makeText(this, "Security answer does not match.", Toast.LENGTH_SHORT);
					toast.show();
				} else if(!oldpassflg &&  (secque.getText().toString().equalsIgnoreCase("") || secans.getText().toString().equalsIgnoreCase("") )) {
					Toast toast = Toast.makeText(this, "Enter Security Question/Answer", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// All values go in one commit. The current password is copied to
					// "old_password_key" before being overwritten, so on a first setup that copy
					// is the default "".
					Editor editor = pref.edit();
					editor.putInt("config", 1);
					editor.putString("old_password_key", pref.getString("password_key", "")); // Storing string
					editor.putString("password_key", password.getText().toString()); // Storing string
					editor.putString("secquecontent", secque.getText().toString()); // Storing string
					editor.putString("secanscontent", secans.getText().toString()); // Storing string
					editor.commit(); // commit changes
					if(!oldpassflg) {
						take_phone_admin_permission();
						
						
					} else {
						Toast toast = Toast.makeText(this, "Successfully changed the settings.", Toast.LENGTH_SHORT);
						toast.show();
						
						// The task carries the server notification off the main thread; finish is
						// called straight away without waiting for it.
						update_task = new UpdatePasswordTask();
						update_task.execute("");
						finish();
					}
				}
			}
		}
	}
	/**
	 * Uses the application context, so starting the service is not tied to this activity's
	 * lifetime.
	 */
	public void update_server_with_password() {
		 
	     Intent service = new Intent(getApplicationContext(), GcmMmtServerRegister.class);
	     service.putExtra("gcm_register_or_unregister", "change_password");
	     getApplicationContext().startService(service);
	     
	   }
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.v("info","RDA: ISPD onActivityResult result code = "+Integer.toString(resultCode)+"Request code "+Integer.toString(requestCode));
    	// Control is back in this activity, so the next leave hint should count as the Home key
    	// again.
    	is_new_activity = false ;
    	// RESULT_FIRST_USER finishes the activity whatever the request code, and the
    	// request-specific branches below still run.
    	if (resultCode == Activity.RESULT_FIRST_USER) {
    		Log.v("info","RDA: ISPD onActivityResult result code = Activity.RESULT_FIRST_USER");
            finish();
          }
		// Whether admin permission is accepted or rejected, the flow continues to
		// RemoteDeviceTabActivity; the two cases differ only in what is logged.
		if (REQ_ACTIVATE_DEVICE_ADMIN == requestCode ) {
			 if (resultCode == Activity.RESULT_OK) {
		            Log.v("info", "RDA: ISPD Admin permission accepted");
		         } else {
		            Log.v("info", "RDA: ISPD Admin permission rejected");
		         }
			 finish();
			 Intent intent = new Intent (this, RemoteDeviceTabActivity.class);
    	     startActivity(intent);}
		if(APP_PASSWORD_VERIFY == requestCode) {
			Log.v("info","RDA : APP_PASSWORD_VERIFY");
			 
			// Only RESULT_OK from AppVerifyPassword opens the tab activity; any other result just
			// closes this screen.
			if ( resultCode == Activity.RESULT_OK) {
			     finish();
			     Intent intent = new Intent (this, RemoteDeviceTabActivity.class);
	    	     startActivity(intent);
				 
		   }else {
 		     Log.v("info", "RDA: cancel verify password");
 		     finish();
		   }
 		   
          } }


	@Override
	   protected void onResume() {
	      super.onResume();
	      // While the reset form is in the foreground, "config" reads 0. onPause, onStop and
	      // onDestroy put it back to 1, so it is 1 again once the screen is no longer in front.
	      if(oldpassflg) {
	    	  Editor editor = pref.edit();
			  editor.putInt("config", 0);
			  editor.commit(); 
	    	  
	      }
	   }
	   @Override
	   protected void onStop() {
	      super.onStop();
	      Log.v("info","RDA:  ISPD onStop");
	      if(oldpassflg) {
	    	  Editor editor = pref.edit();
			  editor.putInt("config", 1);
			  editor.commit(); // commit changes
	    	  
	      }
	      // The flag is set by onUserLeaveHint when the user left by the Home key, so the activity
	      // closes instead of staying in the back stack.
	      if( pref.getBoolean("is_home_key_pressed", false)) {
	    	   finish();
	      }
	      
	   }
	   @Override
	   protected void onDestroy() {
	      super.onDestroy();
	      Log.v("info","RDA:  ISPD onDestroy");
	      if(oldpassflg) {
	    	  Editor editor = pref.edit();
			  editor.putInt("config", 1);
			  editor.commit(); // commit changes
	    	  
	      }
	   }
	   @Override
	   public void onRestart() { 
		  super.onRestart(); 
		  Log.v("info","RDA:  ISPD onRestart");
		  is_new_activity = false;
		  // The preferences are reloaded and the Home-key mark is cleared, so that coming back
		  // from the background does not trigger the finish in a later onStop.
		  pref = PreferenceManager.getDefaultSharedPreferences(this);
		  Editor editor = pref.edit();
	      editor.putBoolean("is_home_key_pressed", false);
	      editor.commit(); // commit changes
	      }
		
	   @Override
	   public void onStart() { 
		  super.onStart(); 
		  Log.v("info","RDA:  ISPD onStart");
	      }
		@Override
		protected void onUserLeaveHint() {
			super.onUserLeaveHint();
			Log.i("info","RDA: ISPD: onUserLeaveHint");
			// Android calls onUserLeaveHint when the user moves away, as with the Home key, but
			// not when the activity itself starts another one. The is_new_activity check covers
			// launches this class makes by itself.
			if( ! is_new_activity) {
		        Log.v("info","RDA : RFS: Home key pressed");
		        Editor editor = pref.edit();
				editor.putBoolean("is_home_key_pressed", true);
		       	editor.commit(); // commit changes
		    }
			
		}
		
		@Override
		public void onConfigurationChanged (Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			
		}
		
	   
	    @Override
		   protected void onPause() {
		      super.onPause();
		      if(oldpassflg) {
		    	  Editor editor = pref.edit();
				  editor.putInt("config", 1);
				  editor.commit();
		    	  
		      }
		      
		      
		   }
	    
	    
	    /**
	     * Runs update_server_with_password in doInBackground and ignores its string argument. Its
	     * onPreExecute only logs, and the counters are zeroed in the constructor.
	     */
	    private class UpdatePasswordTask extends AsyncTask<String, Integer, Void>{
			ProgressDialog dialog;
		    int count;
		    int myProgess;
		    ProgressBar progressBar;
		    
			public UpdatePasswordTask() {
				super();
				count=0;
		        myProgess = 0;
			}
			@Override
			protected Void doInBackground(String... u) {
				
				 update_server_with_password();
			 
				return null;   
			}
			protected void onPostExecute() {
				Log.v("info",tag+"onPostExecute");
	            }

	          @Override
	          protected void onPreExecute() {
	        	 Log.v("info",tag+"onPreExecute");
	         }

			
		}


}
