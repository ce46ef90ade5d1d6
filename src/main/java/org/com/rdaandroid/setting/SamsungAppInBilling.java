/*
 * Sells a single in-app item through the Plasma billing library, whose results arrive through
 * listener callbacks on this activity. onCreate builds the Plasma client, registers this activity
 * as its listener and asks for the item list. The list callback inflates the layout, shows the
 * first item and wires BUY to a purchase request. The purchase callback stores a purchased flag on
 * success, or offers RETRY and CANCEL on failure. Each request draws a new number from
 * __transactionId, and the screen closes with RESULT_OK only after a successful purchase and a tap
 * on OK.
 */
package org.com.rdaandroid.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchasedItemInformation;

import java.util.ArrayList;

import org.com.rdaandroid.R;

public class SamsungAppInBilling extends Activity implements PlasmaListener {

	/**
	 * Holds the result of requesting the custom title feature, which has to happen before any
	 * content is set; the title layout is applied only when this is true.
	 */
	boolean customTitleSupported;

	private static final String __ITEM_GROUP_ID = "YOUR_ITEM_GROUP_ID";
	private static final String __CR_LF = "\n";
	/**
	 * Passed as the count, with 1 as the start index, so one item is requested.
	 */
	private static final int __ITEM_LIST_REQUEST_COUNT = 1;

	private ItemInformationListAdapter __itemInformationListAdapter = null;
	private PurchasedItemInformationListAdapter __purchasedItemInformationListAdapter = null;

	/**
	 * Post-incremented at every Plasma request, so the first request uses 0, the next 1, and so
	 * on; the callbacks receive this id but never compare it.
	 */
	private int __transactionId = 0;
	private Plasma __plasma = null;
	/**
	 * Set by the list callback and read by the BUY and RETRY listeners, so a purchase can only be
	 * requested after a successful list response.
	 */
	ItemInformation itemInformation;

	// ***************************************** 
	// * Activity class
	//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		__plasma = new Plasma(__ITEM_GROUP_ID, this);
		__plasma.setPlasmaListener(this);
		__plasma.setDeveloperFlag(0);
	   __plasma.requestItemInformationList(__transactionId++,
	                                    	1,
	                                    	__ITEM_LIST_REQUEST_COUNT);

	}

	// ***************************************** 
	// * PlasmaListener interface
	//

	@Override
	public void onItemInformationListReceived(final int transactionId,
			final int statusCode,
			ArrayList<ItemInformation> itemInformationList) {
		// The content view is set only here, so nothing is shown before the list arrives; the
		// purchase callback's findViewById calls depend on this layout.
		setContentView(R.layout.billing_details_layout);

		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.billing_title_bar);
			TextView myTitleText = (TextView) findViewById(R.id.myTitle);

			Typeface myTypeface = Typeface.createFromAsset(getAssets(),
					"bankgthd.ttf");
			myTitleText.setText("Information");

		}

		Log.v("info", "statusCode :" + Integer.toString(statusCode));
		String errorMessage = "";
		// Status 0 is treated as success; any other code shows failure text and a RETRY button
		// that repeats the list request with a fresh transaction id.
		switch (statusCode) {
		case 0: {
			int size = itemInformationList.size();
			String showMessage = "";
			TextView tv = null;
			tv = (TextView) this.findViewById(R.id.inst);
			// only the first item is shown
			itemInformation = itemInformationList.get(0);
			String itemId = itemInformation.getItemId();

			// Builds three lines, for example "Pro\n$1.99\nRemoves limits", with the middle line
			// formatted by getPriceStringWithCurrencyUnit.
			showMessage += itemInformation.getItemName() + __CR_LF
					+ getPriceStringWithCurrencyUnit(itemInformation)
					+ __CR_LF + itemInformation.getItemDescription();

			tv.setText(showMessage);

			Button b = null;
			b = (Button) this.findViewById(R.id.buy);
			b.setText("BUY");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The outcome arrives later in onPurchaseItemFinished.
					__plasma.requestPurchaseItem(__transactionId++,
							itemInformation.getItemId());
				}

			});

			b = null;
			b = (Button) this.findViewById(R.id.cancel);
			b.setText("CANCEL");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends an empty result intent, so the caller sees RESULT_CANCELED with no
					// extras.
					Intent _AResultData = new Intent();
					setResult(RESULT_CANCELED, _AResultData);
					finish();

				}

			});

			break;
		}

		default: {
			errorMessage = "Failed to retrieve the item list";

			TextView tv = null;
			tv = (TextView) this.findViewById(R.id.inst);
			tv.setText(errorMessage);
			
			Button b = null;
			b = (Button) this.findViewById(R.id.buy);
			b.setText("RETRY");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					__plasma.requestItemInformationList(__transactionId++,
							1, __ITEM_LIST_REQUEST_COUNT);

				}

			});

			b = null;
			b = (Button) this.findViewById(R.id.cancel);
			b.setText("CANCEL");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent _AResultData = new Intent();
					setResult(RESULT_CANCELED, _AResultData);
					finish();

				}

			});

		}
		}

	}

	@Override
	public void onPurchasedItemInformationListReceived(
			final int transactionId,
			final int statusCode,
			ArrayList<PurchasedItemInformation> purchasedItemInformationList) {

		String errorMessage = "";
		switch (statusCode) {
		case 0: {
			// Replaces the adapter contents with the received list and refreshes it once after all
			// items are added.
			__purchasedItemInformationListAdapter.clear();

			int size = purchasedItemInformationList.size();
			for (int i = 0; i < size; i++) {
				final PurchasedItemInformation purchasedItemInformation = purchasedItemInformationList
						.get(i);
				String itemId = purchasedItemInformation.getItemId();

				__purchasedItemInformationListAdapter
						.add(purchasedItemInformation);
			}
			__purchasedItemInformationListAdapter.notifyDataSetChanged();
			break;
		}

		default: {
			errorMessage = "Failed to retrieve the purchase list";
			showErrorDialog(statusCode, errorMessage);
			break;
		}
		}
	}

	@Override
	public void onPurchaseItemFinished(final int transactionId,
			final int statusCode,
			PurchasedItemInformation purchasedItemInformation) {
		String message = "";
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		switch (statusCode) {
		// commit writes synchronously before the screen changes, so the purchase stays recorded
		// even if the user leaves without tapping OK.
		case 0: {
			SharedPreferences p_status = getSharedPreferences("billing_info",
					MODE_PRIVATE);

			SharedPreferences.Editor status_editor = p_status.edit();

			status_editor.putBoolean("is_app_purchased", true);
			status_editor.commit();
			message = "You have purchased the application successfully.";

			TextView tv = null;
			tv = (TextView) this.findViewById(R.id.inst);
			tv.setText(message);

			Button b = null;
			b = (Button) this.findViewById(R.id.buy);
			b.setText("OK");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent _AResultData = new Intent();
					setResult(RESULT_OK, _AResultData);
					finish();

				}

			});
			b = null;
			b = (Button) this.findViewById(R.id.cancel);
			// Hiding and disabling CANCEL leaves OK, or the back key, as the only way out after a
			// purchase.
			b.setVisibility(View.INVISIBLE);
			b.setEnabled(false);
			break;
		}

		// For this status code the screen is left exactly as it was.
		case 100: {
			break;
		}

		default: {
			String errorMessage = "Failed to purchase the item";

			TextView tv = null;
			tv = (TextView) this.findViewById(R.id.inst);
			tv.setText(errorMessage);
			Button b = null;
			b =  (Button) this.findViewById(R.id.buy);
			b.setText("RETRY");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retries the same item captured from the list response, under a new
					// transaction id.
					__plasma.requestPurchaseItem(__transactionId++,
							itemInformation.getItemId());

				}

			});

			b = null;
			b = (Button) this.findViewById(R.id.cancel);
			b.setText("CANCEL");
			b.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent _AResultData = new Intent();
					setResult(RESULT_CANCELED, _AResultData);
					finish();

				}

			});

		}
		}
	}
	
	@Override   
	  public boolean onKeyDown(int keyCode, KeyEvent event)   
	    {   
		 	// The back key is consumed: true is returned after finishing with RESULT_CANCELED, and
		 	// every other key goes to the default handling.
		 	boolean retorno = true;
	        switch(keyCode)   
	        {   
	 
	            case KeyEvent.KEYCODE_BACK:   // Handles back button
	            	
	                {  
	                	Log.i("info", "RDA RMT onKeyDown KEYCODE_BACK ");
	                	Intent _AResultData = new Intent();
						setResult(RESULT_CANCELED, _AResultData);
						finish();  

	                    break;   
	                }   

	            default:  
	            {
	                retorno = super.onKeyDown(keyCode, event);   
	            }
	        }           
	        return retorno;  
	    }   

	// ***************************************** 
	// * Internal class
	//

	private class ItemInformationListAdapter extends ArrayAdapter<ItemInformation> {

		/**
		 * Keeps the same list that is handed to the superclass, so getView reads the adapter's own
		 * entries by position.
		 */
		private ArrayList<ItemInformation> __itemInformationList = null;

		public ItemInformationListAdapter(Context context,
				int textViewResourceId,
				ArrayList<ItemInformation> objects) {
			super(context, textViewResourceId, objects);
			__itemInformationList = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates R.layout.row otherwise.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.row, null);
			}

			// A null entry leaves a recycled row showing whatever it held before.
			final ItemInformation pi = __itemInformationList.get(position);
			if (pi != null) {
				TextView tv;
				Button b;

				// itemName
				tv = (TextView) v.findViewById(R.id.textView1);
				tv.setText(pi.getItemName());

				// itemPrice
				tv = (TextView) v.findViewById(R.id.textView2);
				tv.setText(getPriceStringWithCurrencyUnit(pi));

				// itemDescription
				tv = (TextView) v.findViewById(R.id.textView3);
				tv.setText(pi.getItemDescription());
				b =  (Button) v.findViewById(R.id.button1);

				b.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each row's button buys the item of that row.
						__plasma.requestPurchaseItem(__transactionId++,
								pi.getItemId());
					}

				});
			}

			return v;
		}
	}

	/**
	 * Lists items already bought, showing name, price and payment id in the same row layout. It
	 * passes PurchasedItemInformation to getPriceStringWithCurrencyUnit, which works because that
	 * type extends ItemInformation.
	 */
	private class PurchasedItemInformationListAdapter extends
			ArrayAdapter<PurchasedItemInformation> {
		private ArrayList<PurchasedItemInformation> __purchasedItemInformationList = null;

		public PurchasedItemInformationListAdapter(Context context,
				int textViewResourceId,
				ArrayList<PurchasedItemInformation> objects) {
			super(context, textViewResourceId, objects);
			__purchasedItemInformationList = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.row, null);
			}

			final PurchasedItemInformation pi = __purchasedItemInformationList
					.get(position);
			if (pi != null) {
				TextView tv;
				Button button;

				// itemName
				tv = (TextView) v.findViewById(R.id.textView1);
				tv.setText(pi.getItemName());

				// itemPrice
				tv = (TextView) v.findViewById(R.id.textView2);
				tv.setText(getPriceStringWithCurrencyUnit(pi));

				// paymentId
				tv = (TextView) v.findViewById(R.id.textView3);
				tv.setText(pi.getPaymentId());

				// hide button
				button = (Button) v.findViewById(R.id.button1);
				// GONE also drops the button's space, since a bought item has no buy action.
				button.setVisibility(View.GONE);
			}

			return v;
		}
	}

	// ***************************************** 
	// * Common Private Method
	//

	private void showErrorDialog(final int errorCode,
			final String errorMessage) {
		// Produces text such as "Failed to retrieve the purchase list (3)"; the dialog has only a
		// title and this message, with no buttons.
		String errorMessageWithCode = String.format("%s (%d)", errorMessage,
				errorCode);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Error");
		alertDialogBuilder.setMessage(errorMessageWithCode);
		alertDialogBuilder.show();
	}

	/**
	 * With a price of 1.5, pennies on, a unit of "$" and the unit placed first, this gives "1.50",
	 * then "$1.50". With pennies off, a price of 1000 and a unit of "W" placed after, it gives
	 * "1000W". String.format uses the default locale, so the decimal separator can differ from a
	 * dot.
	 */
	private String getPriceStringWithCurrencyUnit(final ItemInformation ii) {
		String priceStringFormatString;
		if (ii.getCurrencyUnitHasPenny()) {
			priceStringFormatString = "%.2f";
		} else {
			priceStringFormatString = "%.0f";
		}
		String priceString = String.format(priceStringFormatString,
				ii.getItemPrice());

		StringBuffer priceStringWithCurrencyUnitBuffer = new StringBuffer();
		if (ii.getCurrencyUnitPrecedes()) {
			priceStringWithCurrencyUnitBuffer.append(ii.getCurrencyUnit());
			priceStringWithCurrencyUnitBuffer.append(priceString);
		} else {
			priceStringWithCurrencyUnitBuffer.append(priceString);
			priceStringWithCurrencyUnitBuffer.append(ii.getCurrencyUnit());
		}

		return priceStringWithCurrencyUnitBuffer.toString();
	}
}
