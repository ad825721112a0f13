/*
 * Stand-in for the security service's refusal of a login: the user name and password match no
 * user.
 */
package com.hp.PanDevice.Security;

public class AAInvalidLoginException extends Exception
{
	public AAInvalidLoginException(String message)
	{
		super(message);
	}
}
