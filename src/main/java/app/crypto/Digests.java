/*
 * Hashes byte arrays with one MessageDigest algorithm, whose name is decoded on each call, and
 * returns either the raw digest or a hex string of it; any failure, such as an unknown algorithm
 * name, is printed and turns into null.
 */
package app.crypto;

import java.security.MessageDigest;

import text.codec.StringDecoder;

public final class Digests {

    public static final char[] HEX_DIGITS = "".toCharArray();

    private Digests() {
    }

    public static String digestHex(byte[] data) {

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(data);
            byte[] hash = messageDigest.digest();
            char[] hex = new char[hash.length * 2];
            int n = 0;

            // Each byte becomes two characters, high nibble first; the & 15 drops the sign bits a
            // byte gains when widened to int, so 0xAB gives indexes 10 and 11.
            for(int i=0,len=hash.length;i<len;i++){
                hex[n++] = HEX_DIGITS[hash[i] >>> 4 & 15];
                hex[n++] = HEX_DIGITS[hash[i] & 15];
            }

            return new String(hex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] digest(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
