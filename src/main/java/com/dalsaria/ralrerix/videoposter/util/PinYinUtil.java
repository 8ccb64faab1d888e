package com.dalsaria.ralrerix.videoposter.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials for searching names by their first letters.
 */
public class PinYinUtil {

    /**
     * Each Chinese character becomes the first letter of its (first) pinyin reading; every other
     * character is kept; all upper-case, as SearchPresenter compares them with the upper-cased keyword.
     * Null gives "".
     */
    public static String getPinYinHeadChar(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder convert = new StringBuilder();
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null && pinyinArray.length > 0 && pinyinArray[0].length() > 0) {
                convert.append(pinyinArray[0].charAt(0));
            } else {
                convert.append(word);
            }
        }
        return convert.toString().toUpperCase();
    }
}
