/*
 * Hashing and query-string helpers. MD5 hashes a string's bytes in the platform default charset
 * and returns lowercase hex. The two map helpers sort the keys in ascending order. One joins
 * URL-encoded key=value pairs, the other joins the raw values.
 */
package com.garreren.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CryptoUtil {
    public static final String MD5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            java.security.MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF keeps negative bytes from sign-extending. Padding turns a byte
                // such as 0x0A into "0a", so the result is always 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is reached only when MD5 is unavailable, so the caller gets an empty string instead
        // of an exception.
        return "";
    }

    public static String UrlArgMapToSortString(Map<String, String> map) throws UnsupportedEncodingException {
        Set<String> keys = map.keySet();
        List<String> listKeys = java.util.Arrays.asList(map.keySet().toArray(new String[keys.size()]));
        Collections.sort(listKeys);

        String res = "";
        for (int i = 0; i < listKeys.size(); i++) {
            String curKey = listKeys.get(i);
            String curValue = map.get(curKey);
            // Values that pass Util.StringIsNullOrEmpty are written as empty. Other values are
            // URL-encoded as UTF-8, and keys are left as they are. For example, {"b":"x
            // y","a":"1"} becomes "a=1&b=x+y".
            curValue = Util.StringIsNullOrEmpty(curValue) ? "" : URLEncoder.encode(curValue, "UTF-8");

            res += curKey + "=" + curValue;
            if (i < listKeys.size() - 1) {
                res += "&";
            }
        }
        return res;
    }

    public static String UrlArgMapValuesToSortString(Map<String, String> map) {
        Set<String> keys = map.keySet();
        List<String> listKeys = java.util.Arrays.asList(map.keySet().toArray(new String[keys.size()]));
        Collections.sort(listKeys);

        String res = "";
        for (int i = 0; i < listKeys.size(); i++) {
            String curKey = listKeys.get(i);
            String curValue = map.get(curKey);

            // There is no separator, so {"b":"2","a":"1"} gives "12". String concatenation writes
            // a null value as "null".
            res += curValue;
        }
        return res;
    }
}
