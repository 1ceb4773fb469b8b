/*
 * Concatenates and copies byte arrays. Every copyArray overload takes the destination first and
 * the source second, the reverse of System.arraycopy, and bounds errors surface as its exceptions.
 */
package com.cytelor.abm.util;

public final class ByteUtil {
	
	/**
	 * Example: {1,2} and {3} give {1,2,3}.
	 */
	public static byte[] add(byte[] array1, byte[] array2) {
		byte[] newArray = new byte[array1.length + array2.length];
		copyArray(newArray, array1);
		copyArray(newArray, array1.length, array2);
		return newArray;
	}
	
	public static void copyArray(byte[] array, byte[] array2) {
		copyArray(array, 0, array2);
	}
	
	public static void copyArray(byte[] array, int off, byte[] array2) {
		copyArray(array, off, array2, 0);
	}
	
	public static void copyArray(byte[] array, int off, byte[] array2, int off2) {
		copyArray(array, off, array2, off2, array2.length - off2);
	}
	
	public static void copyArray(byte[] array, int off, byte[] array2, int off2, int len) {
		System.arraycopy(array2, off2, array, off, len);
	}
	
}
