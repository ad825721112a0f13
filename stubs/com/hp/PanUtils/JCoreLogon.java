/*
 * Stand-in for the connector to the management framework: hands out the components of the
 * stand-in management server, and the host agent of each host the input file lists. Hosts that
 * cannot be reached give null.
 */
package com.hp.PanUtils;

import com.hp.PanDevice.DeviceDB.Hardware;
import com.hp.PanDevice.discovery.Discovery;
import com.hp.jcore.framework.ServerProperties;
import com.hp.jcore.framework.SharedJCoreConnection;

public class JCoreLogon
{
	private JCoreLogon()
	{
	}

	public static Object getJCoreComponent(String host, String component)
	{
		if (!Hardware.isReachable(host) || !component.equals("Discovery_IF"))
			return null;
		return new Discovery();
	}

	/** The host agent of a listed host; its operating system comes from the input file. */
	public static SharedJCoreConnection getSJC(String host, String service)
	{
		final Hardware.HostDef h = Hardware.host(host);
		if (h == null)
			return null;
		final String os = h.os == null ? null : h.os.replace('_', ' ');
		return () -> () -> new ServerProperties(os);
	}
}
