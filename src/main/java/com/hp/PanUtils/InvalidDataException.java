package com.hp.PanUtils;

/**
 * Thrown when a value given by the user or read from a file is not valid.
 */
public class InvalidDataException extends Exception
{
	public InvalidDataException()
	{
		super();
	}

	public InvalidDataException(String message)
	{
		super(message);
	}
}
