package com.fentenix.openid;

/**
 * A remembered account: its login name and the UserDC credential the passport server gave it, which signs it in
 * again without the password (a secret: logs show it as "***").
 */
public class AccountBean {
	private final String username;
	private final String userDc;

	public AccountBean(String username, String userDc) {
		this.username = username;
		this.userDc = userDc;
	}

	public String getUsername() {
		return username;
	}

	public String getUserDc() {
		return userDc;
	}
}
