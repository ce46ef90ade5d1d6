package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.app.LauncherActivity;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.com.rdaandroid.R;
import org.com.rdaandroid.datapart;
import org.com.rdaandroid.setting.RdaFeaturesTab;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class BackupListToImport extends Activity {
	
	// All static variables
    static final String KEY_TITLE = "title";
    static final String KEY_TYPE = "type";
    static final String KEY_NUMBER = "number";
    static final String KEY_SUMMARY = "summary";
    static final String KEY_ID = "id";
    
    ListView myList;
    private int positionToRemove;
    String[] listContent;
    BackupListAdapter adapter; 
    int send_status=0;
    int current_position;
    int restore_status=0;
    
    ProgressDialog progress_dialog;
    public static final int 	DIALOG_SENDING_PROGRESS 		= 0;
    public static final int 	DIALOG_RESTORING_PROGRESS 		= 1;
    BackupTask backup_task;
    
    /**
     * Holds one map per parsed file name with keys KEY_TITLE, KEY_NUMBER, KEY_SUMMARY and
     * KEY_TYPE, where type is "1" for contact and "2" otherwise.
     */
    ArrayList<HashMap<String, String>> backupList = new ArrayList<HashMap<String,String>>();
	Message msg_on_progress_dialog_dismiss;
	private boolean auto_download;
	String email_id_to_send;
	private ArrayList<LauncherActivity.ListItem> data;
	
	static String tag ="AD: BackupListToImport ";
	public static SharedPreferences pref;
	public static ArrayList<String> backup_files;
	
	public static Data data1;
    
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_list_to_import_layout);
        pref =PreferenceManager.getDefaultSharedPreferences(this);
		
		get_updated_list();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
	
	public void show_delete_confirmation_dialog()
	{
		DeleteEntryDialog my_d = new DeleteEntryDialog(this);
		my_d.show();
	}
	
	/**
	 * Appends to backupList without clearing it, so every caller that reloads the list clears
	 * backupList first or rows repeat.
	 */
	protected void get_updated_list() {

		
        Log.v("info",tag+"audio filelist start");
		backup_files =get_list_from_backup_folder();
		
		int len=0;
		if(backup_files!=null)
		{
			len = backup_files.size();
			listContent = new String[len];
			for( int i=0; i<backup_files.size(); i++ ) 
			{
	        
				// Creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				
				String file = backup_files.get(i);
				
				datapart dp = new datapart();
				
				// File names are read as seven underscore-separated fields, e.g.
				// "a_b_c_d_e_f_g.xml" shows title "a b", date "e-d-c" and summary "f:g hr". A name
				// with fewer fields throws here and the catch below takes it out of backup_files
				// too, so each row keeps the index of its file.
				String[] tokens = dp.split(file,"_");
				try{
				// adding each child node to HashMap key => value
				map.put(KEY_TITLE,tokens[0]+" "+tokens[1]);
				map.put(KEY_NUMBER,tokens[4]+"-"+tokens[3]+"-"+tokens[2]);
		        
				String[] tokens1 = dp.split(tokens[6],".");
		        String str = tokens[5]+":"+tokens1[0]+" hr";
		        map.put(KEY_SUMMARY,str);
		        
		        // The same first-field test in restore_backup decides between a contact and an SMS
		        // restore, so both places must agree on the "contact" prefix.
		        if(tokens[0].equalsIgnoreCase("contact"))
		        {
		        	map.put(KEY_TYPE,"1");
		        }
		        else
		        {
		        	map.put(KEY_TYPE,"2");
		        }
		        
		         // adding HashList to ArrayList
		        backupList.add(map);
				}catch(Exception ex){ backup_files.remove(i--); }
		        
			}
		}
	       
        // len counts files in the folder, not rows that parsed, so the empty view shows only when
        // the folder is missing or holds no files.
        if(len <=0)
        {
        	 //Display empty 
        	ImageView img =(ImageView) findViewById(R.id.empty_image); 
        	img.setBackgroundDrawable(RdaFeaturesTab.res.getDrawable(R.drawable.list_empty));
            TextView text1 = (TextView) findViewById(R.id.empty_text);
            text1.setText("Empty");	
        }
        
		
		myList = (ListView) findViewById(R.id.list);
		myList.setScrollbarFadingEnabled(false);

		adapter = new BackupListAdapter(getApplicationContext(), backupList);

		myList.setAdapter(adapter);

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				Log.i("info",tag+"onLongListItemClick id="+id);
				positionToRemove = pos;
				Log.i("info",tag+"onLongListItemClick pos="+pos);

				// current_position is the row that every later action (restore, view, send,
				// delete) uses.
				current_position = pos;
				
				show_option_for_list();
			}
		});
	}

	public void show_option_for_list()
	{
		Intent intent= new Intent(this,BackupListOption.class);
       	startActivityForResult(intent,OPTION_REQ);
		
	}
	
     final int OPTION_REQ = 11;
		
		
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	if (OPTION_REQ == requestCode) {

	    		Log.v("info",tag+"onActivityResult");
	    		if (resultCode == RESULT_OK) {
	    			String val =data.getStringExtra("backup_option_sel");
	    			int sel_option = Integer.parseInt(val);
	    			
	    			action_on_option_selected(sel_option);
	    		} else {
	    			Log.v("info", " canceled contact selection");
	    		}
	    	}
	   }

    	public void sendBackupViaEmail(String attachment_path)
    	{
    		PackageManager packageManager = this.getPackageManager();

    		Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("text/plain"); 

    		List<ResolveInfo> list_pack = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);

    		// prefer the last mail app found
    		ResolveInfo best = null;
    		// When several activities match, the last mail-like one found wins. Without any match
    		// the system chooser handles the intent.
    		for(ResolveInfo info : list_pack)
    			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("mail")) 
    				best = info;
    		if (best != null)
    			intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
    		
    		intent.setType("plain/text");
    		intent.putExtra(Intent.EXTRA_TEXT,"Please copy the file to Control ME/Backup folder in your memory card and then restore. Free download Control ME from https://play.google.com/store/apps/details?id=org.com.rdaandroid");
    		intent.putExtra(Intent.EXTRA_SUBJECT, "Control ME Backup");
    		// The attachment is passed as a file URI built from the absolute path of the selected
    		// backup.
    		intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + attachment_path));
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		
    		this.startActivity(intent);
    	}
	
	public void action_on_option_selected(int pos)
	{
		// 0 restores in the background, 1 opens the viewer, 2 hands the file to a mail app, and 3
		// deletes it and rebuilds the list.
		switch(pos)
		{
			case 0:
				//Restore backup
				showDialog(DIALOG_RESTORING_PROGRESS);
				backup_task = new BackupTask();
				backup_task.execute("restore");
			break;
			case 1:
				//View backup
				view_backup_file(current_position);
			break;
			case 2:
				//Send backup via email app
				String attachment_path = Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name+backup_files.get(current_position);
				sendBackupViaEmail(attachment_path);
			break;
			case 3:
				//Delete backup
				delete_backup_file(current_position);
				backupList.clear();
		        get_updated_list();
			break;
				
		}
		
		
	}



	public void view_backup_file(int list_pos)
	{
		// data1 is static so the viewer activity can read the parsed file. When parsing failed it
		// is null and the viewer is not opened.
		String file_name = backup_files.get(list_pos);
		//parse file
		data1 = _parseXml(file_name);
		if(data1==null)
		{
			Toast.makeText(getApplicationContext(),"Failed. Please try again.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		datapart dp = new datapart();
		
		// The first underscore field of the name is passed to the viewer as the backup type.
		String[] tokens = dp.split(file_name,"_");
		Intent i1 = new Intent(this,ViewBackup.class);
		i1.putExtra("control_me_backup_type",tokens[0]);
		this.startActivity(i1);
	}
	/**
	 * Returns null, not an empty list, when the backup folder is missing or cannot be listed. Only
	 * regular files are kept, in the order listFiles gives.
	 */
	public ArrayList<String> get_list_from_backup_folder()
	{
		ArrayList<String> backup_list = new ArrayList<String>();
		
		String sdCardRoot = Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name;
		
		File backup_dir = new File(sdCardRoot);
		
		String[] file_list = backup_dir.list();
		
		if(file_list==null)
		{
			backup_list =null;
			
		}
		else
		{
		
			for (File f : backup_dir.listFiles())
			{
				if (f.isFile())
				{
					String name = f.getName();
					backup_list.add(name);
				}
			}
		}
		return backup_list;
	}
	
	public void restore_backup(int list_pos)
	{
		String file_name = backup_files.get(list_pos);
		restore_status=0;
		
		//check its contact or sms 
		datapart dp = new datapart();
		
		String[] tokens = dp.split(file_name,"_");
		
		if(tokens[0].equalsIgnoreCase("contact"))
		{
			//get list of contacts from file and import
			import_contacts_in_phone(file_name);
		}
		else
		{
			//get list of sms from file and import
			import_sms_in_phone(file_name);
		}
		
		// Dismissing the restoring dialog triggers the toast chosen by restore_status.
		progress_dialog.dismiss();
	}
	
	public void import_contacts_in_phone(String file_name)
	{
		if(file_name!=null)
		{
			Data data = _parseXml(file_name);
			if(data==null)
			{
				restore_status=1;
				return;
			}
			
			// c_name and c_number are appended together for each contact element, so index i in
			// both lists belongs to the same contact.
			int clen = data.c_name.size();
			
			for(int i=0;i<clen;i++)
			{
				String name_str = data.c_name.get(i);
				String number_str = data.c_number.get(i);
				
				insert_contact(name_str,number_str);
			}
		}
	}
	
	
	
		public void insert_contact(String name, String number) {

 
		// Creates a new array of ContentProviderOperation objects.
		ArrayList<ContentProviderOperation> ops =
		new ArrayList<ContentProviderOperation>();

		// Adds a new raw contact to the operations array.
		int rawContactInsertIndex = ops.size();

		// This raw contact insert sits at index rawContactInsertIndex (0), and the two data rows
		// below take its new id through that back reference. The order of the three operations
		// must stay as it is.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
		.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
		.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
		.build());

		// Adds the display name to the operations array.
		ops.add(ContentProviderOperation.newInsert(
		ContactsContract.Data.CONTENT_URI)
		.withValueBackReference(
		ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
		rawContactInsertIndex)
		.withValue(ContactsContract.Data.MIMETYPE,
		ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
		.withValue(
		ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
		name)
		.build());

		// Adds the phone number to the operations array.
		ops.add(ContentProviderOperation.
		newInsert(ContactsContract.Data.CONTENT_URI)
		.withValueBackReference(
		ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
		rawContactInsertIndex)
		.withValue(ContactsContract.Data.MIMETYPE,
		ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
		.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
		.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
		ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
		.build());
 
		// The batch is applied as a unit. A contact that fails to insert is skipped and the
		// restore is reported as failed.
		try {
			//Insert contact into contact book
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			} 
		catch (RemoteException e) {restore_status=1;} 
		catch (OperationApplicationException e) {restore_status=1;}

		}

	public void import_sms_in_phone(String file_name)
	{
		if(file_name!=null) 
		{
			Data data = _parseXml(file_name);
			if(data==null)
			{
				restore_status=1;
				return;
			}

			int clen = data.address.size();
	
			// The nine SMS lists are appended together for each sms element, so they always have
			// equal length and index i is one message.
			for(int i=0;i<clen;i++) 
			{
				String address_str = data.address.get(i);
				String date_str = data.date.get(i);
				String sub_str = data.subject.get(i);
				String body_str = data.body.get(i);
				String type_str = data.type.get(i);
				String read_str = data.read.get(i);
				String status_Str = data.status.get(i);
				String locked_str = data.locked.get(i);
				String seen_str = data.seen.get(i);
				
				save_sms_in_phone(address_str,date_str,sub_str,body_str,type_str,read_str,status_Str,locked_str,seen_str);
			}	
		}
	}
	
	public void save_sms_in_phone(String address,String date, String subject,String body,String type,String read,String status,String locked,String seen)
	{ 
		ContentValues values = new ContentValues(); 
		
			values.put("address", address); 
			values.put("date",date); 
			values.put("subject", subject);
			values.put("body", body);
			values.put("type", type);
			values.put("read", read);
			values.put("status", status);
			values.put("locked", locked);
			values.put("seen", seen);
			
			// One provider insert per message. Attributes missing from the file arrive here as
			// null values.
			getContentResolver().insert(Uri.parse("content://sms"), values);
			
	}
			
	/**
	 * Deletes the file under the backup folder. The result is only logged, and callers rebuild the
	 * list either way.
	 */
	public void delete_backup_file(int list_pos)
	{
		String file_name = backup_files.get(list_pos);
		

		if(file_name!=null)
		{
			String file_path = Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name+file_name;
	        File file = new File(file_path); 
	        Log.v("info",tag+"file to be deleted"+file_path); 
	        Boolean is_deleted = file.delete();
	        
	        if(is_deleted) 
	        	Log.v("info",tag+"file deletion success");
	        else
	        	Log.v("info",tag+"file deletion failed");
		
		}
	}
	@Override
	public void onResume() {
	   super.onResume();
	}
	
	@Override
	public void onPause() {
	   super.onPause();
	}
	public void send_backup_to_email(String email_id, int pos)
	{
    	
    	String attachment_path = Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name+backup_files.get(pos);
    	
    	Mail m = new Mail("backup.sender@mail.example", "YOUR_MAIL_PASSWORD"); 

    	String[] toArr = {email_id}; 
    	m.setTo(toArr); 
    	m.setFrom("backup.sender@mail.example"); 
    	m.setSubject("Control ME Backup"); 
    	m.setBody("Please copy the file to Control ME/Backup folder in your memory card and then restore. Free download Control ME from https://play.google.com/store/apps/details?id=org.com.rdaandroid");
    	
	    try { 
	    	  m.addAttachment(attachment_path);

	    	  // send_status is read by the dismiss listener of the sending dialog: 0 means sent, 2
	    	  // means send returned false, 1 means an exception was thrown.
	    	  if(m.send()) 
	    	  {
	    		  send_status = 0;
	    	  	} 
	    	  else
	    	  {
	    		  send_status = 2;
	    	  }
	    	} 
	    catch(Exception e) 
	    	{
	    	  send_status = 1;
	    	}
	    
	    // Dismissing the dialog fires its listener, which shows the toast for send_status, so
	    // send_status has to be set before this call.
	    progress_dialog.dismiss();
	}
	
	public class Data
	{
		public String section;
		public String sectionId;
		public String area;
		public ArrayList<String> c_name = new ArrayList<String>();
		public ArrayList<String> c_number = new ArrayList<String>();
		
		public ArrayList<String> address = new ArrayList<String>();
		public ArrayList<String> date = new ArrayList<String>();
		public ArrayList<String> subject = new ArrayList<String>();
		public ArrayList<String> body = new ArrayList<String>();
		public ArrayList<String> type = new ArrayList<String>();
		public ArrayList<String> read = new ArrayList<String>();
		public ArrayList<String> status = new ArrayList<String>();
		public ArrayList<String> locked = new ArrayList<String>();
		public ArrayList<String> seen = new ArrayList<String>();
		
	}
	
	public class DataHandler extends DefaultHandler{

		private boolean _inSection;
		private boolean _inArea;
		private Data _data; 
		
		/**
		 * Null until startDocument has run for a parse.
		 */
		public Data getData(){
			return _data;
		}
		
		@Override
		public void startDocument() throws SAXException {
			_data = new Data();
		}

		@Override
		public void endDocument() throws SAXException {
		    // Nothing to do
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			
			// Attributes.getValue returns null for an absent attribute, and that null is stored as
			// is.
			if(localName.equals("contact"))
			{
				
				String contact_name = atts.getValue("contact_name");
				String contact_number = atts.getValue("contact_number");
				_data.c_name.add(contact_name);
				_data.c_number.add(contact_number);
			}
			else if(localName.equals("sms"))
			{
				String address = atts.getValue("address");
				_data.address.add(address);
				String date = atts.getValue("date");
				_data.date.add(date);
				String subject = atts.getValue("subject");
				_data.subject.add(subject);
				String body = atts.getValue("body");
				_data.body.add(body);
				String type = atts.getValue("type");
				_data.type.add(type);
				String read = atts.getValue("read");
				_data.read.add(read);
				String status = atts.getValue("status");
				_data.status.add(status);
				String locked = atts.getValue("locked");
				_data.locked.add(locked);
				String seen = atts.getValue("seen");
				_data.seen.add(seen);
			}
			
			
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			Log.v("endElement", localName);
			if(localName.equals("section")){
				_inSection = false;
			}else if(localName.equals("area")){
				_inArea = false;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			String chars = new String(ch, start, length);
			chars = chars.trim();
			if(_inSection){
				_data.section = chars;
			}else if(_inArea){
				_data.area = chars;
			}
		}
		
	}
	/**
	 * Returns null on configuration, parse or IO failure. Callers that import or view check for
	 * this, and a partly parsed file yields nothing.
	 */
	private Data _parseXml(String filename){
		Data data = null;
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the handler reads localName, which a parser gives only with namespaces on
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// backup files live on shared storage, so external entities are not resolved
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DataHandler dataHandler = new DataHandler();
			xr.setContentHandler(dataHandler);
			
			// The path is the storage root, then backup_folder_name, then the file name, joined
			// with no separator. The same joining appears in every method that builds a backup
			// path.
			FileInputStream in = new FileInputStream(Environment.getExternalStorageDirectory().toString()+RdaLocalPrefDetails.backup_folder_name+filename);
			try { xr.parse(new InputSource(in)); } finally { in.close(); }
			data = dataHandler.getData();
			
		}catch(ParserConfigurationException pce){
			Log.e("SAX XML", "sax parse error", pce);
		}catch(SAXException se){
			Log.e("SAX XML", "sax error", se);
		}catch(IOException ioe){
			Log.e("SAX XML", "sax parse io error", ioe);
		}
		
		return data;
		
	}
	
	/**
	 * Each progress dialog is removed once dismissed, so the next showDialog creates it again and
	 * progress_dialog always holds the dialog being shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog1 = null;
		switch (id) 
		{
			case DIALOG_SENDING_PROGRESS:
				progress_dialog = new ProgressDialog(this);
				progress_dialog.setMessage("Sending Email");
				progress_dialog.setCancelable(false);
				progress_dialog.show();
				progress_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{

					@Override
					public void onDismiss(DialogInterface dialog) {
						String text="";
						switch(send_status)
						{
							case 0:
								text="Send successfully.";
							break;
							case 1:
								text="Failed. Please check your internet connection.";
							break;
							case 2:
								text="Could not send now. Please try later.";
							break;
						}
						Toast.makeText(getApplicationContext(),text, Toast.LENGTH_SHORT).show();
						removeDialog(DIALOG_SENDING_PROGRESS);
					}
					 
				});
				dialog1 = progress_dialog;
			break;	
			case DIALOG_RESTORING_PROGRESS:
				progress_dialog = new ProgressDialog(this);
				progress_dialog.setMessage("Restoring...Dont press any key.");
				progress_dialog.setCancelable(false);
				progress_dialog.show();
				progress_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog) {
						String text="";
						switch(restore_status)
						{
							case 0:
								text="Restored successfully.";
							break;
							case 1:
								text="Failed. Please try again.";
							break;
						}
						Toast.makeText(getApplicationContext(),text, Toast.LENGTH_SHORT).show();
						removeDialog(DIALOG_RESTORING_PROGRESS);
					}
					 
				});
				dialog1 = progress_dialog;
			break;	
		}
		return dialog1;
	}
	
	private class BackupTask extends AsyncTask<String, Integer, Void>
	{
    	
        ProgressBar progressBar;
        
        int myProgess = 0;
        int count = 0;
        @Override
        protected Void doInBackground(String... u) 
        {
        	// The single argument selects the job: "email" or "restore". Both act on
        	// current_position, which holds the last clicked row.
        	if(u[0].equalsIgnoreCase("email"))
            {
                send_backup_to_email(email_id_to_send,current_position);
            }
            else if(u[0].equalsIgnoreCase("restore"))
            {
                restore_backup(current_position);
            }

            return null;
        }
        protected void onPostExecute() 
        {
        	Log.v("info",tag+"onPostExecute");
        	progress_dialog.dismiss();
		}

        @Override
        protected void onPreExecute()
        {
        	Log.v("info",tag+"onPreExecute");
        }
	}

	public class MyDialog extends Dialog{
		Drawable drawable1;
		public MyDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.black_list_input_dialog);
			final Button ok =(Button) findViewById(R.id.PositiveButton);
			final EditText input =(EditText) findViewById(R.id.password);
			Resources res = getResources();
			drawable1 = res.getDrawable( R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);

			ok.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Log.v("info",tag+"Enter black list");

					SharedPreferences.Editor edit = pref.edit();

					String num =input.getText().toString();

					// Numbers shorter than 10 characters are rejected. Only a valid entry sets the
					// open flag and reloads the list.
					if(num.equalsIgnoreCase("")||num.length()<10)
					{
						Toast.makeText(getApplicationContext(),"Enter valid number.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						//// save this activated pref black_list_open
						edit.putBoolean(RdaLocalPrefDetails.is_black_list_open,true);
						edit.commit();

						backupList.clear();
						// update UI
						get_updated_list();
						
						MyDialog.this.dismiss();
					}
				}
			});
		}
	}
	
	public class InputEmailDialog extends Dialog{
		Drawable drawable1;
		public InputEmailDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.local_call_reject_sms_dialog);
			final Button ok =(Button) findViewById(R.id.PositiveButton);
			TextView heading_text =(TextView) findViewById(R.id.inst);
			heading_text.setText("Backup file will be sent to your email id.");
			final EditText input =(EditText) findViewById(R.id.password);
			input.setHint("Please enter a valid email id");
			Resources res = getResources();
			drawable1 = res.getDrawable( R.color.app_theme_color);
			drawable1 = res.getDrawable(R.color.tab_high_color);

			ok.setText("SEND");
			ok.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Log.v("info",tag+"Activate call reject by sms");

					String num =input.getText().toString();

					// The address must match the platform email pattern before any sending starts.
					// Otherwise the dialog stays open.
					if(Patterns.EMAIL_ADDRESS.matcher(num).matches())
					{
					showDialog(DIALOG_SENDING_PROGRESS);
					
					// email_id_to_send is set before execute so the background task reads this
					// address.
					email_id_to_send = num;	
					backup_task = new BackupTask();
					backup_task.execute("email");

					InputEmailDialog.this.dismiss();
					}
					else
					{
					Toast.makeText(getApplicationContext(),"Please enter valid email address", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	public class DeleteEntryDialog extends Dialog{
		public DeleteEntryDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.import_delete_dialog);
          
			
			Button import_backup = (Button) findViewById(R.id.import_file);
			Button delete_backup = (Button) findViewById(R.id.delete_file);
			Button send_backup = (Button) findViewById(R.id.send_file);
			Button view_backup = (Button) findViewById(R.id.view_backup);
			
			 import_backup.setOnClickListener(new View.OnClickListener() 
			    {
			        public void onClick(View v) 
			        {
			        	Log.v("info",tag+"OK clicked");
			        	
			        	showDialog(DIALOG_RESTORING_PROGRESS);
						backup_task = new BackupTask();
						backup_task.execute("restore");
			        	
			        	DeleteEntryDialog.this.dismiss();
			        }
			     }); 
			 
			 delete_backup.setOnClickListener(new View.OnClickListener() 
			    {
			        public void onClick(View v) 
			        {
			        	Log.v("info",tag+"DELETE clicked");
			       
	        			delete_backup_file(current_position);
	        			
	        			backupList.clear();
		                get_updated_list();
			        	
			        	DeleteEntryDialog.this.dismiss();
			        }
			     }); 
			 
			 view_backup.setOnClickListener(new View.OnClickListener() 
			    {
			        public void onClick(View v) 
			        {
			        	Log.v("info",tag+"View clicked");
			       
	        			view_backup_file(current_position);
			        	
			        	DeleteEntryDialog.this.dismiss();
			        }
			     }); 
			 
			 send_backup.setOnClickListener(new View.OnClickListener() 
			    {
			        public void onClick(View v) 
			        {
			        	Log.v("info",tag+"Send clicked");

			        	InputEmailDialog my_d = new InputEmailDialog(BackupListToImport.this);
                        my_d.show();
			        	
			        	DeleteEntryDialog.this.dismiss();
			        }
			     }); 
			 
		}
	}



}
