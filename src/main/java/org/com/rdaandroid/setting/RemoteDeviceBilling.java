/*
 * Purchase screen for the full app, with three routes picked from the RdaNewActivityNotify flags.
 * The OK button launches a separate billing activity, asks BillingHelper for an in-app purchase,
 * or opens the store page. onActivityResult handles the launched activities, and
 * mTransactionHandler handles the in-app purchase, which needs the billing service and handler set
 * up in onCreate first. Each finished route sets RESULT_OK or RESULT_CANCELED for the caller, and
 * an in-app purchase outcome is also saved as is_app_purchased in the billing_info preferences.
 */
package org.com.rdaandroid.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.com.rdaandroid.R;

public class RemoteDeviceBilling extends Activity {
	Button okButton,okButton_free;
	Button cancelButton;
	/**
	 * Request codes 11, 1 and 2 are kept distinct so onActivityResult can tell which launched
	 * activity returned.
	 */
	static final int OPEN_GOOGLE_PLAY = 0x0B;
	int SAMSUNG_BILLING = 1;
	int ANDROID_BILLING = 2;
	static String tag = "RDA: RemoteDeviceBilling ";
	
	/**
	 * Receives the result of an in-app purchase.
	 */
	public Handler mTransactionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("info", "RDA: RemoteDeviceBilling Transaction complete");
            Log.i("info", "RDA: RemoteDeviceBilling Transaction status: "
                    + BillingHelper.latestPurchase.purchaseState);
            Log.i("info", "RDA: RemoteDeviceBilling Item is: "
                    + BillingHelper.latestPurchase.productId);
            final TextView tv1 = (TextView) findViewById(R.id.inst);
            
	            Log.v("info",tag+"mTransactionHandler BillingHelper.latestPurchase.isPurchased()."+BillingHelper.latestPurchase.isPurchased());
	            // On success the purchase is recorded and the OK button is rebound to return
	            // RESULT_OK and close, so a second tap ends the screen instead of starting the
	            // purchase again. On failure only the toast and the stored false follow, and the
	            // screen stays open.
	            if(BillingHelper.latestPurchase.isPurchased()==true)
	            {
	            	Log.v("info",tag+"mTransactionHandler successfully purchased.");
	            	update_info(true);
	            	
	            	tv1.setText("You have purchased the application successfully.");
	                okButton.setText("OK");
	                okButton.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View v) {
	    					Intent resultData = new Intent();
	    					setResult(Activity.RESULT_OK, resultData);
	    					finish();
	    				}
	    			});
	            }
	            else
	            	update_info(false);
        }
    };
    private Context mContext; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.billing_layout);
		mContext = this;
		
		okButton = (Button) findViewById(R.id.ok_pass);
		cancelButton = (Button) findViewById(R.id.cancel_pass);
		
		//start service if its android apps in billing version.
		if(RdaNewActivityNotify.is_android_app_in_billing == true)
		{
			// Done here, before any tap, so the handler is in place before android_app_in_billing
			// can request a purchase.
			startService(new Intent(mContext, BillingService.class));

	        // set the handler to return response to this activity.
	        BillingHelper.setCompletedHandler(mTransactionHandler);
		}
		        
		//change somethings in UI if it is free version. buy full version.
		if(RdaNewActivityNotify.is_rda_free_version == true)
		{
			TextView tv1 = (TextView) findViewById(R.id.inst);
			tv1.setText("To have complete access, please buy the paid version of the application.");
    		okButton.setText("OK");
		}
		
		// The first billing flag is tested before the second and the free-version flag last, so at
		// most one route runs, and none runs if all three are false.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				//if it samsung billing.
				if(RdaNewActivityNotify.is_samsung_app_in_billing == true)
					samsung_app_in_billing();
				else if(RdaNewActivityNotify.is_android_app_in_billing == true)
					android_app_in_billing();
				//if free version, then if user still clicks on ok, open app page on google plays.
				else if(RdaNewActivityNotify.is_rda_free_version == true)
				{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=org.com.android"));
					startActivityForResult(i, OPEN_GOOGLE_PLAY);
				}
			}

		});

		// Cancel always returns RESULT_CANCELED with an empty intent.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent resultData = new Intent();
				setResult(Activity.RESULT_CANCELED, resultData);
				finish();
			}

		});
	}
	
	public void samsung_app_in_billing()
	{
		//opens the Samsung in-app billing screen.
		Intent intent1 = new Intent(RemoteDeviceBilling.this,
				SamsungAppInBilling.class);
		startActivityForResult(intent1, SAMSUNG_BILLING);
	}
	
	public void android_app_in_billing()
	{
		// Without billing support the screen closes as cancelled with a toast rather than waiting
		// for a purchase result.
		if (BillingHelper.isBillingSupported())
		{
			BillingHelper.requestPurchase(mContext,
                    "mmt_control_me_in_app_mmt_0022");
	    }
		else 
		{
			Toast.makeText(mContext,
			        "Network error.Try again to buy Control ME.",
			        Toast.LENGTH_SHORT).show();
			
			Intent resultData = new Intent();
			setResult(Activity.RESULT_CANCELED, resultData);
			finish();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v("info","RDA: RemoteDeviceBilling result code = "+Integer.toString(resultCode));
		Log.v("info","RDA: RemoteDeviceBilling request code = "+Integer.toString(requestCode));
		
		// RESULT_FIRST_USER finishes early, but the request-code checks below still run and may
		// set a result before the activity closes.
		if(resultCode == Activity.RESULT_FIRST_USER)
		{
			Log.v("info","RDA: RemoteDeviceBilling result code = Activity.RESULT_FIRST_USER");
			finish();
		}
		
		// For each known request code RESULT_OK is passed through and any other result becomes
		// RESULT_CANCELED; an unknown code with any result other than RESULT_FIRST_USER leaves the
		// screen open.
		if (SAMSUNG_BILLING == requestCode)
		{
			if (resultCode == Activity.RESULT_OK)
			{				
				Log.v("info",
						"RDA: RemoteDeviceBilling  SAMSUNG_BILLING successful.");
				Intent resultData = new Intent();
				setResult(Activity.RESULT_OK, resultData);
				finish();
			} 
			else 
			{
				Log.v("info",
						"RDA: RemoteDeviceBilling  SAMSUNG_BILLING failed.");
				
				Intent resultData = new Intent();
				setResult(Activity.RESULT_CANCELED, resultData);
				finish();
			}
		}
		
		if (requestCode == ANDROID_BILLING)
		{
			if (resultCode == Activity.RESULT_OK)
			{				
				Log.v("info",
						"RDA: RemoteDeviceBilling  ANDROID_BILLING successful.");
				Intent resultData = new Intent();
				setResult(Activity.RESULT_OK, resultData);
				finish();
			} 
			else 
			{
				Log.v("info",
						"RDA: RemoteDeviceBilling  ANDROID_BILLING failed.");
				
				Intent resultData = new Intent();
				setResult(Activity.RESULT_CANCELED, resultData);
				finish();
			}
		}
		
		if(requestCode == OPEN_GOOGLE_PLAY)
		{
			if (resultCode == Activity.RESULT_OK)
			{				
				Log.v("info",
						"RDA: RemoteDeviceBilling  OPEN_GOOGLE_PLAY successful.");
				Intent resultData = new Intent();
				setResult(Activity.RESULT_OK, resultData);
				finish();
			} 
			else 
			{
				Log.v("info",
						"RDA: RemoteDeviceBilling  OPEN_GOOGLE_PLAY failed.");
				
				Intent resultData = new Intent();
				setResult(Activity.RESULT_CANCELED, resultData);
				finish();
			}
		}
	}
	
	public void update_info(Boolean val)
	{
		if(val)
		{
			Toast.makeText(RemoteDeviceBilling.this, "Control ME purchase successful.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(RemoteDeviceBilling.this, "Control ME purchase failed.", Toast.LENGTH_SHORT).show();
		}
		
		Log.v("info",tag+"update_info val : "+val);
		//this string verifies if user have paid for this application or not...
		SharedPreferences p_status = mContext.getSharedPreferences("billing_info", 0);
		SharedPreferences.Editor editor = p_status.edit();
		editor.putBoolean("is_app_purchased", val);
		editor.commit();
	}
}
