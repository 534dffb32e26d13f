/*
 * Text helpers: decoding backslash-u escapes, supplying three fixed pages of 20 emoji each
 * followed by a "delete" entry, and checking text against a set of allowed character ranges.
 */
package com.rendalor.cn.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TextHelper {
    /**
     * Returns "" for null or empty input. A backslash followed by u or U and four hex digits
     * becomes one char; for example, the six chars backslash, u, 0, 0, 4, 1 become "A". All other
     * chars are copied unchanged.
     */
    public static String decodeUnicodeEscapes(String message) {
        if (TextUtils.isEmpty(message))
            return "";
        char aChar;
        int len = message.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = message.charAt(x);
            // 将 \\uXXXX 形式的转义解码为字符，解析失败时保留原字符
            if ((aChar == '\\') && ((x < len - 5) && (((aChar = message.charAt(x + 1)) == 'u') || (aChar == 'U')))) {
                try {
                    String hex = message.substring(x + 2, x + 6);
                    aChar = (char) Integer.parseInt(hex, 16);
                    outBuffer.append(aChar);
                    // Together with the x++ below, this skips all six chars of the escape.
                    x += 5;
                } catch (NumberFormatException e) {
                    // On bad hex, only the backslash is copied; the loop then continues at the u,
                    // so the rest appears unchanged.
                    outBuffer.append(message.charAt(x));
                }
            } else
                outBuffer.append(message.charAt(x));
            x++;
        }
        return outBuffer.toString();
    }

    /**
     * Pages 0, 1 and 2 each hold 20 emoji written as surrogate pairs. "delete" is always appended
     * last, so any other index returns a list holding only that entry.
     */
    public static List<String> getEmojiList(final int index) {
        List<String> emoList = new ArrayList<>();
        if (index == 0) {
            emoList.add("\uD83D\uDE04");
            emoList.add("\uD83D\uDE02");
            emoList.add("\uD83D\uDE05");
            emoList.add("\uD83D\uDE07");
            emoList.add("\uD83D\uDE09");
            emoList.add("\uD83D\uDE0A");
            emoList.add("\uD83D\uDE0B");
            emoList.add("\uD83D\uDE0C");
            emoList.add("\uD83D\uDE0D");
            emoList.add("\uD83D\uDE19");
            emoList.add("\uD83D\uDE1C");
            emoList.add("\uD83D\uDE0E");
            emoList.add("\uD83D\uDE0F");
            emoList.add("\uD83D\uDE24");
            emoList.add("\uD83D\uDE12");
            emoList.add("\uD83D\uDE33");
            emoList.add("\uD83D\uDE21");
            emoList.add("\uD83D\uDE14");
            emoList.add("\uD83D\uDE15");
            emoList.add("\uD83D\uDE2B");
        }
        if (index == 1) {
            emoList.add("\uD83D\uDE28");
            emoList.add("\uD83D\uDE2A");
            emoList.add("\uD83D\uDE13");
            emoList.add("\uD83D\uDE2D");
            emoList.add("\uD83D\uDE35");
            emoList.add("\uD83D\uDE37");
            emoList.add("\uD83D\uDE34");
            emoList.add("\uD83D\uDCA9");
            emoList.add("\uD83D\uDE08");
            emoList.add("\uD83D\uDC7B");
            emoList.add("\uD83D\uDC4F");
            emoList.add("\uD83D\uDC4D");
            emoList.add("\uD83D\uDC4A");
            emoList.add("\uD83D\uDC4C");
            emoList.add("\uD83D\uDCAA");
            emoList.add("\uD83D\uDE4F");
            emoList.add("\uD83D\uDC44");
            emoList.add("\uD83D\uDC40");
            emoList.add("\uD83D\uDC59");
            emoList.add("\uD83C\uDF39");
        }
        if (index == 2) {
            emoList.add("\uD83D\uDC60");
            emoList.add("\uD83D\uDC52");
            emoList.add("\uD83D\uDC5B");
            emoList.add("\uD83D\uDC53");
            emoList.add("\uD83C\uDF19");
            emoList.add("\uD83C\uDF1F");
            emoList.add("\uD83D\uDC8A");
            emoList.add("\uD83C\uDF1E");
            emoList.add("\uD83C\uDF33");
            emoList.add("\uD83C\uDF50");
            emoList.add("\uD83C\uDF65");
            emoList.add("\uD83D\uDC51");
            emoList.add("\uD83D\uDCA8");
            emoList.add("\uD83C\uDF67");
            emoList.add("\uD83C\uDF88");
            emoList.add("\uD83C\uDF81");
            emoList.add("\uD83D\uDC9D");
            emoList.add("\uD83D\uDC94");
            emoList.add("\uD83D\uDC95");
            emoList.add("\uD83D\uDC97");
        }
        emoList.add("delete");
        return emoList;
    }

    /**
     * Scans char by char and stops at the first disallowed one. Null text throws, and empty text
     * returns false.
     */
    public static boolean containsInvalidChar(String text) {

        int textLen = text.length();
        char c;
        for (int i = 0; i < textLen; i++) {
            c = text.charAt(i);
            if (isInvalidChar(c))
                return true;
        }
        return false;
    }

    /**
     * 判断字符是否不在允许的字符范围内
     */
    private static boolean isInvalidChar(char c) {
        // Allowed chars are NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD;
        // chars such as 7, 0x1F, 0xFFFE and 0xFFFF are rejected. The last range lies above the
        // largest char value, so no char falls in it. Surrogate halves 0xD800–0xDFFF are therefore
        // rejected, and text holding any character outside the Basic Multilingual Plane, such as
        // the emoji above, counts as invalid.
        return !((c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF)));

    }
}
