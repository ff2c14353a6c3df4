package com.solsalia.precom.tools;

/**
 * 表情检测: tells whether a text holds emoji (which the server cannot store in names and
 * comments).
 */
public class IsEmojiTools {

    /**
     * Walks by code point rather than by char, so a surrogate pair is checked as one character. A
     * null text holds no emoji.
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            // Moves two chars past a supplementary code point such as 0x1F600, and one char past
            // any other.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * A lone joiner, presentation selector, keycap or (c) sign counts as emoji by itself.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // emoticons, pictographs, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // misc symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // misc technical (watch, hourglass)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // arrows, stars
                || codePoint == 0x200D                           // zero-width joiner
                || codePoint == 0xFE0F                           // emoji presentation selector
                || codePoint == 0x20E3                           // keycap
                || codePoint == 0x00A9 || codePoint == 0x00AE    // (c) (r)
                || codePoint == 0x2122;                          // (tm)
    }
}
