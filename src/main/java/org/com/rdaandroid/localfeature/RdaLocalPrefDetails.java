/*
 * Shared string constants: SharedPreferences keys for SMS call reject and the black list, plus
 * folder and file names for backups and camera images.
 */
package org.com.rdaandroid.localfeature;

public class RdaLocalPrefDetails 
{
	public static String is_local_reject_by_sms_activated ="is_local_reject_by_sms_activated";
	public static String local_call_reject_message = "local_call_reject_message";

	public static String is_black_list_open = "is_black_list_open";
	/**
	 * Used as a prefix; ViewBackup appends an index 0, 1, 2 and so on to form one key per black
	 * list entry.
	 */
	public static String rda_black_list_num = "rda_black_list_num";
	public static String rda_black_list_name = "rda_black_list_name";
	public static String last_entered_black_list_num = "last_entered_black_list_num";
	
	public static String  backup_folder_name = "/Control ME/Backup/";
	public static String camera_image_store = "/Control ME/CLICK/";
	public static String remote_camera_click = "remote_camera_click.jpg";

}
