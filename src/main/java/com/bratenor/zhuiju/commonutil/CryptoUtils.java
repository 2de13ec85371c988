package com.bratenor.zhuiju.commonutil;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts text sent by the box (the Wi-Fi password of sys_get_sn).
 * Format: Base64( AES/ECB/PKCS5Padding( UTF-8 text ) ), AES key = first 16 bytes of
 * SHA-256( UTF-8 key ). Any error gives "".
 */
public class CryptoUtils {

	public static String decrypt(String cipherText, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
