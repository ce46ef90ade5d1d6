package org.com.rdaandroid.setting;

public class MobileTrackerContactList {
	public static boolean is_new_activity = false;
}
