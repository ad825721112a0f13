/*
 * Sends a firmware image to a disk array from the command line, either standalone or under the
 * shell given to setShellMode. executeOptions checks the arguments, reads the whole image, logs in
 * to the security server when the array asks for it, looks the array up through DOFactory, then
 * opens it, checks the advisory lock, downloads and prints the resulting firmware version. Every
 * outcome ends in handleExit: 0 for success or help, 2 for syntax, 5 for an unknown array and 1
 * for the other failures.
 */
package com.hp.Array2001Mgr.download.clui;

import com.hp.Array2001Mgr.clui.Armshell;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.cssi.security.client.ClientLoginUI;
import com.hp.cssi.security.client.SecurityClient;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Downloads a firmware image file to an array: armdownload -f image array-id.
 */
public class ArmDloadClui implements ClientLoginUI
{
	private static final String m_resourceUrl = "com/hp/Array2001Mgr/download/clui/dloadResource";
	private static final int FWDOWNLOAD_LOCK = 1;

	private Armshell as = null;
	private ResourceBundle m_resource = ResourceBundle.getBundle(m_resourceUrl);

	public ArmDloadClui()
	{
	}

	public void setShellMode(Armshell shell)
	{
		as = shell;
	}

	/**
	 * In shell mode this only records the code and returns, so each caller must return right after
	 * it; standalone it ends the process.
	 */
	private void handleExit(int code)
	{
		if (as != null)
			as.setExitCode(code);
		else
			System.exit(code);
	}

	private void fail(String key, Object arg, int code)
	{
		System.err.println(MessageFormat.format(m_resource.getString(key), arg));
		handleExit(code);
	}

	// The same client identity clui gives when it logs in.
	public String getUserAccount(String realm)
	{
		try
		{
			// For example, user ops on host srv1 gives ops_cli_srv1; an unknown local host raises
			// UnknownHostException, an IOException, and gives null.
			return System.getProperty("user.name") + "_cli_" + InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public String getUserPassword(String realm, String account)
	{
		return "cli-password-placeholder";
	}

	public boolean doUserLogin(String realm)
	{
		return true;
	}

	public void executeOptions(String[] args)
	{
		GTrace.trace(this, 1, "ArmDloadClui::executeOptions");
		if (args.length == 1 && args[0].equals("-?"))
		{
			System.out.println(m_resource.getString("usage"));
			handleExit(0);
			return;
		}
		// Only the form -f file id passes; a file or id starting with '-' counts as a misplaced
		// switch, so -f -x A1 gives code 2.
		if (args.length != 3 || !args[0].equals("-f") || args[1].startsWith("-") || args[2].startsWith("-"))
		{
			System.err.println(m_resource.getString("syntaxError"));
			System.err.println(m_resource.getString("usage"));
			handleExit(2);
			return;
		}
		String arrayId = args[2];
		// A relative name starts from the shell's current directory, as in the other commands.
		File file = new File(args[1]);
		// With InitialDir set to /data, fw.bin becomes /data/fw.bin; without the setting it is
		// resolved against user.dir.
		if (!file.isAbsolute())
			file = new File(PanConfigParams.getKeyValue("InitialDir", System.getProperty("user.dir")), args[1]);
		byte[] image;
		try
		{
			// The image is read before any login or array access, so an unreadable file fails with
			// code 1 without touching the array.
			image = Files.readAllBytes(file.toPath());
		}
		catch (IOException e)
		{
			fail("cannotRead", args[1], 1);
			return;
		}
		try
		{
			// Login runs only when DOFactory reports security on for this array and
			// USE_SERIAL_PORT is absent or exactly false.
			if (DOFactory.isSDMSecurityOn(arrayId)
				&& PanConfigParams.getKeyValue("USE_SERIAL_PORT", "false").equals("false"))
			{
				SecurityClient.setUICallback(this);
				if (SecurityClient.login(InetAddress.getLocalHost().getHostName()) == null)
				{
					System.out.println("Login failed. You are not allowed to access this system");
					handleExit(1);
					return;
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Login failed. You are not allowed to access this system");
			handleExit(1);
			return;
		}
		Array array = (Array)DOFactory.getDeviceObject(arrayId);
		if (array == null)
		{
			System.out.println(DOFactory.getStatusMessage());
			fail("invalidArrayId", arrayId, 5);
			return;
		}
		try
		{
			array.open();
			// A false result is reported as locked and no download is tried.
			if (!array.advisoryLock(1, FWDOWNLOAD_LOCK))
			{
				fail("locked", arrayId, 1);
				return;
			}
			try
			{
				System.out.println(MessageFormat.format(m_resource.getString("downloading"), args[1], arrayId));
				array.downloadFirmware(image);
			}
			finally
			{
				// Kept in finally so this second lock call on the same id also runs when
				// downloadFirmware throws.
				array.advisoryLock(2, FWDOWNLOAD_LOCK);
			}
			System.out.println(MessageFormat.format(m_resource.getString("done"), array.getFirmwareVersion()));
			array.close();
			handleExit(0);
		}
		catch (Exception e)
		{
			GTrace.trace(e, this, 268435457, "download failed");
			fail("failed", e.getMessage(), 1);
		}
	}

	public static void main(String[] args)
	{
		new ArmDloadClui().executeOptions(args);
	}
}
