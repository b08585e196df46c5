/*
 * Holds one wallet card as the list screen shows it: a masked number, holder name, expiry text,
 * brand label and image names, and the Wallet record it was built from. The numeric cardType
 * drives two checks: isTarjetaDeLaFamilia is true only for 5, and isFlexiCard only for 4.
 * generateWalletId gives the attached Wallet's id first and falls back to the stored walletId
 * string.
 */
package com.garnenix.membersapp.wallet;

import com.garnenix.membersapp.model.wallet.Wallet;

public class CreditCard {
	private int idCreditCard;
	private int beneficiaryId;
	private String walletId;
	/**
	 * Numeric brand code from the wallet record; ListWalletActivity maps codes 0 to 4 to brand
	 * text, and the checks below test 4 and 5.
	 */
	private int cardType;
	private String strTypeCreditCard;
	/**
	 * Masked display number, such as "**** **** **** " followed by the wallet's last card numbers.
	 */
	private String strNumberCreditCard;
	private String strHolderCreditCard;
	/**
	 * Expiry as display text, built as month + "/" + year, for example "05/27".
	 */
	private String strExpCreditCard;
	private String strImgCreditCard;
	private String cardTypeUrlImage;
	private String cardTypeName;
	/**
	 * Source record; the adapter reads its COD and expired flags, so it must be set before a card
	 * is bound.
	 */
	private Wallet wallet;

	public int getIDCreditCard() {
		return idCreditCard;
	}

	public void setIDdCreditCard(int idCreditCard) {
		this.idCreditCard = idCreditCard;
	}

	public int getBeneficiaryId() {
		return beneficiaryId;
	}

	public void setBeneficiaryId(int beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public String getWalletId() {
		return walletId;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getTypeCreditCard() {
		return strTypeCreditCard;
	}

	public void setTypeCreditCard(String strTypeCreditCard) {
		this.strTypeCreditCard = strTypeCreditCard;
	}

	public String getNumberCreditCard() {
		return strNumberCreditCard;
	}

	public void setNumberCreditCard(String strNumberCreditCard) {
		this.strNumberCreditCard = strNumberCreditCard;
	}

	public String getHolderCreditCard() {
		return strHolderCreditCard;
	}

	public void setHolderCreditCard(String strHolderCreditCard) {
		this.strHolderCreditCard = strHolderCreditCard;
	}

	public String getExpCreditCard() {
		return strExpCreditCard;
	}

	public void setExpCreditCard(String strExpCreditCard) {
		this.strExpCreditCard = strExpCreditCard;
	}

	public String getImgCreditCard() {
		return strImgCreditCard;
	}

	public void setImgCreditCard(String strImgCreditCard) {
		this.strImgCreditCard = strImgCreditCard;
	}

	public String getCardTypeUrlImage() {
		return cardTypeUrlImage;
	}

	public void setCardTypeUrlImage(String cardTypeUrlImage) {
		this.cardTypeUrlImage = cardTypeUrlImage;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public Wallet getWallet() {
		return wallet;
	}

	public void setWallet(Wallet wallet) {
		this.wallet = wallet;
	}

	/**
	 * When no Wallet is attached and walletId is also null, String.valueOf returns the text "null"
	 * rather than null.
	 */
	public String generateWalletId() {
		if (wallet != null) return wallet.getWalletId();

		return String.valueOf(walletId);
	}

	/**
	 * The number must be non-null and at least four characters long, or substring throws.
	 */
	public String getLastFourDigitsCreditCard() {
		// Takes the tail of the masked number, for example "**** **** **** 1234" gives "1234".
		return strNumberCreditCard.substring(strNumberCreditCard.length() - 4, strNumberCreditCard.length());
	}

	public boolean isTarjetaDeLaFamilia() {
		return cardType == 5;
	}

	public boolean isFlexiCard() { return cardType == 4; }
}
