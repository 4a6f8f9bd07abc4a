package com.zalverel.tools;

/**
 * Checked exception. Its constructors are package-private, so only com.zalverel.tools code can
 * create it.
 */
public class OAuthException extends Exception {

	/**
	 * Assigns the exception a message.
	 * 
	 * @param message The exception's message.
	 */
	OAuthException(final String message) {
		super(message);
	}

	/**
	 * Assigns the exception a message and a cause.
	 * 
	 * @param message The exception's message.
	 * @param cause The exception's cause.
	 */
	OAuthException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
