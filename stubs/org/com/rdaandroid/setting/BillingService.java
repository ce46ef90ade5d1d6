// Stand-in for the Play billing service: the store is not here, so the service does nothing;
// BillingHelper answers the purchases.
package org.com.rdaandroid.setting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
