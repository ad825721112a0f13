/*
 * Stand-in for the management framework's connection to a service on a host.
 */
package com.hp.jcore.framework;

public interface SharedJCoreConnection
{
	AdminIF getAdminInterface();
}
