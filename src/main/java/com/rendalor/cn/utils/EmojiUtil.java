package com.rendalor.cn.utils;

import java.util.List;

/** TextHelper's emoji helpers under the names that the chat and notice screens call. */
public class EmojiUtil extends TextHelper {

    /** Text whose \\uXXXX escapes (emoji, say) are turned back into characters. */
    public static String decode(String message) {
        return decodeUnicodeEscapes(message);
    }

    /** The emoji of the given page of the emoji keyboard. */
    public static List<String> getEmoji(int page) {
        return getEmojiList(page);
    }

    /** Whether the text holds an emoji (a character that stands as two). */
    public static boolean containsEmoji(String text) {
        return containsInvalidChar(text);
    }
}
