/*
 * Builds asset paths by prefixing a file name with the fixed "lottiefiles/" folder, e.g. "a.json"
 * becomes "lottiefiles/a.json".
 */
package com.dalsaria.ralrerix.videoposter.ui.main.control;

public class LottieHelper {


    public static String loadLottieFile(String file) {
        StringBuilder sb = new StringBuilder();
        sb.append(getLottieFolder());
        sb.append(file);
        return sb.toString();
    }

    public static String getLottieFolder() {
        return "lottiefiles/";
    }
}
