/*
 * Static helpers that turn raw values into display strings: a millisecond duration into [h:]mm:ss,
 * a language tag into a Chinese language name, and a count into a short K/M/G form. The methods
 * share no state except the two-digit formatter used by the duration code, and each can be called
 * on its own in any order.
 */
package com.dalsaria.leradplayer.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatUtil {
    /**
     * Pads minutes and seconds to two digits, so 5 becomes "05"; hours are concatenated without it
     * and so are never padded.
     */
    private static NumberFormat nf = new DecimalFormat("00");

    // 毫秒时长转为 [h:]mm:ss
    public static String formatDuration(long duration) {
        // Integer division drops the sub-second part, so 59999 ms counts as 59 seconds.
        duration = duration / 1000;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Hours are only taken once the total reaches 60 whole minutes; otherwise hour stays zero
        // and is left out of the result.
        if (duration / 60 >= 60) {
            hour = (duration / 60) / 60;
        } else {
            hour = 0;
        }

        // minute first holds the seconds left after removing hours, then becomes whole minutes.
        // Example: 3725000 ms gives 3725 s, hour 1, 125 s left, minute 2, second 5, so the result
        // is "1:02:05"; 59000 ms gives "00:59".
        minute = duration - hour * 60 * 60;
        // Fewer than 60 leftover seconds means zero minutes; those seconds are picked up by the
        // second calculation below.
        if (minute >= 60) {
            minute = minute / 60;
        } else {
            minute = 0;
        }
        second = duration - (hour * 60 * 60) - (minute * 60);
        return (hour > 0 ? hour + ":" : "") + nf.format(minute) + ":" + nf.format(second);
    }

    public static String formatLanguage(String language) {
        // Null and empty input both yield an empty string rather than the input.
        if (TextUtils.isEmpty(language)) {
            return "";
        }

        try {
            // Matching is by lowercase substring and the first test that matches wins, so the
            // order below matters: a tag such as "english" returns at the "eng" test, and a new
            // entry placed above an existing one can capture tags meant for it.
            String lang = language.toLowerCase();

            if (lang.contains("chi") || lang.contains("zho") || lang.contains("mandarin")) {//中文
                return "中文";
            }
            if (lang.contains("yueyu")) {
                return "粤语";
            }
            // Reached only when none of "chi", "zho" or "mandarin" appears in the tag.
            if (lang.contains("chs")) {
                return "简体中文";
            }
            if (lang.contains("cht")) {
                return "繁体中文";
            }
            if (lang.contains("eng")) {//英语
                return "英语";
            }

            if (lang.contains("jpn")) {//日语
                return "日语";
            }

            if (lang.contains("kor")) {//韩语
                return "韩语";
            }

            if (lang.contains("fra") || lang.contains("fre")) {//法语
                return "法语";
            }

            if (lang.contains("deu") || lang.contains("ger")) {//德语
                return "德语";
            }
            if (lang.contains("rus")) {
                return "俄语";
            }
            if (lang.contains("ita")) {
                return "意大利语";
            }
            if (lang.contains("spa")) {
                return "西班牙语";
            }
            if (lang.contains("por")) {
                return "葡萄牙语";
            }
            if (lang.contains("swe")) {
                return "瑞典语";
            }
            if (lang.contains("nor") || lang.contains("nob")) { //nob: norwegianbokmal
                return "挪威语";
            }
            if (lang.contains("dan")) {
                return "丹麦语";
            }
            if (lang.contains("fin")) {
                return "芬兰语";
            }
            if (lang.contains("tha")) {
                return "泰语";
            }
            if (lang.contains("hun")) {
                return "匈牙利语";
            }
            if (lang.contains("pol")) {
                return "波兰语";
            }
            if (lang.contains("tur")) {
                return "土耳其语";
            }
            if (lang.contains("ind")) {
                return "印尼语";
            }
            if (lang.contains("ron") || lang.contains("rum")) { //rum:罗马尼亚语
                return "罗马尼亚语";
            }
            if (lang.contains("bul")) {
                return "保加利亚语";
            }
            if (lang.contains("msa")) {
                return "马来语";
            }
            if (lang.contains("isl") || lang.contains("ice")) {
                return "冰岛语";
            }
            if (lang.contains("heb")) {
                return "希伯来语";
            }
            if (lang.contains("slv")) {
                return "斯洛文尼亚语";
            }
            if (lang.contains("gre") || lang.contains("ell")) {
                return "希腊语";
            }
            if (lang.contains("hrv")) {
                return "克罗地亚语";
            }
            if (lang.contains("cat")) {
                return "加泰罗尼亚语";
            }
            if (lang.contains("ara")) {
                return "阿拉伯语";
            }
            if (lang.contains("ukr")) {
                return "乌克兰语";
            }
            // "rom" maps to the same name as the "ron"/"rum" test above.
            if (lang.contains("rom")) {
                return "罗马尼亚语";
            }
            if (lang.contains("hin")) {
                return "印地语";
            }
            if (lang.contains("slk")) {
                return "斯洛伐克语";
            }
            if (lang.contains("nld") || lang.contains("dut")) {
                return "荷兰语";
            }
            if (lang.contains("ces") || lang.contains("cze")) {
                return "捷克语";
            }
            if (lang.contains("may")) {
                return "马来西亚语言";
            }
            if (lang.contains("vie")) {
                return "越南语";
            }
            if (lang.contains("baq")) {// baq:basque
                return "巴斯克语";
            }
            if (lang.contains("glg")) {
                return "加利西亚语";
            }
            if (lang.contains("kan")) {
                return "卡纳达语";
            }
            if (lang.contains("tam")) {
                return "泰米尔语";
            }
            if (lang.contains("tel")) {
                return "泰卢固语";
            }
            if (lang.contains("mal")) {
                return "马拉雅拉姆语";
            }
            if (lang.contains("lav")) {
                return "拉脱维亚语";
            }
            if (lang.contains("est")) {
                return "爱沙尼亚语";
            }
            if (lang.contains("lit")) {
                return "立陶宛语";
            }
            if (lang.contains("srp")) {
                return "塞尔维亚语";
            }
            // "slo" shares its result with the earlier "slk" test.
            if (lang.contains("slo")) {
                return "斯洛伐克语";
            }
            if (lang.contains("fil")) {
                return "菲律宾语";
            }
        } catch (Exception e) {
            // Any exception during matching is logged and turned into an empty string.
            e.printStackTrace();
            return "";
        }

        // No test matched, so the tag comes back unchanged, in its original case.
        return language;
    }

    public static String formatNumber(long n) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Thresholds are inclusive at the top, so 1000 prints as "1000" while 1001 prints as
        // "1.00K"; the sign is kept, so -1500 gives "-1.50K".
        if (Math.abs(n) <= 1000) {
            return String.valueOf(n);
        } else if (Math.abs(n) > 1000 && Math.abs(n) <= 1000000) {
            return format.format(n / (float) 1000) + "K";
        } else if (Math.abs(n) > 1000000 && Math.abs(n) <= 1000000000) {
            // Example: 2500000 falls in this range and 2500000/1000000f = 2.5 prints as "2.50M".
            return format.format(n / (float) 1000000) + "M";
        } else if (Math.abs(n) > 1000000000) {
            return format.format(n / (float) 1000000000) + "G";
        } else
            return "";
    }
}
