/*
 * Turns text into Base64 ciphertext; any problem, such as a key of unsupported length or an IV
 * that is not 8 bytes, surfaces as EncryptException.
 */
package com.example.si_aosclient_sys.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC）加密：密钥 24 字节照用，16 字节按双密钥 3DES（K1 K2 K1）补成 24 字节；向量 8 字节，结果为 Base64。
 */
public class EncryptUtil {
	public String encrypt(String text, String key, String iv) throws EncryptException {
		try {
			// Lengths are byte counts of the UTF-8 encoding, so a non-ASCII character counts as
			// more than one byte.
			byte[] k = key.getBytes("UTF-8");
			if (k.length == 16) {
				k = Arrays.copyOf(k, 24);
				// Copies bytes 0 to 7 into 16 to 23, so a 16-byte key K1 K2 becomes K1 K2 K1.
				System.arraycopy(k, 0, k, 16, 8);
			}
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)),
					new IvParameterSpec(iv.getBytes("UTF-8")));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new EncryptException(e);
		}
	}
}
