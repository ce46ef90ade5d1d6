// Stand-in for the Play billing client: the store is not here. A purchase answers unpaid,
// reported to the completed handler, unless a test's own call of setPurchasePaidForTest said
// otherwise.
package org.com.rdaandroid.setting;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;
	private static Handler mCompletedHandler;
	private static boolean purchase_paid = false;
	public static Purchase latestPurchase;

	public static class Purchase {
		public String productId;
		public int purchaseState;

		public boolean isPurchased() {
			return purchaseState == PURCHASED;
		}
	}

	public static void setCompletedHandler(Handler handler) {
		mCompletedHandler = handler;
	}

	public static void setPurchasePaidForTest(boolean paid) {
		purchase_paid = paid;
	}

	public static boolean isBillingSupported() {
		return mCompletedHandler != null;
	}

	public static void requestPurchase(Context context, String productId) {
		Purchase purchase = new Purchase();
		purchase.productId = productId;
		purchase.purchaseState = purchase_paid ? PURCHASED : CANCELED;
		latestPurchase = purchase;
		mCompletedHandler.sendEmptyMessage(0);
	}
}
