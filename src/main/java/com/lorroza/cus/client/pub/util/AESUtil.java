/*
 * Encrypts UTF-8 text with AES and Base64-encodes the cipher bytes so they travel as a string.
 * decrypt undoes the same steps in reverse order.
 */
package com.lorroza.cus.client.pub.util;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通讯加解密：AES/ECB/PKCS5Padding，密钥为16位字符串，密文Base64
 */
public class AESUtil {

    public static String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The UTF-8 bytes of the key string are used as the raw AES key. Their length must
        // therefore be 16, 24 or 32, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(Base64.encodeBase64(cipher.doFinal(content.getBytes("UTF-8"))), "UTF-8");
    }

    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decodeBase64(content.getBytes("UTF-8"))), "UTF-8");
    }
}
