/*
 * Builds asset paths under the lottiefiles/ folder; loadLottieFile only prepends that folder to
 * the given name.
 */
package com.dalsaria.ralrerix.videoposter.control.lottie;

public class LottieHelper {

    public static String loadLottieFile(String lottieFileName) {
        return "lottiefiles/" + lottieFileName;
    }

    public static String getLottieFolder() {
        return "lottiefiles/";
    }
}
