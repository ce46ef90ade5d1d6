package org.com.rdaandroid.setting;

public class SettingPasswordDialog {
	public static boolean is_new_activity = false;
}
