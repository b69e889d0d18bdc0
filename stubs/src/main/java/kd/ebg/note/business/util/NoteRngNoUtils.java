package kd.ebg.note.business.util;

import com.google.common.base.Strings;

/**
 * Stand-in of the gateway platform: sub-bill range numbers of a note.
 */
public class NoteRngNoUtils {
    /**
     * Left-pads a sub-bill number with '0' to 12 digits.
     */
    public static String getForMatBillNoRng(String rngNo) {
        return Strings.padStart(rngNo, 12, '0');
    }
}
