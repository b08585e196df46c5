/*
 * Plain holder for an id, a display name and an image name describing a card entry, with no
 * behaviour beyond its getters and setters.
 */
package com.garnenix.membersapp.wallet;

public class CreditCardActive {
	private int idCreditCardActive;
	private String nameCreditCardActive;
	private String imageCreditCardActive;

	public int getIdCreditCardActive() {
		return idCreditCardActive;
	}

	public void setIdCreditCardActive(int idCreditCardActive) {
		this.idCreditCardActive = idCreditCardActive;
	}

	public String getNameCreditCardActive() {
		return nameCreditCardActive;
	}

	public void setNameCreditCardActive(String nameCreditCardActive) {
		this.nameCreditCardActive = nameCreditCardActive;
	}

	public String getImageCreditCardActive() {
		return imageCreditCardActive;
	}

	public void setImageCreditCardActive(String imageCreditCardActive) {
		this.imageCreditCardActive = imageCreditCardActive;
	}
}
