/*
 * Lets the user back up text messages and phone contacts as XML files on external storage, or open
 * another screen to import earlier backups. A Backup click needs at least one box ticked. It then
 * makes the backup folder, stamps both file names with the current date and time, and shows a
 * confirmation dialog listing those names. The dialog's OK button writes each ticked kind by
 * querying its content provider and serializing every row. The file names are shared state held in
 * fields, so init_filename_for_backup must run before the dialog and the writers read them.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.com.rdaandroid.R;
import org.xmlpull.v1.XmlSerializer;

public class DataBackupToEmail extends Activity{

	String tag = "RDA: DataBackupToEmail ";
	String imsi;
	String mcc1;
	String mnc1;
	String imei;
	boolean is_yes_checked;
	boolean is_no_checked;
	private SharedPreferences pref;
	private static final int PICK_CONTACT = 11;   

	
	/**
	 * Dialog id that onCreateDialog answers with the "Sending Email" progress dialog.
	 */
	public static final int DIALOG_SENDING_PROGRESS = 0;
    ProgressDialog progress_dialog;
	SharedPreferences.Editor editor;
	int sim_state;
	Typeface text_typeface;
	Button backup_button;
	Button import_button;
	
	TextView tv_forgot_pass;
	String email_to_send;
	EditText et_password;
	RelativeLayout.LayoutParams params;

	boolean is_new_sev_starting;
	InputFilter[] filters; 
	
	String sms_backup_file_name;
	String contact_backup_file_name;
	CheckBox chk_sms;
	CheckBox chk_contacts;
	
	CountDownTimer timer_userip;
	Spinner spinner;
	
	int s_image_selected = 1;
	ImageView s1;
	ImageView s2;
	ImageView s3;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setContentView(R.layout.data_backup);
		
		chk_sms = (CheckBox) findViewById(R.id.check_sms);
		chk_contacts = (CheckBox) findViewById (R.id.check_contacts);
	     
		
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		
		import_button = (Button) findViewById(R.id.import_data);
		import_button.setOnClickListener(new View.OnClickListener()
	  	{
	  		public void onClick(View v)
	  		{
	  			Log.v("info","import data clicked");
	  			show_import_list();
	  		}
	  	});
		
		backup_button = (Button) findViewById(R.id.backup);
		backup_button.setOnClickListener(new View.OnClickListener()
	  	{
	  		public void onClick(View v)
	  		{
	  			Log.v("info","backup data clicked");
	  			
	  			// Nothing is created unless at least one kind of data is chosen.
	  			if(!chk_sms.isChecked() && !chk_contacts.isChecked())
	  			{
	  				Toast.makeText(getApplicationContext(), "Please select options.", Toast.LENGTH_SHORT).show();
	  			}

	  			else
	  			{
	  				// The order matters: the folder must exist before any file is written, and the
	  				// names must be set before the dialog shows them and before the writers build
	  				// paths from them.
	  				create_backup_folder();
					init_filename_for_backup();
					show_cust_dialog();
	  				
	  			}
	  		}
	  	});
		
	}
	 
	 public void show_import_list()
	 {
	 	// The import screen is started without asking for a result, so this activity stays
	 	// underneath it.
	 	Intent intent4 = new Intent(this,BackupListToImport.class);
		startActivity(intent4);

	 	return;

	 }

	 public void show_cust_dialog() 
		{
			
			BackupFilesDialog backup_dialog = new BackupFilesDialog(this);
			// Not cancelable, so the back key or an outside touch cannot close it; only its OK or
			// Cancel button does.
			backup_dialog.setCancelable(false);
			backup_dialog.show();
		}

	 /*
	  * Progress dialog shown while sending email.
	  */
	 @Override
	 protected Dialog onCreateDialog(int id) 
	 {
		 
		 Dialog dialog = null;
	     switch (id) 
	     {
	     
	         case DIALOG_SENDING_PROGRESS:
	        	  
	        	  // Only DIALOG_SENDING_PROGRESS builds a dialog, a non-cancelable one that is
	        	  // shown at once; any other id returns null.
	        	  progress_dialog = new ProgressDialog(this);
	        	  progress_dialog.setMessage("Sending Email");
	        	  progress_dialog.setCancelable(false);
	        	  progress_dialog.show();
	        	  dialog = progress_dialog;
	        	  break;
	         default:
	        	  break;
	     }//end of switch()
	     
	     return dialog;
	     
	 }//end of onCreateDialog

	 
	 public void onConfigurationChanged(Configuration newConfig) 
	 {
		 super.onConfigurationChanged(newConfig);
	 }
	 
	 public void set_result(boolean val)
	 {
		// Both branches pass the launching Intent back unchanged and close the screen; only the
		// result code differs.
		if(val == true)
		{
			 Intent resultData = getIntent(); 
			 setResult(Activity.RESULT_OK, resultData); 
			 finish();
			 
		}
		else
		{
			 Intent resultData = getIntent();  
			 setResult(Activity.RESULT_CANCELED, resultData); 
			 finish();
		}
	}
	 
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		 boolean flag=false;

		 // Back closes the screen with RESULT_CANCELED and a new empty Intent; returning true
		 // consumes the key so default back handling does not also run. Other keys go to the
		 // default handler.
		 if (keyCode == KeyEvent.KEYCODE_BACK)
		 {
			 Intent resultData = new Intent();  
  			 setResult(Activity.RESULT_CANCELED, resultData); 
  			 finish();
  			 
  			 flag =true;
		 }
		 else
		 {
			 flag = super.onKeyDown(keyCode, event);
  			 
		 }

		 return flag;

	 }
	 
	 public void create_backup_folder()
	{
	    	// The storage root string and backup_folder_name are joined with no separator added
	    	// between them; mkdirs also creates missing parents, and an existing folder is left
	    	// alone.
	    	File backup_folder = new File(Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name);
	    	
	    	if(!backup_folder.exists())
	    		backup_folder.mkdirs();
	    
	}
  public void init_filename_for_backup()
	{
		// Builds one suffix of the form _year_month_day_hour_minute.xml; month and day are not
		// padded, while hour and minute are padded to two digits, so the fifth day of the third
		// month at 9:07 gives _<year>_3_5_09_07.xml.
		String separator = "_";
		Calendar cal = Calendar.getInstance();
  		cal.setTimeInMillis(System.currentTimeMillis());
  		
  		String temp;
  		
  		temp = separator;
  	  	temp+=Integer.toString(cal.get(Calendar.YEAR));
  	 	temp+=separator;
  	 	temp+=Integer.toString(cal.get(Calendar.MONTH)+1);/*
  	 								 						*Months start from 0-11, so add 1 to get the current month.
  	 								 						*/
  	 	temp+=separator;
  	 	temp+=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
  	 	temp+=separator;
  	 	
  	 
  	 	
  	 	// A single-digit hour gets a leading zero, so 9 becomes "09" while 14 stays "14"; minutes
  	 	// below are handled the same way.
  	 	if(cal.get(Calendar.HOUR_OF_DAY)<10)
  	 	{
  	 		temp+="0";
  	 		temp+=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
  	 		temp+=separator;

  	 	}
  	 	else
  	 	{
  	 		temp+=Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
  	 		temp+=separator;
  	 		
  	 	}
  	 	if(cal.get(Calendar.MINUTE)<10)
  	 	{
  	 		temp+="0";
  	 		temp+=Integer.toString(cal.get(Calendar.MINUTE));
  	 		temp+=".xml";

  	 	}
  	 	else
  	 	{
  	 		temp+=Integer.toString(cal.get(Calendar.MINUTE));
  	 		temp+=".xml";

  	 	}
  		// Both names get the same suffix, so the two files of one run pair up by timestamp, and
  		// two runs in the same minute produce the same names.
  		contact_backup_file_name ="contact_backup";
  		sms_backup_file_name = "sms_backup";
  		

  		contact_backup_file_name+=temp;
  		sms_backup_file_name +=temp;

  	
  	 return;
	}
  	/**
  	 * Queries the sms content URI for nine columns and writes each row as an sms element under
  	 * root, with every column as an attribute named after it.
  	 */
  	public void create_sms_backup_xml() 
  	{
  		Uri allMessage = Uri.parse("content://sms");
  		String[] projection = {"address","date","subject","body", "type", "read", "status", "locked", "seen"};
  	   
	  	Cursor cursor = getContentResolver().query(allMessage,projection,null,null,null);
	  	
	  	
	  	// With no messages, no file is made and only a toast is shown; a file is written only when
	  	// external storage is mounted.
	  	if(cursor.getCount()!=0)
	  	{
		  	String extStorageState = Environment.getExternalStorageState();
		  	if(Environment.MEDIA_MOUNTED.equals(extStorageState))
		  	{
		  		
		    	File newxmlfile = new File(Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name +sms_backup_file_name);
		    	
		    	// The cursor is moved to the first row before the do/while, which reads a row
		    	// before testing; the non-zero count checked above guarantees that row exists.
		    	cursor.moveToFirst();
		    	try
		    	{
		    		// createNewFile returns false when the file already exists; that case and any
		    		// IOException are only logged, and the FileOutputStream below creates or
		    		// truncates the file either way.
		    		boolean val = newxmlfile.createNewFile();
		    		Log.i("IOException",tag + "val = "+val);
		    	}
		    	catch(IOException e)
		    	{
		    		
		    		Log.e("IOException", "Exception in create new File(");
		    	}
		    	
		    	FileOutputStream fileos=null;
		    	try 
		    	{
		    		fileos = new FileOutputStream(newxmlfile);
		    	}
		    	catch(FileNotFoundException e)
			    {
			    	Log.e("FileNotFoundException",e.toString());
			    	cursor.close();
			    	// This early return skips the close at the end of the method, so the cursor is
			    	// closed here.
			    	return;
			    	
			    }

		    	XmlSerializer serializer = Xml.newSerializer();
		    	
		    	try
		    	{
		    	serializer.setOutput(fileos, "UTF-8");
		    	
		    	 serializer.startDocument(null, Boolean.valueOf(true));
	   	         // Turns on indented output so each element starts on its own line.
	   	         serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true); 
		    	 serializer.startTag(null, "root");
		         do
	    		 {

		    		 serializer.startTag(null,"sms");

	    			 for(int i=0;i<cursor.getColumnCount();i++)
	    			 {
	    				 String column_name = cursor.getColumnName(i);
	    				 String column_val = cursor.getString(i);

	    				 // A null column is stored as the text "null", so a reader sees that
	    				 // string rather than a missing attribute, unlike the contact backup,
	    				 // which leaves such attributes out.
	    				 if(column_val == null)
	    					 column_val = "null";
	    				 serializer.attribute(null, column_name, column_val);

	    			 }
	    			 serializer.endTag(null,"sms");

	    		 }while(cursor.moveToNext());
	    		 
	   	         serializer.endTag(null, "root");
		         serializer.endDocument();
		         serializer.flush();
		         fileos.close();
		    	 
		    	 
		    	 
		    	 // The success toast appears only after the document is ended, flushed and the
		    	 // stream closed.
		    	 Toast.makeText(getApplicationContext(), "Successfully created backup.", Toast.LENGTH_SHORT).show();
		    	}
		    	catch(Exception e)
		    	{
		    		 // Any error while writing closes the stream and shows a failure toast; the
		    		 // partly written file is left on storage.
		    		 try { fileos.close(); } catch(IOException ioe) {}
		    		 Toast.makeText(getApplicationContext(), "Exception occured in creating backup.", Toast.LENGTH_SHORT).show();

		    		 Log.e("Exception","Exception occured in wroting");
		    	}
		  		
		  	}
	  	else
		  	{
		  		Toast.makeText(getApplicationContext(), "Please insert memory card to create backup.", Toast.LENGTH_SHORT).show();

		  	}

  		
	  	
	  	
  		}
	  	else{
	  		
	  		Toast.makeText(getApplicationContext(), "No messages available.", Toast.LENGTH_LONG).show();
	  		
	  	}
	  	// Reached on every path except the early return above, which closes the cursor itself.
	  	cursor.close();

	  	
    }
	
	public void create_contact_backup_xml() 
	{
		// Queries phone-number data rows sorted by display name, so a contact with two numbers
		// yields two contact elements.
		Uri allContacts = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;  
	    String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};  
	      
	    Cursor people = getContentResolver().query(allContacts,projection,null,null,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME );
	    
	    // Column indexes are looked up once by name and reused for every row in the loop.
	    int indexName = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	    int indexNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	      
	    String c_name;
	    String c_number;
	    
	    int recordsMatched = people.getCount();

	    if(recordsMatched!=0)
	    {
		    people.moveToFirst();
		    
		  	String extStorageState = Environment.getExternalStorageState();
		  	if(Environment.MEDIA_MOUNTED.equals(extStorageState))
		  	{
		  		
		    	File newxmlfile = new File(Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name +contact_backup_file_name);
		    	
		    	try
		    	{
		    		boolean val = newxmlfile.createNewFile();
		    		Log.i("IOException",tag + "val = "+val);
		    	}
		    	catch(IOException e)
		    	{
		    		
		    		Log.e("IOException", "Exception in create new File(");
		    	}
		    	
		    	FileOutputStream fileos = null;
		    	try 
		    	{
		    		fileos = new FileOutputStream(newxmlfile);
		    	}
		    	catch(FileNotFoundException e)
			    {
			    	Log.e("FileNotFoundException",e.toString());
			    	people.close();
			    	// Same early-return close as in the SMS writer.
			    	return;
			    	
			    }

		    	XmlSerializer serializer = Xml.newSerializer();
		    	try
		    	{
		    	serializer.setOutput(fileos, "UTF-8");
		    	
		    	 serializer.startDocument(null, Boolean.valueOf(true));
	   	         serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true); 
		    	 serializer.startTag(null, "root");
		         do
	    		 {
		           c_name = people.getString(indexName);
		           c_number = people.getString(indexNumber);
		         //serialize the contact
		           serializer.startTag(null,"contact");
		           
		           // The serializer takes no null value: a missing name or number is left out and
		           // reads back as null.
		           if(c_name != null)
		        	   serializer.attribute(null, "contact_name", c_name);
		           if(c_number != null)
		        	   serializer.attribute(null, "contact_number", c_number);
		          
		           serializer.endTag(null,"contact");
	    		 }while(people.moveToNext());
	    		 
	    		 
	    		 
	   	         serializer.endTag(null, "root");
		         serializer.endDocument();
		         serializer.flush();
		         // Closing after flush makes sure all buffered XML reaches the file before the
		         // success toast.
		         fileos.close();
		    	 
		    	 
		    	 
		    	 Toast.makeText(getApplicationContext(), "Successfully created backup.", Toast.LENGTH_SHORT).show();
		    	}
		    	catch(Exception e)
		    	{
		    		try { fileos.close(); } catch(IOException ioe) {}
		    		Toast.makeText(getApplicationContext(), "Exception occured in creating backup.", Toast.LENGTH_SHORT).show();
		    		Log.e("Exception","Exception occured in wroting");
		    	}
		  		
		  	}
	  	else
		  	{
		  		Toast.makeText(getApplicationContext(), "Please insert memory card to create backup.", Toast.LENGTH_SHORT).show();

		  	}
	  	
	   }
	    else
	    {
	    	Toast.makeText(getApplicationContext(), "No contacts available.", Toast.LENGTH_SHORT).show();
        }
	    // Closes the cursor on every path except the early return above.
	    people.close();
	     
	   }
	    /**
	     * Static, so it needs no activity instance: returns control_me_<year>_<month>_<day>.xls
	     * with no padding and no time, so every call on one day gives the same name, for example
	     * control_me_<year>_3_5.xls on the fifth day of the third month.
	     */
	    public static String get_output_file_name()
		{
			String sep = "_";
			Calendar cal = Calendar.getInstance();
	  		cal.setTimeInMillis(System.currentTimeMillis());
	  		
	  		String temp="control_me";
	  		temp+=sep;
	  	  	temp+=Integer.toString(cal.get(Calendar.YEAR));
	  	 	temp+=sep;
	  	 	temp+=Integer.toString(cal.get(Calendar.MONTH)+1);/*
	  	 								 						*Months start from 0-11, so add 1 to get the current month.
	  	 								 						*/
	  	 	temp+=sep;
	  	 	temp+=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
	  	 	temp+=".xls";
		
		return temp;
		
	}


	 /*
	  * Called when the Activity is no longer visible.
	  */ 
	@Override
	public void onStop() 
	{
		  super.onStop();
		  Log.v("info","RDA: App verify password onStop");
	}
	  
	 /*
	  * Called just before the Activity is destroyed.
	  */
	@Override
	public void onDestroy() 
	{
		  super.onDestroy();
		  Log.v("info","RDA: App verify password onDestroy");
		  
	}
	  
	 /*
	  * Called when the user is about to leave the Activity.
	  */
	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		Log.i("info","RDA: App verify password onUserLeaveHint");
		
	}
	 
	/**
	 * Inner, non-static dialog that reads the outer activity's checkboxes and file-name fields and
	 * calls its writer methods.
	 */
	public class BackupFilesDialog extends Dialog 
	{
		
	    public BackupFilesDialog(Context context) {
			super(context);
		}
		protected void onCreate(Bundle savedInstanceState) 
		{
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.feature_disable_dialog);
	        Button ok = (Button)findViewById(R.id.PositiveButton);
	        Button cancel = (Button)findViewById(R.id.NegativeButton);
	        
	        TextView tv1 = (TextView) findViewById(R.id.inst);
	        
	        TextView tv2 = (TextView) findViewById(R.id.dialog_title);
	        tv2.setText("Backup File");
	        
	        // Lists the contact file first, with a newline after it, then the SMS file, covering
	        // only the boxes still ticked when the dialog is built.
	        String to_set_text = "";
	        if(chk_contacts.isChecked())
	        	to_set_text = "Contact Backup file : "+contact_backup_file_name+"\n";
	        if(chk_sms.isChecked())
	        	to_set_text += "SMS Backup file : "+sms_backup_file_name;
	        
	        tv1.setText(to_set_text);
	        
	
	        ok.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) 
	            {
	                Log.v("info","OK clicked");
	                
	                // Writes SMS before contacts, synchronously on the UI thread, then closes the
	                // dialog; each writer reports its own result with a toast.
	                if(chk_sms.isChecked())
	                	create_sms_backup_xml();
	                
	              //TO Backup contacts
	  				if(chk_contacts.isChecked())
	  					create_contact_backup_xml();
	  				
	                dismiss();
	                

	            }
	        });
	        
	        // Cancel only closes the dialog; no files are written, though the backup folder
	        // created before the dialog opened stays in place.
	        cancel.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) 
	            {
	                Log.v("info","OK clicked");
	                dismiss();
	                
	            }
	        });
	        
	    }
	}

	
}
