package com.hp.PanUtils.ConfigParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Persistent key/value settings, kept in a properties file. The file is named by the system
 * property arraycli.settings; without it, it is settings.properties in the .arraycli folder of
 * the user's home directory. Every read goes to the file, so a value set by one command is seen
 * by the next.
 */
public class PanConfigParams
{
	public static final String FILE_PROPERTY = "arraycli.settings";

	private PanConfigParams()
	{
	}

	public static File getFile()
	{
		String name = System.getProperty(FILE_PROPERTY);
		if (name == null)
			name = System.getProperty("user.home") + File.separator + ".arraycli"
				+ File.separator + "settings.properties";
		return new File(name);
	}

	private static Properties load()
	{
		Properties p = new Properties();
		File f = getFile();
		if (f.isFile())
		{
			try (InputStream in = new FileInputStream(f))
			{
				p.load(in);
			}
			catch (IOException e)
			{
				// an unreadable file gives the defaults
			}
		}
		return p;
	}

	public static synchronized String getKeyValue(String key, String defaultValue)
	{
		return load().getProperty(key, defaultValue);
	}

	public static synchronized void setKeyValue(String key, String value) throws IOException
	{
		Properties p = load();
		p.setProperty(key, value);
		File f = getFile();
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f))
		{
			p.store(out, "array command-line suite settings");
		}
	}
}
