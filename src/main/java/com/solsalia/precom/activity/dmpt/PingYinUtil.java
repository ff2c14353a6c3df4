package com.solsalia.precom.activity.dmpt;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin of Chinese names for sorting, by initials: each common Chinese character (GB2312 level 1,
 * which is laid out in pinyin order) becomes the first letter of its pinyin, other characters stay
 * as they are, in lower case. "北京日报" gives "bjrb".
 */
public class PingYinUtil {

    /** GB2312 codes where the characters of each initial start; the last entry ends level 1. */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * One letter per STARTS range, so INITIALS has one entry fewer than STARTS. i, u and v are
     * absent because no pinyin syllable starts with them.
     */
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

    /**
     * src must not be null.
     */
    public static String getPingYin(String src) {
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    private static char initial(char c) {
        // ASCII is only lowercased, so digits and Latin letters sort among the initials.
        if (c < 0x80) {
            return Character.toLowerCase(c);
        }
        byte[] b;
        try {
            b = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        // A character GB2312 cannot encode comes back as a one-byte replacement and is kept as it
        // is.
        if (b.length != 2) {
            return c;
        }
        // The two bytes are joined high byte first: 0xB1, 0xB1 give 0xB1B1, which lies between the
        // second and third starts, giving 'b'.
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return INITIALS[i];
            }
        }
        // Codes below the first start or past the last one keep the original character.
        return c;
    }
}
