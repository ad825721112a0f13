package com.hp.PanUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the user names and passwords sent to the security server: AES with a key made
 * from the key string by SHA-256, in ECB mode so the same key and text always give the same bytes,
 * and Base64 for the text form. Callers reset the key before each value.
 */
public class Crypt
{
	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	private SecretKeySpec m_key;
	private Cipher m_cipher;

	public Crypt(String key)
	{
		try
		{
			m_key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
			m_cipher = Cipher.getInstance(CIPHER);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
		resetKey();
	}

	/** Starts the cipher afresh from the key. */
	public void resetKey()
	{
		try
		{
			m_cipher.init(Cipher.ENCRYPT_MODE, m_key);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	public byte[] encrypt(String text)
	{
		try
		{
			return m_cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	/** The bytes as Base64 text. */
	public String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}
}
