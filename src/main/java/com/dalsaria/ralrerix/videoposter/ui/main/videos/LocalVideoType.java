/*
 * Source-only int constants for video row and item kinds: the normal and record rows, and the four
 * inner kinds given to a row's leading "more" entry.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LocalVideoType {

    int NORMAL = 0;
    int RECORD = 2;
    int MORE_MOVIES = 102;
    int MORE_TV = 103;
    int MORE_ANIME = 105;
    int MORE_OTHERS = 104;
}
