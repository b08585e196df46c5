/*
 * Holds the brand display data that ListWalletActivity builds for a card-type code: a label, a
 * number-mask prefix and a drawable name.
 */
package com.garnenix.membersapp.wallet;

public class CreditCardType {
	private String strCardType;
	private String strMaskCardType;
	private String strImgCardBrand;

	public String getStrCardType() {
		return strCardType;
	}

	public void setStrCardType(String strCardType) {
		this.strCardType = strCardType;
	}

	public String getStrImgCardBrand() {
		return strImgCardBrand;
	}

	public void setStrImgCardBrand(String strImgCardBrand) {
		this.strImgCardBrand = strImgCardBrand;
	}

	public String getStrMaskCardType() {
		return strMaskCardType;
	}

	public void setStrMaskCardType(String strMaskCardType) {
		this.strMaskCardType = strMaskCardType;
	}
}
