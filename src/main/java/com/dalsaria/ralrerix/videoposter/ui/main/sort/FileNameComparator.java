/*
 * Orders VideoMatchItem entries by a display name and compares Chinese characters by their pinyin
 * reading, so names sort in pinyin order rather than by char code. The type of the first item
 * alone decides where both names come from.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class FileNameComparator implements Comparator<VideoMatchItem> {
    @Override
    public int compare(VideoMatchItem o1, VideoMatchItem o2) {
        String firstName;
        String secondName;
        // For type 1 the matched title is used, or an empty string when there is no match; other
        // types use the filename.
        if (o1.getType() == 1) {
            firstName = o1.getMatch() == null ? "" : o1.getMatch().getTitle();
            secondName = o2.getMatch() == null ? "" : o2.getMatch().getTitle();
        } else {
            firstName = o1.getFilename();
            secondName = o2.getFilename();
        }
        for (int i = 0; i < firstName.length() && i < secondName.length(); i++) {
            char c1 = firstName.charAt(i), c2 = secondName.charAt(i);
            boolean c1Type = Character.isSupplementaryCodePoint(c1);
            boolean c2Type = Character.isSupplementaryCodePoint(c2);
            boolean isSupplementaryCodePoint = c1Type || c2Type;
            if (isSupplementaryCodePoint) { //增补字符中,需要连续判断两个字节
                ++i;
            }
            if (c1 != c2) {
                if (isSupplementaryCodePoint) {
                    return c1 - c2;
                }
                // pinyin4j returns null for a char with no Chinese reading, and index 0 is the
                // first reading when a char has several.
                String pingYin1 = PinyinHelper.toHanyuPinyinStringArray((char) c1) == null ? null : PinyinHelper.toHanyuPinyinStringArray((char) c1)[0];
                String pingYin2 = PinyinHelper.toHanyuPinyinStringArray((char) c2) == null ? null : PinyinHelper.toHanyuPinyinStringArray((char) c2)[0];
                if (pingYin1 == null || pingYin2 == null) { // 如果存在非中文则使用第一个字节的值进行对比
                    return c1 - c2;
                }
                // Two different characters with the same reading do not decide the order; the loop
                // moves on to the next position.
                if (!pingYin1.equals(pingYin2)) { // 比较汉字拼音
                    return pingYin1.compareTo(pingYin2);
                }
            }
        }
        // When one name is a prefix of the other, the shorter comes first: "ab" against "abc"
        // gives -1.
        return firstName.length() - secondName.length();
    }
}
