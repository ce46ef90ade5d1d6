/*
 * Keeps a call blacklist of numbers and names in the default shared preferences and shows it as a
 * list. Each entry is stored under indexed keys, the number prefix plus i and the name prefix plus
 * i, with a counter of how many are stored. Both readers walk the indexes from 0 and stop at the
 * first absent key. A number comes from the text field, or every phone number of a picked contact
 * is added, and each one is appended through update_black_num_list. A long-press opens a
 * confirmation dialog whose OK shifts later entries down one slot. After each change blackList is
 * cleared and get_updated_list rebuilds the rows and a new adapter.
 */
package org.com.rdaandroid.localfeature;

import android.app.Activity;
import android.app.Dialog;
import android.app.LauncherActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.com.rdaandroid.R;

/**
 * The activity is its own OnClickListener, so the add image and the contact-search image share one
 * onClick, which tells them apart by view identity.
 */
public class LocalBlackListNumbers extends Activity implements View.OnClickListener{
	 static String tag  = "AD: LocalBlackListNumbers ";
	 private ArrayList<LauncherActivity.ListItem> data;
	 /**
	  * Public and static so the static readers below can be handed it; onCreate assigns it before
	  * anything here reads it.
	  */
	 public static SharedPreferences pref ;
	 private boolean auto_download ;
	 private Button okButton;
	 private Button cancel;
	 private int SET_ALARM_TIME = 0;
	 private int BILLING_SCREEN = 1;
	 private static final int  SET_ALARM=1;
	 private int  SUB_LIST=4;
	 private int  alarm_time = 11;
	 private int  alarm_reset = 12 ;
	 /**
	  * Request code that onActivityResult uses to recognise the contact picker's answer.
	  */
	 int PICK_CONTACT = 10;
	 Boolean alarm_off ;
	 boolean key ;
	 long max ;
	 String max_time ;
	 long predefine ;
	 String predefine_time ;
	 String s ;
	 String set_time ;
	 long settime ;
	 ListView stringslist ;
	 ListView  myList ;
	 String  listContent [] ;
	 /**
	  * Row data for the adapter, one map per entry; get_updated_list only appends to it, so
	  * callers clear it first.
	  */
	 ArrayList<HashMap<String, String>> blackList = new ArrayList<HashMap<String, String>>( );
	 EditText  number_input ;
	 ImageView  contact_image ;
	 ImageView  add_image ;
	 /**
	  * Filled by get_updated_list from preferences; both lists are indexed by the same entry
	  * position.
	  */
	 public static ArrayList<String> number_list ;
	 public static ArrayList<String> name_list ;
	 private int positionToRemove;
	 /**
	  * Row index of the last long-press, read later by the delete dialog's OK handler.
	  */
	 int  current_position ;
	 /**
	  * Map keys for each row: KEY_TITLE holds the name and KEY_SUMMARY holds the number.
	  */
	 static final String KEY_TITLE = "title";
	 static final String KEY_SONG = "song";
	 static final String KEY_ID = "id";
	 static final String KEY_SUMMARY = "summary";
	 CustomAdapter  adapter ;
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.setContentView(R.layout.black_list_view);
	        // pref must be set before get_updated_list, which reads the stored entries through it.
	        pref = PreferenceManager.getDefaultSharedPreferences(this);
	        number_input = (EditText)findViewById(R.id.black_list_number);
	        contact_image = (ImageView)findViewById(R.id.search);
	        contact_image.setOnClickListener(this);
	        add_image = (ImageView)findViewById(R.id.add_image);
	        add_image.setOnClickListener(this);
	       get_updated_list();
	    }
	    
	    public void onClick(View v) {
	 		// Compared by identity with the two images registered in onCreate.
	 		if(v==add_image)
	 		{
	 			SharedPreferences.Editor edit = pref.edit();
	 			String  number = number_input.getText().toString();
	 			// Input shorter than 10 characters, including an empty field, gets a toast and
	 			// nothing is stored; for example 98765 is refused and 9876543210 is accepted.
	 			if(number.equalsIgnoreCase("")||number.length()<10)
	 			Toast.makeText(getApplicationContext(), "Enter valid number.", Toast.LENGTH_SHORT).show();
	 			else
	 			{
	 			number_input.setText("");
	 			// Marks that the blacklist holds entries; update_black_num_list_for_delete sets
	 			// this back to false when the last entry is removed.
	 			edit.putBoolean(RdaLocalPrefDetails.is_black_list_open, true);
    			edit.commit();
	 			// A typed number has no contact, so it is stored with the name Unknown.
	 			update_black_num_list(number,"Unknown");
	 			// Cleared first because get_updated_list appends to blackList; without this every
	 			// row would appear twice.
	 			blackList.clear();
	 			get_updated_list();
	 			}
	 			
	 		}
	 		else if(v==contact_image)
	 		{
	 		open_contact_list();
	 		}
	 		
	 	}
	    
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	       
	    }
	    
	    /**
	     * The dialog is an inner class, so its OK handler reads current_position and calls back
	     * into this activity.
	     */
	    public void  show_delete_confirmation_dialog()
		 {
		  DeleteEntryDialog  my_d = new DeleteEntryDialog(this);
		  my_d.show();
		 }
	    
		 
		 public void   open_contact_list()
		    {
		    	 // ACTION_PICK on the contacts URI lets the user choose one contact, and the
		    	 // chosen contact's URI comes back in onActivityResult.
		    	 Intent intent = new Intent(Intent.ACTION_PICK,  ContactsContract.Contacts.CONTENT_URI);

		    	startActivityForResult(intent, PICK_CONTACT);
		       

		    }
		    
		    @Override
		    protected void onActivityResult(int requestCode, int resultCode,
		            Intent data) {
		        super.onActivityResult(requestCode, resultCode, data);
		        ContentResolver cr = getContentResolver();
            	
		        // Only the picker's answer is handled, and a result other than RESULT_OK stores
		        // nothing.
		        if(PICK_CONTACT==requestCode)
		        {
		        	Log.v("info", "RDA : Admin permission");
		        	if(resultCode == RESULT_OK)
		        	{
		        		Log.v("info", "RDA: Got contacts");
		        		 // Get the URI that points to the selected contact
                        Uri contactUri = data.getData();
                       String dataString = data.getDataString();
                        // managedQuery ties this cursor's lifetime to the activity, so it is not
                        // closed here, unlike pCur below.
                        Cursor cursor = managedQuery(contactUri, null, null, null, null);
                        int count = cursor.getCount();
                        if (cursor.moveToFirst()) {

                            // DISPLAY_NAME = The display name for the contact.
                            // HAS_PHONE_NUMBER =   An indicator of whether this contact has at least one phone number.

                               String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                Log.v("Contact","ID: "+id.toString());

                                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                Log.v("Contact","Name: "+name.toString());
                                // HAS_PHONE_NUMBER is read as a string and parsed; a contact with
                                // no numbers falls through to the log line and nothing is stored.
                                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
                                { 
                                //the below cursor gives the phone numbers of the selected contact
                                     Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                                // continue till this cursor reaches to all phone numbers which are associated with a contact in the contact list
                                     while (pCur.moveToNext())
                                    {
                                    // Each number of the contact becomes its own entry under the
                                    // contact's display name, and the list is rebuilt after each
                                    // one. A contact with two numbers adds two rows. These numbers
                                    // skip the 10-character check that typed input gets.
                                    String phNumber =  pCur.getString( pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) );

                                    Log.v("getting phone number","Phone Number: " + phNumber);
                                    SharedPreferences.Editor edit = pref.edit();
                				    edit.putBoolean(RdaLocalPrefDetails.is_black_list_open, true);
                    			    edit.commit();
                                    update_black_num_list(phNumber,name);
                                    blackList.clear();
        				 			get_updated_list();
                                 }
                                     // pCur comes straight from the ContentResolver and is not
                                     // managed, so it is closed here.
                                     pCur.close();
                                return;
                                }
                                
                                Log.v("info", " canceled contact selection");
                            }
		        	}
		        }
		    }
		    
		    protected void get_updated_list()
		   	{
		   		
		   		 Log.v("info",tag+"audio filelist start");
		   		// Numbers and names are read as two separate runs. The loop indexes name_list by
		   		// the numbers' positions, so both runs must hold the same count or get throws.
		   		number_list = get_black_list_numbers(pref);
		   		name_list = get_black_list_name(pref);
		   	    int len = number_list.size();
		   		listContent = new String[len];
		        for (int i = 0; i < number_list.size(); i++) {
		        	HashMap<String, String> map = new HashMap<String, String>();
		        	
		        	String  number = number_list.get(i);
		        	String  name = name_list.get(i);
		            map.put(KEY_TITLE, name);
		            map.put(KEY_SUMMARY, number);
		            // adding HashList to ArrayList
		            blackList.add(map);
		        }
		        // The view lookup and a fresh CustomAdapter are repeated on every refresh, and the
		        // new adapter replaces the old one.
		        myList=(ListView)findViewById(R.id.list);
		        myList.setScrollbarFadingEnabled(false);
		        adapter=new CustomAdapter(getApplicationContext(),blackList);
		        myList.setAdapter(adapter);
		        myList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		        {
		            @Override
		            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
		                Log.i("info", tag+"onLongListItemClick id=" + id);
		                positionToRemove = pos;
		                Log.i("info", tag+"onLongListItemClick pos=" + pos);
		                // Row positions match storage indexes because rows were added in index
		                // order from 0, so the dialog can delete by this position.
		                current_position = pos;
		                show_delete_confirmation_dialog();
		                // Returning true consumes the long-press.
		                return true;
		            }
		        });
		        
		        
		        
		   	}
		    
		    /**
		     * Collects numbers from index 0 upward and stops at the first index with no stored
		     * value; for example, keys for 0, 1 and 3 give a list of two, because 2 is absent.
		     */
		    public static ArrayList<String>  get_black_list_numbers(SharedPreferences pref)
		    {
		    	ArrayList<String > black_num_list = new ArrayList<String >() ;
		    	int i=0;
		    	while(true){
		        String black_num = pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i), null);
		         Log.v("info", tag + "rda_black_list_num"+black_num);
		        
				 if(black_num == null)
				 {
					  break;
					 
				 }else
				 {
					 black_num_list.add(black_num);
					 i++;
				 }
		    	}
		    	
		    	return  black_num_list;
		    
		    }
		    
		    /**
		     * Same walk as get_black_list_numbers, over the name keys.
		     */
		    public static ArrayList<String>  get_black_list_name(SharedPreferences pref)
		    {
		    	ArrayList<String > black_name_list = new ArrayList<String >() ;
		    	int i=0;
		    	while(true){
		        String black_name = pref.getString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(i), null);
		         Log.v("info", tag + "rda_black_list_name"+black_name);
		         if(black_name == null)
				 {
					  break;
					 
				 }else
				 {
					 black_name_list.add(black_name);
					 i++;
				 }
		    	}
		    	return  black_name_list;
		    }
		    
		    /**
		     * Appends at the slot named by the stored counter, which reads as 0 when unset, and
		     * then raises the counter. For example, with counter 2 the entry goes to index 2 and
		     * the counter becomes 3. Number, name and counter are committed together, so both runs
		     * grow in step.
		     */
		    public void update_black_num_list(String number,String name)
			 {
				 SharedPreferences.Editor edit = pref.edit();
				 int last_entered = pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0);
				 Log.v("info", tag + "update_black_num_list last_entered "+last_entered);
				 Log.v("info", tag + "update_black_num_list rda_black_list_num"+last_entered + ": "+number+": "+name);
				 edit.putString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(last_entered), number);
				 edit.putString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(last_entered), name);
				 last_entered = last_entered+1 ;
				 edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num, last_entered);
				 edit.commit();
			}
		    
		    /**
		     * Removes the entry at position by copying each later entry one slot down and then
		     * dropping the last slot. This keeps the indexes contiguous, so the readers'
		     * stop-at-first-gap walk still reaches every entry.
		     */
		    public  void  update_black_num_list_for_delete(int position)
		    {
		    	SharedPreferences.Editor  edit = pref.edit();
		    	String file_current = pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(position), null);
		    	int  start_index = position;
		    	int last_stored_index  ;
				  last_stored_index = pref.getInt(RdaLocalPrefDetails.last_entered_black_list_num, 0);
		    	   last_stored_index=last_stored_index-1;
		    	int end_index =  last_stored_index;
		    	int i =0;
		    	// end_index is the last used slot, the counter minus one. A position past it, or
		    	// an empty list where end_index is -1, is only logged.
		    	if(start_index<=end_index)
			    {
		    	 // shift every following entry one place down over the deleted one
		    	 for(i=start_index;i<end_index;i++)
		    	 {
		    		 // Reads see only committed values, because the editor's changes apply at
		    		 // commit, so slot i+1 still holds its old value here. For example, with
		    		 // counter 3, deleting 0 makes slot 0 take slot 1 and slot 1 take slot 2.
		    		 String  temp = pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i+1), null);
		    		 		String  temp1 = pref.getString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(i+1), null);
		    		 		 Log.v("info", tag + "update_database_entries i = "+i );
		    				 Log.v("info", tag + "update_database_entries file(i -1)"+pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i-1), null));
		    				 Log.v("info", tag + "update_database_entries file(i)"+pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i), null));
		    				 Log.v("info", tag + "update_database_entries file(i +1)"+pref.getString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i+1), null));
		    		 			// A slot is overwritten only when the next slot has both a number
		    		 			// and a name.
		    		 			if (temp != null&&temp1 != null)
		    		 			{
		    		 				edit.putString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(i), temp);
		    		 				edit.putString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(i), temp1);
		    		 			} 
		    		 			
		    	 }
		    	 // putString with null removes the key, so the old last slot disappears and the
		    	 // readers stop before it.
		    	 edit.putString(RdaLocalPrefDetails.rda_black_list_num + Integer.toString(end_index), null); 
				  edit.putString(RdaLocalPrefDetails.rda_black_list_name + Integer.toString(end_index), null);
		    	   Log.v("info", tag + "update_database_entries last_stored_index = "+i );
		    	   // i equals end_index here whether or not the loop ran, so the counter drops by
		    	   // exactly one; for example, 3 becomes 2.
		    	   edit.putInt(RdaLocalPrefDetails.last_entered_black_list_num, i);
		    	   // A counter of 0 means the list is now empty, so the open flag is cleared in
		    	   // the same commit.
		    	   if(i==0)
		    	   {
		    		   edit.putBoolean(RdaLocalPrefDetails.is_black_list_open, false);
		    	   }
		    	   edit.commit();
			    }
		    	else
		    	{
		    		Log.v("info", tag + "update_database_entries invalid index start:"+start_index+" end : "+end_index );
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

	
	/**
	 * Confirmation dialog; as an inner class it acts on the enclosing activity's stored entries
	 * and list.
	 */
	public class DeleteEntryDialog extends Dialog {

		public DeleteEntryDialog(Context context) {
			super(context);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The window feature has to be requested before setContentView, or the call throws.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.feature_disable_dialog);
			Button ok = (Button)findViewById(R.id.PositiveButton);
			Button cancel = (Button)findViewById(R.id.NegativeButton);
			TextView tv1 = (TextView)findViewById(R.id.inst);
			// The layout's instruction and title texts are replaced to ask about deletion.
			tv1.setText("Are you sure you want to delete.");
			TextView tv3 = (TextView)findViewById(R.id.dialog_title);
			tv3.setText("Delete");
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.v("info", "OK clicked");
					// Deletes the row recorded by the last long-press, then rebuilds the list the
					// same way as after an add.
					update_black_num_list_for_delete(current_position);
					blackList.clear();
		 			get_updated_list();
					DeleteEntryDialog.this.dismiss();
					

				}
			});
			cancel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					Log.v("info", "CANCEL clicked");
					
					DeleteEntryDialog.this.dismiss();
					

				}
			});
		}
	}


}
