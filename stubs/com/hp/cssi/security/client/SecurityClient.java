/*
 * Stand-in for the sign-in service's client: asks the registered callback for the account and
 * password and checks them against the users of the stand-in security server (the one
 * Armsecadmin administers). Nothing goes over a network.
 */
package com.hp.cssi.security.client;

import com.hp.PanDevice.Security.AAServer;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanUtils.Crypt;
import com.hp.cssi.security.SessionToken;

public class SecurityClient
{
	private static ClientLoginUI s_ui = null;

	private SecurityClient()
	{
	}

	public static void setUICallback(ClientLoginUI ui)
	{
		s_ui = ui;
	}

	/**
	 * A token when the callback's account and password match a user of the security server on
	 * the host, null otherwise. The server's first-run rule (no user at all lets anyone in) does
	 * not apply here: with no user, nobody signs in.
	 */
	public static SessionToken login(String hostName)
	{
		AAServer server = (AAServer)AAServerFactory.getAAServer(hostName);
		if (server == null || s_ui == null || !s_ui.doUserLogin(hostName))
			return null;
		String account = s_ui.getUserAccount(hostName);
		String password = s_ui.getUserPassword(hostName, account);
		if (account == null || password == null)
			return null;

		// Encoded as Armsecadmin encodes what it sends: the same key, reset before each value.
		Crypt crypt = new Crypt(AAServer.CRYPT_KEY);
		crypt.resetKey();
		String user = crypt.encode(crypt.encrypt(account));
		crypt.resetKey();
		String pass = crypt.encode(crypt.encrypt(password));
		return server.isUser(user, pass) ? new SessionToken() : null;
	}
}
