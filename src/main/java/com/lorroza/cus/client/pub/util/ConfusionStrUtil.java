/*
 * Joins a session id and a payload with |, and splits them at the first |. For example, "a|b|c"
 * gives "a" and "b|c", and a string without | throws ConfusionException.
 */
package com.lorroza.cus.client.pub.util;

import java.util.Arrays;
import java.util.List;

/**
 * 会话号与密文的拼接：会话号|密文
 */
public class ConfusionStrUtil {

    public static final String SEPARATOR = "|";

    public static String encryptionStrs(String sid, String str) {
        return sid + SEPARATOR + str;
    }

    /** 握手应答：会话号|通讯秘钥前缀 */
    public static List<String> decryptionStr(String str) throws ConfusionException {
        int i = str.indexOf(SEPARATOR);
        if (i < 0) {
            throw new ConfusionException(str);
        }
        return Arrays.asList(str.substring(0, i), str.substring(i + 1));
    }
}
