/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, returning null if MD5 is
 * unavailable.
 */
package tw.com.gallerix.gamelingo.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    public static String getStringMD5(String input) {
        String md5 = null;
        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //Converts message digest value in base 16 (hex)
            md5 = String.format("%032x", new BigInteger(1, digest.digest(input.getBytes())));

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        return md5;
    }
}
