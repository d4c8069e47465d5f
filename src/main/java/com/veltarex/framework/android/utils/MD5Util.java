/*
 * Returns 16 hex characters cut from the MD5 digest of the text's UTF-8 bytes; the checked
 * exceptions are rethrown as IllegalStateException.
 */
package com.veltarex.framework.android.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

    /**
     * 16位MD5：32位十六进制摘要的中间16位
     */
    public static String encode16(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x pads the digest to 32 lowercase hex digits so leading zero bytes are kept;
            // characters 8 through 23 are then returned.
            return String.format("%032x", new BigInteger(1, digest)).substring(8, 24);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
