/*
 * Wraps any failure from the encryption step in one checked exception.
 */
package com.example.si_aosclient_sys.util;

public class EncryptException extends Exception {
	public EncryptException(Throwable cause) {
		super(cause);
	}
}
