/*
 * Reverses the pinyin name ordering by swapping the operands of every result, so later pinyin,
 * higher char codes and longer names come first.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class FileNameReverseComparator implements Comparator<VideoMatchItem> {
    @Override
    public int compare(VideoMatchItem o1, VideoMatchItem o2) {
        String firstName1, firstName2;
        if (o1.getType() == 1) {
            // Unlike the ascending comparator, a type-1 item with no match falls back to its
            // filename instead of an empty string; as there, the first item's type picks the
            // source for both.
            firstName1 = o1.getMatch() != null ? o1.getMatch().getTitle() : o1.getFilename();
            firstName2 = o2.getMatch() != null ? o2.getMatch().getTitle() : o2.getFilename();
        } else {
            firstName1 = o1.getFilename();
            firstName2 = o2.getFilename();
        }
        for (int i = 0; i < firstName1.length() && i < firstName2.length(); i++) {
            char c1 = firstName1.charAt(i), c2 = firstName2.charAt(i);
            boolean c1Type = Character.isSupplementaryCodePoint(c1);
            boolean c2Type = Character.isSupplementaryCodePoint(c2);
            boolean isSupplementaryCodePoint = c1Type || c2Type;
            if (isSupplementaryCodePoint) { //增补字符中,需要连续判断两个字节
                ++i;
            }
            if (c1 != c2) {
                if (isSupplementaryCodePoint) {
                    return c2 - c1;
                }
                char charString1 = (char) c1, charString2 = (char) c2;
                // Each lookup runs twice, once for the null test and once to take the first
                // reading; a char with no Chinese reading yields null.
                String pingYin11 = PinyinHelper.toHanyuPinyinStringArray(charString1) == null ? null : PinyinHelper.toHanyuPinyinStringArray(charString1)[0];
                String pingYin22 = PinyinHelper.toHanyuPinyinStringArray(charString2) == null ? null : PinyinHelper.toHanyuPinyinStringArray(charString2)[0];
                if (pingYin11 == null || pingYin22 == null) { // 如果存在非中文则使用第一个字节的值进行对比
                    return c2 - c1;
                }
                if (!pingYin11.equals(pingYin22)) { // 比较汉字拼音
                    // Equal readings on different characters leave the decision to later
                    // positions.
                    return pingYin22.compareTo(pingYin11);
                }
            }
        }
        // Example: "ab" against "abc" gives 3 - 2 = 1, so the longer name comes first.
        return firstName2.length() - firstName1.length();
    }
}
