// Stand-in for Samsung in-app billing's purchased item (see Plasma).
package com.samsungapps.plasma;

public class PurchasedItemInformation extends ItemInformation {
	private String paymentId;

	public PurchasedItemInformation(ItemInformation item, String paymentId) {
		super(item.getItemId(), item.getItemName(), item.getItemDescription(), item.getItemPrice(), item.getCurrencyUnit());
		this.paymentId = paymentId;
	}

	public String getPaymentId() {
		return paymentId;
	}
}
