/*
 * Holds app-wide static switches for the billing mode, free version, device checks and ads, plus
 * server settings, the display titles and SMS command formats of each remote feature, and one
 * method that raises the new-activity flag of seven screen classes.
 */
package org.com.rdaandroid.setting;

//only for test or paid or free.
public class RdaNewActivityNotify 
{
	//if it is a billing version.
	public static boolean is_billing_active = false;
	/**
	 * Read by RemoteDeviceBilling: its OK button tests is_samsung_app_in_billing before
	 * is_android_app_in_billing, so if both are true the first wins, while only the second starts
	 * the billing service in onCreate.
	 */
	public static boolean is_samsung_app_in_billing = false;
	public static boolean is_android_app_in_billing = false;
	/**
	 * When true, the billing screen shows a buy-the-paid-version message, and its OK button opens
	 * the store page unless one of the two billing flags above is also set.
	 */
	public static boolean is_rda_free_version = false;
	
	//is sim check feature will be enabled for current app.
	public static boolean is_imei_check_enabled = false;
	
	//we can set this to enforce user to re-register.
	public static boolean is_user_need_registration = false;	
	public static int adtype;
	//test mode for ads.
	public static boolean is_ad_mob_test_mode = false;
	
	//server and registration details.
	public static String mmt_url_gcm_push = "http://service.example:9090/";
	public static String control_me_url_for_user = "http://service.example/controlme";
	public static String s_id_user_register = "GOOGLE_PLAY";
	
	//sets the new-activity flags of the other screens.
	public static void notify_new_activity_starting()
	{	
		// Only sets the seven flags to true; this method never clears them.
		RemoteFeatureSettings.is_new_sev_starting = true;
		HelpDialog.is_new_activity = true;
		InitialSettingPasswordDialog.is_new_activity = true;
		MobileTrackerContactList.is_new_activity = true;
		SettingPasswordDialog.is_new_activity = true;
		RemoteDeviceCommonHelp.is_new_sev_starting = true;
		RemoteDeviceTabActivity.is_new_sev_starting = true;
	}

	//place all the titles over here.
	public static String rpc_title                = "Remote Profile Change";
	/**
	 * Each format is quoted and dash-separated into command code, password and argument, and its
	 * example fills it in, e.g. RPC-1234-Silent splits into RPC, 1234 and Silent; the reject-SMS
	 * argument may contain spaces.
	 */
	public static String rpc_format               = "'RPC-password-profile'";
	public static String rpc_example              = "RPC-1234-Silent";
	public static String rcd_title                = "Remote Call Divert";
	public static String rcd_format               = "'RCD-password-number'";
	public static String rcd_example              = "RCD-1234-0123456789";
	public static String rcf_title                = "Remote Contact Fetcher";
	public static String rcf_format               = "'RCF-password-contact'";
	public static String rcf_example              = "RCF-1234-John";
	public static String rcr_title                = "Remote Call Rejection";
	public static String rcr_format               = "'RCR-password-reject SMS'";
	public static String rcr_example              = "RCR-1234-I will call u later";
	public static String rdd_title                = "Remote Data Deletion";
	public static String rdd_format               = "'RDD-password-option'";
	/**
	 * The numbered variants list the accepted options: all, sms, a comma-separated mix, sdcard or
	 * a list of folders.
	 */
	public static String rdd_format1              = "'RDD-phone password-all'";
	public static String rdd_format2              = "'RDD-phone password-sms'";
	public static String rdd_format3              = "'RDD-phone password-sms,images,contacts'";
	public static String rdd_format4              = "'RDD-phone password-sdcard'";
	public static String rdd_format5              = "'RDD-phone password-folder1,folder2,folder3'";
	public static String rpl_title                = "Remote Phone Lock";
	public static String rpl_format               = "'RPL-password'";
	public static String rpl_example              = "RPL-1234";
	public static String rmt_title                = "Mobile Tracker";
	public static String mt_feature_1             = "SIM_CHANGE";
	public static String mt_feature_2             = "REMOTE_REQUEST";
	public static String lbl_title                = "Black List";
	public static String lbu_title                = "Backup";
	public static String mtd_title                = "Message to other Phone";
}
