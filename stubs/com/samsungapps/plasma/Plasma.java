// Stand-in for Samsung in-app billing: the store is not here. The item group holds one item;
// a purchase answers unpaid (status 1) unless a test's own call of setPurchasePaidForTest
// said otherwise. Answers arrive on the main thread, as a store's would.
package com.samsungapps.plasma;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Plasma {
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_PAID = 1;
	private static boolean purchase_paid = false;

	private final ItemInformation item;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlasmaListener listener;
	private int developerFlag;

	public Plasma(String itemGroupId, Activity activity) {
		item = new ItemInformation(itemGroupId + "_1", "Full version", "All features of the application.", 1.99, "$");
	}

	public static void setPurchasePaidForTest(boolean paid) {
		purchase_paid = paid;
	}

	public void setPlasmaListener(PlasmaListener listener) {
		this.listener = listener;
	}

	public void setDeveloperFlag(int flag) {
		developerFlag = flag;
	}

	public void requestItemInformationList(final int transactionId, int startNumber, int endNumber) {
		final ArrayList<ItemInformation> list = new ArrayList<ItemInformation>();
		if (startNumber <= 1 && endNumber >= 1)
			list.add(item);
		handler.post(new Runnable() {
			public void run() {
				listener.onItemInformationListReceived(transactionId, STATUS_OK, list);
			}
		});
	}

	public void requestPurchaseItem(final int transactionId, final String itemId) {
		final boolean paid = purchase_paid && item.getItemId().equals(itemId);
		handler.post(new Runnable() {
			public void run() {
				listener.onPurchaseItemFinished(transactionId, paid ? STATUS_OK : STATUS_NOT_PAID,
						paid ? new PurchasedItemInformation(item, "payment_" + transactionId) : null);
			}
		});
	}
}
