package org.com.rdaandroid.setting;

/**
 * The "Remote" sub-tab: the list of remote features, each row opening its help.
 */
public class RemoteFeatureSettings extends RemoteDeviceCommonHelp {
}
