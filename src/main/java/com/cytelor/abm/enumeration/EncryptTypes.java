/*
 * Encryption kinds as byte codes 1 to 4; PLAIN (4) means no encryption, and DEFAULT_DES has its
 * own DES code.
 */
package com.cytelor.abm.enumeration;

/**
 * 加密种类
 */
public enum EncryptTypes {
    RSA((byte) 1),//RSA加密

    DES((byte) 2),//DES加密

    DEFAULT_DES((byte) 3),//默认的DES加密

    PLAIN((byte) 4);//明文，不加密

    byte value;

    EncryptTypes(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
