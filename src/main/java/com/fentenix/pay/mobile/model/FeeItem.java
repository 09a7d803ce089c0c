package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * An element of a pay account's fee list (PayAccount.feeList); nothing reads its contents yet.
 */
public final class FeeItem implements Serializable {
}
