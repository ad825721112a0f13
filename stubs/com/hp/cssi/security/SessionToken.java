/*
 * Stand-in for the sign-in service's session token: SecurityClient.login hands one out when the
 * account and password match a user of the stand-in security server. The caller only tests it for
 * null.
 */
package com.hp.cssi.security;

public class SessionToken
{
}
