package kd.ebg.egf.common.utils.string;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in of the gateway platform: fixed-length fields of a message.
 */
public class StringFormater {
    /**
     * Pads s with fill up to len bytes in the charset, on the left when left is true. A longer s is
     * returned as it is.
     */
    public static String formatLen(String s, int len, boolean left, char fill, String charset)
            throws UnsupportedEncodingException {
        StringBuilder padding = new StringBuilder();
        for (int size = s.getBytes(charset).length; size < len; size++) {
            padding.append(fill);
        }
        return left ? padding + s : s + padding;
    }
}
