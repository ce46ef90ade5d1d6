/*
 * On each broadcast it receives, logs the intent action and raises the new-activity flags of the
 * other screens through RdaNewActivityNotify.
 */
package org.com.rdaandroid.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RdaPowerReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String str_action = intent.getAction();
		Log.v("info","RDA: RPR Action is :"+str_action);
		RdaNewActivityNotify.notify_new_activity_starting();
	}	
}
