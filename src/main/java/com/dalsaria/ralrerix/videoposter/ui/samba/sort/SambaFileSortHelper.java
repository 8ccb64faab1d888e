/*
 * Orders Samba file entries by name, reading Chinese characters by their Hanyu Pinyin so they sort
 * alphabetically. Names are walked one character at a time, and the first position that differs
 * decides. If every shared position ties, the shorter name comes first.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.sort;

import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SambaFileSortHelper implements Comparator<SambaFileModel> {

    @Override
    public int compare(SambaFileModel o, SambaFileModel o2) {
        String name1 = o.getName();
        String name2 = o2.getName();
        int index = 0;
        while (index < name1.length() && index < name2.length()) {
            char char1 = name1.charAt(index);
            char char2 = name2.charAt(index);

            boolean isSurrogate = Character.isSupplementaryCodePoint(char1) || Character.isSupplementaryCodePoint(char2);
            if (isSurrogate) {
                index++;
            }
            if (char1 != char2) {
                if (isSurrogate) {
                    return char1 - char2;
                }
                String token1 = null;

                // A character with no Pinyin reading gives null, which falls through to a plain
                // code comparison below; for several readings only the first counts, so 李 (li3)
                // sorts before 张 (zhang1).
                if (PinyinHelper.toHanyuPinyinStringArray(char1) != null) {
                    token1 = PinyinHelper.toHanyuPinyinStringArray(char1)[0];
                }
                String token2 = null;
                if (PinyinHelper.toHanyuPinyinStringArray(char2) != null) {
                    token2 = PinyinHelper.toHanyuPinyinStringArray(char2)[0];
                }
                if (token1 == null || token2 == null) {
                    return char1 - char2;
                }
                if (!token1.equals(token2)) {
                    return token1.compareTo(token2);
                }

            }
            index++;
        }
        // Both names must be non-null; "ab" against "abc" gives 2 - 3 = -1, so the shorter sorts
        // first.
        return name1.length() - name2.length();
    }
}
