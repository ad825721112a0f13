/*
 * Stand-in for the management framework's administration interface of a service.
 */
package com.hp.jcore.framework;

public interface AdminIF
{
	ServerProperties getServerProperties();
}
