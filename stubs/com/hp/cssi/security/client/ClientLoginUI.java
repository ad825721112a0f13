/*
 * Stand-in for the sign-in service's login callback: SecurityClient.login asks it for the
 * account and password of the user signing in.
 */
package com.hp.cssi.security.client;

public interface ClientLoginUI
{
	/** The account name for the realm. */
	public String getUserAccount(String realm);

	/** The password of the account for the realm. */
	public String getUserPassword(String realm, String account);

	/** Prepares the credentials; false means there are none and the login fails. */
	public boolean doUserLogin(String realm);
}
