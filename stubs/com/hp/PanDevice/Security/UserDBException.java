/*
 * Stand-in for the security service's refusal of a change to its user database; the message is
 * shown to the user.
 */
package com.hp.PanDevice.Security;

public class UserDBException extends Exception
{
	public UserDBException(String message)
	{
		super(message);
	}
}
