/*
 * Holds a card's bank name, card type and number, and turns them into a one-line HTML-capable
 * label for a card list. getDisplayText picks its format from mode: in mode 0 it is the card type
 * plus the last four digits; otherwise it is the first four digits, "..", the last four digits and
 * an optional red suffix. The public constructor passes its data through the private ones, and its
 * char argument is ignored.
 */
package com.unionpay.mobile.android.model;

final public class CardEntry implements CardListItem {

    @Override
    final public int getMode() {

	return mode;

    }

    @Override
    final public String getBankName() {
	return bankName;
    }

    @Override
    final public void setSuffix(String suffix) {
	this.suffix = suffix;
    }

    @Override
    final public String getCardNumber() {
	return cardNumber;
    }

    public CardEntry() {
    }

    private CardEntry(String bankName, String cardType, String cardNumber) {
	// The dummy byte argument only selects the four-argument private constructor, which does the
	// field assignments.
	this(bankName, cardType, cardNumber, (byte) 0);
    }

    private int mode = 0;

    private CardEntry(String bankName, String cardType, String cardNumber,
	    byte unused) {

	this.bankName = bankName;
	this.cardType = cardType;
	this.cardNumber = cardNumber;

    }

    public CardEntry(String bankName, String cardType, String cardNumber,
	    char unused) {
	this(bankName, cardType, cardNumber);
    }

    @Override
    final public String getDisplayText() {

	// cardNumber needs at least four characters: a shorter one throws
	// StringIndexOutOfBoundsException, and a null one (no-argument constructor) throws
	// NullPointerException. For example, "6222021234567890" gives "7890", so mode 0 with type
	// "Debit" yields "Debit 7890" and other modes yield "6222..7890".
	String cardSuffix = cardNumber.substring(cardNumber.length() - 4);
	String text;

	if (mode == 0) {
	    text = cardType + " " + cardSuffix;
	} else {
	    // masked number, followed by the highlighted suffix when one is set
	    text = cardNumber.substring(0, 4) + ".." + cardSuffix;

	    String color = " - <font color=\"#FF0000\">%s</font>";

	    // An empty or null suffix adds nothing, so no empty red span is produced.
	    if (suffix != null && suffix.length() > 0) {
		text += String.format(color, suffix);
	    }
	}

	return text;

    }

    @Override
    final public String toString() {
	// The fields are joined with commas and no escaping, so a comma inside any field makes the
	// output ambiguous to split.
	return bankName + "," + cardType + "," + cardNumber;
    }

    private int type = 2;

    private String bankName = null;

    private String cardType = null;

    private String cardNumber = null;

    private String suffix;

}
