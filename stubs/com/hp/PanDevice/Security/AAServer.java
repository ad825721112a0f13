/*
 * Stand-in for the management server's security service: its users are kept in the state
 * directory (users.ser) and saved after each change. User names arrive Crypt-encoded and are kept
 * decoded; passwords are kept as received and compared in their encoded form. While there is no
 * user at all, the first login is let in as administrator, to set the users up.
 */
package com.hp.PanDevice.Security;

import com.hp.PanDevice.DeviceDB.Hardware;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AAServer implements AAServer_IF
{
	/** The key Armsecadmin encodes user names and passwords with (its Crypt literal). */
	public static final String CRYPT_KEY = "CRYPT_KEY_PLACEHOLDER";

	private static final String FILE = "users.ser";
	private static final String ADMIN = "Administrator";
	private static final String GUEST = "Guest";

	AAServer()
	{
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<DBRecord> users()
	{
		Object o = Hardware.load(FILE);
		return o == null ? new ArrayList<DBRecord>() : (ArrayList<DBRecord>)o;
	}

	/** The user name an encoded one stands for (Crypt's AES with the SHA-256 of the key, Base64). */
	private static String name(String user)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
				.digest(CRYPT_KEY.getBytes(StandardCharsets.UTF_8)), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(user)), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	private static DBRecord find(ArrayList<DBRecord> users, String group, String name)
	{
		for (DBRecord r : users)
			if (r.getGroup().equals(group) && r.getUser().equals(name))
				return r;
		return null;
	}

	/** Whether the encoded user name and password match a user (in any group). */
	public boolean isUser(String user, String pass)
	{
		String name = name(user);
		for (DBRecord r : users())
			if (r.getUser().equals(name) && r.getPassword().equals(pass))
				return true;
		return false;
	}

	public void login(String host, String user, String pass) throws AAInvalidLoginException
	{
		if (!users().isEmpty() && !isUser(user, pass))
			throw new AAInvalidLoginException("unknown user or wrong password");
	}

	public boolean isAdminUser(String user)
	{
		ArrayList<DBRecord> users = users();
		return users.isEmpty() || find(users, ADMIN, name(user)) != null;
	}

	private boolean add(String group, String user, String pass, String host) throws UserDBException
	{
		boolean exists = new File(Hardware.stateDir(), FILE).isFile();
		ArrayList<DBRecord> users = users();
		String name = name(user);
		if (find(users, group, name) != null)
			throw new UserDBException("User " + name + " already exists in group " + group + ".");
		users.add(new DBRecord(group, name, pass, host));
		Hardware.save(FILE, users);
		return exists;
	}

	public boolean addAdminUser(String user, String pass, String host) throws UserDBException
	{
		return add(ADMIN, user, pass, host);
	}

	public boolean addGuestUser(String user, String pass, String host) throws UserDBException
	{
		return add(GUEST, user, pass, host);
	}

	public boolean addUser(String group, String user, String pass, String host) throws UserDBException
	{
		return add(group, user, pass, host);
	}

	/** Removes the user from the group, or from every group when group is null. */
	private void delete(String group, String user)
	{
		ArrayList<DBRecord> users = users();
		String name = name(user);
		if (users.removeIf(r -> r.getUser().equals(name) && (group == null || r.getGroup().equals(group))))
			Hardware.save(FILE, users);
	}

	public void deleteAdminUser(String user)
	{
		delete(ADMIN, user);
	}

	public void deleteGuestUser(String user)
	{
		delete(GUEST, user);
	}

	public void deleteUserFromGroup(String group, String user)
	{
		delete(group, user);
	}

	public void deleteUser(String user)
	{
		delete(null, user);
	}

	public Vector getAllRecords()
	{
		return new Vector<DBRecord>(users());
	}
}
