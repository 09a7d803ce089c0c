package com.fentenix.fastpay.ui;

/** The card that a BankCardInfoLinearLayout shows. */
public class BankCardData {
	public String bankName;
	public String cardType;
	public String cardNumber;
}
