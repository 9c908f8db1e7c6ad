/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or an empty
 * string if no MD5 MessageDigest can be obtained; a null argument throws at toCharArray.
 */
package com.cydefen.zhibodi.update;

import java.security.MessageDigest;

public class HashUtil {

    public static String hash(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = s.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char is cast to byte, which keeps only its low eight bits.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = digest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads values below 16 with a zero, so 0x0a becomes "0a" and every byte gives two
            // characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
