package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * The order in flight while a plug-in's own activity runs (UnionPay): the server's pay id, the amount and whether
 * it is a charge (isCharge); PayDialogController.onActivityResult takes it up.
 */
public final class PayHolder {
	public static String payTransId;
	public static int amount;
	public static boolean isCharge;
}
