package cn.com.talrevex.creditsclub.comm.util;

/**
 * 过滤表情字符
 */
public class EmojiUtil {

    private EmojiUtil() {
    }

    /**
     * Drops characters outside the BMP (surrogate pairs, where emoji live) and the BMP symbol
     * ranges used for emoji, so the text fits a utf8 (3-byte) column.
     */
    public static String filterEmoji(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        source.codePoints().filter(cp -> !isEmoji(cp)).forEach(sb::appendCodePoint);
        return sb.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
