/*
 * Orders share files by name, comparing names one character at a time and ranking two differing
 * Chinese characters by their first Hanyu Pinyin reading rather than by character code.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.sort;

import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ShareFileSortHelper implements Comparator<ShareFileModel> {

    @Override
    public int compare(ShareFileModel lhs, ShareFileModel rhs) {

        String s1 = lhs.getName(), s2 = rhs.getName();
        int len1 = s1.length();
        int len2 = s2.length();
        int n = Math.min(len1, len2);

        int i = 0;

        while (i < n) {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(i);

            boolean sup1 = Character.isSupplementaryCodePoint(c1);
            boolean sup2 = Character.isSupplementaryCodePoint(c2);

            if (sup1 || sup2) {
                i += 2;
            } else {
                i++;
            }

            // Equal characters are skipped; if two differ but have the same first pinyin reading,
            // the loop moves on to the next position instead of deciding here.
            if (c1 != c2) {
                if (!sup1 && !sup2) {
                    // Compare by the first pinyin reading; fall back to raw char order when either has none
                    String pinyinStr1 = PinyinHelper.toHanyuPinyinStringArray(c1) == null ? null : PinyinHelper.toHanyuPinyinStringArray(c1)[0];
                    String pinyinStr2 = PinyinHelper.toHanyuPinyinStringArray(c2) == null ? null : PinyinHelper.toHanyuPinyinStringArray(c2)[0];
                    // A null array means the character has no pinyin reading, as with Latin
                    // letters or digits, so for example 'a' against 'b' returns 'a' - 'b' = -1.
                    if (pinyinStr1 == null || pinyinStr2 == null) {
                        return c1 - c2;
                    } else {
                        if (!pinyinStr1.equals(pinyinStr2)) {
                            return pinyinStr1.compareTo(pinyinStr2);
                        }
                    }
                } else {
                    return c1 - c2;
                }
            }
        }
        // Every compared position matched, so the shorter name sorts first, and names of equal
        // length compare as 0.
        return len1 - len2;
    }
}
