/*
 * Marks an int as one of two secret states, open (1) or close (2), and this is checked only by
 * lint.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({ISecretType.SECRET_OPEN, ISecretType.SECRET_CLOSE})
public @interface ISecretType {
    int SECRET_OPEN = 1;
    int SECRET_CLOSE = 2;
}
