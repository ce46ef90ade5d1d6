package org.com.rdaandroid;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin receiver InitialSettingPasswordDialog asks admin rights for.
 */
public class DeviceAdminSample extends DeviceAdminReceiver {
}
