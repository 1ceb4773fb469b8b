/*
 * Creates and holds one 2048-bit RSA key pair and runs RSA encryption and decryption with keys the
 * caller supplies. generateKeyPair must run before the no-argument key getters return anything but
 * null. The byte[] key getters rebuild keys from standard encodings: X.509 for public keys and
 * PKCS#8 for private ones.
 */
package com.cytelor.abm.codec;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {
	private KeyPair keyPair = null;

	private final int KEY_SIZE = 2048;

	public RSA() {

	}

	/**
	 * A missing RSA algorithm is swallowed and keyPair is left unchanged, which is null on a new
	 * object. Calling this again replaces any earlier pair.
	 */
	public void generateKeyPair() {
		try {
			KeyPairGenerator _keygen = KeyPairGenerator
					.getInstance("RSA");

			_keygen.initialize(KEY_SIZE, new SecureRandom());

			keyPair = _keygen.genKeyPair();

		} catch (NoSuchAlgorithmException ex) {
		}
	}

	public byte[] encrypt(Key key, byte[] plainTextData) throws Exception {

		// The bare "RSA" transformation leaves mode and padding to the provider default, so both
		// ends must resolve it the same way.
		Cipher cipher = Cipher.getInstance("RSA");

		cipher.init(Cipher.ENCRYPT_MODE, key);

		return cipher.doFinal(plainTextData);
	}

	public byte[] decrypt(Key key, byte[] cipherData) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");

		cipher.init(Cipher.DECRYPT_MODE, key);

		return cipher.doFinal(cipherData);
	}

	/**
	 * Wraps the throwing decrypt, so a malformed PKCS#8 key, a wrong key or bad ciphertext all
	 * come back as an empty array.
	 */
	public byte[] decrypt(byte[] privateKey, byte[] cipherData) {
		byte[] raw;

		try {
			raw = decrypt(getRSAPrivateKey(privateKey), cipherData);
		} catch (Exception ex) {
			raw = new byte[] {};
		}

		return raw;
	}

	public RSAPublicKey getRSAPublicKey() {
		return (keyPair != null) ? (RSAPublicKey) keyPair.getPublic() : null;
	}

	public RSAPublicKey getRSAPublicKey(byte[] publicKey) throws Exception {
		KeySpec keySpec = new X509EncodedKeySpec(publicKey);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		return (RSAPublicKey) keyFactory.generatePublic(keySpec);
	}

	public RSAPrivateKey getRSAPrivateKey() {
		return (keyPair != null) ? (RSAPrivateKey) keyPair.getPrivate() : null;
	}

	public RSAPrivateKey getRSAPrivateKey(byte[] privateKey) throws Exception {
		KeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");

		return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
	}

}
