// Stand-in for Samsung in-app billing's item (see Plasma).
package com.samsungapps.plasma;

public class ItemInformation {
	private String itemId;
	private String itemName;
	private String itemDescription;
	private double itemPrice;
	private String currencyUnit;

	public ItemInformation(String itemId, String itemName, String itemDescription, double itemPrice, String currencyUnit) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemDescription = itemDescription;
		this.itemPrice = itemPrice;
		this.currencyUnit = currencyUnit;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}

	public boolean getCurrencyUnitHasPenny() {
		return true;
	}

	public boolean getCurrencyUnitPrecedes() {
		return true;
	}
}
