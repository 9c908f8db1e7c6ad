/*
 * Encrypts strings with DES and Base64, decrypts Base64 DES text, and converts between bytes and
 * hex. encryptDes uses ECB mode and the platform default charset. decryptDes uses CBC mode and
 * builds its IV from the same key bytes. Both log any crypto failure and return null.
 */
package com.selmera.jushaadsdk.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密解密特性工具类
 * 
 *
 */
public class CryptoUtil {

    /**
     * des加密
     * */
    public static String encryptDes(String message, String key){
        try {
            // DESKeySpec needs at least 8 key bytes and uses only the first 8; a shorter key
            // throws and leads to null.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());//设置密钥参数
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");//获得密钥工厂

            SecretKey securekey = keyFactory.generateSecret(desKeySpec); //得到密钥对象
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");//Cipher对象实际完成加密操作

            cipher.init(Cipher.ENCRYPT_MODE, securekey);//用密钥初始化Cipher对象
            byte[] result = cipher.doFinal(message.getBytes());//真正开始加密操作

            // Base64.DEFAULT inserts line breaks in long output and ends with a newline.
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 将二进制转换成16进制
     */
    public static String bytesToHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking turns a signed byte into 0-255, so -1 becomes "ff" and 10 becomes "a", which
            // is then padded to "0a".
            int k = buf[i] & 0xFF;
            String ss = Integer.toHexString(k);
            if (ss.length() < 2) {
                ss = "0" + ss;
            }
            strbuf.append(ss);
        }
        return strbuf.toString();
    }

    /**
     * 十六进制转换为二进制数组
     */
    public static byte[] hexToBytes(String str) {
        // Length is halved, so "0aff" gives {10, -1}; an odd trailing character is ignored and a
        // non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * DES解密，输入为Base64编码的密文
     *
     * @param message
     *            字符串
     */
    public static String decryptDes(String message, String key) {
        String decryString = null;
        // Decoding runs outside the try, so malformed Base64 throws IllegalArgumentException to
        // the caller instead of returning null.
        byte[] bytesrc = decodeBase64(message);
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKeySpec);
            // The whole key is the IV, and DES/CBC accepts only an 8-byte IV, so only keys of
            // exactly 8 UTF-8 bytes decrypt; other lengths fail at init and return null.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));

            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            byte[] retByte = cipher.doFinal(bytesrc);
            // Plaintext is decoded with the platform default charset.
            decryString = new String(retByte);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return decryString;
    }

    public static String encodeBase64(byte[] input) {
        String encode = Base64.encodeToString(input, Base64.DEFAULT);
        return encode;
    }

    /**
     * 对Base64字符串解码
     * 
     * @param str
     *            base64字符串
     * @return bytes
     */
    public static byte[] decodeBase64(String str) {
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return bytes;
    }
}
