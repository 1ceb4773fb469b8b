/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS5 padding. Each call builds a
 * new key and Cipher from the supplied key bytes and overwrites the key and cipher fields. Any
 * exception is logged and comes back as an empty array instead of being thrown.
 */
package com.cytelor.abm.codec;

import com.cytelor.abm.util.LogUtil;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES {
	private final String cipherAlgorithm = "DES/ECB/PKCS5Padding";
	private Key key = null;
	private Cipher cipher = null;

	public DES() {

	}

	public byte[] decrypt(byte[] bkey, byte[] data) {
		byte[] rByte = new byte[] {};
		try {
			key = new SecretKeySpec(bkey, "DES");
			cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			rByte = cipher.doFinal(data);
		} catch (Exception e) {
			LogUtil.e("decrypt " + e.getMessage());
			rByte = new byte[] {};
		}
		return rByte;
	}

	public byte[] encrypt(byte[] bkey, byte[] data) {
		byte[] rByte = new byte[] {};

		try {
			key = new SecretKeySpec(bkey, "DES");
			cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			rByte = cipher.doFinal(data);
		} catch (Exception e) {
			LogUtil.e("encrypt " + e.getMessage());
			// Padding makes a successful encrypt at least one 8-byte block long, so an empty
			// result here can only mean failure.
			rByte = new byte[] {};
		}
		return rByte;

	}
}
